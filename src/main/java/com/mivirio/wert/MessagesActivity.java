/*
 * Base for chat screens built on ChatKit's MessagesListAdapter. It supplies an image loader,
 * tracks how many messages are selected, and ties that count to the back button and a delete menu
 * item. Subclasses implement onSubmit. They must assign messagesAdapter before a back press with a
 * selection, and menu before any selection change, because both are used without null checks.
 */
package com.mivirio.wert;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.mivirio.wert.common.data.model.Message;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

public abstract class MessagesActivity extends BaseActivity
        implements MessagesListAdapter.SelectionListener,
        MessagesListAdapter.OnLoadMoreListener {

    protected final String senderId = "0";
    private static final int TOTAL_MESSAGES_COUNT = 100;

    protected ImageLoader imageLoader;

    private int selectionCount;

    protected MessagesListAdapter<Message> messagesAdapter;

    protected Menu menu;

    public abstract boolean onSubmit(CharSequence input, Boolean sent);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads with Picasso first, and if that fails, loads again with Glide using the
        // application context and a loading placeholder. Both fall back to the logo drawable.
        this.imageLoader = (imageView, url, payload) -> {
            Picasso.get()
                    .load(url)
                    .error(R.drawable.mivirio_ia_logo)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // no-op
                        }

                        @Override
                        public void onError(Exception e) {

                            Glide.with(getApplicationContext()).load(url).error(R.drawable.mivirio_ia_logo).placeholder(R.drawable.rolling).into(imageView);
                        }
                    });
        };

    }

    public MessagesActivity() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // With nothing selected, back closes the screen. Otherwise the press only clears the
        // selection, and selectionCount then follows through onSelectionChanged.
        if (selectionCount == 0) {
            super.onBackPressed();
            finish();
        } else {
            messagesAdapter.unselectAllItems();
        }
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // Only logs the request, so no further pages are loaded.
        MivirioLog.i("TAG", "onLoadMore: " + page + " " + totalItemsCount);

    }

    @Override
    public void onSelectionChanged(int count) {
        this.selectionCount = count;
        // The delete item shows only while at least one message is selected.
        MenuItem item = menu.findItem(R.id.action_delete);
        if (item != null)
            item.setVisible(count > 0);
    }

}
