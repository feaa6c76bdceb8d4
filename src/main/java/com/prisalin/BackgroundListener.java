/*
 * Callbacks BackgroundHandler invokes before, during and after its background task.
 */
package com.prisalin;

public interface BackgroundListener {
	void beforeBackgroundWork();

	public Object[] startBackgroundWork(Object... objs);

	public  void endBackgroundWork(Object... objs);



}
