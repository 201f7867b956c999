package com.mivirio.wert.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows one photo full screen: from the server (extra URL_IMAGE) or from a local file (PATH_IMAGE).
 */
public class ImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        String url = extras.getString("URL_IMAGE");
        String path = extras.getString("PATH_IMAGE");
        if (url != null && !url.isEmpty()) {
            Picasso.get().load(url).into(imageView);
        } else if (path != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
