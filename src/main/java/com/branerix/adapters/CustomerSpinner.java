/*
 * Labels each spinner row, closed and in the dropdown, with the name of the customer at that
 * position in the list shared with the superclass.
 */
package com.branerix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branerix.data.CustomerList_data;

import java.util.ArrayList;

/**
 * Spinner adapter over the customer list itself, so a position is the customer's index in that
 * list. Rows show the customer's name. resource is a layout whose root is a TextView (such as
 * android.R.layout.simple_spinner_dropdown_item), used for the closed spinner and the dropdown.
 */
public class CustomerSpinner extends ArrayAdapter<CustomerList_data> {

	ArrayList<CustomerList_data> _CustomerList = new ArrayList<CustomerList_data>();

	public CustomerSpinner(Context context, int resource,
			ArrayList<CustomerList_data> objects) {
		super(context, resource, objects);
		// The same list the superclass holds, so positions here match getItem and getCount.
		_CustomerList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the TextView row and fills it with the item's
		// toString; the customer name then overwrites that text.
		TextView label = (TextView) super.getView(position, convertView, parent);
		label.setText(_CustomerList.get(position).getCustomerName());
		return label;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Works like getView for the open dropdown, which inflates from the dropdown resource;
		// that is the same layout unless setDropDownViewResource changes it.
		TextView label = (TextView) super.getDropDownView(position, convertView, parent);
		label.setText(_CustomerList.get(position).getCustomerName());
		return label;
	}
}
