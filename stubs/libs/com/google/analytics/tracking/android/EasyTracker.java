// Stand-in for Google Analytics v2 EasyTracker: logs screen starts and stops, and installs an
// ExceptionReporter as the default uncaught-exception handler (not the real library).
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    /**
     * Installs the ExceptionReporter in front of the current default handler, once; the reporter
     * hands each exception on to that handler after reporting it.
     */
    public void setContext(Context ctx) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof ExceptionReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(TRACKER, current));
        }
    }

    public void activityStart(Activity activity) {
        Log.i(Tracker.TAG, "activityStart: " + activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.i(Tracker.TAG, "activityStop: " + activity.getClass().getName());
    }
}
