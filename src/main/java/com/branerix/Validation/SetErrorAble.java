package com.branerix.Validation;

import android.graphics.drawable.Drawable;

public interface SetErrorAble {
	public abstract void setError(CharSequence error, Drawable icon);

	public abstract void setError(CharSequence error);

	public abstract void betterSetError(CharSequence error);

	public abstract void betterSetError(CharSequence error, Drawable icon);

	public abstract void betterSetError(CharSequence error, boolean showPopup);

	public abstract void betterSetError(CharSequence error, Drawable icon,
			boolean showPopup);
	
	public abstract void setErrorPopupPadding(final int left, final int right, final int top, final int bottom);
	
	public abstract void betterSetError(CharSequence error, boolean showPopup, boolean justPopup);
	
	public abstract void betterSetError(CharSequence error, Drawable icon, boolean showPopup, boolean justPopup);
}
