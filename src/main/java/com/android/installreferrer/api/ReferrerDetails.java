/*
 * Wraps a Bundle and reads three install-referrer values from it by fixed key: the referrer string
 * and the install-begin and click timestamps in seconds.
 */
package com.android.installreferrer.api;

import android.os.Bundle;

public class ReferrerDetails {

    private final Bundle extras;

    public ReferrerDetails(Bundle bundle) {
        this.extras = bundle;
    }

    /**
     * Bundle.getLong yields 0 when the key is absent, so 0 means the timestamp was not supplied.
     */
    public long getInstallBeginTimestampSeconds() {
        return extras.getLong("install_begin_timestamp_seconds");
    }

    public String getInstallReferrer() {
        return extras.getString("install_referrer");
    }

    public long getReferrerClickTimestampSeconds() {
        return extras.getLong("referrer_click_timestamp_seconds");
    }
}
