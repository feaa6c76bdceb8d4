/*
 * Implements SetErrorAble for a plain EditText by passing every betterSetError overload on to
 * SetErrorAbleDisplay, the same way the auto-complete field does. The two-argument forms show the
 * popup now and keep the icon. The three-argument forms let the caller skip the focus change, and
 * only the four-argument forms can choose the popup without the icon.
 */
package com.branerix.Validation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * an EditText that shows validation errors through SetErrorAble. setError(CharSequence) and
 * setError(CharSequence, Drawable) are the platform's: the icon at the end of the field and the
 * message popup while the field has focus; a null error clears both.
 */
public class SetErrorAbleEditText extends EditText implements SetErrorAble {

	public SetErrorAbleEditText(Context context) {
		super(context);
	}

	public SetErrorAbleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SetErrorAbleEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void betterSetError(CharSequence error) {
		// showPopup true moves the focus here, possibly away from the field the user is typing in;
		// the three-argument form with false leaves the focus where it is.
		betterSetError(error, true, false);
	}

	@Override
	public void betterSetError(CharSequence error, Drawable icon) {
		betterSetError(error, icon, true, false);
	}

	@Override
	public void betterSetError(CharSequence error, boolean showPopup) {
		betterSetError(error, showPopup, false);
	}

	@Override
	public void betterSetError(CharSequence error, Drawable icon, boolean showPopup) {
		// With justPopup false, the given icon is shown unless it is null.
		betterSetError(error, icon, showPopup, false);
	}

	@Override
	public void betterSetError(CharSequence error, boolean showPopup, boolean justPopup) {
		SetErrorAbleDisplay.betterSetError(this, error, showPopup, justPopup);
	}

	@Override
	public void betterSetError(CharSequence error, Drawable icon, boolean showPopup,
			boolean justPopup) {
		SetErrorAbleDisplay.betterSetError(this, error, icon, showPopup, justPopup);
	}

	/**
	 * The platform's error popup has no padding setting, so this changes nothing. Nothing in the
	 * app calls it; it is here because SetErrorAble declares it.
	 */
	@Override
	public void setErrorPopupPadding(int left, int right, int top, int bottom) {
	}
}
