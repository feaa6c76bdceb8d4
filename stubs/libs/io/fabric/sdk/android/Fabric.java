// Stand-in for Fabric: with(...) starts nothing, as no crash reports are sent from here (not the
// real library).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    /**
     * Ignores kits; Fabric initializes them.
     */
    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
