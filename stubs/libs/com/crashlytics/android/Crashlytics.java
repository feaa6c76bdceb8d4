// Stand-in for Crashlytics: a Fabric kit that does nothing (not the real library).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
