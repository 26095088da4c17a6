package com.dorrerex.analytics.model;

/**
 * Holder for one event. Level starts at 0 and is never set by either constructor.
 */
public class EventInfo {
    private int level;
    private boolean active;
    private String label;

    public EventInfo() {
    }

    /**
     * Label and active flag are stored as given; level stays 0 until setLevel is called.
     */
    public EventInfo(String label, boolean active) {
        this.label = label;
        this.active = active;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getLabel() {
        return label;
    }

    public boolean isActive() {
        return active;
    }


}
