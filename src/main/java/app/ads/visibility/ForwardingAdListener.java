/*
 * Relays the ads SDK's listener callbacks to an AdEventListener and adds a single impression
 * event. Construction calls onRequested and hooks a scroll listener. onImpression fires the first
 * time the ad is both loaded and visible, checked on load and on each scroll through a shared
 * VisibilityState. Closing and leaving the application both become onDismissed, and opening
 * becomes onClicked.
 */
package app.ads.visibility;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class ForwardingAdListener extends com.google.android.gms.ads.AdListener{
	View view;
	PublisherAdView adView;
	VisibilityState state;
	AdEventListener listener;

	public ForwardingAdListener(PublisherAdView adView,
								View view,
								AdEventListener listener) {
		this.view = view;
		this.adView = adView;
		state = new VisibilityState();
		this.listener = listener;
		listener.onRequested();

		this.view.getViewTreeObserver()
			.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				if (state.shouldReport() && AdViewUtils.isAdVisible(view, adView)) {
					state.setVisible(true);
					listener.onImpression();
				}
			}
		});
	}

	@Override
	public void onAdClosed() {
		this.listener.onDismissed();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		this.listener.onFailed(errorCode);
	}

	@Override
	public void onAdLeftApplication() {
		this.listener.onDismissed();
	}

	@Override
	public void onAdLoaded() {
		listener.onReceived();
		// Set after onReceived so the visibility check below and later scrolls can report.
		state.setReceived(true);
		if (state.shouldReport() && AdViewUtils.isAdVisible(view, adView)) {
			state.setVisible(true);
			listener.onImpression();
		}
	}

	@Override
	public void onAdOpened() {
		this.listener.onClicked();
	}

}
