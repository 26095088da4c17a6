package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit: the base class of the SDK parts handed to Fabric.with().
 */
public abstract class Kit {
}
