package com.branerix.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavan.eos_du_su.ActionableItems;
import com.allavan.eos_du_su.EstimateInwork;
import com.allavan.eos_du_su.R;
import com.shared_preference.SharedPref;
import com.branerix.data.EstimateInWork_Data;
import com.branerix.swipelistview.SwipeListView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class ReadOnlyEstimateAdapter is the adapter class which is responsible
 * for the list view of estimates
 */
@SuppressLint("DefaultLocale")
public class ReadOnlyEstimateAdapter extends BaseAdapter implements
		Filterable {

	// ViewHolder pattern elements to save list row references
	/**
	 * This class represents the onscreen views for each row view Containing the
	 * layout and data
	 */
	static class ViewHolder {
		TextView txt_EquipmentNo;
		TextView txt_CustomerCode;
		TextView txt_EstDate;
		TextView txt_depotCode;
		TextView txt_estid;
		ImageView ivImage;
		Button delete_estimate;
	}

	/**
	 * This is the overall context from which the contructor is called, so that
	 * the layout can inflated from the main class
	 */
	private Context context;

	/**
	 * Array List of estimates
	 */
	private ArrayList<EstimateInWork_Data> data;
	/**
	 * Holds the full list that every search scans. The data field holds only what is currently
	 * shown and is replaced by each filter result.
	 */
	private ArrayList<EstimateInWork_Data> searchdata;

	/**
	 * Instantiates a new list view adapter.
	 * 
	 * @param context
	 *            This is the overall context from which the contructor is
	 *            called, so that the layout can inflated from the main class
	 * @param estimates
	 *            Arraylist of the estimates to be shown
	 */
	public ReadOnlyEstimateAdapter(Context context,
			ArrayList<EstimateInWork_Data> estimates) {
		this.context = context;
		this.data = estimates;
		// Both fields start as the same list object. Filtering always reads searchdata, so a
		// narrowed result in data never limits later searches.
		this.searchdata = estimates;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public EstimateInWork_Data getItem(int position) {
		return data.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured as final so the delete listener below acts on the estimate bound in this call.
		final EstimateInWork_Data item = getItem(position);

		// view lookup cache stored in tag

		final ViewHolder viewHolder;
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.package_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txt_EquipmentNo = (TextView) convertView
					.findViewById(R.id.txt_EquipmentNo);
			viewHolder.txt_CustomerCode = (TextView) convertView
					.findViewById(R.id.txt_CustomerCode);
			viewHolder.txt_EstDate = (TextView) convertView
					.findViewById(R.id.txt_EstDate);
			viewHolder.txt_estid = (TextView) convertView
					.findViewById(R.id.txt_estid);
			viewHolder.txt_depotCode = (TextView) convertView
					.findViewById(R.id.txt_depot_code);
			// Depot visibility is set only when a row is inflated, so a recycled row keeps the
			// visibility it was given then. For user type "DU" the depot text is hidden.
			if (SharedPref.readString("USER_TYPE").equals("DU")) {
				viewHolder.txt_depotCode.setVisibility(View.GONE);
			}
			viewHolder.ivImage = (ImageView) convertView
					.findViewById(R.id.next);
			viewHolder.delete_estimate = (Button) convertView
					.findViewById(R.id.delete_estimate_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		((SwipeListView) parent).recycle(convertView, position);
		viewHolder.txt_EquipmentNo.setText(item.getContainerNumber());
		viewHolder.txt_CustomerCode.setText(item.getCustomerCode());
		viewHolder.txt_EstDate.setText(item.getEstimateDate());
		viewHolder.txt_depotCode.setText(item.getDepotName());
		viewHolder.txt_estid.setText(item.getEstimateID());
		// The listener is replaced on every bind so that a recycled row deletes its current item,
		// not the one it was first built for.
		viewHolder.delete_estimate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The context must be an EstimateInwork. Any exception is only printed, so a
				// failed delete leaves the list unchanged.
				try {
					((EstimateInwork)context).delete_estimate.deleteEstimate(v, item);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});

		return convertView;
	}

	@Override
	public Filter getFilter() {
		// A new Filter is built on each call, and it reads the adapter's current searchdata.
		return new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				Log.d("results.count", "" + results.count);
				// The context must be an ActionableItems. The empty signal is sent only when
				// nothing matched a constraint other than "". Both branches show results.values.
				if (results.count == 0 && !constraint.equals("")) {
					((ActionableItems) context).emptylistener.listIsEmpty(true);
					data = (ArrayList<EstimateInWork_Data>) results.values;
					notifyDataSetChanged();
				} else {
					Log.d("results.values", "" + results.values);
					((ActionableItems) context).emptylistener
							.listIsEmpty(false);
					data = (ArrayList<EstimateInWork_Data>) results.values;
					notifyDataSetChanged();
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				final FilterResults results = new FilterResults();
				// A null or empty constraint returns the whole searchdata list, which undoes any
				// earlier narrowing.
				if (constraint != null && constraint.length() != 0) {
					final ArrayList<EstimateInWork_Data> nServiceList = new ArrayList<EstimateInWork_Data>();
					for (final EstimateInWork_Data s : searchdata) {
						// Matching is a case-insensitive substring test on container number,
						// customer code or estimate date. The else-if chain adds each estimate at
						// most once, even when several fields match. Depot name and estimate ID
						// are not searched.
						if (StringUtils.containsIgnoreCase(
								s.getContainerNumber(), constraint)) {
							nServiceList.add(s);
						} else if (StringUtils.containsIgnoreCase(
								s.getCustomerCode(), constraint)) {
							nServiceList.add(s);
						} else if (StringUtils.containsIgnoreCase(
								s.getEstimateDate(), constraint)) {
							nServiceList.add(s);
						}
					}
					results.values = nServiceList;
					results.count = nServiceList.size();
				} else {
					results.values = searchdata;
					results.count = searchdata.size();
				}
				return results;
			}
		};
	}

}
