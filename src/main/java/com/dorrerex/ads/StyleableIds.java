/*
 * Re-exports the SalemAdsView styleable array and its attribute indices from the app's generated R
 * for the ads package.
 */
package com.dorrerex.ads;

import br.com.welviro.bibliajfara.R;

/**
 * Attributes of SalemAdsView, as the app's R gives them.
 */
public final class StyleableIds {

    /**
     * Each SalemAdsView_ index below is a position within this array.
     */
    public static final int[] SalemAdsView = R.styleable.SalemAdsView;

    public static final int SalemAdsView_adUnitId = R.styleable.SalemAdsView_adUnitId;

    public static final int SalemAdsView_adSize = R.styleable.SalemAdsView_adSize;

    public static final int SalemAdsView_screenName = R.styleable.SalemAdsView_screenName;

    public static final int SalemAdsView_allowLocalAds = R.styleable.SalemAdsView_allowLocalAds;
}
