/*
 * Runs an AsyncTask that forwards each stage to a BackgroundListener: the before-work call on the
 * UI thread, the work on a background thread, and its result back on the UI thread.
 * setBackgroundListener must be called before execute, or onPreExecute throws.
 */
package com.lanrara;

import android.app.Activity;
import android.os.AsyncTask;

import com.prisalin.BackgroundListener;

public class BackgroundHandler extends AsyncTask<Object, Object[], Object[]> {

	BackgroundListener backgroundListener;
	Activity _context;

	public void setBackgroundListener(BackgroundListener aBackgroundListener) {
		this.backgroundListener = aBackgroundListener;
	}

	@Override
	protected void onPreExecute() {

		backgroundListener.beforeBackgroundWork();
	}

	@Override
	protected Object[] doInBackground(Object... objs) {
		return backgroundListener.startBackgroundWork(objs);

	}

	@Override
	protected void onPostExecute(Object[] result) {

		backgroundListener.endBackgroundWork(result);
	}
}
