/*
 * Shows an estimate's line items in a SwipeListView, one row per LineDetails_data entry, each with
 * a tariff status icon and a delete button. The icon is shown only when the stored
 * RES_TARIFF_STATUS preference is "yes". Tapping it first copies that row's tariff values into the
 * adapter's fields through setTariffPopUpValues, then showPopup builds a popup from those fields.
 * A delete asks for confirmation and passes the outcome to the hosting LineDetailsTab's
 * deleLineItem listener, so the context must be that activity.
 */
package com.branerix.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allavan.eos_du_su.LineDetailsTab;
import com.allavan.eos_du_su.R;
import com.shared_preference.SharedPref;
import com.branerix.Utility.Constants;
import com.branerix.data.LineDetails_data;
import com.branerix.swipelistview.SwipeListView;

import java.util.ArrayList;

public class LineDetails_Adpater extends BaseAdapter
{

	private Context context;
	private ArrayList<LineDetails_data> data;
	/**
	 * Set once in the constructor; rows inflated while it is false get their tariff icon hidden.
	 */
	private boolean isTariffAvailable =false;
	Point p ;
	/**
	 * These flags and the three strings below are shared state. setTariffPopUpValues writes them
	 * and showPopup reads them for the icon tapped most recently.
	 */
	boolean isTariffRuleAvailable;
	boolean isTariffRuleAvailableAndNotSatisfied;
	String totalTariffCost,toleranceRate,currencyConversionRate;
	/**
	 * A field reassigned on every getView call, so it refers only to the row being bound at that
	 * moment.
	 */
	ViewHolder holder;
	public LineDetails_Adpater(Context context, ArrayList<LineDetails_data> lineItems)
	{
		this.context = context;
		this.data = lineItems;
		String status=SharedPref.readString("RES_TARIFF_STATUS");
		Log.d(".java", " equipmentID::"+status);

		// The comparison is in lower case, so "Yes" or "YES" also turn the icon on; the preference
		// must not be null.
		if(status.toLowerCase().equals("yes")){
			isTariffAvailable =true;
		}
	}
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public LineDetails_data getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final LineDetails_data item = getItem(position);

		if (convertView == null) {

			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.linedetails_listitem, parent, false);
			holder = new ViewHolder();
			holder.txt_line = (TextView) convertView.findViewById(R.id.txt_line);
			holder.txt_comp = (TextView) convertView.findViewById(R.id.txt_comp);
			holder.txt_Party = (TextView) convertView.findViewById(R.id.txt_loc);
			holder.txt_damage = (TextView) convertView.findViewById(R.id.txt_damage);
			holder.txt_repair = (TextView) convertView.findViewById(R.id.txt_repair);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.next);
			holder.tariffStatus = (ImageView) convertView.findViewById(R.id.iv_tarriff_status);
			// The icon is hidden only at inflation, so a recycled row keeps the visibility it was
			// created with.
			if(!isTariffAvailable)
				holder.tariffStatus.setVisibility(View.GONE);
			holder.delete_lineItem = (Button) convertView.findViewById(R.id.delete_LineItem_btn);
			convertView.setTag(holder);
		} else
		{
				holder = (ViewHolder) convertView.getTag();
		}


			Log.d(".java", " Here the tag is ::"+position);
			// The position tag lets the click listener find which row's data to show in the popup.
			holder.tariffStatus.setTag(new Integer(position));
			// The parent must be a SwipeListView or this cast throws; recycle gets the row and its
			// position on every bind.
			SwipeListView swipeListView = (SwipeListView) parent;
			swipeListView.recycle(convertView, position);
			// Line numbers count from 1, so position 0 shows "1".
			holder.txt_line.setText(String.valueOf(position + 1));
			holder.txt_comp.setText(item.getComponent_code());
			// DU users see the party in this column; every other user type sees the location code.
			if(SharedPref.readString("USER_TYPE").equals("DU"))
			{
				holder.txt_Party.setText(item.getParty());
			}else
			{
				holder.txt_Party.setText(item.getLocation_code());
			}
			holder.txt_damage.setText(item.getDamage_Code());
			holder.txt_repair.setText(item.getRepair_Code());


			// A job id of "-1" means no tariff rule is linked. Otherwise isValidPerTariff,
			// compared with "true" in any case, picks the satisfied or unsatisfied icon.
			if(item.getAssoTariiffJobId().equals("-1"))
			{
				holder.tariffStatus.setImageResource(R.drawable.tariff_not_applicable);
			}
			else if(item.getIsValidPerTariff().toLowerCase().equals("true"))
			{
				holder.tariffStatus.setImageResource(R.drawable.tariff_satisfy);
			}
			else
			{
				holder.tariffStatus.setImageResource(R.drawable.tariff_unsatisfy);
			}

			holder.tariffStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(".java", " Image Clicked::"+v.getTag());
					// The popup values must be set before showPopup runs, because showPopup reads
					// only the fields filled here.
					setTariffPopUpValues((Integer )v.getTag());
					showPopup((Activity) context, v);
				}

			});



			// In read-only mode no delete listener is attached during this bind.
			if(!Constants.ReadOnlyFlag)
			{

				holder.delete_lineItem.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(final View v)
					{
						try
						{
							// A party of "X" gets only an acknowledgement, and dismissing it
							// reports a cancel, not a delete.
							if (item.getParty().equals("X"))
							{
								final AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setCancelable(false);
								builder.setTitle("Alert");
								builder.setMessage(context.getResources().getString(R.string.alert_deleted_lineitem));
								builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										((LineDetailsTab) context).deleLineItem.onCancleLineItem(v, item);
									}
								});
								AlertDialog alert = builder.create();
								alert.show();
							} else {
								final AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setCancelable(false);
								builder.setTitle("Confirmation");
								builder.setMessage(context.getResources().getString(R.string.conf_lineitem_delete_Confirmation));
								// Only "Yes" calls onDeleteLineItem; "No" reports a cancel for the
								// same row and view.
								builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										((LineDetailsTab) context).deleLineItem.onDeleteLineItem(v, item);

									}
								});
								builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										((LineDetailsTab) context).deleLineItem.onCancleLineItem(v, item);
									}
								});
								AlertDialog alert = builder.create();
								alert.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

		return convertView;
	}
	private void setTariffPopUpValues(int i){
		LineDetails_data item=getItem(i);
		// The not-satisfied flag starts true and is cleared only when a rule is linked and the row
		// is valid per tariff. With no rule it stays true, but the no-rule branch of showPopup
		// never reads it.
		isTariffRuleAvailableAndNotSatisfied=true;
		if(!item.getAssoTariiffJobId().equals("-1")){
			isTariffRuleAvailable =true;
			if(item.getIsValidPerTariff().toLowerCase().equals("true")){
				isTariffRuleAvailableAndNotSatisfied=false;
			}
		}else {
			isTariffRuleAvailable =false;
		}
		// Each value goes through addDigitsNos, so the three getters must return non-null strings.
		totalTariffCost=addDigitsNos(item.getTotalTariffCost());
		toleranceRate=addDigitsNos(item.getToleranceRate());
		currencyConversionRate=addDigitsNos(item.getApplicableExchangeRateForTariff());
	}

	/**
	 * Helper method that appends trailing decimal zeros to a number string for display
	 */
	private String addDigitsNos(String inputNo){
		// Pads numbers to two decimals for display. "7" has no point and becomes "7.00". "12.5"
		// has one digit after the point (length 4 minus point index 2 minus 1) and becomes
		// "12.50". ".00" alone becomes "0.00". Values with two or more decimals come back
		// unchanged.
		int indexOfDecimal=inputNo.indexOf('.');
		Log.d(".java", " inputNo ::"+inputNo+" indexOfDecimal::"+indexOfDecimal);
		if(inputNo.equals(".00")){
			inputNo="0.00";
		}else if(indexOfDecimal == -1){ // No decimal point present
			inputNo=inputNo+".00";
		}else{
			int lengthDifference=inputNo.length() - (indexOfDecimal+1);
			if(lengthDifference < 2) {
				for (int i=0; i< lengthDifference; i++){
					inputNo=inputNo+"0";
				}
			}
		}
		return inputNo;
	}

	private void showPopup(Activity context, View v){
		// The tapped icon's screen coordinates go into p, and the anchor rectangle is built from p
		// further down.
		int[] location = new int[2];
		//Get the view's location
		v.getLocationOnScreen(location);
		//Initialize the Point with x, and y positions
		p = new Point();
		p.x = location[0];
		p.y = location[1];
		//Inflate the popup layout
		LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
		// With a rule linked, the "no rule" section is hidden, and the correct and override
		// actions appear only while the rule is unsatisfied. With no rule, the tariff figures and
		// the correct button are hidden and only override remains.
		if(isTariffRuleAvailable) {
			LinearLayout layoutTariffRuleNotSet = (LinearLayout) layout.findViewById(R.id.id_layout_tariff_not_present);
			layoutTariffRuleNotSet.setVisibility(View.GONE);
			if(!isTariffRuleAvailableAndNotSatisfied){
				LinearLayout layoutTariffActions = (LinearLayout) layout.findViewById(R.id.id_layout_tariff_actions);
				layoutTariffActions.setVisibility(View.GONE);
			}else{
				ImageButton correctButton = (ImageButton) layout.findViewById(R.id.id_ib_tariff_correct);
				ImageButton overrideButton = (ImageButton) layout.findViewById(R.id.id_ib_tariff_override);
				overrideButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						handleOverrideAction();
					}
				});
				correctButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						handleCorrectAction();
					}
				});
			}
		}
		else {
			LinearLayout layoutTariffFields = (LinearLayout) layout.findViewById(R.id.id_layout_tariff_fields);
			layoutTariffFields.setVisibility(View.GONE);
			ImageButton correctButton = (ImageButton) layout.findViewById(R.id.id_ib_tariff_correct);
			correctButton.setVisibility(View.GONE);
			ImageButton overrideButton = (ImageButton) layout.findViewById(R.id.id_ib_tariff_override);
			overrideButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					handleOverrideAction();
				}
			});

		}
		TextView tvTotalTariffCost = (TextView) layout.findViewById(R.id.id_tv_total_tariff_cost);
		tvTotalTariffCost.setText(""+totalTariffCost);
		TextView tvCurrencyConversionRate = (TextView) layout.findViewById(R.id.id_tv_currency_conversion_rate);
		tvCurrencyConversionRate.setText(""+currencyConversionRate);
		TextView tvToleranceRate = (TextView) layout.findViewById(R.id.id_tv_tolerance_rate);
		tvToleranceRate.setText(""+toleranceRate);
		PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		// Measuring with UNSPECIFIED specs gives the content's natural size, which then sets the
		// popup's width and height.
		layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		popup.setHeight(layout.getMeasuredHeight());
		popup.setWidth(layout.getMeasuredWidth());
		popup.setFocusable(true);
		//Define the rect of the view that is showing the popup
		Rect anchor_rect = new Rect(p.x, p.y, p.x + v.getWidth(), p.y + v.getHeight());
		//Position the popup relative to the anchor
		int position_x = anchor_rect.width()/2;
		// For a 40x40 icon at screen point (300, 500), the rectangle is (300,500)-(340,540), so x
		// is 40/2 = 20 and y is 540 - 20 = 520, the icon's vertical centre.
		int position_y = anchor_rect.bottom - anchor_rect.height()/2;
		popup.setBackgroundDrawable(new BitmapDrawable());
		// With NO_GRAVITY the offsets are window coordinates measured from the top-left corner.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, position_x, position_y);
	}

	/**
	 * Both action handlers only write a log entry.
	 */
	private void handleOverrideAction(){
		Log.d(".java", " Override Tariff Action selected");
	}

	private void handleCorrectAction(){
		Log.d(".java", " correct Tariff Action selected");
	}

	/**
	 * Caches a row's child views in the row's tag, so findViewById runs only when a row is
	 * inflated.
	 */
	static class ViewHolder
	{
		TextView txt_line, txt_comp, txt_Party, txt_damage, txt_repair;
		Button delete_lineItem;
		ImageView ivImage, tariffStatus;
	}
}
