/*
 * Pairs a validity flag, which starts true, with an Android View reference.
 */
package com.branerix.data;

import android.view.View;

public class FieldFocus {
   public  boolean allValid = true;
   public View field_view;
}
