/*
 * Lists estimates in work, one EstimateInWork_Data per row, inside a SwipeListView, and filters
 * them by text. The filter always searches the static EstimateInwork.estimate_List, not the
 * adapter's own list. publishResults then swaps the adapter's data for the result and tells the
 * hosting EstimateInwork activity, through its emptylistener, whether the search found nothing.
 * The delete button forwards the row to that activity's delete_estimate handler, so the context
 * must be an EstimateInwork.
 */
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

import com.allavan.eos_du_su.EstimateInwork;
import com.allavan.eos_du_su.R;
import com.shared_preference.SharedPref;
import com.branerix.data.EstimateInWork_Data;
import com.branerix.swipelistview.SwipeListView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("DefaultLocale") public class PackageAdapter extends BaseAdapter implements Filterable
{

	private Context context;
	private ArrayList<EstimateInWork_Data> data;

	/**
	 * Keeps the caller's list by reference; a later filter pass replaces the reference, it does
	 * not change the list.
	 */
	public PackageAdapter(Context context, ArrayList<EstimateInWork_Data> estimates)
	{
		this.context = context;
		this.data = estimates;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public EstimateInWork_Data getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EstimateInWork_Data item = getItem(position);

		ViewHolder holder = null;
		if (convertView == null) {

			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.package_row, parent, false);
			holder = new ViewHolder();
			holder.txt_EquipmentNo = (TextView) convertView.findViewById(R.id.txt_EquipmentNo);
			holder.txt_CustomerCode = (TextView) convertView.findViewById(R.id.txt_CustomerCode);
			holder.txt_EstDate = (TextView) convertView.findViewById(R.id.txt_EstDate);
			holder.txt_depotCode =(TextView) convertView.findViewById(R.id.txt_depot_code);
			// The depot column is hidden for DU users only when a row is inflated; its text is
			// still set on every bind.
			if (SharedPref.readString("USER_TYPE").equals("DU"))
			{
				holder.txt_depotCode.setVisibility(View.GONE);
			}
			holder.txt_estid = (TextView) convertView.findViewById(R.id.txt_estid);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.next);
			holder.delete_estimate = (Button) convertView.findViewById(R.id.delete_estimate_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The parent must be a SwipeListView, and each bound row is passed to its recycle along
		// with the position.
		SwipeListView swipeListView = (SwipeListView) parent;
		swipeListView.recycle(convertView, position);
		holder.txt_EquipmentNo.setText(item.getContainerNumber());
		holder.txt_CustomerCode.setText(item.getCustomerCode());
		holder.txt_EstDate.setText(item.getEstimateDate());
		holder.txt_depotCode.setText(item.getDepotName());
		holder.txt_estid.setText(item.getEstimateID());

		holder.delete_estimate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				try
				{
					((EstimateInwork) context).delete_estimate.deleteEstimate(v, item);
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		return convertView;
	}

	static class ViewHolder 
	{
		TextView txt_EquipmentNo, txt_CustomerCode, txt_EstDate,txt_depotCode,txt_estid;
		Button delete_estimate;
		ImageView ivImage;
	}

	/**
	 * This constructor leaves data null, so getCount would throw until a filter pass has published
	 * a list.
	 */
	public PackageAdapter(Context _context)
	{
		context = _context;
	}

	@Override
	@SuppressWarnings("all")
	public Filter getFilter()
	{
		// Each call creates a new Filter, so no state carries over from one filter to the next.
		return new Filter()
		{
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				// Only a non-empty query with no match reports an empty list. "xyz" matching
				// nothing sends true, while "" restores the full list and sends false even if that
				// list is empty.
				if (results.count == 0 && !constraint.equals(""))
				{
					((EstimateInwork) context).emptylistener.listIsEmpty(true);
					data = (ArrayList<EstimateInWork_Data>) results.values;
					notifyDataSetChanged();
				} else
				{
					((EstimateInwork) context).emptylistener.listIsEmpty(false);
					data = (ArrayList<EstimateInWork_Data>) results.values;
					notifyDataSetChanged();
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{

				FilterResults results = new FilterResults();
				Log.d("constraint", "constraint :- " + constraint);
				// A null or empty query returns the static list itself, not a copy, so afterwards
				// data and estimate_List are the same list.
				if (constraint != null && constraint.length() != 0)
				{
					ArrayList<EstimateInWork_Data> nServiceList = new ArrayList<EstimateInWork_Data>();

					for (EstimateInWork_Data s : EstimateInwork.estimate_List)
					{
						// The else-if chain adds an estimate once even when several fields match.
						// The query "ab" matches any container number, customer code or estimate
						// date that contains "ab" in any case.
						if (StringUtils.containsIgnoreCase(s.getContainerNumber(), constraint))
						{
							nServiceList.add(s);
						} else if (StringUtils.containsIgnoreCase(s.getCustomerCode(), constraint))
						{
							nServiceList.add(s);
						} else if (StringUtils.containsIgnoreCase(s.getEstimateDate(), constraint))
						{
							nServiceList.add(s);
						}
					}
					results.values = nServiceList;
					results.count = nServiceList.size();
				} else
				{
					results.values = EstimateInwork.estimate_List;
					results.count = EstimateInwork.estimate_List.size();

				}
				return results;
			}
		};
	}
}
