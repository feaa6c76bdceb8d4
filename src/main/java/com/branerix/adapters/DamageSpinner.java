/*
 * Supplies a spinner with damage codes. The closed spinner shows only the code, and each dropdown
 * row shows "code-description". Both views are new black TextViews read from the list given to the
 * constructor, which is also the list the base ArrayAdapter counts and returns items from.
 */
package com.branerix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branerix.data.DamageCode_data;

import java.util.ArrayList;

public class DamageSpinner extends ArrayAdapter<DamageCode_data>
{

	ArrayList<DamageCode_data> _DamageCodeList = new ArrayList<DamageCode_data>();
	Context _context;

	public DamageSpinner(Context context, int resource,
			ArrayList<DamageCode_data> objects)
	{
		super(context, resource, objects);
		_DamageCodeList = objects;
		_context = context;
	}
	

	@Override
	public View getDropDownView (int position, View convertView,
			ViewGroup parent) {
		// The parent's view is built and thrown away, and convertView is never reused.
		super.getDropDownView(position, convertView, parent);

			TextView label = new TextView(_context);
			label.setTextColor(Color.BLACK);
			label.setPadding(20, 10, 10, 10);
				Log.e("_DamageCodeList.get(position).getCode()",_DamageCodeList.get(0).getCode());
			label.setText(_DamageCodeList.get(position).getCode() + "-" + _DamageCodeList.get(position).getDescription());

		return label;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		super.getView(position, convertView, parent);
		TextView label = new TextView(_context);
		label.setTextColor(Color.BLACK);
		// Unlike the dropdown rows, the selected view shows only the code, with smaller padding.
		label.setPadding(10, 0, 0, 0);
		label.setText(_DamageCodeList.get(position).getCode());
		return label;
	}

	@Override
	public int getCount()
	{
		return super.getCount();
	}

	@Override
	public DamageCode_data getItem(int position)
	{
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position)
	{
		return super.getItemId(position);
	}

	@Override
	public int getPosition(DamageCode_data item)
	{
		return super.getPosition(item);
	}

}
