/*
 * Empty base class with no state; FacebookTracker extends it.
 */
package com.dorrerex.analytics;

public class BaseTracker {

    public BaseTracker() {

    }

}
