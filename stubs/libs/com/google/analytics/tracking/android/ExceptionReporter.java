// Stand-in for Google Analytics v2 ExceptionReporter: reports an uncaught exception as fatal to the
// Tracker, then hands it on to the handler it replaced (not the real library).
package com.google.analytics.tracking.android;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;
    private ExceptionParser exceptionParser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler) {
        this.tracker = tracker;
        this.originalHandler = originalHandler;
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        this.exceptionParser = exceptionParser;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String description = exceptionParser != null
                ? exceptionParser.getDescription(t.getName(), e)
                : e + " {" + t.getName() + "}";
        tracker.sendException(description, true);
        if (originalHandler != null) {
            originalHandler.uncaughtException(t, e);
        }
    }
}
