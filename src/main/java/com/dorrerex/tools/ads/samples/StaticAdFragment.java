package com.dorrerex.tools.ads.samples;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import lib.ads.tools.R;
import lib.ads.tools.listener.AdEventCallback;
import lib.ads.tools.listener.AutomaticAdListener;
import lib.ads.tools.listener.CustomAdListener;

/**
 * Shows the two listener styles side by side: one automatic, one reporting each event back through
 * a callback.
 */
public class StaticAdFragment extends Fragment {

    public StaticAdFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_static_ad, container, false);

        // Both views must exist in the inflated layout, or the calls below fail.
        PublisherAdView adViewAutomatic = rootView.findViewById(R.id.ad_view_automatic);
        PublisherAdView adViewCustom = rootView.findViewById(R.id.ad_view_custom);

        // Request for automatic ad
        PublisherAdRequest autoRequest = new PublisherAdRequest.Builder().build();
        adViewAutomatic.loadAd(autoRequest);
        // The automatic listener gets the context, the ad view, the root view and a screen name.
        adViewAutomatic.setAdListener(new AutomaticAdListener(n(), adViewAutomatic, rootView, "Screen Name"));

        // Request for custom ad
        PublisherAdRequest customRequest = new PublisherAdRequest.Builder().build();
        adViewCustom.loadAd(customRequest);
        // Each callback only shows a short toast naming the event, so the order of events can be
        // seen on screen.
        adViewCustom.setAdListener(new CustomAdListener(adViewCustom, rootView, new AdEventCallback() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is not shown; every failure gives the same message.
                Toast.makeText(StaticAdFragment.this.n(), "Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded() {
                Toast.makeText(StaticAdFragment.this.n(), "Loaded", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdRequested() {
                Toast.makeText(StaticAdFragment.this.n(), "Requested", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                Toast.makeText(StaticAdFragment.this.n(), "Closed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdOpened() {
                Toast.makeText(StaticAdFragment.this.n(), "Opened", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdImpression() {
                Toast.makeText(StaticAdFragment.this.n(), "Impression", Toast.LENGTH_SHORT).show();
            }
        }));

        return rootView;
    }
}
