/*
 * A vertical ad slot, configured from XML attributes, that first tries a publisher banner and
 * falls back to local campaign images in an ImageView. The constructor inflates the layout, adds a
 * PublisherAdView to the first child and calls loadDfpAd. When offline, loadDfpAd shows the
 * bundled default image; otherwise it starts a repeating load loop on a Handler. A failed banner
 * load triggers a Volley JSON fetch. The first active campaign of matching size, or else the
 * default image, then replaces the banner. Each stage sends status events to the tracker, and
 * detaching stops the loop and cancels this view's fetches.
 */
package com.dorrerex.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.dorrerex.ads.campaign.AdCampaign;
import com.dorrerex.analytics.FacebookTracker;
import com.dorrerex.analytics.InvalidAdTypeException;

import app.ads.visibility.AdEventListener;
import app.ads.visibility.ForwardingAdListener;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SalemAdsView extends LinearLayout {
    private Context context;
    private String adUnitId;
    private String adSize;
    private boolean allowLocalAds;

    private PublisherAdView publisherAdView;
    private ImageView localAdView;
    private LinearLayout adContainer;
    private FacebookTracker analytics;

    private String screenName;
    /**
     * Numeric size code passed to the tracker's ad-event methods: 2002 for MEDIUM_RECTANGLE and
     * 2001 for anything else.
     */
    private int adSizeCode;
    /**
     * Bound to the looper of the thread that constructs the view, so the refresh loop runs on that
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Assigned in loadDfpAd and used as the token that onDetachedFromWindow removes.
     */
    private Runnable refreshRunnable;

    public SalemAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        analytics = FacebookTracker.getInstance(context);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.SalemAdsView, 0, 0);

        adUnitId = a.getString(StyleableIds.SalemAdsView_adUnitId);
        adSize = a.getString(StyleableIds.SalemAdsView_adSize);
        // A missing screenName attribute becomes an empty string, so event bundles get a non-null
        // Screen value.
        screenName = a.getString(StyleableIds.SalemAdsView_screenName) != null ? a.getString(StyleableIds.SalemAdsView_screenName) : "";
        allowLocalAds = a.getBoolean(StyleableIds.SalemAdsView_allowLocalAds, false);
        // The adSize attribute must be present: this call and every later size check call
        // equalsIgnoreCase on it directly.
        adSizeCode = toAdSizeCode(adSize);

        a.recycle();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(LayoutIds.view_salem_ads, this, true);
        // The inflated layout must place a LinearLayout and then an ImageView directly inside this
        // view, in that order; the casts at index 0 and 1 depend on it.
        adContainer = (LinearLayout) getChildAt(0);
        publisherAdView = new PublisherAdView(context);
        adContainer.addView(publisherAdView);
        localAdView = (ImageView) getChildAt(1);

        // Runs during construction, before the view is attached, so a banner failure that arrives
        // before attachment finds requestLocalAds returning early.
        loadDfpAd();
    }

    /**
     * Case-insensitive: only MEDIUM_RECTANGLE gives 2002, and BANNER or any other string gives
     * 2001.
     */
    private int toAdSizeCode(String adSizeStr) {
        if (adSizeStr.equalsIgnoreCase("MEDIUM_RECTANGLE")) {
            return 2002;
        }

        return 2001;
    }

    /**
     * Turns a PublisherAdRequest error constant into the text sent with the failure event; codes
     * not listed give "Unknown error".
     */
    private String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "Internal error";
            case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
                return "Invalid request";
            case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
                return "Network Error";
            case PublisherAdRequest.ERROR_CODE_NO_FILL:
                return "No fill";
            default:
                return "Unknown error";
        }
    }

    /**
     * Parses the response's "ads" string as a JSON list of AdCampaign, reading dates with
     * DateTypeAdapter. The first campaign in sorted order that is live now and fits the slot is
     * shown, and the method returns. A null or empty list sends "Failed". An empty list, a list
     * with no match, or any exception all fall through to the default image.
     */
    private void handleAdResponse(JSONObject response) {
        try {
            final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
            Type listType = new TypeToken<List<AdCampaign>>() {
            }.getType();

            // getString throws JSONException when "ads" is missing; the catch below turns that
            // into the default image.
            List<AdCampaign> data = gson.fromJson(response.getString("ads"), listType);

            if (data != null && data.size() > 0 && publisherAdView != null) {
                // reverseOrder uses AdCampaign's natural ordering, so the campaign that sorts
                // highest is tried first.
                Collections.sort(data, Collections.<AdCampaign>reverseOrder());

                for (AdCampaign adCampaign : data) {
                    if (isAdActive(adCampaign) && matchesAdSize(adCampaign)) {
                        setUpImageSize(adSize);

                        // The impression is tracked once its image is ready.
                        setupLocalAd(adCampaign);
                        return;
                    }
                }
            } else {
                trackEvent("Failed");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        // Reached on every path that did not show a campaign.
        showDefaultLocalAd();
    }

    /**
     * Logs the status, then sends a "Local Ad Banner" event with Status, Type and Screen. Type is
     * "300x250" for MEDIUM_RECTANGLE and "320x50" for any other size.
     */
    private void trackEvent(String status) {
        Log.d("LOCAL_ADS", status);
        Bundle eventBundle = new Bundle();
        String adType = "";

        if (adSize.equalsIgnoreCase("MEDIUM_RECTANGLE")) {
            adType = "300x250";
        } else {
            adType = "320x50";
        }

        eventBundle.putString("Status", status);
        eventBundle.putString("Type", adType);
        eventBundle.putString("Screen", screenName);

        analytics.sendEventBundle("Local Ad Banner", eventBundle);
    }

    /**
     * Uses the banner's own AdSize when getAdSize returns one. Otherwise the adSize string picks
     * fixed dimensions: 300x250 for MEDIUM_RECTANGLE and 320x50 for BANNER. Any other string
     * matches nothing, so for example a 320x50 campaign matches only under BANNER.
     */
    private boolean matchesAdSize(AdCampaign adCampaign) {
        AdSize publisherAdSize = publisherAdView.getAdSize();

        if (publisherAdSize != null) {
            return adCampaign.height == publisherAdSize.getHeight() &&
                    adCampaign.width == publisherAdSize.getWidth();
        } else {
            if (adSize.equalsIgnoreCase("MEDIUM_RECTANGLE")) {
                return adCampaign.width == 300 && adCampaign.height == 250;

            } else if (adSize.equalsIgnoreCase("BANNER")) {
                return adCampaign.width == 320 && adCampaign.height == 50;
            }
        }

        return false;
    }

    private void requestLocalAds() {
        // Local campaigns are fetched only when allowLocalAds is set in XML, and only for a view in
        // its window.
        if (!allowLocalAds || !isAttachedToWindow()) {
            return;
        }

        String countryStr = Locale.getDefault().getCountry();
        if (countryStr == null || countryStr.isEmpty()) {
            countryStr = "US"; //default to US
        }

        // The URL resource is a format string that takes the country code first and then the
        // platform name.
        String url = String.format(context.getString(StringIds.ads_local_ad_url), countryStr, "android");

        // A failed fetch shows the bundled default image.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleAdResponse(response);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        showDefaultLocalAd();
                    }
                });

        // Access the RequestQueue through your singleton class.
        request.setTag(this);
        // Tagging with this view lets onDetachedFromWindow cancel just this view's requests.
        AdRequestManager.getInstance(context).addToRequestQueue(request);

        trackEvent("Requested");
    }

    /**
     * Wraps the bundled drawable for the current size in a new AdCampaign and shows it through the
     * same setupLocalAd path as fetched campaigns.
     */
    private void showDefaultLocalAd() {
        AdCampaign defaultAd = new AdCampaign();
        defaultAd.imageRes = getAdFromResources();

        setUpImageSize(adSize);
        setupLocalAd(defaultAd);
    }

    /**
     * When offline, sends the offline event and shows the default image without configuring or
     * loading the banner. When online, it sets the unit id, the size and a ForwardingAdListener
     * whose callbacks send tracker events tagged with adSizeCode and screenName. It then starts
     * the reload loop.
     */
    private void loadDfpAd() {
        if (!isNetworkAvailable()) {
            trackEvent("ad_offline_request_banner");
            showDefaultLocalAd();
            return;
        }

        final ForwardingAdListener listener = new ForwardingAdListener(publisherAdView, adContainer, new AdEventListener() {
            @Override
            public void onRequested() {
                if (analytics != null) {
                    try {
                        analytics.sendAdEventByType(adSizeCode, screenName, "Requested");
                    } catch (InvalidAdTypeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                //request local ad
                requestLocalAds();

                try {
                    analytics.sendAdErrorEventByType(adSizeCode, screenName, "Failed", getErrorMessage(errorCode));
                } catch (InvalidAdTypeException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReceived() {
                if (analytics != null) {
                    try {
                        analytics.sendAdEventByType(adSizeCode, screenName, "Received");
                    } catch (InvalidAdTypeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDismissed() {
                try {
                    analytics.sendAdEventByType(adSizeCode, screenName, "Closed");
                } catch (InvalidAdTypeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClicked() {
                try {
                    analytics.sendAdEventByType(adSizeCode, screenName, "Clicked");
                } catch (InvalidAdTypeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onImpression() {
                Log.d("LOCAL_ADS", "onAdImpression");

                if (analytics != null) {
                    try {
                        analytics.sendAdEventByType(adSizeCode, screenName, "Impression");
                    } catch (InvalidAdTypeException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        publisherAdView.setAdUnitId(adUnitId);

        // This local hides the adSize field; this.adSize is the XML string, and any value but
        // MEDIUM_RECTANGLE gives BANNER.
        AdSize adSize = this.adSize.equalsIgnoreCase("MEDIUM_RECTANGLE") ?
                AdSize.MEDIUM_RECTANGLE : AdSize.BANNER;

        publisherAdView.setAdSizes(adSize);
        publisherAdView.setAdListener(listener);

        // Each run loads a fresh request, then reposts itself after ads_resfresh_rate seconds. For
        // example, a rate of 30 gives 30 * 1000 = 30000 ms. The loop continues until
        // onDetachedFromWindow removes the callback.
        refreshRunnable = () -> {
            final PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            publisherAdView.loadAd(adRequest);
            handler.postDelayed(refreshRunnable, context.getResources().getInteger(DimenIds.ads_resfresh_rate) * 1000);
        };

        // Posting, rather than calling the runnable directly, delays the first load until the
        // handler's looper processes it, after the constructor has returned.
        handler.post(refreshRunnable);
    }

    /**
     * Once the view has left its window, the reload loop stops and a pending local campaign fetch
     * is cancelled, so nothing loads into a closed screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(refreshRunnable);
        AdRequestManager.getInstance(context).getRequestQueue().cancelAll(this);
    }

    /**
     * Returns the bundled drawable for the size string, or 0 when it is neither MEDIUM_RECTANGLE
     * nor BANNER.
     */
    private int getAdFromResources() {
        if (adSize.equalsIgnoreCase("MEDIUM_RECTANGLE")) {
            return DrawableIds.default_300x250;

        } else if (adSize.equalsIgnoreCase("BANNER")) {
            return DrawableIds.default_320x50;
        }

        return 0;
    }

    /**
     * Reads the slot dimensions from dimension resources, which getDimension gives in pixels and
     * the cast truncates to int. It writes them straight into the ImageView's existing layout
     * params.
     */
    private void setUpImageSize(String adSize) {
        int localAdWidth;
        int localAdHeight;

        if (adSize.equalsIgnoreCase("MEDIUM_RECTANGLE")) {
            localAdWidth = (int) getResources().getDimension(SizeIds.ads_medium_rectangle_width);
            localAdHeight = (int) getResources().getDimension(SizeIds.ads_medium_rectangle_height);

        } else {
            localAdWidth = (int) getResources().getDimension(SizeIds.ads_banner_width);
            localAdHeight = (int) getResources().getDimension(SizeIds.ads_banner_height);
        }

        localAdView.getLayoutParams().height = localAdHeight;
        localAdView.getLayoutParams().width = localAdWidth;
    }

    /**
     * Hides the banner and shows the ImageView. Glide then loads the campaign's imageUrl, or its
     * imageRes when the URL is null or empty. A click opens clickUrl with ACTION_VIEW, but only
     * when clickUrl is non-empty. Both listeners send "Impression" when the image is ready; on
     * failure they make the view INVISIBLE and send "Failed". Returning false lets Glide still
     * apply the result to the view.
     */
    private void setupLocalAd(final AdCampaign adCampaign) {
        publisherAdView.setVisibility(GONE);
        localAdView.setVisibility(VISIBLE);

        if (adCampaign.clickUrl != null && !adCampaign.clickUrl.isEmpty()) {
            localAdView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(adCampaign.clickUrl));
                    context.startActivity(i);
                }
            });
        }

        RequestBuilder<Drawable> requestBuilder;
        RequestListener<Drawable> listener;

        if (adCampaign.imageUrl != null && !adCampaign.imageUrl.isEmpty()) {
            requestBuilder = Glide.with(context).load(adCampaign.imageUrl);

            listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    localAdView.setVisibility(INVISIBLE);
                    trackEvent("Failed");
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    trackEvent("Impression");
                    return false;
                }
            };

        } else {
            requestBuilder = Glide.with(context).load(adCampaign.imageRes);

            listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    localAdView.setVisibility(INVISIBLE);
                    trackEvent("Failed");
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    trackEvent("Impression");
                    return false;
                }
            };

        }

        requestBuilder.listener(listener);
        requestBuilder.into(localAdView);
    }

    /**
     * True only when there is an active network and it reports connected. Any exception while
     * querying returns false.
     */
    public boolean isNetworkAvailable() {
        boolean isNetworkAvailable = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isNetworkAvailable = activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {

        }

        return isNetworkAvailable;
    }

    /**
     * A campaign is live when its active flag is set and now lies between startDate and endDate,
     * with both ends included. For example, with an end of 12:00, a check at exactly 12:00 passes
     * through the equals test.
     */
    public boolean isAdActive(AdCampaign adCampaign) {
        Date now = new Date();
        return adCampaign.active &&
                (now.after(adCampaign.startDate) || now.equals(adCampaign.startDate)) &&
                (now.before(adCampaign.endDate) || now.equals(adCampaign.endDate));
    }
}
