package com.dorrerex.analytics.model;

/**
 * One screen view kept offline: the screen name, whether it was sent, and its row id. The id
 * starts at 0 and is never set by either constructor.
 */
public class EventInfo {
    private int id;
    private boolean sent;
    private String screenName;

    public EventInfo() {
    }

    /**
     * Screen name and sent flag are stored as given; id stays 0 until setId is called.
     */
    public EventInfo(String screenName, boolean sent) {
        this.screenName = screenName;
        this.sent = sent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isSent() {
        return sent;
    }


}
