/*
 * Backs an autocomplete customer field. performFiltering matches names against a snapshot off the
 * UI thread, and publishResults refills the adapter's live list with the matches. getView then
 * labels each filtered row with that customer's name.
 */
package com.branerix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.branerix.data.CustomerList_data;

import java.util.ArrayList;

/**
 * Suggestions for a customer name field: the customers whose name starts with the typed text,
 * ignoring case. Picking one puts the customer's name in the field, the text the validator
 * compares with the customer names. The given list is the adapter's own store and changes with
 * each filtering; the filter works from a copy taken at construction. resource is a layout whose
 * root is a TextView (such as android.R.layout.simple_spinner_dropdown_item).
 */
public class AutoCompleteCustomerSpinner extends ArrayAdapter<CustomerList_data> {

	ArrayList<CustomerList_data> _customerList = new ArrayList<CustomerList_data>();
	ArrayList<CustomerList_data> _customerAllItem = new ArrayList<CustomerList_data>();

	@SuppressWarnings("unchecked")
	public AutoCompleteCustomerSpinner(Context context, int resource,
			ArrayList<CustomerList_data> arrayList) {
		super(context, resource, arrayList);
		// This is the very list handed to the superclass, so clear and addAll in publishResults
		// change it too, and getView indexes the filtered rows.
		_customerList = arrayList;
		// The shallow clone is taken before any filtering, so it still holds every customer after
		// publishResults has emptied and refilled the live list.
		_customerAllItem = (ArrayList<CustomerList_data>) arrayList.clone();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label = (TextView) super.getView(position, convertView, parent);
		label.setText(_customerList.get(position).getCustomerName());
		return label;
	}

	Filter nameFilter = new Filter() {
		// A pick puts the customer's name into the field.
		public String convertResultToString(Object resultValue) {
			return ((CustomerList_data) resultValue).getCustomerName();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Runs on the filter's worker thread, so each pass builds its own list.
			ArrayList<CustomerList_data> suggestions = new ArrayList<CustomerList_data>();
			if (constraint != null) {
				// Both sides are lower-cased, so typing "ab" matches "Abbott" and "ABC Lines" but
				// not "Gabriel"; a null constraint leaves the suggestions empty.
				String typed = constraint.toString().toLowerCase();
				for (CustomerList_data customer : _customerAllItem) {
					if (customer.getCustomerName().toLowerCase().startsWith(typed)) {
						suggestions.add(customer);
					}
				}
			}
			FilterResults filterResults = new FilterResults();
			filterResults.values = suggestions;
			filterResults.count = suggestions.size();
			return filterResults;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// With notifying off, clear and addAll do not each redraw the list. The one
			// notifyDataSetChanged call redraws once and turns notify-on-change back on.
			setNotifyOnChange(false);
			clear();
			addAll((ArrayList<CustomerList_data>) results.values);
			notifyDataSetChanged();
		}
	};

	@Override
	public Filter getFilter() {
		return nameFilter;
	}
}
