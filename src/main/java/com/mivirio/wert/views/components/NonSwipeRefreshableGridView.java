/*
 * Keeps a GridView inside a SwipeRefreshLayout from starting a refresh while the grid is touched.
 * The refresh layout's id comes from a styled attribute read at construction. Each touch event
 * looks the layout up and switches its enabled state around the gesture, then hands the event to
 * GridView.
 */
package com.mivirio.wert.views.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;

public class NonSwipeRefreshableGridView extends GridView {

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Zero when the attribute is absent, which skips the lookup so no refresh layout is ever
     * toggled.
     */
    private int swipeId;

    public NonSwipeRefreshableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NonSwipeRefreshableGridView, 0, 0);
        swipeId = a.getResourceId(0, 0);
        a.recycle();
    }

    public NonSwipeRefreshableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NonSwipeRefreshableGridView, 0, 0);
        swipeId = a.getResourceId(0, 0);
        a.recycle();
    }

    // Disables the surrounding SwipeRefreshLayout while the grid is being touched
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Searched from the root view, so the refresh layout may sit anywhere in the window, not
        // only above this grid.
        if(swipeId != 0)
            swipeRefreshLayout = getRootView().findViewById(swipeId);

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(swipeRefreshLayout != null)
                swipeRefreshLayout.setEnabled(false);
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            if(swipeRefreshLayout != null)
                swipeRefreshLayout.setEnabled(true);
            performClick();
        } else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
            if(swipeRefreshLayout != null)
                swipeRefreshLayout.setEnabled(true);
        }
        // Scrolling and item handling stay with GridView, and its result is returned unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
