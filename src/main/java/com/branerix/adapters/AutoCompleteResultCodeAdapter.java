/*
 * Feeds an AutoCompleteTextView with result codes, each shown as a "code-description" row. The
 * constructor keeps two lists: the caller's list, which the base ArrayAdapter displays and which
 * clear and add rewrite, and a shallow copy that every filter pass reads as its source.
 * performFiltering builds a fresh list, publishResults swaps the shown items for it, and
 * convertResultToString puts only the CMC code into the text field when a row is picked.
 */
package com.branerix.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.branerix.data.ResultCodes_data;

import java.util.ArrayList;
import java.util.Iterator;

public class AutoCompleteResultCodeAdapter extends ArrayAdapter<ResultCodes_data> {

	ArrayList<ResultCodes_data> _resultCodesList = new ArrayList<ResultCodes_data>();
	ArrayList<ResultCodes_data> _resultCodesAllItem = new ArrayList<ResultCodes_data>();
	Activity _context;
	private ArrayList<ResultCodes_data> suggestions = new ArrayList<ResultCodes_data>();

	public AutoCompleteResultCodeAdapter(Activity context, int resource,
			ArrayList<ResultCodes_data> arrayList) {
		super(context, resource, arrayList);
		_resultCodesList = arrayList;
		// The copy is taken before any filtering, so the full set survives when publishResults
		// clears the shared list; it copies references, so the items themselves are shared with
		// the caller.
		_resultCodesAllItem = (ArrayList<ResultCodes_data>) arrayList.clone();
		_context = context;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent's view is thrown away and convertView is ignored; each call builds a new
		// TextView from _resultCodesList, the same list the base adapter counts.
		super.getView(position, convertView, parent);

		TextView label = new TextView(_context);
		label.setTextColor(Color.BLACK);
		label.setPadding(25, 20, 20, 20);
		Log.d(".java", "getView Position " + position);
		Log.d(".java", "getView" + _resultCodesList.get(position).getCMC_Code()
				+ "-" + _resultCodesList.get(position).getDescription());
		label.setText(_resultCodesList.get(position).getCMC_Code() + "-"
				+ _resultCodesList.get(position).getDescription());
		return label;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public ResultCodes_data getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public int getPosition(ResultCodes_data item) {
		return super.getPosition(item);
	}

	Filter nameFilter = new Filter() {
		public String convertResultToString(Object resultValue) {
			// Picking a suggestion puts only the CMC code into the field, not the description
			// shown in the row.
			return ((ResultCodes_data) resultValue).getCMC_Code();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			if (constraint != null) {
				// Each pass fills a new suggestions list, returned as results.values, so a pass on
				// the worker thread never changes the list an earlier pass is publishing.
				suggestions = new ArrayList<ResultCodes_data>();
				Log.d(".java", "Results size " + _resultCodesAllItem.size());
				Log.d(".java", "constraint " + constraint);

				for (int i = 0; i < _resultCodesAllItem.size(); i++) {
					Log.d(".java",
							"Results Value"
									+ _resultCodesAllItem.get(i).getCMC_Code());
				}
				// Every stored item is copied whatever the constraint text is, so any non-null
				// input gives the whole list: 12 stored codes give a count of 12.
				for (ResultCodes_data resultCode : _resultCodesAllItem) {
					Log.d(".java", "suggestions " + resultCode.getCMC_Code());
					suggestions.add(resultCode);
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				return filterResults;
			} else {
				// A null constraint gives count 0 and null values, which publishResults treats as
				// nothing to change.
				return new FilterResults();
			}
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			Log.d(".java", "FilterResults:" + results.count);
			Log.d(".java", "FilterResults:" + results.values);
			ArrayList<ResultCodes_data> filteredList = (ArrayList<ResultCodes_data>) results.values;
			ArrayList<ResultCodes_data> resultCodeList = new ArrayList<ResultCodes_data>();

			// Only a non-empty result clears and refills the adapter; with count 0 the rows on
			// screen stay as they were.
			if (results != null && results.count > 0) {
				// clear and add act on the list handed to super, which is _resultCodesList, so
				// getView reads the new items.
				clear();
				for (ResultCodes_data c : filteredList) {
					Log.d(".java", "ResultCodes_data " + c.getCMC_Code());
					resultCodeList.add(c);
				}
				Iterator<ResultCodes_data> resultCodeIterator = resultCodeList
						.iterator();
				while (resultCodeIterator.hasNext()) {
					ResultCodes_data resultCodeItem = resultCodeIterator
							.next();

					add(resultCodeItem);
				}
				notifyDataSetChanged();
			}
		}
	};

	@Override
	public Filter getFilter() {
		return nameFilter;
	}
	
	
}
