/*
 * Holds one ad campaign parsed by Gson from the JSON keys image, startDate, endDate, active,
 * clickUrl, width and height; imageRes is transient, so Gson skips it.
 */
package com.dorrerex.ads.campaign;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AdCampaign implements java.lang.Comparable<AdCampaign> {
    @SerializedName("image")
    public String imageUrl;

    @SerializedName("startDate")
    public Date startDate;

    @SerializedName("endDate")
    public Date endDate;

    @SerializedName("active")
    public boolean active;

    public transient int imageRes;

    @SerializedName("clickUrl")
    public String clickUrl;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @Override
    public int compareTo(AdCampaign another) {
        // Orders campaigns by ascending startDate; a null startDate on either side throws
        // NullPointerException.
        return this.startDate.compareTo(another.startDate);
    }
}
