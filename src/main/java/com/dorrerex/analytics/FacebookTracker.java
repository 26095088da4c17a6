package com.dorrerex.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/***
 * This class manages sending events to the facebook analytics engine
 */

public class FacebookTracker extends BaseTracker {

    /**
     * Client used to report event data to facebook
     */
    private  AppEventsLogger facebookLogger;

    /**
     * Singleton instance in order to make sure only one instance ever exists
     */
    private static FacebookTracker instance;

    /**
     * Private constructor; meant to prevent developer from instantiating the FacebookTracker manually
     * but must use {@link com.dorrerex.analytics.FacebookTracker#getInstance(Context)}
     * to access the FacebookTracker object
     * @param context used to access facebook's API
     */
    private FacebookTracker(Context context) {
        // Built from the application context passed by getInstance, so the singleton does not hold
        // an activity.
        this.facebookLogger = AppEventsLogger.newLogger(context);
    }

    /**
     * Singleton method for getting instance of a FacebookTracker
     * @param context used for initializing the FacebookTracker if it hasn't been created yet
     * @return returns the FacebookTracker that this method created or a previously created one
     */
    public static FacebookTracker getInstance(Context context) {
        // Created lazily on the first call; later calls ignore their context and return the same
        // tracker.
        if (instance == null) {
            instance = new FacebookTracker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * This sends an ad event to the facebook analytics engine. This uses integer values instead of strings to represent banner size
     * @param adSize The integer representation of the ad size
     * @param status The status of the ad
     * @throws InvalidAdTypeException if the ad size is not a supported ad type
     */
    public void sendAdEventByType(int adSize, String screenName, String status) throws InvalidAdTypeException {
        // Code 2001 maps to a 320x50 banner, 2002 to 300x250 and 2003 to an interstitial; anything
        // else throws before logging.
        String event;
        Bundle parameters = new Bundle();
        switch (adSize) {
            case 2001:
                event = "Ad Banner";
                parameters.putString("Type", "320x50");
                // Only banners carry a Screen parameter; interstitials never record screenName.
                parameters.putString("Screen", screenName);
                break;
            case 2002:
                event = "Ad Banner";
                parameters.putString("Type", "300x250");
                parameters.putString("Screen", screenName);
                break;
            case 2003:
                event = "Ad Interstitial";
                parameters.putString("Type", "Interstitial");
                break;
            default:
                // Nothing is logged for an unknown code.
                throw new InvalidAdTypeException("Ad type must be AD_BANNER_320x50, AD_BANNER_320x250 or AD_INTERSTITIAL");
        }
        parameters.putString("Status", status);
        // Each event is logged with a value of 1, so totals count occurrences.
        facebookLogger.logEvent(event, 1, parameters);
    }

    /**
     * Sends an ad error event to the facebook analytics engine. This uses integer values instead of strings to represent the ad type
     * @param adType the integer representation of the ad type
     * @param screenName this will determine what screen the error occurred in
     * @param status the event status
     * @param error The error that occurred
     */
    public void sendAdErrorEventByType(int adType, String screenName, String status, String error) throws InvalidAdTypeException {
        // Same code mapping as sendAdEventByType, plus an Error parameter; unknown codes throw and
        // log nothing.
        String event;
        Bundle parameters = new Bundle();
        switch (adType) {
            case 2001:
                event = "Ad Banner";
                parameters.putString("Type", "320x50");
                parameters.putString("Screen", screenName);
                break;
            case 2002:
                event = "Ad Banner";
                parameters.putString("Type", "300x250");
                parameters.putString("Screen", screenName);
                break;
            case 2003:
                event = "Ad Interstitial";
                parameters.putString("Type", "Interstitial");
                break;
            default:
                throw new InvalidAdTypeException("Ad type must be AD_BANNER_320x50, AD_BANNER_320x250 or AD_INTERSTITIAL");
        }
        parameters.putString("Status", status);
        parameters.putString("Error", error);
        facebookLogger.logEvent(event, 1, parameters);
    }

    /**
     * Logs the event with no parameters and a value of 1.
     */
    public void sendNamedEvent(String event) {
        facebookLogger.logEvent(event, 1);
    }

    /**
     * The caller's bundle is passed as is; no Type, Screen or Status keys are added.
     */
    public void sendEventBundle(String event, Bundle data) {
        facebookLogger.logEvent(event, 1, data);
    }

    /**
     * This sends an ad event to the facebook analytics engine. This uses string names to represent banner size
     * @param adSize The name of the ad size
     * @param status The status of the ad
     * @throws InvalidAdTypeException if the ad size is not a supported ad type
     */
    public void sendAdEventByName(String adSize, String screenName, String status)
            throws InvalidAdTypeException {
        // Matching is exact and case-sensitive on "320x50", "300x250" or "Interstitial"; a null
        // adSize throws NullPointerException, not InvalidAdTypeException.
        String event;
        Bundle parameters = new Bundle();
        if (adSize.equals("320x50")) {
            event = "Ad Banner";
            parameters.putString("Type", "320x50");
            parameters.putString("Screen", screenName);
        } else if (adSize.equals("300x250")) {
            event = "Ad Banner";
            parameters.putString("Type", "300x250");
            parameters.putString("Screen", screenName);
        } else if (adSize.equals("Interstitial")) {
            event = "Ad Interstitial";
            parameters.putString("Type", "Interstitial");
        } else {
            throw new InvalidAdTypeException("Ad type must be AD_BANNER_320x50, AD_BANNER_320x250 or AD_INTERSTITIAL");
        }
        parameters.putString("Status", status);
        facebookLogger.logEvent(event, 1, parameters);
    }


    /**
     * Sends an ad error event to the facebook analytics engine. This uses string names to represent the ad type
     * @param adType the string name representation of the ad type
     * @param screenName this will determine what screen the error occurred in
     * @param status the event status
     * @param error The error that occurred
     */
    public void sendAdErrorEventByName(String adType, String screenName, String status, String error)
            throws InvalidAdTypeException {

        // Same name matching as sendAdEventByName; the Error parameter is added only after the
        // type is accepted.
        String event;
        Bundle parameters = new Bundle();
        if (adType.equals("320x50")) {
            event = "Ad Banner";
            parameters.putString("Type", "320x50");
            parameters.putString("Screen", screenName);
        } else if (adType.equals("300x250")) {
            event = "Ad Banner";
            parameters.putString("Type", "300x250");
            parameters.putString("Screen", screenName);
        } else if (adType.equals("Interstitial")) {
            event = "Ad Interstitial";
            parameters.putString("Type", "Interstitial");
        } else {
            throw new InvalidAdTypeException("Ad type must be AD_BANNER_320x50, AD_BANNER_320x250 or AD_INTERSTITIAL");
        }
        parameters.putString("Status", status);
        parameters.putString("Error", error);
        facebookLogger.logEvent(event, 1, parameters);
    }

    /**
     * Sends a screen view event to the facebook analytics engine.
     * @param screenName represent the name of the viewed screen.
     */
    public void sendScreenView(String screenName) {
        // Screen views go out as one ScreenView event with the screen name as a parameter.
        String event = "ScreenView";
        Bundle bundle = new Bundle();
        bundle.putString("Screen", screenName);
        facebookLogger.logEvent(event, 1, bundle);
    }

}
