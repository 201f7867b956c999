package com.richpath;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Stands in for the richpath library (no registry here serves it): one named path of a vector drawing,
 * with the bounds that utils/TooltipWindow reads to place a tooltip over it.
 */
public class RichPath extends Path {

    private final String name;

    public RichPath(String name, Path src) {
        super(src);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public float getWidth() {
        RectF bounds = new RectF();
        computeBounds(bounds, true);
        return bounds.width();
    }

    public float getHeight() {
        RectF bounds = new RectF();
        computeBounds(bounds, true);
        return bounds.height();
    }
}
