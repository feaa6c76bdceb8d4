// Stand-in for Google Analytics v2 Tracker: sendException writes the report to the log instead of
// sending it (not the real library).
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    static final String TAG = "GAV2";

    Tracker() {
    }

    public void sendException(String description, boolean fatal) {
        Log.e(TAG, (fatal ? "Fatal" : "Non-fatal") + " exception: " + description);
    }
}
