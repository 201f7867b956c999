package com.mivirio.wert.views.recyclers;

import android.content.Context;

/**
 * The line drawn between list rows, in the given orientation (RecyclerView's HORIZONTAL 0 or VERTICAL 1).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
