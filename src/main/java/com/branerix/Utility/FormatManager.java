/*
 * Lazily created single shared instance. getInstance is synchronized, so concurrent first calls
 * share one object.
 */
package com.branerix.Utility;

public class FormatManager {
    private static FormatManager instance;

    private FormatManager() {}

    public static synchronized FormatManager getInstance() {
        if (instance == null) {
            instance = new FormatManager();
        }
        return instance;
    }
    
    public void doSomething() {
    }
}
