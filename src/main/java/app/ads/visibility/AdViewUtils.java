package app.ads.visibility;

import android.graphics.Rect;
import android.view.View;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdViewUtils{

	// True when some part of the ad is on screen within the container's bounds.
	public static boolean isAdVisible(View container, PublisherAdView adView){
		Rect scrollBounds = new Rect();
		container.getHitRect(scrollBounds);
		return adView.getLocalVisibleRect(scrollBounds);
	}

	public static String getErrorReason(int errorCode){
		switch (errorCode) {
			case 0:
				return "Internal error";
			case 1:
				return "Invalid request";
			case 2:
				return "Network Error";
			case 3:
				return "No fill";
			default:
				return "Unknown error";
		}
	}
}
