/*
 * Contract for views that can show a validation error text, optionally with an icon.
 */
package com.branerix.Validation;

import android.graphics.drawable.Drawable;

public interface SetErrorAble {
	void setError(CharSequence error, Drawable icon);

	void setError(CharSequence error);

	void betterSetError(CharSequence error);

	void betterSetError(CharSequence error, Drawable icon);

	/**
	 * The betterSetError overloads add control over whether a popup is shown, and justPopup is a
	 * separate flag for popup-only display.
	 */
	void betterSetError(CharSequence error, boolean showPopup);

	void betterSetError(CharSequence error, Drawable icon,
			boolean showPopup);
	
	/**
	 * Sets padding for the error popup on each side.
	 */
	void setErrorPopupPadding(final int left, final int right, final int top, final int bottom);
	
	void betterSetError(CharSequence error, boolean showPopup, boolean justPopup);
	
	void betterSetError(CharSequence error, Drawable icon, boolean showPopup, boolean justPopup);
}
