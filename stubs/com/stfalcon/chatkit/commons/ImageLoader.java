package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

/**
 * Replaces the chatkit library's ImageLoader (chatkit, a chat UI library, is not served here): the
 * app's way of loading an avatar or message image url into an ImageView.
 */
public interface ImageLoader {

    void loadImage(ImageView imageView, String url, Object payload);
}
