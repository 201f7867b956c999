/*
 * Shows a modal, untitled loading dialog with an animated drawable and hides it again on request.
 * The dialog is kept in a field so repeated show calls don't stack dialogs.
 */
package com.mivirio.wert.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivirio.wert.R;

public class ViewDialog {
    Activity activity;


    Dialog dialog;
    public ViewDialog(Activity _activity){
        this.activity = _activity;
    }

    public void showDialog(){
        // A dialog already on screen is kept as is, so overlapping loads show only one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside touches leave it up until hideDialog runs.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_loading_layout);
        // The transparent window background leaves only the layout's own content visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView gifImageView = dialog.findViewById(R.id.custom_loading_imageView);
        Glide.with(activity).load(R.drawable.rolling).placeholder(R.drawable.rolling)
                .into(gifImageView);
        dialog.show();
    }

    public void hideDialog(){
        Utils.dialogDismiss(dialog);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
