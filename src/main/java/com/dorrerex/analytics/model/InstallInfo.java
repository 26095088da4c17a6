package com.dorrerex.analytics.model;

/**
 * Plain holder for one install record. The five-argument constructor leaves count at 0; only
 * setCount changes it.
 */
public class InstallInfo {
    private String key;
    private String value;
    private String source;
    private long timestamp;
    private boolean enabled;
    private int count;

    public InstallInfo() {

    }

    /**
     * Every field is taken as given, with no null or range check on key, value or source.
     */
    public InstallInfo(String key, String value, String source, long timestamp, boolean enabled) {
        this.key = key;
        this.value = value;
        this.source = source;
        this.timestamp = timestamp;
        this.enabled = enabled;
    }

    public String getValue() {
        return value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCount() {
        return count;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
