/*
 * Keeps the error-display rules as static helpers so the two field classes share one body; the
 * class is package-private and cannot be created.
 */
package com.branerix.Validation;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * The error display that SetErrorAbleEditText and SetErrorAbleAutoCompleteTextView share.
 */
final class SetErrorAbleDisplay {

	private SetErrorAbleDisplay() {
	}

	/**
	 * With the platform's error icon. showPopup moves the focus to the field, so the message popup
	 * shows now rather than when the user next enters it; justPopup shows the popup without the
	 * icon.
	 */
	static void betterSetError(TextView field, CharSequence error, boolean showPopup, boolean justPopup) {
		if (showPopup) {
			field.requestFocus();
		}
		if (justPopup) {
			// Passing a null drawable removes the icon, while the message popup still shows.
			field.setError(error, null);
		} else {
			field.setError(error);
		}
	}

	/**
	 * As above with the given icon, which gets its intrinsic size when it has no bounds yet.
	 */
	static void betterSetError(TextView field, CharSequence error, Drawable icon, boolean showPopup,
			boolean justPopup) {
		if (showPopup) {
			field.requestFocus();
		}
		if (justPopup || icon == null) {
			field.setError(error, null);
		} else {
			// The platform expects the icon's bounds to be set already; bounds the caller chose
			// are kept as they are.
			if (icon.getBounds().isEmpty()) {
				icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
			}
			field.setError(error, icon);
		}
	}
}
