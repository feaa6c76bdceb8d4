/*
 * Each view method lets ArrayAdapter inflate or reuse a TextView row and then overwrites its text
 * from the entry at that position. So the same entry reads differently closed and open.
 */
package com.branerix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branerix.data.ResultCodes_data;

import java.util.ArrayList;

/**
 * Spinner adapter over an estimate's result codes; a position is the index in the given list.
 * The closed spinner shows the CMC code, the dropdown rows "code-description". resource is a
 * layout whose root is a TextView (such as android.R.layout.simple_spinner_dropdown_item).
 */
public class ResultCodeAdpater extends ArrayAdapter<ResultCodes_data> {

	ArrayList<ResultCodes_data> _resultCodesList = new ArrayList<ResultCodes_data>();

	public ResultCodeAdpater(Context context, int resource,
			ArrayList<ResultCodes_data> objects) {
		super(context, resource, objects);
		// The same list the superclass holds, so positions here match getItem and getCount.
		_resultCodesList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label = (TextView) super.getView(position, convertView, parent);
		// The text is set on every call, so a reused convertView never keeps an earlier entry's
		// code.
		label.setText(_resultCodesList.get(position).getCMC_Code());
		return label;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView label = (TextView) super.getDropDownView(position, convertView, parent);
		// For code "A1" and description "Bend", the row reads "A1-Bend".
		label.setText(_resultCodesList.get(position).getCMC_Code() + "-"
				+ _resultCodesList.get(position).getDescription());
		return label;
	}
}
