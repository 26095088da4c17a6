package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric: with() does nothing but remember that Fabric was initialised, and with
 * which kits. As with the real one, only the first call initialises; later calls return the same
 * instance.
 */
public class Fabric {

    private static Fabric instance;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = Collections.unmodifiableList(kits);
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric(new ArrayList<>(Arrays.asList(kits)));
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    /** Test hook: forgets the initialisation, so the next with() initialises again. */
    public static synchronized void resetForTest() {
        instance = null;
    }

    /** The kits given to the initialising call. */
    public List<Kit> getKits() {
        return kits;
    }
}
