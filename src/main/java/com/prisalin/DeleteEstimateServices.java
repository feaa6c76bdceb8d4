/*
 * Callbacks deleteEstimate and onCancleLineItem, each receiving a row view and its
 * EstimateInWork_Data.
 */
package com.prisalin;

import android.view.View;

import com.branerix.data.EstimateInWork_Data;

public  interface DeleteEstimateServices {
	
	public void deleteEstimate(View convertView,EstimateInWork_Data _data);
	public void onCancleLineItem(View convertView,EstimateInWork_Data estimateInWork_Data);
	
}
