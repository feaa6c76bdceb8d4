/*
 * Lets a screen steer a SwipeListView, which asks it for each row's mode through
 * onChangeSwipeMode. In return the screen hears of taps, drags and adapter changes. An open or
 * close is announced by a start call, on a drag or a long press, and then by onOpened or onClosed
 * once the slide ends.
 */
package com.branerix.swipelistview;

/**
 * Callbacks of a SwipeListView. Positions are adapter positions; item is the adapter's item at
 * that position, so a filtered list reports the row shown.
 */
public interface SwipeListViewListener {

	/** The row's back view is fully revealed. toRight is false for a left swipe. */
	public void onOpened(int position, boolean toRight);

	/** The row's front view is back in place. fromRight is true when it came back from the left. */
	public void onClosed(int position, boolean fromRight);

	/** The adapter's data changed; every row is closed again. */
	public void onListChanged();

	/** The front view moved while dragged; x is its horizontal translation. */
	public void onMove(int position, float x);

	/** A swipe starts to open a row with the given action (0 = reveal). */
	public void onStartOpen(int position, int action, boolean right);

	/** A swipe starts to close an opened row. */
	public void onStartClose(int position, boolean right);

	public void onClickFrontView(int position, Object item);

	/**
	 * Only rows that have an R.id.back view set this listener.
	 */
	public void onClickBackView(int position, Object item);

	/** Rows removed by a dismiss action. The list has no dismiss action, so it never calls this. */
	public void onDismiss(int[] reverseSortedPositions);

	/**
	 * The swipe mode of one row: SwipeListView.SWIPE_MODE_NONE, SWIPE_MODE_LEFT, or
	 * SWIPE_MODE_DEFAULT for the list's own mode.
	 */
	public int onChangeSwipeMode(int position);

	/** Choice mode callbacks. The list has no choice action, so it never calls these. */
	public void onChoiceChanged(int position, boolean selected);

	public void onChoiceStarted();

	public void onChoiceEnded();

	/**
	 * Scrolling reached the first or the last row. No screen acts on these, so the list never
	 * calls them.
	 */
	public void onFirstListItem();

	public void onLastListItem();

}
