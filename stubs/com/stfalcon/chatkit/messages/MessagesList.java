package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;

/**
 * Replaces the chatkit library's MessagesList (chatkit, a chat UI library, is not served here): a
 * RecyclerView that lays out a MessagesListAdapter from the bottom up (newest message at the bottom)
 * and asks the adapter's load-more listener for older messages when the top comes near.
 */
public class MessagesList extends RecyclerView {

    /**
     * Load more when fewer than this many older messages are left above the visible ones.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    public MessagesList(Context context) {
        super(context);
    }

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagesList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public <MESSAGE extends IMessage> void setAdapter(final MessagesListAdapter<MESSAGE> adapter) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, true);
        setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            private int currentPage = 0;
            private int previousTotal = 0;
            private boolean loading = true;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int total = layoutManager.getItemCount();
                if (total < previousTotal) {
                    // the list was cleared or shrank: start counting pages again
                    currentPage = 0;
                    previousTotal = total;
                    loading = total == 0;
                }
                if (loading && total > previousTotal) {
                    loading = false;
                    previousTotal = total;
                }
                if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD > total) {
                    currentPage++;
                    loading = true;
                    adapter.onLoadMore(currentPage, total);
                }
            }
        });
        super.setAdapter(adapter);
    }
}
