package com.dorrerex.ads;

import br.com.welviro.bibliajfara.R;

/**
 * Dimensions of the local ad image, as the app's R gives them.
 */
public final class SizeIds {

    /**
     * Width and height come in pairs, medium rectangle and banner; renaming a dimen in the app
     * stops compilation here.
     */
    public static final int ads_medium_rectangle_width = R.dimen.ads_medium_rectangle_width;

    public static final int ads_medium_rectangle_height = R.dimen.ads_medium_rectangle_height;

    public static final int ads_banner_width = R.dimen.ads_banner_width;

    public static final int ads_banner_height = R.dimen.ads_banner_height;
}
