package com.roughike.swipeselector;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Builds circles entirely in code, so no drawable resource is needed for them.
 */
class OvalDrawableFactory {
    /**
     * Makes an oval drawable with the given circle size in pixels and
     * fill color.
     *
     * @param size the size of the circle in pixels
     * @param fillColor color to use for filling the circle
     * @return an oval ShapeDrawable
     */
    protected static ShapeDrawable createOvalDrawable(int size, int fillColor) {
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        // Width and height get the same value, so the oval draws as a circle that is size pixels
        // across.
        oval.setIntrinsicWidth(size);
        oval.setIntrinsicHeight(size);
        // The paint's default style is fill, so this color covers the whole circle.
        oval.getPaint().setColor(fillColor);

        return oval;
    }
}
