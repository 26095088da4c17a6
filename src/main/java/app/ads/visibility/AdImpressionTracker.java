/*
 * Reports one ad's lifecycle to a FacebookTracker, tagged with a size key and a screen name. The
 * constructor sends "Requested" and hooks a scroll listener on the host view. Load sends
 * "Received", failure sends "Failed" with a reason, and opening sends "Clicked". The impression
 * goes out at most once: the first time the ad is loaded and AdViewUtils.isAdVisible holds,
 * checked on load and on each scroll through the VisibilityState both paths share.
 */
package app.ads.visibility;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dorrerex.analytics.FacebookTracker;
import com.dorrerex.analytics.InvalidAdTypeException;

public class AdImpressionTracker extends com.google.android.gms.ads.AdListener{
	FacebookTracker tracker;
	View view;
	PublisherAdView adView;
	/**
	 * Shared by the scroll listener and onAdLoaded: received gates the impression checks, and
	 * visible stops repeats.
	 */
	VisibilityState state;
	String screenName;
	String adSizeKey;

	public AdImpressionTracker(Context context,
							   PublisherAdView adView,
							   View view,
                               String screenName){
		tracker = FacebookTracker.getInstance(context);
		this.view = view;
		this.adView = adView;
        this.screenName = screenName;
        // Width, "x" and height are joined, so a 320 by 50 ad gives "320x50".
        adSizeKey = (adView.getAdSize().getWidth() + "x") + adView.getAdSize().getHeight();
		state = new VisibilityState();

		this.view.getViewTreeObserver().
                addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                                              @Override
                                              public void onScrollChanged() {
                                                  // Before the ad loads, shouldReport is false, so
                                                  // scrolls do nothing; after the impression it is
                                                  // false again.
                                                  if (state.shouldReport() && AdViewUtils.isAdVisible(view, adView)) {
                                                      // Marked visible before sending, so later scroll
                                                      // events skip the report.
                                                      state.setVisible(true);
                                                      if (tracker != null) {
                                                          try {
                                                              tracker.sendAdEventByName(adSizeKey, screenName, "Impression");
                                                          } catch (InvalidAdTypeException e) {
                                                              e.printStackTrace();
                                                          }
                                                      }
                                                  }
                                              }
                                          });

        if (tracker != null) {
            try {
                // Sent from the constructor, so it comes before every other event this object
                // reports.
                tracker.sendAdEventByName(adSizeKey, screenName, "Requested");
            } catch (InvalidAdTypeException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		if (tracker != null) {
			try {
				// AdViewUtils.getErrorReason turns the numeric code into reason text; received
				// stays false, so no impression follows.
				tracker.sendAdErrorEventByName(adSizeKey, screenName, "Failed", AdViewUtils.getErrorReason(errorCode));
			} catch (InvalidAdTypeException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
    public void onAdLoaded() {
        try {
            tracker.sendAdEventByName(adSizeKey, screenName, "Received");
        } catch (InvalidAdTypeException e) {
            e.printStackTrace();
        }
		// Setting received after the "Received" event makes shouldReport true for the check below
		// and for later scrolls.
		state.setReceived(true);

        // Covers an ad already on screen when it loads, where no scroll may come to trigger the
        // listener.
        if (state.shouldReport() && AdViewUtils.isAdVisible(view, adView)) {
            state.setVisible(true);
            if (tracker != null) {
                try {
                    tracker.sendAdEventByName(adSizeKey, screenName, "Impression");
                } catch (InvalidAdTypeException e) {
                    e.printStackTrace();
                }
            }
        }
	}

	@Override
    public void onAdOpened() {
        try {
            // Opening the ad is reported as a click.
            tracker.sendAdEventByName(adSizeKey, screenName, "Clicked");
        } catch (InvalidAdTypeException e) {
            e.printStackTrace();
        }
	}
}
