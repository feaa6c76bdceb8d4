/*
 * Checks that a value written through SharedPref is read back after everything held in memory has
 * been dropped, and that a key never written reads as an empty string.
 */
package com.shared_preference;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefTest {

    /**
     * Robolectric runs every test in one JVM and gives each test a fresh app and data directory, so
     * no second process can be started. One is stood for by dropping what only memory held (the
     * framework's cache of loaded preference files and SharedPref's handle) and building SharedPref
     * again as the app's start does: the value can then come only from the file written before.
     */
    @Test
    public void aValueOutlivesTheProcessAndAKeyNeverWrittenIsEmpty() throws ClassNotFoundException {
        SharedPref.writeString("USER_ID", "101");

        // Without this, the framework's static cache would return the preferences already loaded,
        // and the file would never be read again.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        ReflectionHelpers.setStaticField(SharedPref.class, "sharedPreferences", null);
        // Building SharedPref again sets up its static handle, which readString uses from here on.
        new SharedPref(RuntimeEnvironment.getApplication());
        assertEquals("101", SharedPref.readString("USER_ID"));
        // EST_ID was never written, so readString gives an empty string, not null.
        assertEquals("", SharedPref.readString("EST_ID"));
    }
}
