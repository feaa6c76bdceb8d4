/*
 * Shows the line items of the current estimate in a swipe list and lets the user add, edit and
 * delete them and view a cost summary. Each fetch or delete is a request to BackgroundHandler with
 * this activity as listener, tagged with a string. beforeBackgroundWork shows a progress dialog,
 * startBackgroundWork makes the web call through DrataNo, and endBackgroundWork dismisses the
 * dialog and, for the tag it gets back, refills the list or shows the delete result. Adding and
 * editing go through AddNewLineitem, started for a result. onActivityResult then refetches and
 * switches the estimate tab. The shared row list, the static Constants flags and SharedPref values
 * tie these paths together.
 */
package com.allavan.eos_du_su;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Utility.DebugLogs;
import com.dratano.DrataNo;
import com.alertdialog.AlertDialogManager;
import com.prisalin.BackgroundListener;
import com.prisalin.Delete_LineItemListener;
import com.lanrara.BackgroundHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.shared_preference.SharedPref;
import com.branerix.Utility.ConnectionDetector;
import com.branerix.Utility.Constants;
import com.branerix.adapters.LineDetails_Adpater;
import com.branerix.data.LineDetailsCollection_Data;
import com.branerix.data.LineDetails_data;
import com.branerix.swipelistview.SwipeListView;
import com.branerix.swipelistview.SwipeListViewListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DefaultLocale is suppressed because the class calls toLowerCase and String.format without an
 * explicit Locale.
 */
@SuppressLint("DefaultLocale")
public class LineDetailsTab extends Activity implements OnClickListener,
		BackgroundListener,SwipeListViewListener{
	
	/**
	 * Swipe list of line items, set up in setcontrol and reconfigured by reload each time
	 * AddNewLineitem returns.
	 */
	SwipeListView listView;
	ListAdapter adapter_forlistlinedetails;
	
	/**
	 * The list is created here so that the adapter built in setcontrol wraps this same instance.
	 * endBackgroundWork only clears and refills it in place, and replacing the reference would
	 * leave the adapter showing a stale list.
	 */
	public LineDetailsTab(){
		lineDetails_List = new ArrayList<LineDetails_data>();
	}

	/**
	 * Progress dialog for the current background request. It is nulled after dismissal so that
	 * onStart, onStop and endBackgroundWork each dismiss it at most once.
	 */
	ProgressDialog pDialog;
	Button add_line_details_linedetails, add_line_details;
	Button cost_summary_popup;
	PopupWindow popupcost_summary;
	/**
	 * Two-decimal format, assigned at the start of getCostSummaryPop. checkValueToZero and
	 * setValueToTextView depend on it, so they must not run before that method has set it.
	 */
	DecimalFormat df;
	public static Boolean bool_flag = false;
	DrataNo accessfunction;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	String Party;
	TextView lineItemPartyTXT;

	AlertDialogManager alert;
	
	/**
	 * Tags passed as the first argument to BackgroundHandler.execute and returned as the first
	 * element of the result array, so endBackgroundWork can tell a delete from a fetch.
	 */
	private final String DELETELINEITEM = "DELETELINEITEM";
	private final String GETLINEITEM = "GETLINEITEM";
	/**
	 * The same request code is used for adding a line, editing a row and the automatic add after
	 * an empty or failed fetch, so onActivityResult handles all three the same way.
	 */
	protected static final int REQUEST_CODE = 1;

	JSONObject Result_obj;
	String est_id;
	LineDetails_Adpater adapter;
	
	/**
	 * Rows in display order. The adapter, row clicks, the add button (for the next line number)
	 * and the cost summary all read this list.
	 */
	ArrayList<LineDetails_data> lineDetails_List;

	AddNewEstimateTab tabActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setcontrol must run after setContentView, because it looks up views. It must also run
		// before onResume, whose fetch uses listView and adapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linedetails);
		setcontrol();
		
		DebugLogs.p(this, "In Line details");
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
		// Set the color scheme
		mSwipeRefreshLayout.setColorSchemeResources(R.color.Red, R.color.green, R.color.blue);
		// Set the listener to be notified
		mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
		    @Override public void onRefresh() {
		        // query the internet and update data on every refresh
		        new Handler().postDelayed(new Runnable() {
		            @Override public void run() {
		            	// The spinner is stopped right after the fetch is started, not when it
		            	// finishes. From then on the progress dialog shown in beforeBackgroundWork
		            	// is the only sign of loading.
		            	checkInternetBeforeUpdateList();
		            	mSwipeRefreshLayout.setRefreshing(false);
		            }
		        }, 500);
		    }
		});
	}

	/**
	 * Closes any row left swiped open and redraws before fetching. Offline, it shows a retry alert
	 * instead, and each retry runs this check again, so the user stays in the alert until a
	 * connection is found.
	 */
	private void checkInternetBeforeUpdateList() {
		if(ConnectionDetector.isConnectingToInternet(LineDetailsTab.this)){
			listView.closeOpenedItems();
			adapter.notifyDataSetChanged();
			setbackground();
		}else{
			showAlertWithMessageForActivity(getString(R.string.error_internet_retry), true);
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so the only way out is the button. With isFinish false, the
	 * button just closes the dialog; with true, it re-runs the connectivity check and fetch.
	 */
	public void showAlertWithMessageForActivity( String message, final boolean isFinish ){
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LineDetailsTab.this);
		alertDialogBuilder.setCancelable(false)
		.setTitle("Alert")
		.setMessage(message)
		.setPositiveButton(getResources().getString(R.string.alert_retry_btn_txt),
		new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int id){
		dialog.dismiss();
		if( isFinish){
			checkInternetBeforeUpdateList();
		}
		}
		});
		
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clears a progress dialog left over from an earlier run. Nulling it keeps a later dismiss
		// in endBackgroundWork from acting on a dialog from that earlier run.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
		// Starts and stops analytics tracking together with the activity's visible lifetime.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dismissing here keeps the dialog from outliving the visible activity when a request is
		// still in flight as it stops.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
		EasyTracker.getInstance().activityStop(this);
	}
	
	/**
	 * Wires the views and click listeners, applies the swipe setup, builds the adapter over
	 * lineDetails_List, and applies the user-type and tariff visibility rules.
	 */
	@SuppressWarnings("static-access")
	private void setcontrol() {
		alert = new AlertDialogManager();
		accessfunction = new DrataNo(this);
		listView = (SwipeListView) findViewById(R.id.estimatelinedetails_listview);
		listView.setSwipeListViewListener(this);
		// reload configures swiping from Constants.ReadOnlyFlag, so it needs listView, which is
		// assigned just above.
		reload();
		
		add_line_details = (Button) findViewById(R.id.btn_add_linedetails);
		cost_summary_popup = (Button) findViewById(R.id.btn_cost_summary);
		
		lineItemPartyTXT = (TextView) findViewById(R.id.lineItemPartyTXT);
		
		cost_summary_popup.setOnClickListener(this);
		add_line_details.setOnClickListener(this);
		
		// Only USER_TYPE "DU" sees the Party label and, unless read-only, the add button. Every
		// other type sees Location and never the add button.
		if (SharedPref.readString("USER_TYPE").equals("DU")) {
			lineItemPartyTXT.setText("Party");
			if(Constants.ReadOnlyFlag){
				add_line_details.setVisibility(View.GONE);
			}else{
				add_line_details.setVisibility(View.VISIBLE);
			}
		}else{
			lineItemPartyTXT.setText("Location");
			add_line_details.setVisibility(View.GONE);
		}
		
		adapter = new LineDetails_Adpater(this, lineDetails_List);
		
		tarrifLabel = (TextView)findViewById(R.id.id_tv_tariffLabel);
		// check whether for this customer tariff is available or not
		// if this is enabled then we will show Tariff flag
		String tariffStatus = SharedPref.readString("RES_TARIFF_STATUS");
		Log.d(".java", " equipmentID::" + tariffStatus);
		// The comparison is case-insensitive, so "YES" and "Yes" both count as available. Any
		// other value hides the tariff label and leaves isTariffAvailable false.
		if(tariffStatus.toLowerCase().equals("yes")) {
			// if tariff is available for current customer
			// set flag to true
			isTariffAvailable = true;
		}else {
			tarrifLabel.setVisibility(View.GONE);
		}
	}
	
	public boolean isTariffEnabledForCustomer() {
		
		Log.d(".java", "Here in checking tariff condition");
		
		return true;
	}
	
	private boolean isTariffAvailable = false;
	TextView tarrifLabel;

	/**
	 * Starts a fetch of all line items. The estimate ID is read from SharedPref inside
	 * startBackgroundWork, not passed in here.
	 */
	private void setbackground() {
		BackgroundHandler backgroundHandler = new BackgroundHandler();
		backgroundHandler.setBackgroundListener(LineDetailsTab.this);
		backgroundHandler.execute(GETLINEITEM);
	}

	private void buildparameter() {
		Result_obj = new JSONObject();

	}

	@Override
	public void beforeBackgroundWork() {
		buildparameter();

		// The dialog cannot be cancelled or dismissed by touch. It only goes away in
		// endBackgroundWork, onStart or onStop.
		pDialog = new ProgressDialog(LineDetailsTab.this);
		pDialog.setMessage("Loading Data. Please wait...");
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
	}

	@Override
	public Object[] startBackgroundWork(Object... objs) {
		try {
			JSONObject responseobj;
			if (objs[0].equals(DELETELINEITEM)) {
				String EstimateDetailsID = (String) objs[1];
				
				LineDetails_data obj = (LineDetails_data) objs[3];
				
				responseobj = accessfunction.deleteLineItem(
						LineDetailsTab.this, EstimateDetailsID);
				
				return new Object[] { DELETELINEITEM, responseobj };
			} else if (objs[0].equals(GETLINEITEM)) {

				return new Object[] { GETLINEITEM, accessfunction.get_LineDetails(
						LineDetailsTab.this,
						SharedPref.readString("EST_ID")) }; // webservice call
			} else {
				return new Object[] { "" };
			}
		} catch (Throwable e) {

			// The report names the screen and the user, estimate and equipment IDs. An empty value
			// is replaced with a readable placeholder, such as "No User Login" for an empty
			// USER_ID.
			EasyTracker
				.getTracker()
				.sendException(
						"Screen Name:-Line Details Tab"
								+ "\t\tUserId:-"
								+ (SharedPref.readString("USER_ID").equals("") ? "\"No User Login\""
										: SharedPref.readString("USER_ID"))
								+ "\t\tEstimate ID:- "
								+ (SharedPref.readString("EST_ID").equals("") ? "\"NO Estimate Selected\""
										: SharedPref.readString("EST_ID"))
								+ "\t\tEquipment ID:- "
								+ (SharedPref.readString("RES_EQUPID").equals("") ? "\"NO Equipment ID Selected\""
										: SharedPref.readString("RES_EQUPID"))
								+ "\t\tWeb services URL:- "
								+ getResources().getString(R.string.URL)
								+ "\nException is = "
								+ ExceptionUtils.getStackTrace(e), false);
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public void endBackgroundWork(Object... objs) {

		// The dialog is dismissed before the result is handled, because both branches below can
		// open a dialog or start another activity.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}

		// A null first element is treated as a failed request and shown as the generic error
		// alert.
		if (objs[0] != null) {

			if (objs[0].equals(DELETELINEITEM)) {

				JSONObject responseObj = (JSONObject) objs[1];
				
				// The message comes from ResultOfUpdateLineitem. The list is not changed here; it
				// is refetched only when the user presses OK in showAlert.
				showAlert(LineDetailsTab.this, ResultOfUpdateLineitem(responseObj));
				
				listView.closeOpenedItems();
				
			} else if (objs[0].equals(GETLINEITEM)) {

				JSONObject jsonObjs = (JSONObject) objs[1];

				try {
					// IsSuccessful is compared as the string "true". Any other value, including a
					// boolean that getString turns into text, falls to the else branch.
					if (jsonObjs.getString("IsSuccessful").equals("true")) {

						JSONArray jsonArray = jsonObjs.getJSONArray("Data");
						if (jsonArray.length() > 0) {
							
							// The list is cleared only once data has arrived, so an empty success
							// or a failure is handled by the branches below.
							lineDetails_List.clear();

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject c = jsonArray.getJSONObject(i);
								
								LineDetails_data dataobj = new LineDetails_data();
								
								// Line numbers are 1-based and padded to at least two digits by
								// the "00" pattern. For example, i = 0 gives "01", i = 11 gives
								// "12", and i = 99 gives "100".
								String Line_No = new DecimalFormat("00")
										.format(i + 1);

								dataobj.intializeUsingJson(c);
								 
								dataobj.setLine_No(Line_No);

								lineDetails_List.add(dataobj);
							}
							
							// Marks that the estimate has lines, which onActivityResult uses to
							// choose the tab on cancel, and enables the header's send button.
							Constants.islineItemPresent = true;
							AddNewHeader.enablesendtocmcbutton(true);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							listView.closeOpenedItems();

						} else {
							// No line left, e.g. after the last one was deleted: the list shows none.
							lineDetails_List.clear();
							adapter.notifyDataSetChanged();
							Constants.islineItemPresent = false;
							Constants.newLineItem = true;
							AddNewHeader.enablesendtocmcbutton(false);

							// With no lines left, the add screen opens straight away for line "1".
							// MAXLINES is "0" here, because the list was cleared just above.
							Intent newintent = new Intent(
									LineDetailsTab.this, AddNewLineitem.class);
							newintent.putExtra("LINENUMBER", "1");
							newintent.putExtra("MAXLINES",
									"" + lineDetails_List.size());

							isTariffEnabledForCustomer();
							
							startActivityForResult(newintent, REQUEST_CODE);

						}
					} else {
						lineDetails_List.clear();
						adapter.notifyDataSetChanged();
						Constants.islineItemPresent = false;
						Constants.newLineItem = true;

						Intent newintent = new Intent(LineDetailsTab.this,
								AddNewLineitem.class);
						newintent.putExtra("LINENUMBER", "1");
						newintent.putExtra("MAXLINES", "" + lineDetails_List.size());

						startActivityForResult(newintent, REQUEST_CODE);
					}
				} catch (Throwable e) {

					// A malformed response, such as a missing IsSuccessful or Data key, ends here.
					// It is reported with the same context fields as in startBackgroundWork, and
					// the list keeps whatever it held before.
					EasyTracker.getTracker().sendException(
							"Screen Name:-Line Details Tab"
									+ "\t\tUserId:-"
									+ (SharedPref.readString("USER_ID")
											.equals("") ? "\"No User Login\""
											: SharedPref.readString("USER_ID"))
									+ "\t\tEstimate ID:- "
									+ (SharedPref.readString("EST_ID").equals("") ? "\"NO Estimate Selected\""
											: SharedPref.readString("EST_ID"))
									+ "\t\tEquipment ID:- "
									+ (SharedPref.readString("RES_EQUPID")
											.equals("") ? "\"NO Equipment ID Selected\""
											: SharedPref.readString("RES_EQUPID"))
									+ "\t\tWeb services URL:- "
									+ getResources().getString(R.string.URL)
									+ "\nException is :- "
									+ ExceptionUtils.getStackTrace(e), false);
					e.printStackTrace();
				}

			}
		} else {
			alert.showAlert(LineDetailsTab.this, getResources().getString(
					R.string.error_exception));
		}
	}

	/**
	 * Returns the server's SuccessNotification or FailureNotification text, chosen by
	 * IsSuccessful. If the JSON is null or lacks these keys, it returns the generic error string
	 * instead.
	 */
	private String ResultOfUpdateLineitem(JSONObject json) {
		String message = null;
		try {

			if (json.getString("IsSuccessful").equals("true")) {
			
				message = json.getString("SuccessNotification");
				
			}else{
				message = json.getString("FailureNotification");
			}
			
		} catch (Throwable e) {
			EasyTracker.getTracker().sendException(
					"response =  " + ExceptionUtils.getStackTrace(e), false);
			e.printStackTrace();
			message = getResources().getString(R.string.error_exception);
		}
		return message;
	}

	/**
	 * Reapplies swipe settings from Constants.ReadOnlyFlag, which may have changed while
	 * AddNewLineitem was open. In read-only mode, rows keep left mode but get no swipe action and
	 * cannot be opened by long press. Otherwise, a left swipe reveals the back view.
	 */
	private void reload() {
		if(Constants.ReadOnlyFlag){
			Log.e("SWIPE_ACTION_NONE", "ReadOnlyFlag");
			listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
			listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_NONE);
			listView.setSwipeActionRight(SwipeListView.SWIPE_ACTION_NONE);

			listView.setSwipeOpenOnLongPress(false);
		}else{
			Log.e("SWIPE_MODE_LEFT", "SWIPE_MODE_LEFT");
			listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
			listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
			listView.setSwipeActionRight(SwipeListView.SWIPE_ACTION_NONE);

			// The reveal offset is given in dp and converted to pixels for the current screen
			// density.
			listView.setOffsetLeft(convertDpToPixel(260f));
			listView.setAnimationTime(50);
		}

	}

	/**
	 * Scales by densityDpi / 160, then truncates to an int. For example, 260 dp at 320 dpi gives
	 * 260 × 2.0 = 520 px, and at 240 dpi gives 260 × 1.5 = 390 px.
	 */
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_linedetails:
			Constants.newLineItem = true;
			Intent newintent = new Intent(LineDetailsTab.this, AddNewLineitem.class);
			// The new line number is one past the current count. With 3 rows, LINENUMBER is "4"
			// and MAXLINES is "3".
			newintent.putExtra("LINENUMBER", "" + (lineDetails_List.size() + 1));
			newintent.putExtra("MAXLINES", "" + lineDetails_List.size());
			
			isTariffEnabledForCustomer();
			
			startActivityForResult(newintent, REQUEST_CODE);
			
			break;
		// Builds the popup from the rows as loaded at the moment of the tap.
		case R.id.btn_cost_summary:
			getCostSummaryPop();
			break;
		}

	}


	/**
	 * Listener for the delete and cancel buttons on a revealed row. It does nothing in read-only
	 * mode.
	 */
	public 	Delete_LineItemListener deleLineItem = new Delete_LineItemListener() {
		
		@Override
		public void onDeleteLineItem(View v , LineDetails_data obj) {
			
			if (Constants.ReadOnlyFlag) {
				return;
			} else {
				
				String EstimateDetailID = obj.getEstimate_Detail_Id();

				String EstimateStatus = AddNewHeader.EstimateStatus;
				// The row's party is set to "X" on the local object before the delete request is
				// sent.
				obj.setParty("X");

				Log.e("EstimateDetailID", obj.getEstimate_Detail_Id());
				
				Log.e("Estiamte_Status", "Estiamte_Status"+EstimateStatus);

				BackgroundHandler backgroundHandler = new BackgroundHandler();
				backgroundHandler.setBackgroundListener(LineDetailsTab.this);
				// Four arguments are passed, matching the indexes startBackgroundWork reads: the
				// tag, the detail ID, the estimate status and the row.
				backgroundHandler.execute(DELETELINEITEM, EstimateDetailID, EstimateStatus, obj);

			}
			
			
		}
		
		@Override
		public void onCancleLineItem(View v, LineDetails_data obj) {
			listView.closeOpenedItems();
			
		}
	};
	

	/**
	 * Fills a full-screen popup with per-party hours, material cost, labour cost, tax and total
	 * cost, computed by LineDetailsCollection_Data.CalculateTotals over the rows. Any exception,
	 * including a missing view, is reported to analytics and the popup may stay partly filled.
	 */
	public void getCostSummaryPop() {
		try {
			// This assignment must come before any checkValueToZero or setValueToTextView call
			// below, because both format through df.
			df = new DecimalFormat("#.00");
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.cost_summary_popup,
					null);

			popupcost_summary = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// The popup is shown before its fields are filled. Its text views are updated in place
			// while it is visible.
			popupcost_summary.showAtLocation(popupView, Gravity.CENTER, 0, 0);

			TextView txt_popup_dhours = (TextView) popupView
					.findViewById(R.id.t_dhours);

			TextView txt_popup_dmcost = (TextView) popupView
					.findViewById(R.id.t_dmcost);

			TextView txt_popup_dlcost = (TextView) popupView
					.findViewById(R.id.t_dlcost);

			TextView txt_popup_d_tax = (TextView) popupView
					.findViewById(R.id.tv_d_tax);

			TextView txt_popup_dtcost = (TextView) popupView
					.findViewById(R.id.t_dtcost);

			TextView txt_popup_uhours = (TextView) popupView
					.findViewById(R.id.t_uhours);

			TextView txt_popup_umcost = (TextView) popupView
					.findViewById(R.id.t_umcost);

			TextView txt_popup_ulcost = (TextView) popupView
					.findViewById(R.id.t_ulcost);

			TextView txt_popup_u_tax = (TextView) popupView
					.findViewById(R.id.tv_u_tax);

			TextView txt_popup_utcost = (TextView) popupView
					.findViewById(R.id.t_utcost);
			// udamaged ends

			// uspecified starts
			TextView txt_popup_ohours = (TextView) popupView
					.findViewById(R.id.t_ohours);

			TextView txt_popup_omcost = (TextView) popupView
					.findViewById(R.id.t_omcost);

			TextView txt_popup_olcost = (TextView) popupView
					.findViewById(R.id.t_olcost);

			TextView txt_popup_o_tax = (TextView) popupView
					.findViewById(R.id.tv_o_tax);

			TextView txt_popup_otcost = (TextView) popupView
					.findViewById(R.id.t_otcost);

			// totaldamaged starts 
			TextView txt_popup_thours = (TextView) popupView
					.findViewById(R.id.t_thours);

			TextView txt_popup_tmcost = (TextView) popupView
					.findViewById(R.id.t_tmcost);

			TextView txt_popup_tlcost = (TextView) popupView
					.findViewById(R.id.t_tlcost);

			TextView txt_popup_t_tax = (TextView) popupView
					.findViewById(R.id.tv_t_tax);

			TextView txt_popup_ttcost = (TextView) popupView
					.findViewById(R.id.t_ttcost);
			// totaldamaged ends

			// final damaged starts here
			TextView txt_popup_xhours = (TextView) popupView
					.findViewById(R.id.t_xhours);

			TextView txt_popup_xmcost = (TextView) popupView
					.findViewById(R.id.t_xmcost);

			TextView txt_popup_xlcost = (TextView) popupView
					.findViewById(R.id.t_xlcost);

			TextView txt_popup_x_tax = (TextView) popupView
					.findViewById(R.id.tv_x_tax);

			TextView txt_popup_xtcost = (TextView) popupView
					.findViewById(R.id.t_xtcost);

			// final damage ends here

			// improvements started here

			TextView txt_popup_ihours = (TextView) popupView
					.findViewById(R.id.t_ihours);

			TextView txt_popup_imcost = (TextView) popupView
					.findViewById(R.id.t_imcost);

			TextView txt_popup_ilcost = (TextView) popupView
					.findViewById(R.id.t_ilcost);

			TextView txt_popup_i_tax = (TextView) popupView
					.findViewById(R.id.tv_i_tax);

			TextView txt_popup_itcost = (TextView) popupView
					.findViewById(R.id.t_itcost);

			// improvements ends here

			// scrapped starts here
			TextView txt_popup_shours = (TextView) popupView
					.findViewById(R.id.t_shours);

			TextView txt_popup_smcost = (TextView) popupView
					.findViewById(R.id.t_smcost);

			TextView txt_popup_slcost = (TextView) popupView
					.findViewById(R.id.t_slcost);

			TextView txt_popup_s_tax = (TextView) popupView
					.findViewById(R.id.tv_s_tax);

			TextView txt_popup_stcost = (TextView) popupView
					.findViewById(R.id.t_stcost);

			// scrapped ends here
			// total columns starts here
			TextView txt_popup_totalhours = (TextView) popupView
					.findViewById(R.id.total_hours);

			TextView txt_popup_totalmcost = (TextView) popupView
					.findViewById(R.id.total_mcost);

			TextView txt_popup_totallcost = (TextView) popupView
					.findViewById(R.id.total_lcost);

			TextView txt_popup_total_tax = (TextView) popupView
					.findViewById(R.id.total_tax);

			TextView txt_popup_totaltcost = (TextView) popupView
					.findViewById(R.id.total_tcost);

			LineDetailsCollection_Data calculateobj = new LineDetailsCollection_Data();
			calculateobj.CalculateTotals(lineDetails_List);

			// Each group's cell shows "-" when its value is zero and the group is marked absent,
			// and "0.00" when it is zero but present. See checkValueToZero.
			txt_popup_dhours.setText(checkValueToZero(
					calculateobj.DParty.getHours(),
					calculateobj.DParty.PartyPresent));

			txt_popup_dmcost.setText(checkValueToZero(
					calculateobj.DParty.getmCost(),
					calculateobj.DParty.PartyPresent));

			txt_popup_dlcost.setText(checkValueToZero(
					calculateobj.DParty.getlCost(),
					calculateobj.DParty.PartyPresent));

			txt_popup_d_tax
					.setText(checkValueToZero(
							calculateobj.DParty.getTax(),
							calculateobj.DParty.PartyPresent));

			txt_popup_dtcost.setText(checkValueToZero(
					calculateobj.DParty.gettCost(),
					calculateobj.DParty.PartyPresent));
			// undamagedparty
			txt_popup_uhours.setText(checkValueToZero(
					calculateobj.UParty.getHours(),
					calculateobj.UParty.PartyPresent));

			txt_popup_umcost.setText(checkValueToZero(
					calculateobj.UParty.getmCost(),
					calculateobj.UParty.PartyPresent));

			txt_popup_ulcost.setText(checkValueToZero(
					calculateobj.UParty.getlCost(),
					calculateobj.UParty.PartyPresent));

			txt_popup_u_tax
					.setText(checkValueToZero(
							calculateobj.UParty.getTax(),
							calculateobj.UParty.PartyPresent));

			txt_popup_utcost.setText(checkValueToZero(
					calculateobj.UParty.gettCost(),
					calculateobj.UParty.PartyPresent));

			// unspecifiedparty
			txt_popup_ohours.setText(checkValueToZero(
					calculateobj.OParty.getHours(),
					calculateobj.OParty.PartyPresent));

			txt_popup_omcost.setText(checkValueToZero(
					calculateobj.OParty.getmCost(),
					calculateobj.OParty.PartyPresent));

			txt_popup_olcost.setText(checkValueToZero(
					calculateobj.OParty.getlCost(),
					calculateobj.OParty.PartyPresent));

			txt_popup_o_tax
					.setText(checkValueToZero(
							calculateobj.OParty.getTax(),
							calculateobj.OParty.PartyPresent));

			txt_popup_otcost.setText(checkValueToZero(
					calculateobj.OParty.gettCost(),
					calculateobj.OParty.PartyPresent));
			// totaldamagedparty
			txt_popup_thours.setText(checkValueToZero(
					calculateobj.TParty.getHours(),
					calculateobj.TParty.PartyPresent));

			txt_popup_tmcost.setText(checkValueToZero(
					calculateobj.TParty.getmCost(),
					calculateobj.TParty.PartyPresent));

			txt_popup_tlcost.setText(checkValueToZero(
					calculateobj.TParty.getlCost(),
					calculateobj.TParty.PartyPresent));

			txt_popup_t_tax
					.setText(checkValueToZero(
							calculateobj.TParty.getTax(),
							calculateobj.TParty.PartyPresent));

			txt_popup_ttcost.setText(checkValueToZero(
					calculateobj.TParty.gettCost(),
					calculateobj.TParty.PartyPresent));
			// finaldamagedparty
			txt_popup_xhours.setText(checkValueToZero(
					calculateobj.XParty.getHours(),
					calculateobj.XParty.PartyPresent));

			txt_popup_xmcost.setText(checkValueToZero(
					calculateobj.XParty.getmCost(),
					calculateobj.XParty.PartyPresent));

			txt_popup_xlcost.setText(checkValueToZero(
					calculateobj.XParty.getlCost(),
					calculateobj.XParty.PartyPresent));

			txt_popup_x_tax
					.setText(checkValueToZero(
							calculateobj.XParty.getTax(),
							calculateobj.XParty.PartyPresent));

			txt_popup_xtcost.setText(checkValueToZero(
					calculateobj.XParty.gettCost(),
					calculateobj.XParty.PartyPresent));
			// improvementsparty
			txt_popup_ihours.setText(checkValueToZero(
					calculateobj.IParty.getHours(),
					calculateobj.IParty.PartyPresent));

			txt_popup_imcost.setText(checkValueToZero(
					calculateobj.IParty.getmCost(),
					calculateobj.IParty.PartyPresent));

			txt_popup_ilcost.setText(checkValueToZero(
					calculateobj.IParty.getlCost(),
					calculateobj.IParty.PartyPresent));

			txt_popup_i_tax
					.setText(checkValueToZero(
							calculateobj.IParty.getTax(),
							calculateobj.IParty.PartyPresent));

			txt_popup_itcost.setText(checkValueToZero(
					calculateobj.IParty.gettCost(),
					calculateobj.IParty.PartyPresent));
			// scrappedparty
			txt_popup_shours.setText(checkValueToZero(
					calculateobj.SParty.getHours(),
					calculateobj.SParty.PartyPresent));

			txt_popup_smcost.setText(checkValueToZero(
					calculateobj.SParty.getmCost(),
					calculateobj.SParty.PartyPresent));

			txt_popup_slcost.setText(checkValueToZero(
					calculateobj.SParty.getlCost(),
					calculateobj.SParty.PartyPresent));

			txt_popup_s_tax
					.setText(checkValueToZero(
							calculateobj.SParty.getTax(),
							calculateobj.SParty.PartyPresent));

			txt_popup_stcost.setText(checkValueToZero(
					calculateobj.SParty.gettCost(),
					calculateobj.SParty.PartyPresent));

			float total_hours = calculateobj.UParty.getHours()
					+ calculateobj.OParty.getHours()
					+ calculateobj.TParty.getHours()
					+ calculateobj.IParty.getHours()
					+ calculateobj.SParty.getHours()
					+ calculateobj.DParty.getHours();

			float total_mcost = calculateobj.UParty.getmCost()
					+ calculateobj.OParty.getmCost()
					+ calculateobj.TParty.getmCost()
					+ calculateobj.IParty.getmCost()
					+ calculateobj.SParty.getmCost()
					+ calculateobj.DParty.getmCost();

			float total_lcost = calculateobj.UParty.getlCost()
					+ calculateobj.OParty.getlCost()
					+ calculateobj.TParty.getlCost()
					+ calculateobj.IParty.getlCost()
					+ calculateobj.SParty.getlCost()
					+ calculateobj.DParty.getlCost();

			float total_tax = calculateobj.UParty.getTax()
					+ calculateobj.OParty.getTax()
					+ calculateobj.TParty.getTax()
					+ calculateobj.IParty.getTax()
					+ calculateobj.SParty.getTax()
					+ calculateobj.DParty.getTax();

			float total_tcost = calculateobj.UParty.gettCost()
					+ calculateobj.OParty.gettCost()
					+ calculateobj.TParty.gettCost()
					+ calculateobj.IParty.gettCost()
					+ calculateobj.SParty.gettCost()
					+ calculateobj.DParty.gettCost();

			System.out.println("total_hours" + total_hours);
			System.out.println("total_mcost" + total_mcost);
			System.out.println("total_lcost" + total_lcost);
			System.out.println("total_tcost" + total_tcost);
			System.out.println("total_tax" + total_tax);

			// Totals go through setValueToTextView, not checkValueToZero, so a zero total shows as
			// "0.0" instead of "-" or "0.00".
			setValueToTextView(total_hours, txt_popup_totalhours);
			setValueToTextView(total_mcost, txt_popup_totalmcost);
			setValueToTextView(total_lcost, txt_popup_totallcost);
			setValueToTextView(total_tcost, txt_popup_totaltcost);
			setValueToTextView(total_tax, txt_popup_total_tax);

			Button btn_closepopup = (Button) popupView
					.findViewById(R.id.btn_popup_close);

			// The popup is closed only through this button.
			btn_closepopup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupcost_summary.dismiss();
				}
			});

		} catch (Throwable e) {

			// Same report as the background handlers, with the popup named in the screen text.
			EasyTracker
					.getTracker()
					.sendException(
							"Screen Name:-Line Details Tab-Cost Summary Pop-UP"
									+ "\t\tUserId:-"
									+ (SharedPref.readString("USER_ID").equals("") ? "\"No User Login\""
											: SharedPref.readString("USER_ID"))
									+ "\t\tEstimate ID:- "
									+ (SharedPref.readString("EST_ID").equals("") ? "\"NO Estimate Selected\""
											: SharedPref.readString("EST_ID"))
									+ "\t\tEquipment ID:- "
									+ (SharedPref.readString("RES_EQUPID")
											.equals("") ? "\"NO Equipment ID Selected\""
											: SharedPref.readString("RES_EQUPID"))
									+ "\t\tWeb services URL:- "
									+ getResources().getString(R.string.URL)
									+ "\nException is = "
									+ ExceptionUtils.getStackTrace(e), false);
			e.printStackTrace();
		}

	}

	/**
	 * Writes a float with df. A zero becomes String.valueOf(0.0f), which is "0.0". Values below 1
	 * get a leading "0", because "#.00" leaves out the integer zero: for example, 0.25 is written
	 * as "0.25", and 12.5 as "12.50".
	 */
	public void setValueToTextView(float value, TextView textView)
			throws Exception {
		if (value == 0.00) {
			textView.setText(String.valueOf(value));
		} else {
			if (value < 1) {
				textView.setText("0" + df.format(value));
			} else {
				textView.setText(df.format(value));
			}
		}

	}

	/**
	 * Formats one cost-summary cell. A zero value gives "-" if the group has no rows and "0.00" if
	 * it does. A fractional value such as 0.5 becomes "0" + ".50" = "0.50". Larger values are
	 * formatted directly, for example 3.75 as "3.75".
	 */
	public String checkValueToZero(float value, boolean partPresentFlag)
			throws Exception {
		if (value == 0.00 && partPresentFlag == false) {
			return "-";
		} else if (value == 0.00 && partPresentFlag == true) {
			return "0.00";
		} else {
			if (value < 1) {
				return "0" + df.format(value);
			}else {
				return df.format(value);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The same request code covers the add, edit and automatic-add launches. reload runs first
		// to restore the swipe settings for the current read-only state.
		if (requestCode == REQUEST_CODE) {
			reload();

			// After a save, the list is refetched, the header's send button is enabled, and the
			// view returns to tab 1.
			if (resultCode == RESULT_OK) {
				Log.d("RESULT_OK", "RESULT_OK");
				setbackground();
				Constants.send_tocmc_flag = false;
				AddNewHeader.enablesendtocmcbutton(true);
				AddNewEstimateTab.setTab(1);
				
				Constants.newLineItem = false;
				adapter.notifyDataSetChanged();

			} else if (resultCode == RESULT_CANCELED) {
				Log.d("RESULT_CANCELED", "RESULT_CANCELED");
				// After a cancel, the view stays on tab 1 only if lines exist. An estimate with no
				// lines goes back to tab 0.
				if(Constants.islineItemPresent){
					Constants.newLineItem = false;
					adapter.notifyDataSetChanged();
					AddNewEstimateTab.setTab(1);
				}else{
					AddNewEstimateTab.setTab(0);
				}
			}
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches every time the activity resumes, including right after onCreate and after
		// returning from AddNewLineitem. A RESULT_OK return therefore starts two fetches, one from
		// onActivityResult and one from here.
		checkInternetBeforeUpdateList();
	}

	@Override
	public void onOpened(int position, boolean toRight) {
		
		
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
		

	}

	@Override
	public void onListChanged() {
		

	}

	@Override
	public void onMove(int position, float x) {
		

	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
		

	}

	@Override
	public void onStartClose(int position, boolean right) {
		

		// When a row starts to close, closing is driven with an animation for that position.
		listView.closeAnimate(position);

	}

	@Override
	public void onClickFrontView(int pos, Object dataobj) {
		Log.d("swipeFrontView", String.format("onClickFrontView %d", pos));
		Constants.newLineItem = false;
		
		// Any other open row is closed before the edit screen opens.
		listView.closeOpenedItems();

		Log.e("Material_Cost intent", lineDetails_List.get(pos).getMaterial_Cost());

		Intent i = new Intent(getApplicationContext(), AddNewLineitem.class);
		
		i.putExtra("LINENUMBER",  lineDetails_List.get(pos).getLine_No());
		
		i.putExtra("MAXLINES",  "" + lineDetails_List.size());

		i.putExtra("Component_code", lineDetails_List.get(pos).getComponent_code().toString());

		i.putExtra("Estimate_Details_Id", lineDetails_List.get(pos).getEstimate_Detail_Id().toString());

		i.putExtra("Damage_Code", lineDetails_List.get(pos).getDamage_Code().toString());

		i.putExtra("Allocation", lineDetails_List.get(pos).getAllocation_Code().toString());

		i.putExtra("Material_Code", lineDetails_List.get(pos).getMaterial_Code().toString());

		i.putExtra("Party", lineDetails_List.get(pos).getParty().toString());

		i.putExtra("Repair_Code", lineDetails_List.get(pos).getRepair_Code().toString());

		i.putExtra("Unit", lineDetails_List.get(pos).getUnit().toString());

		i.putExtra("Length", lineDetails_List.get(pos).getLength().toString());

		i.putExtra("Hours",lineDetails_List.get(pos).getHours().toString());

		i.putExtra("Location_code",lineDetails_List.get(pos).getLocation_code().toString());

		i.putExtra("Width", lineDetails_List.get(pos).getWidth().toString());

		i.putExtra("Height", lineDetails_List.get(pos).getHeight().toString());

		i.putExtra("Labor_Rate", lineDetails_List.get(pos).getLabor_Rate().toString());

		i.putExtra("Repeats",lineDetails_List.get(pos).getRepeats().toString());

		i.putExtra("Material_Cost",lineDetails_List.get(pos).getMaterial_Cost());

		i.putExtra("Total_Cost", lineDetails_List.get(pos).getTotal_Cost());
		
		i.putExtra("Liability", lineDetails_List.get(pos).getLiabilityParty());
		
		i.putExtra("DamageCause", lineDetails_List.get(pos).getDamageCause());
		
		i.putExtra("TaxRule", lineDetails_List.get(pos).getTaxRule());
		
		// The lock state is read from SharedPref, not from the row, so every line of the estimate
		// gets the same value.
		i.putExtra("LockLineItem", SharedPref.readString("Estimate_LockStatus"));
		
		i.putExtra("LineItemComment", lineDetails_List.get(pos).getLineItemComment());

		isTariffEnabledForCustomer();

	    this.startActivityForResult(i, REQUEST_CODE);
		
	}

	@Override
	public void onClickBackView(int position, Object dataObj) {
		
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}

	/**
	 * Only "DU" users outside read-only mode get SWIPE_MODE_LEFT per row; all other users get
	 * SWIPE_MODE_NONE.
	 */
	@Override
	public int onChangeSwipeMode(int position) {
		if (SharedPref.readString("USER_TYPE").equals("DU")) {
			if (Constants.ReadOnlyFlag) {
				return SwipeListView.SWIPE_MODE_NONE;
			} else {
				return SwipeListView.SWIPE_MODE_LEFT;
			}
		}
		return SwipeListView.SWIPE_MODE_NONE;
	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {
		
	}

	@Override
	public void onChoiceStarted() {
		
	}

	@Override
	public void onChoiceEnded() {
		
	}

	@Override
	public void onFirstListItem() {
		
		
	}

	@Override
	public void onLastListItem() {
		
		
	}


	/**
	 * Shows the delete result. Pressing OK refetches the list, so the removed row disappears only
	 * after the user dismisses this dialog.
	 */
	public void showAlert(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				setbackground();
			}

		});

		AlertDialog alert = builder.create();
		alert.show();
	}

}
