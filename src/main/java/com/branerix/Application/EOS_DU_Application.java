/*
 * Application-wide state shared across screens: a photo-attached flag, equipment code and
 * description lists, and helpers for normalizing number strings. onCreate prepares shared
 * preferences and the analytics tracker with the application context. When the default
 * uncaught-exception handler is Google Analytics' ExceptionReporter, it swaps in
 * AnalyticsExceptionParser so crash reports carry the thread name and full stack trace.
 */
package com.branerix.Application;

import android.app.Application;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.shared_preference.SharedPref;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class EOS_DU_Application extends Application {

    public boolean isPhotoAttachedFromAddPhotoPage = false;

    private ArrayList<String> arrayListEquipmentCodes = new ArrayList<String>();
    private ArrayList<String> arrayListEquipmentDescription = new ArrayList<String>();

    public boolean getPhotoAttachedStatus() {
        return isPhotoAttachedFromAddPhotoPage;
    }

    public void setPhotoAttachedStatus(boolean statusValue) {
        isPhotoAttachedFromAddPhotoPage = statusValue;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here.
     */
    public void setArrayListEquipmentCodes(ArrayList<String> arrayListEquipmentCodes) {
        this.arrayListEquipmentCodes = arrayListEquipmentCodes;
    }


    public void setArrayListEquipmentDescription(ArrayList<String> arrayListEquipmentDescription) {
        this.arrayListEquipmentDescription = arrayListEquipmentDescription;

    }

    /**
     * Taken from the default locale, for example "," under a German locale and "." under a US
     * locale.
     */
    public String getDecimalSeparator() {

        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        return "" + decimalFormatSymbols.getDecimalSeparator();

    }

    public boolean blockDecimalSeparator(CharSequence source, String decimalSeparator) {

        return false;
    }

    /**
     * Example: "1,234.5" with separator "," gives "1234.5".
     */
    public String removeGroupSeparatorFromString(String numberStr, String groupingSeparator) {
        // Literal replacement, the separator may be a regex character such as "."
        return numberStr.replace(groupingSeparator, "");
    }

    /**
     * Every comma becomes a dot, for example "12,5" gives "12.5"; a string without commas is
     * returned unchanged, and a null input throws.
     */
    public String convertToLocalLocale(String inputString) {

        String returnString = inputString;

        if (inputString.contains(",")) {
            returnString = inputString.replaceAll(",", ".");
        }

        return returnString;

    }

    public boolean isValidEOSLocaleFormat(String inputString) {

        return true;


    }


    /**
     * Same comma-to-dot rewrite as convertToLocalLocale, for example "3,75" gives "3.75", with the
     * input also logged.
     */
    public String convertToEOSLocale(String inputString) {

        Log.d(".java", "To convertToEOSLocale::" + inputString);
        String returnString = inputString;

        if (inputString.contains(",")) {
            returnString = inputString.replaceAll(",", ".");
        }

        return returnString;

    }


    @Override
    public void onCreate() {
        // SharedPref is set up first, before any screen is created.
        new SharedPref(this);
        EasyTracker.getInstance().setContext(this);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The parser is replaced only when the current default handler is an ExceptionReporter;
        // any other handler is left untouched.
        if (handler instanceof ExceptionReporter) {
            ExceptionReporter reporter = (ExceptionReporter) handler;
            reporter.setExceptionParser(new AnalyticsExceptionParser(getApplicationContext()));
        }
    }
}
