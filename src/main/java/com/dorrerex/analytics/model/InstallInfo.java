package com.dorrerex.analytics.model;

/**
 * One analytics event kept offline: category, action, label, value and whether it was sent, with
 * its row id. The five-argument constructor leaves id at 0; only setId changes it.
 */
public class InstallInfo {
    private String category;
    private String action;
    private String label;
    private long value;
    private boolean sent;
    private int id;

    public InstallInfo() {

    }

    /**
     * Every field is taken as given, with no null or range check on category, action or label.
     */
    public InstallInfo(String category, String action, String label, long value, boolean sent) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
        this.sent = sent;
    }

    public String getAction() {
        return action;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public long getValue() {
        return value;
    }

    public boolean isSent() {
        return sent;
    }
}
