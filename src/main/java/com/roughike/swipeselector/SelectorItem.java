package com.roughike.swipeselector;

/**
 * Defines a single selector item.
 */
@SuppressWarnings("ALL")
public class SelectorItem {
    /**
     * A value presenting the item. This can for example be a String, Integer, Long or an Enum.
     */
    public Object value;

    /**
     * The title shown in the item.
     */
    public String title;

    /**
     * Optional description shown under the title.
     */
    public String description;

    /**
     * Shared by all items and consumed by the next setItems call, which resets it to false.
     */
    protected static boolean resolveResources;

    /**
     * -1 means no string resource, so title and description are used as given.
     */
    protected int titleResId = -1;
    protected int descriptionResId = -1;

    private SelectorItem() {
        // Items are created through the public constructor.
    }

    /**
     * Creates a new {@link SelectorItem}.
     *
     * @param value       the assigned value for the item.
     * @param title       the title shown inside the item.
     * @param description the optional description shown under the title.
     */
    public SelectorItem(Object value, String title, String description) {
        this.value = value;
        this.title = title;
        this.description = description;
    }
}
