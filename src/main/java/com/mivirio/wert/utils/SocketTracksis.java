/*
 * HttpURLConnection helpers for a position server. sendRequest sends a POST and reports success as
 * a boolean. locationRequest sends a GET with an optional cookie and wraps the status and first
 * body line in an HTTPResponse. Each has an AsyncTask wrapper that runs the request on a
 * background thread and hands the result to a callback in onPostExecute, on the main thread. Both
 * requests use the same connect and read timeout.
 */
package com.mivirio.wert.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class SocketTracksis {
    private static final String TAG = "SocketTracksis";

    public static final String URL_POSITIONS = "/api/positions";

    public static final int SERVER_SEND_POSITION_PORT = 5055;
    public static final int SERVER_GET_POSITION_PORT = 8082;
    public static String mCookie = "";
    /**
     * Milliseconds, used as both the connect and read timeout, so each phase may take up to 15
     * seconds.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Fire-and-forget POST. Returns false only on IOException. The cast covers both http and
     * https URLs.
     */
    public static boolean sendRequest(String stringUrl) {
        // Starts true, and only an IOException sets it false. A malformed URL and an error status
        // (getInputStream throws for 4xx/5xx) both land there.
        boolean result = true;
        InputStream inputStream = null;

        try {
            URL url = new URL(stringUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(TIMEOUT);
            urlConnection.setConnectTimeout(TIMEOUT);
            urlConnection.setRequestMethod("POST");
            urlConnection.connect();

            // The body is read byte by byte and discarded until end of stream. Only reaching the
            // end without an exception matters.
            inputStream = urlConnection.getInputStream();
            while (inputStream.read() != -1) ;
        } catch (IOException e) {
            MivirioLog.e(TAG, e.toString());

            result = false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // A failure to close is only logged and does not change the result.
                    Log.w(TAG, e);
                }
            }
        }

        return result;
    }

    public interface SendRequestHandler {
        void onComplete(boolean sucess);
    }

    private static class SendLocationAsyncTask extends AsyncTask<String, Void, Boolean> {
        private SendRequestHandler handler;

        public SendLocationAsyncTask(SendRequestHandler handler) {
            this.handler = handler;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Only the first argument is used as the URL.
            return sendRequest(strings[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handler.onComplete(result);
        }
    }


    public static void sendRequestAsync(String url, SendRequestHandler handler) {
        // AsyncTask.execute must be called on the main thread and runs tasks one after another on
        // the serial executor.
        new SendLocationAsyncTask(handler).execute(url);
    }


    /**
     * urlList[0] is the URL and urlList[1] the cookie, so at least two elements are required.
     */
    public static HTTPResponse locationRequest(String... urlList) {

        InputStream inputStream = null;
        HTTPResponse httpResponse;

        try {

            URL url = new URL(urlList[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(TIMEOUT);
            urlConnection.setConnectTimeout(TIMEOUT);
            urlConnection.setRequestMethod("GET");

            // TextUtils.isEmpty is true for both null and "", so in either case no Cookie header
            // is sent.
            if (!TextUtils.isEmpty(urlList[1])) {
                urlConnection.setRequestProperty("Cookie", urlList[1]);
            }

            urlConnection.connect();

            // Only status 200 counts as success. For example, 201 or 404 gives HTTPResponse(code,
            // false, responseMessage).
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                inputStream = urlConnection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                // Only the first line of the body is kept, and readLine gives null for an empty
                // body.
                httpResponse = new HTTPResponse(urlConnection.getResponseCode(), true, reader.readLine());

            } else {
                httpResponse = new HTTPResponse(urlConnection.getResponseCode(), false, urlConnection.getResponseMessage());
            }

        } catch (IOException e) {

            MivirioLog.e(TAG, e.getMessage());
            // Returns null on a malformed URL, a network error or a timeout, while the finally
            // block still closes any open stream. Callers and GetRequestHandler must accept null.
            return null;
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                    MivirioLog.e(TAG, e.getMessage());
                }
            }
        }

        return httpResponse;
    }


    public static void getLocationRequestAsync(String url, String cookie, GetRequestHandler handler) {
        // The cookie becomes the second element of the varargs, which is what locationRequest
        // reads as urlList[1].
        new GetLocationAsyncTask(handler).execute(url, cookie);
    }

    public interface GetRequestHandler {
        void onComplete(HTTPResponse responseBody);
    }

    private static class GetLocationAsyncTask extends AsyncTask<String, Void, HTTPResponse> {
        private GetRequestHandler handler;

        public GetLocationAsyncTask(GetRequestHandler handler) {
            this.handler = handler;
        }

        @Override
        protected HTTPResponse doInBackground(String... strings) {
            return locationRequest(strings);
        }

        @Override
        protected void onPostExecute(HTTPResponse result) {
            // The result may be null when locationRequest caught an IOException.
            handler.onComplete(result);
        }

    }
}
