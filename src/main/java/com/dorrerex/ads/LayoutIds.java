package com.dorrerex.ads;

import br.com.welviro.bibliajfara.R;

/**
 * Layouts of the ads module, as the app's R gives them.
 */
public final class LayoutIds {

    /**
     * If either layout is renamed or removed in the app, compilation fails here.
     */
    public static final int ads_activity = R.layout.ads_activity;

    public static final int view_salem_ads = R.layout.view_salem_ads;
}
