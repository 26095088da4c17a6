package com.roughike.swipeselector;

import android.content.Context;
import android.util.DisplayMetrics;

class DimensionUtils {

    /**
     * Converts a DP dimension to pixels.
     *
     * @param context the context
     * @param dp the dimension in DP.
     * @return the dimension in pixels.
     */
    protected static float dpToPixels(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // At the 160 dpi baseline, 1dp equals 1px. At 480 dpi, 10dp gives 30px. The result is a
        // float and is not rounded.
        return dp * (metrics.densityDpi / 160f);
    }
}
