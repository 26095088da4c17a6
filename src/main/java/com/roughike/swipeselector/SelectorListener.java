package com.roughike.swipeselector;

/**
 * Callers implement this to receive the chosen SelectorItem. With a single abstract method, a
 * lambda can stand in for an implementation.
 */
public interface SelectorListener {

    /**
     * Called when the user selects something.
     *
     * @param selection a SelectorItem holding the data the user selected.
     */
    void onSelectionChanged(SelectorItem selection);
}
