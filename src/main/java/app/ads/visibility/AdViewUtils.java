/*
 * Two static helpers for ad views: one tests whether a Publisher ad is at least partly on screen,
 * the other turns a PublisherAdRequest error code into a short readable reason for logs or
 * messages.
 */
package app.ads.visibility;

import android.graphics.Rect;
import android.view.View;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdViewUtils{

	// True when some part of the ad is on screen within the container's bounds.
	public static boolean isAdVisible(View container, PublisherAdView adView){
		Rect scrollBounds = new Rect();
		// getLocalVisibleRect fills the rect with the ad's visible part and returns true only when
		// some of the ad is visible, so a scrolled-away ad gives false.
		container.getHitRect(scrollBounds);
		return adView.getLocalVisibleRect(scrollBounds);
	}

	public static String getErrorReason(int errorCode){
		switch (errorCode) {
			case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
				return "Internal error";
			case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
				return "Invalid request";
			case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
				return "Network Error";
			case PublisherAdRequest.ERROR_CODE_NO_FILL:
				return "No fill";
			// Any other code, a success value included, falls through to this case.
			default:
				return "Unknown error";
		}
	}
}
