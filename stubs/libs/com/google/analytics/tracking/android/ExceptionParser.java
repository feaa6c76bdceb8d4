// Stand-in for Google Analytics v2 ExceptionParser: builds the description of an uncaught
// exception (not the real library).
package com.google.analytics.tracking.android;

public interface ExceptionParser {

    String getDescription(String threadName, Throwable t);
}
