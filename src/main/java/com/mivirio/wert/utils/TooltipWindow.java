/*
 * Shows a single reusable popup tooltip above a view, or above a RichPath shape drawn inside it,
 * with optional text and an optional action button. Each show method inflates a fresh layout and
 * fills or hides its text and button. It then reconfigures the one shared PopupWindow, measures
 * the content and places it centred horizontally at a fixed 30 px gap above the anchor. The
 * path-based methods also slide the small arrow image to the start or end when the path sits near
 * a screen edge. isTooltipShown and dismissTooltip act on whatever the last show call displayed.
 */
package com.mivirio.wert.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.richpath.RichPath;

public class TooltipWindow {

    /**
     * One popup is shared by all four show methods: each call resets its size, touch flags,
     * background and content view before showing it.
     */
    private PopupWindow tipWindow;       // use this to display warning
    /**
     * Holds the layout inflated by the latest show call; each call overwrites it.
     */
    private View contentView;           // the layout view
    private LayoutInflater inflater;

    /**
     * Creates the popup and looks up the inflater once, so every later show call reuses both.
     */
    public TooltipWindow(Context ctx)
    {
        tipWindow = new PopupWindow(ctx);
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Places the tooltip above the anchor view's screen rectangle. A null anchor returns without
     * showing anything.
     */
    public void showToolTip(View anchor, String title) {
        if (anchor == null) return;

        // Inflate the tooltip layout
        contentView = inflater.inflate(R.layout.tooltip_layout, null);

        // Setup the PopupWindow
        tipWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        tipWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        tipWindow.setOutsideTouchable(true);
        tipWindow.setTouchable(true);
        tipWindow.setFocusable(true);
        tipWindow.setBackgroundDrawable(new BitmapDrawable());
        tipWindow.setContentView(contentView);

        // Fill values
        TextView alertText = contentView.findViewById(R.id.tooltip_text);
        // A null or empty title hides the text view rather than leaving a blank line.
        if (title != null && !title.isEmpty()) {
            alertText.setText(title);
        } else {
            alertText.setVisibility(View.GONE);
        }

        // Determine anchor view location and size on screen
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The rectangle is in screen coordinates because getLocationOnScreen fills location with
        // the view's absolute left and top.
        Rect anchorRect = new Rect(location[0],
                location[1],
                location[0] + Math.round(anchor.getWidth()),
                location[1] + Math.round(anchor.getHeight()));

        // Measure the size of the contentView
        contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        int contentViewHeight = contentView.getMeasuredHeight();
        int contentViewWidth = contentView.getMeasuredWidth();

        // Show the popup window
        // Using location, the PopupWindow will be displayed right above anchorView
        int xPos = anchorRect.centerX() - (contentViewWidth / 2);
        // bottom minus height is the anchor's top, so this puts the popup's bottom 30 px above it:
        // top 400, height 100 and content 80 give 500 - 210 = 290.
        int yPos = anchorRect.bottom - (anchorRect.height() + contentViewHeight + 30);
        // With NO_GRAVITY the x and y offsets count from the top-left, matching the screen
        // coordinates computed above.
        tipWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

    }

    /**
     * Works like showToolTip but uses the layout that has a button and wires the given listener to
     * it.
     */
    public void showToolTipButton(View anchor, String title, String button, View.OnClickListener listener) {
        if (anchor == null) return;

        // Inflate the tooltip layout
        contentView = inflater.inflate(R.layout.tooltip_layout_button, null);

        // Setup the PopupWindow
        tipWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        tipWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        tipWindow.setOutsideTouchable(true);
        tipWindow.setTouchable(true);
        tipWindow.setFocusable(true);
        tipWindow.setBackgroundDrawable(new BitmapDrawable());
        tipWindow.setContentView(contentView);

        // Fill values
        TextView alertText = contentView.findViewById(R.id.tooltip_text);
        if (title != null && !title.isEmpty()) {
            alertText.setText(title);
        } else {
            alertText.setVisibility(View.GONE);
        }

        Button alertButton = contentView.findViewById(R.id.button_text);
        // The listener is attached before the visibility check, so it stays set even when the
        // button ends up hidden.
        alertButton.setOnClickListener(listener);
        // A null or empty label hides the button, leaving only the title.
        if (button != null && !button.isEmpty()) {
            alertButton.setText(button);
        } else {
            alertButton.setVisibility(View.GONE);
        }

        // Determine anchor view location and size on screen
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0],
                location[1],
                location[0] + Math.round(anchor.getWidth()),
                location[1] + Math.round(anchor.getHeight()));

        // Measure the size of the contentView
        contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        int contentViewHeight = contentView.getMeasuredHeight();
        int contentViewWidth = contentView.getMeasuredWidth();

        // Show the popup window
        // Using location, the PopupWindow will be displayed right above anchorView
        int xPos = anchorRect.centerX() - (contentViewWidth / 2);
        int yPos = anchorRect.bottom - (anchorRect.height() + contentViewHeight + 30);
        tipWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

    }

    /**
     * Anchors the tooltip to a RichPath inside the anchor view. The vertical position comes from
     * the view's top and the horizontal position from the path's bounds. A null anchor or path
     * returns without showing anything.
     */
    public void showToolTip(RichPath path, View anchor, String title) {
        if (anchor == null || path == null) return;

        // Inflate the tooltip layout
        contentView = inflater.inflate(R.layout.tooltip_layout, null);

        // The screen width in pixels is used further down to test whether the path lies near the
        // right edge.
        DisplayMetrics metrics = contentView.getContext().getResources().getDisplayMetrics();
        float screeWidth = metrics.widthPixels;

        ImageView navImage = contentView.findViewById(R.id.tooltip_nav_up);
        // Converts 25 dp to pixels with rounding: at density 2.0 this gives (int) 50.5 = 50.
        int imageSize = (int) (25 * metrics.density + 0.5f);
        // These params stay referenced so the edge test below can change the arrow's gravity from
        // its centred default.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(imageSize, imageSize);
        parms.gravity = Gravity.CENTER;
        navImage.setLayoutParams(parms);

        // Fill values
        TextView alertText = contentView.findViewById(R.id.tooltip_text);
        if (title != null && !title.isEmpty()) {
            alertText.setText(title);
        } else {
            alertText.setVisibility(View.GONE);
        }

        // Setup the PopupWindow
        tipWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        tipWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        tipWindow.setOutsideTouchable(true);
        tipWindow.setTouchable(true);
        tipWindow.setFocusable(true);
        tipWindow.setBackgroundDrawable(new BitmapDrawable());
        tipWindow.setContentView(contentView);

        // Determine anchor view location on screen
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Determine anchor path location and size on image
        RectF bounds = new RectF();
        boolean exact = true;
        path.computeBounds(bounds, exact);

        // Horizontal anchor at the center of the path
        location[0] = Math.round(bounds.left + path.getWidth() / 2);

        // Its height equals the rounded path height, so the yPos below reduces to the anchor
        // view's top minus the content height minus 30.
        Rect anchorRect = new Rect(location[0],
                location[1],
                location[0] + Math.round(path.getWidth()),
                location[1] + Math.round(path.getHeight()));

        // Measure the size of the contentView
        contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        int contentViewHeight = contentView.getMeasuredHeight();
        int contentViewWidth = contentView.getMeasuredWidth();

        // Show the popup window
        // Using location, the PopupWindow will be displayed right above anchorView
        int xPos = (int) bounds.centerX() - (contentViewWidth / 2);
        int yPos = anchorRect.bottom - (anchorRect.height() + contentViewHeight + 30);

        int left = anchorRect.left;
        // A third of the tooltip width is the margin that counts as near an edge: content 300 px
        // wide gives refSize 100.
        int refSize = contentViewWidth/3;

        // The arrow moves to the start when the path's centre x is within refSize of zero, and to
        // the end when the gap right of the path is under refSize. Otherwise it stays centred.
        // With refSize 100, a centre at x 60 picks START.
        if (left < refSize) {
            parms.gravity = Gravity.START;
            navImage.setLayoutParams(parms);
        } else if (screeWidth - bounds.right < refSize) {
            parms.gravity = Gravity.END;
            navImage.setLayoutParams(parms);
        }

        tipWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Combines the path-anchored placement and arrow alignment with the optional button; the
     * button is filled before the title, which does not affect layout.
     */
    public void showToolTipButton(RichPath path, View anchor, String title, String button, View.OnClickListener listener) {
        if (anchor == null || path == null) return;

        // Inflate the tooltip layout
        contentView = inflater.inflate(R.layout.tooltip_layout_button, null);

        DisplayMetrics metrics = contentView.getContext().getResources().getDisplayMetrics();
        float screeWidth = metrics.widthPixels;

        ImageView navImage = contentView.findViewById(R.id.tooltip_nav_up);
        int imageSize = (int) (25 * metrics.density + 0.5f);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(imageSize, imageSize);
        parms.gravity = Gravity.CENTER;
        navImage.setLayoutParams(parms);

        // Fill values
        Button alertButton = contentView.findViewById(R.id.button_text);
        alertButton.setOnClickListener(listener);
        if (button != null && !button.isEmpty()) {
            alertButton.setText(button);
        } else {
            alertButton.setVisibility(View.GONE);
        }

        // Fill values
        TextView alertText = contentView.findViewById(R.id.tooltip_text);
        if (title != null && !title.isEmpty()) {
            alertText.setText(title);
        } else {
            alertText.setVisibility(View.GONE);
        }

        // Setup the PopupWindow
        tipWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        tipWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        tipWindow.setOutsideTouchable(true);
        tipWindow.setTouchable(true);
        tipWindow.setFocusable(true);
        tipWindow.setBackgroundDrawable(new BitmapDrawable());
        tipWindow.setContentView(contentView);

        // Determine anchor view location on screen
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Determine anchor path location and size on image
        RectF bounds = new RectF();
        boolean exact = true;
        path.computeBounds(bounds, exact);

        // Horizontal anchor at the center of the path
        location[0] = Math.round(bounds.left + path.getWidth() / 2);

        Rect anchorRect = new Rect(location[0],
                location[1],
                location[0] + Math.round(path.getWidth()),
                location[1] + Math.round(path.getHeight()));

        // Measure the size of the contentView
        contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        int contentViewHeight = contentView.getMeasuredHeight();
        int contentViewWidth = contentView.getMeasuredWidth();

        // Show the popup window
        // Using location, the PopupWindow will be displayed right above anchorView
        int xPos = (int) bounds.centerX() - (contentViewWidth / 2);
        int yPos = anchorRect.bottom - (anchorRect.height() + contentViewHeight + 30);

        int left = anchorRect.left;
        // Same edge margin as the non-button path method: one third of the measured tooltip width.
        int refSize = contentViewWidth/3;


        if (left < refSize) {
            parms.gravity = Gravity.START;
            navImage.setLayoutParams(parms);
        } else if (screeWidth - bounds.right < refSize) {
            parms.gravity = Gravity.END;
            navImage.setLayoutParams(parms);
        }

        tipWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Reports false when nothing has been shown yet or the last tooltip was dismissed.
     */
    public boolean isTooltipShown(){
        return tipWindow != null && tipWindow.isShowing();
    }

    /**
     * Calling this when nothing is showing does nothing.
     */
    public void dismissTooltip(){
        if (tipWindow != null && tipWindow.isShowing()) {
            tipWindow.dismiss();
        }
    }
}
