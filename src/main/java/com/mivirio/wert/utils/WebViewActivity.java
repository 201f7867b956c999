/*
 * Hosts a WebView with JavaScript, wide viewport and zoom enabled, configured from intent extras.
 * The extras give an optional user agent and content-type header and a URL. A local path may
 * replace that URL when it resolves to an existing file inside the app's hidden folder. The back
 * key walks the WebView history before leaving the activity.
 */
package com.mivirio.wert.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivirio.wert.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;


public class WebViewActivity extends Activity {

        private WebView webView;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_webview);
            webView = findViewById(R.id.webView);

            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());

            // Other webView settings

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);

            // The intent must carry extras, because getExtras() returns null when there are none.
            String userAgent = getIntent().getExtras().getString("user-agent");
            if (!TextUtils.isEmpty(userAgent)) settings.setUserAgentString(userAgent);

            final Map<String, String> headers = new HashMap<>();
            String contentType = getIntent().getExtras().getString("content-type");
            // The header map gets an entry only when a content type was supplied; otherwise the
            // page loads with no extra headers.
            if (!TextUtils.isEmpty(contentType)) headers.put("content-type", contentType);


            String url = getIntent().getExtras().getString("url");
            // A local file, when present, takes precedence over the url
            String pathLocal = getIntent().getExtras().getString("path_local");
            if (!TextUtils.isEmpty(pathLocal)) {
                String baseFolder = String.valueOf(FileUtils.getMivirioFolderHidden(this));
                File file = new File(baseFolder + pathLocal);
                // The path is joined to the base folder by plain concatenation. It is used only if
                // its canonical form stays under that folder and the file exists; otherwise url is
                // left unchanged. File access is turned on only in that case.
                if (isInsideFolder(new File(baseFolder), file) && file.exists()) {
                    webView.getSettings().setAllowContentAccess(true);
                    webView.getSettings().setAllowFileAccess(true);
                    webView.getSettings().setAllowFileAccessFromFileURLs(true);
                    webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
                    url = Uri.fromFile(file).toString();
                }
            }
            // When neither a usable local file nor a URL is present, nothing is loaded.
            if (!TextUtils.isEmpty(url)) webView.loadUrl(url, headers);
        }

        /**
         * Compares canonical paths, which resolve ".." segments, and appends a separator so "/a/b"
         * does not accept "/a/bc/x". The folder itself also fails, and any IOException counts as
         * outside.
         */
        private static boolean isInsideFolder(File folder, File file) {
            try {
                String folderPath = folder.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
                return filePath.startsWith(prefix);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Back first steps back through the page history and only leaves the activity when there
         * is none. The key is consumed either way, while other keys return false.
         */
        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
                return true;
            }
            return false;
        }
    }
