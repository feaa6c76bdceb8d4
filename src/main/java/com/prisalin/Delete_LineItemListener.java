/*
 * Callbacks onDeleteLineItem and onCancleLineItem, each receiving a row view and its
 * LineDetails_data.
 */
package com.prisalin;

import android.view.View;

import com.branerix.data.LineDetails_data;

public interface Delete_LineItemListener {
	
	public void onDeleteLineItem(View convertView,LineDetails_data lineData);

	public void onCancleLineItem(View convertView,LineDetails_data lineData);

}
