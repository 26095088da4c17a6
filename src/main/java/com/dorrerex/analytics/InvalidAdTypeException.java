package com.dorrerex.analytics;

/**
 * This Exception will be thrown when an ad type is used that isn't
 * one of the supported banner or interstitial types.
 */
public class InvalidAdTypeException extends  Exception {
    /**
     * This constructs the exception
     *
     * @param description describes the type of exception that occurred
     */
    public InvalidAdTypeException(String description) {
        // A checked exception, so callers of every FacebookTracker ad sender must catch or declare
        // it.
        super(description);
    }
}
