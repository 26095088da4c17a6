/*
 * Shows two banner ads from the layout that are requested as soon as the view is created. The
 * automatic view is given an AdImpressionTracker. The custom view is given a ForwardingAdListener
 * that calls back into an AdEventListener, and each callback shows a short toast. The toast
 * wording differs from some callback names: onReceived shows "Loaded", onDismissed shows "Closed"
 * and onClicked shows "Opened".
 */
package com.dorrerex.tools.ads.samples;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import app.ads.visibility.AdEventListener;
import app.ads.visibility.AdImpressionTracker;
import app.ads.visibility.ForwardingAdListener;
import br.com.welviro.bibliajfara.R;

public class StaticAdFragment extends Fragment {

    public StaticAdFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_static_ad, container, false);

        PublisherAdView adViewAutomatic = rootView.findViewById(R.id.ad_view_automatic);
        PublisherAdView adViewCustom = rootView.findViewById(R.id.ad_view_custom);

        // Request for automatic ad
        PublisherAdRequest autoRequest = new PublisherAdRequest.Builder().build();
        // The listener is attached only after loadAd has been called, for this view and for the
        // custom one.
        adViewAutomatic.loadAd(autoRequest);
        adViewAutomatic.setAdListener(new AdImpressionTracker(getActivity(), adViewAutomatic, rootView, "Screen Name"));

        // Request for custom ad
        PublisherAdRequest customRequest = new PublisherAdRequest.Builder().build();
        adViewCustom.loadAd(customRequest);
        // The listener is given both the ad view and the fragment's root view, together with the
        // callback object that shows the toasts.
        adViewCustom.setAdListener(new ForwardingAdListener(adViewCustom, rootView, new AdEventListener() {
            @Override
            public void onFailed(int errorCode) {
                // errorCode is not shown, so every failure gives the same "Failed" toast.
                Toast.makeText(StaticAdFragment.this.getActivity(), "Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceived() {
                Toast.makeText(StaticAdFragment.this.getActivity(), "Loaded", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequested() {
                Toast.makeText(StaticAdFragment.this.getActivity(), "Requested", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDismissed() {
                Toast.makeText(StaticAdFragment.this.getActivity(), "Closed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClicked() {
                Toast.makeText(StaticAdFragment.this.getActivity(), "Opened", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImpression() {
                Toast.makeText(StaticAdFragment.this.getActivity(), "Impression", Toast.LENGTH_SHORT).show();
            }
        }));

        return rootView;
    }
}
