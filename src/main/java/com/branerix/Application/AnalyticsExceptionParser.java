package com.branerix.Application;

import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.ExceptionParser;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Builds the exception descriptions reported to Google Analytics.
 */

public class AnalyticsExceptionParser implements ExceptionParser {

  /**
   * Constructs a new AnalyticsExceptionParser.
   */
  public AnalyticsExceptionParser(Context appContext) {
  }

  /**
   * Returns a String that describes the given Throwable, made of the thread
   * name and the full stack trace.
   * 
   * @param p_thread name of the thread the exception occurred in.
   * @param p_throwable the exception that was thrown.
   * @return a String that describes the given Throwable.
   */
  @Override
  public String getDescription(String p_thread, Throwable p_throwable) {
	// The log line marks each exception that was formatted for a report.
	Log.e("AnalyticsExceptionParser", "Exception : Sent");
	// For thread "main" this gives "Thread: main, Exception: " followed by the full trace,
	// including causes.
	return "Thread: " + p_thread + ", Exception: " + ExceptionUtils.getStackTrace(p_throwable);
  }
}
