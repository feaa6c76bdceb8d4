/*
 * Keeps the item-selected listener in its own field instead of passing it to the platform, so the
 * platform never calls it, and each setSelection overload calls the platform first and then
 * reports the position itself. The listener therefore runs on the caller's thread, right after the
 * selection has changed, on every call whether or not the position moved.
 */
package com.branerix.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that reports the user's picks only. The screens open it by performClick and copy the
 * pick into a paired text field, so:
 * - every pick from the popup (which selects through setSelection) is reported, also a pick of
 *   the item already selected;
 * - a selection the spinner makes by itself (the first item when an adapter is set, a data
 *   change) is not reported, so it never overwrites a field an edit screen has filled in.
 * The pick is reported at once with this spinner as parent, its position and id, and a null view
 * (the row view is only laid out later). setOnItemSelectedListener and
 * setOnItemSelectedEvenIfUnchangedListener both install this one listener, and
 * getOnItemSelectedListener() stays null.
 */
public class MySpinner extends Spinner {

	/**
	 * The one listener that both setters replace; while it is null, no pick is reported.
	 */
	private OnItemSelectedListener listener;

	public MySpinner(Context context) {
		super(context);
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * A pick of the item already selected is reported too.
	 */
	public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		reportPick(position);
	}

	@Override
	public void setSelection(int position, boolean animate) {
		super.setSelection(position, animate);
		reportPick(position);
	}

	/**
	 * Reads the id from the adapter at the reported position, after the selection has changed;
	 * does nothing while no listener is set.
	 */
	private void reportPick(int position) {
		if (listener != null) {
			listener.onItemSelected(this, null, position, getItemIdAtPosition(position));
		}
	}
}
