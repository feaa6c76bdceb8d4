/*
 * Callback receiving an ObservableScrollView with its new and previous scroll coordinates.
 */
package com.prisalin;

import com.branerix.CustomView.ObservableScrollView;

public interface ScrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy);
}// End of Interface
