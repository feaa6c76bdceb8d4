/*
 * Shows the list of estimates fetched from a web service, lets the user filter it by typing and,
 * for DU users, swipe rows and delete an estimate after confirming. onResume and the
 * swipe-to-refresh gesture both go through handleEstimatesList, which checks connectivity and then
 * starts a BackgroundHandler with this activity as its listener. startBackgroundWork calls the
 * service for the GETESTIMATE or DELETEESTIMATE tag and returns that tag together with the JSON
 * response. endBackgroundWork expects that two-element shape, dispatches on the tag and either
 * refills estimate_List or shows the delete outcome. Tapping a row stores the chosen estimate in
 * SharedPref and opens AddNewEstimateTab.
 */
package com.allavan.eos_du_su;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.Utility.DebugLogs;
import com.dratano.DrataNo;
import com.alertdialog.AlertDialogManager;
import com.prisalin.BackgroundListener;
import com.prisalin.DeleteEstimateServices;
import com.prisalin.EmptyViewListener;
import com.lanrara.BackgroundHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.shared_preference.SharedPref;
import com.branerix.Paser.SplashScreenDropDown_Paser;
import com.branerix.Utility.ConnectionDetector;
import com.branerix.Utility.Constants;
import com.branerix.Utility.DateValidation;
import com.branerix.adapters.PackageAdapter;
import com.branerix.data.EstimateInWork_Data;
import com.branerix.data.FeatureList;
import com.branerix.swipelistview.SwipeListView;
import com.branerix.swipelistview.SwipeListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class EstimateInwork extends Activity implements View.OnClickListener,
		BackgroundListener, SwipeListViewListener, TextWatcher, TextView.OnEditorActionListener {

	DrataNo accessfunction;
	/**
	 * Static, so it outlives this activity instance; setcontrol recreates it empty on each
	 * onCreate, and endBackgroundWork refills it with clear and add rather than reassigning it.
	 */
	public static ArrayList<EstimateInWork_Data> estimate_List;
	/**
	 * Task tags passed as the first argument to BackgroundHandler.execute and put back as the
	 * first element of the result array, so endBackgroundWork can tell the two requests apart.
	 */
	private final String GETESTIMATE = "GETESTIMATE";
	private final String DELETEESTIMATE = "DELETEESTIMATE";

	TextView custom_title, empty_view;
	ProgressDialog pDialog;
	AlertDialogManager alert;
	public static Boolean update_state = false;
	List<String> estimateinwork_status;
	String EstimateID;
	String Estimate_msg;
	SwipeListView listView;
	PackageAdapter adapter;
	ImageView add_estimate;
	DateValidation dateValidation;
	ListAdapter search_adapter_forestimate;
	EditText search_estimate;
	Button customActionbar_back_btn;
	InputMethodManager imm;
	SimpleDateFormat fromUser = new SimpleDateFormat("d/MM/yyyy");
	SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");

	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estimate_in_work);
		overridePendingTransition(R.anim.slid_in, R.anim.slid_out);

		// Must run before the refresh wiring and before onResume, because handleEstimatesList and
		// the text callbacks use search_estimate, listView and the adapter that are created there.
		setcontrol();

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.Red,R.color.green,R.color.blue);
		// Sets the listener to be called when a refresh is invoked via the
		// swipe gesture.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			// Called when a swipe gesture triggers a refresh.
			@Override
			public void onRefresh() {
				// This method performs the actual data-refresh operation.
				// The method calls setRefreshing(false) when it's finished.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						handleEstimatesList();
						mSwipeRefreshLayout.setRefreshing(false);
					}
				}, 500);

			}
		});

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slid_in, R.anim.slid_out);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Tapping outside any view hides the soft keyboard when a view has focus; returning true
		// consumes every touch that reaches the activity.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focused = getCurrentFocus();
		if (focused != null) {
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so both the first start and a return from AddNewEstimateTab
		// reload the list.
		handleEstimatesList();
	}

	/**
	 * Clearing the search box also fires onTextChanged with an empty string, which resets the
	 * adapter filter before the refetch. When offline, a retry dialog calls this method again, so
	 * the user keeps being prompted until a connection is found.
	 */
	private void handleEstimatesList() {
		if (ConnectionDetector.isConnectingToInternet(this)) {
			search_estimate.setText("");
			setbackground();
		} else {
			showAlertWithMessageForActivity(getString(R.string.error_internet_retry), true);
		}
	}

	/**
	 * Same connectivity gate as loading; when offline it closes the swiped row and offers a retry
	 * that re-enters with the same estimate object.
	 */
	private void handleDeleteEstimates(EstimateInWork_Data obj) {
		if (ConnectionDetector.isConnectingToInternet(this)) {
			BackgroundHandler backgroundHandler = new BackgroundHandler();
			backgroundHandler.setBackgroundListener(this);
			backgroundHandler.execute(DELETEESTIMATE, obj);
		} else {
			listView.closeOpenedItems();
			showAlertWithMessageWhileDelete(getString(R.string.error_internet_retry), true, obj);
		}
	}
	
	/**
	 * The dialog is not cancelable, so the retry button is the only way out; with isFinish false
	 * the button only dismisses it.
	 */
	public void showAlertWithMessageForActivity(String message, final boolean isFinish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.alert_retry_btn_txt),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (isFinish) {
							handleEstimatesList();
						}
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Same as showAlertWithMessageForActivity, but the retry repeats the delete for obj instead of
	 * the list load.
	 */
	public void showAlertWithMessageWhileDelete(String message, final boolean isFinish, final EstimateInWork_Data obj) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.alert_retry_btn_txt),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (isFinish) {
							handleDeleteEstimates(obj);
						}
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Starts the GETESTIMATE task without checking connectivity; handleEstimatesList checks first,
	 * while the delete-result dialog calls this directly.
	 */
	private void setbackground() {
		BackgroundHandler backgroundHandler = new BackgroundHandler();
		backgroundHandler.setBackgroundListener(this);
		backgroundHandler.execute(GETESTIMATE);

	}

	private void setcontrol() {
		dateValidation = new DateValidation();
		accessfunction = new DrataNo(this);
		alert = new AlertDialogManager();

		estimate_List = new ArrayList<EstimateInWork_Data>();
		empty_view = (TextView) findViewById(R.id.empty_view);
		search_estimate = (EditText) findViewById(R.id.ed_estimateinwork_search_estimate);
		search_estimate.addTextChangedListener(this);
		search_estimate.setOnEditorActionListener(this);
		listView = (SwipeListView) findViewById(R.id.swipeListView1);
		listView.setSwipeListViewListener(this);
		// SU users get a custom action bar with a Logout button and no swipe actions; every other
		// user type keeps the default bar and gets the reveal swipe from reload.
		if (SharedPref.readString("USER_TYPE").equals("SU")) {
			// call the layout inflater to get the inflated view
			ActionBar ab = getActionBar();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.actionbar_custom_view_home, null);
			// assign the inflated view as the "custom view" of the action bar
			ab.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ab.setDisplayHomeAsUpEnabled(false);
			ab.setDisplayShowHomeEnabled(false);
			ab.setDisplayUseLogoEnabled(false);

			customActionbar_back_btn = (Button) v.findViewById(R.id.customActionbar_back_btn);
			customActionbar_back_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.addnew_button));
			customActionbar_back_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.abc_ic_ab_back_holo_dark, 0, 0,
					0);
			customActionbar_back_btn.setText("Logout  ");
			customActionbar_back_btn.setTextSize(17f);
			customActionbar_back_btn.setOnClickListener(this);

			custom_title = (TextView) v.findViewById(R.id.customActionbar_title);
			add_estimate = (ImageView) v.findViewById(R.id.add_estimateicon);
			add_estimate.setVisibility(View.INVISIBLE);

			if (SharedPref.readString("USER_TYPE").equals("SU")) {
				custom_title.setText((getResources().getString(R.string.suestimatelist)));
				add_estimate.setVisibility(View.INVISIBLE);
			} else {
				custom_title.setText((getResources().getString(R.string.estimateinwork)));
			}

			ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_black_hex_11)));

			// Left swipe mode is set, but both actions are NONE and long-press opening is off, so
			// SU rows never reveal a back view.
			listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
			listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_NONE);
			listView.setSwipeActionRight(SwipeListView.SWIPE_ACTION_NONE);
			listView.setSwipeOpenOnLongPress(false);

		} else {
			reload();
		}
		// Built after the branch so both user types share one adapter over the list created above.
		adapter = new PackageAdapter(this, estimate_List);
	}

	private void reload() {

		listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		listView.setSwipeActionRight(SwipeListView.SWIPE_ACTION_NONE);
		// 260 dp converted to pixels for the current screen; see convertDpToPixel for the
		// arithmetic.
		listView.setOffsetLeft(convertDpToPixel(260f));
		listView.setAnimationTime(50);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.customActionbar_back_btn:
			// Blanks the stored user id before going to LoginActivity; finish closes this screen
			// so Back from the login screen does not return here.
			SharedPref.writeString("USER_ID", "");
			startActivity(new Intent(EstimateInwork.this, LoginActivity.class));
			finish();
			overridePendingTransition(R.anim.slide_in_opp, R.anim.slide_out_opp);
			break;

		}
	}

	/**
	 * Appends one EstimateInWork_Data per array element and never clears, so the caller must clear
	 * estimate_List first. A null or empty array adds nothing. If parsing fails partway, the items
	 * added so far stay in the list, and the stack trace is sent to analytics with the stored
	 * user, estimate and equipment ids, each replaced by placeholder text when empty.
	 */
	private void ResultOfEstiamateList(JSONArray dataArray) {
		try {

			if (dataArray != null) {
				if (dataArray.length() > 0) {
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject jsonItem = dataArray.getJSONObject(i);
						EstimateInWork_Data obj = new EstimateInWork_Data();
						obj.InitializeUsingJson(jsonItem);
						estimate_List.add(obj);
					}
				}
			}
		} catch (Throwable e) {
			EasyTracker.getTracker().sendException(
					"Screen Name:-Open Estimate" + "\t\t" + "UserId:-"
							+ (SharedPref.readString("USER_ID").equals("") ? "\"No User Login\"" : SharedPref.readString("USER_ID")) + "\t\t"
							+ "Estimate ID:- "
							+ (SharedPref.readString("EST_ID").equals("") ? "\"NO Estimate Selected\"" : SharedPref.readString("EST_ID")) + "\t\t"
							+ "Equipment ID:- "
							+ (SharedPref.readString("RES_EQUPID").equals("") ? "\"NO Equipment ID Selected\"" : SharedPref.readString("RES_EQUPID"))
							+ "\t\t" + "Web services URL:- " + getResources().getString(R.string.URL)+"\n"+"Exception is :- "
							+  ExceptionUtils.getStackTrace(e) , false);
			e.printStackTrace();
		}
	}

	@Override
	public void beforeBackgroundWork() {
		// Kept in pDialog so endBackgroundWork and onClickFrontView can dismiss it later.
		pDialog = new ProgressDialog(EstimateInwork.this);
		pDialog.setMessage("Loading Data. Please wait...");
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
	}

	@Override
	public Object[] startBackgroundWork(Object... param) {
		try {
			JSONObject Response_obj;
			Object[] result = {};
			// Example: for a user whose USER_TYPE is DU, the request asks for
			// Constants.ESTIMATE_OPEN under the stored USER_ID; for any other type it asks for
			// ESTIMATE_ALL. Both produce {GETESTIMATE, response}.
			if (param[0].equals(GETESTIMATE)) {
				if (SharedPref.readString("USER_TYPE").equals("DU")) {
					Response_obj = accessfunction.estimateinwork(this, SharedPref.readString("USER_ID"), Constants.ESTIMATE_OPEN);
				} else {
					Response_obj = accessfunction.estimateinwork(this, SharedPref.readString("USER_ID"), Constants.ESTIMATE_ALL);
					DebugLogs.p(this, "Response::" + Response_obj);
				}

				result = new Object[] { GETESTIMATE, Response_obj };
			} else if (param[0].equals(DELETEESTIMATE)) {

				// param[1] is the estimate object passed by handleDeleteEstimates; only its id is
				// sent, together with the status "OPEN".
				EstimateInWork_Data obj = (EstimateInWork_Data) param[1];
				JSONObject responseobj = accessfunction.deleteEstimate(this, obj.getEstimateID(), "OPEN");

				result = new Object[] { DELETEESTIMATE, responseobj };
			}
			return result;
		} catch (Throwable e) {
			EasyTracker.getTracker().sendException(
					"Screen Name:-Open Estimate" + "\t\t" + "UserId:-"
							+ (SharedPref.readString("USER_ID").equals("") ? "\"No User Login\"" : SharedPref.readString("USER_ID")) + "\t\t"
							+ "Estimate ID:- "
							+ (SharedPref.readString("EST_ID").equals("") ? "\"NO Estimate Selected\"" : SharedPref.readString("EST_ID")) + "\t\t"
							+ "Equipment ID:- "
							+ (SharedPref.readString("RES_EQUPID").equals("") ? "\"NO Equipment ID Selected\"" : SharedPref.readString("RES_EQUPID"))
							+ "\t\t" + "Web services URL:- " + getResources().getString(R.string.URL)+"\n"+"Exception is :- "
							+  ExceptionUtils.getStackTrace(e), false);
			e.printStackTrace();
		}
		// Reached only after an exception has been reported; the caller then gets null instead of
		// a tagged array.
		return null;

	}

	@SuppressWarnings("deprecation")
	@Override
	public void endBackgroundWork(final Object... objs) {
		// The dismissal runs in its own try so that an exception thrown while dismissing cannot
		// stop the result handling below; pDialog is set to null either way.
		try {
			if (pDialog != null) {
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
			}
		} catch (IllegalArgumentException e) {
			Log.d(".java", " Exception IllegalArgumentException ::" + e.toString());
		} catch (Exception e) {
			Log.d(".java", " Exception ::" + e.toString());
		} finally {
			pDialog = null;
		}

		try {
			// A null response, which is what a failed service call gives back, shows the generic
			// error alert instead of being dispatched.
			if (objs[1] != null) {

				if (objs[0].equals(DELETEESTIMATE)) {
					JSONObject responseObj = (JSONObject) objs[1];
					String Messege;
					// IsSuccessful is compared as the string "true" and selects
					// SuccessNotification or FailureNotification. Pressing OK refetches the list
					// through setbackground whatever the outcome.
					if (responseObj.getString("IsSuccessful").equals("true")) {
						Messege = responseObj.getString("SuccessNotification");
					} else {
						Messege = responseObj.getString("FailureNotification");
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(false);
					builder.setTitle("Alert");
					builder.setMessage(Messege);
					builder.setPositiveButton(getResources().getString(R.string.alert_positive_btn_txt),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									setbackground();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
					listView.closeOpenedItems();

				} else if (objs[0].equals(GETESTIMATE)) {
					if (objs[1] != null) {
						// The list and adapter are changed inside runOnUiThread, so the changes
						// happen on the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {

									if (((JSONObject) objs[1]).getString("IsSuccessful").equals("true")) {
										// Non-empty Data replaces the list contents. Empty Data
										// clears the list and shows empty_view. A failed response
										// leaves the old contents and shows FailureNotification.
										// In every case the adapter is set again and notified.
										if (((JSONObject) objs[1]).getJSONArray("Data").length() > 0) {
											estimate_List.clear();
											ResultOfEstiamateList(((JSONObject) objs[1]).getJSONArray("Data"));
										} else {
											estimate_List.clear();
											empty_view.setVisibility(View.VISIBLE);
										}
									} else {
										alert.showAlert(EstimateInwork.this,
												((JSONObject) objs[1]).getString("FailureNotification"));
									}

									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
					}
				}
			} else {
				alert.showAlert(EstimateInwork.this, (getResources().getString(R.string.error_exception)));
			}
		} catch (Throwable e) {
			EasyTracker.getTracker().sendException(
					"Screen Name:-Open Estimate" + "\t\t" + "UserId:-"
							+ (SharedPref.readString("USER_ID").equals("") ? "\"No User Login\"" : SharedPref.readString("USER_ID")) + "\t\t"
							+ "Estimate ID:- "
							+ (SharedPref.readString("EST_ID").equals("") ? "\"NO Estimate Selected\"" : SharedPref.readString("EST_ID")) + "\t\t"
							+ "Equipment ID:- "
							+ (SharedPref.readString("RES_EQUPID").equals("") ? "\"NO Equipment ID Selected\"" : SharedPref.readString("RES_EQUPID"))
							+ "\t\t" + "Web services URL:- " + getResources().getString(R.string.URL)+"\n"+"Exception is :- "
							+  ExceptionUtils.getStackTrace(e), false);
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows empty_view when told the list is empty and sets it INVISIBLE otherwise, so it keeps
	 * its layout space when hidden.
	 */
	public EmptyViewListener emptylistener = new EmptyViewListener() {

		@Override
		public void listIsEmpty(Boolean islistEmpty) {
			if (islistEmpty == true) {
				empty_view.setVisibility(View.VISIBLE);
			} else {
				empty_view.setVisibility(View.INVISIBLE);
			}

		}
	};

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
	}

	@Override
	public void onClickFrontView(int position, final Object dataobj) {
        DebugLogs.p(this, "Here click on list item");
        // The cast is unchecked, so every front-view click must deliver an EstimateInWork_Data.
        // ESTDETAIL_ID is reset to "0" along with the new estimate's identifiers.
        EstimateInWork_Data dataObjLocal = (EstimateInWork_Data) dataobj;
        // store the selected estimate
        SharedPref.writeString("EST_ID", dataObjLocal.getEstimateID());
        SharedPref.writeString("ESTDETAIL_ID", "0");
        SharedPref.writeString("EquipmentCodeForPhotos", dataObjLocal.getContainerNumber());
        SharedPref.writeString("EstimateIDForPhotos", dataObjLocal.getEstimateID());
        SharedPref.writeString("RES_ESTNO", dataObjLocal.getEstimateNO());
        SharedPref.writeString("RES_EQUPID", dataObjLocal.getEquipmentNo());
        SharedPref.writeString("RES_TARIFF_STATUS", writeTariffStatus(dataObjLocal));

        // These static flags are set before the launch rather than sent as Intent extras.
        Constants.new_intent_flag = false;
        Constants.ReadOnlyFlag = false;
        Constants.changeOnlyFlag = true;
        // Dismisses a still-visible progress dialog so it does not stay attached while the next
        // screen opens.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        startActivity(new Intent(getApplicationContext(), AddNewEstimateTab.class));
	}

	/**
	 * Finds the estimate's customer in SplashScreenDropDown_Paser._CustomerList_data, then that
	 * customer's feature whose id equals FEATURE_ID_TARIFF. It returns "YES" as soon as a matching
	 * feature's IsFeatureActive equals "true" in any letter case. Example: "True" lowercases to
	 * "true" and gives YES. "false", an unknown customer or a missing feature all fall through to
	 * NO. A customer listed twice gives YES if any of its entries matches.
	 */
	public String writeTariffStatus(EstimateInWork_Data dataObjLocal) {
		String currentCustomerCode = dataObjLocal.getCustomerCode();
		for (int i = 0; i < SplashScreenDropDown_Paser._CustomerList_data.size(); i++) {
			if (SplashScreenDropDown_Paser._CustomerList_data.get(i).getCustomer_Code().equals(currentCustomerCode)) {
				ArrayList<FeatureList> featureListArray = SplashScreenDropDown_Paser._CustomerList_data.get(i)
						.getFeatureLists();

				for (int j = 0; j < featureListArray.size(); j++) {
					// Appending "" turns the constant into a string so it can be compared with
					// getFeatureID.
					if (featureListArray.get(j).getFeatureID().equals(Constants.FEATURE_ID_TARIFF + "")) {
						Log.d(".java", " Tariff feature status::" + featureListArray.get(j).getIsActive());
						String tariffStatus = featureListArray.get(j).getIsFeatureActive();
						if (tariffStatus.toLowerCase().equals("true")) {
							return "YES";
						}
					}
				}
			}
		}

		return "NO";
	}

	@Override
	public void onClickBackView(int position, final Object dataobj) {
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {

	}

	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Example: densityDpi 320 gives a factor of 2.0, so 260 dp becomes 520 px; the int cast
		// drops any fraction.
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	/**
	 * Swipe mode for each row: only DU users can swipe rows left, and all other user types get
	 * none.
	 */
	@Override
	public int onChangeSwipeMode(int position) {
		if (SharedPref.readString("USER_TYPE").equals("DU")) {
			return SwipeListView.SWIPE_MODE_LEFT;
		} else {
			return SwipeListView.SWIPE_MODE_NONE;
		}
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

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Filters on every keystroke; the text cleared in handleEstimatesList and in the delete
	 * confirmation also arrives here as "".
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		Log.d("Search ", "Search " + s.toString());
		adapter.getFilter().filter(s.toString());

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// The search key applies the current text again; other actions return false so their
		// default handling runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			adapter.getFilter().filter(v.getText().toString());
			handled = true;
		}
		return handled;
	}

	/**
	 * Yes clears the search text, which resets the filter, and then deletes through
	 * handleDeleteEstimates with its connectivity check; No only closes the swiped-open row.
	 */
	public DeleteEstimateServices delete_estimate = new DeleteEstimateServices() {

		@Override
		public void deleteEstimate(View v, final EstimateInWork_Data obj) {
			AlertDialog.Builder builder = new AlertDialog.Builder(EstimateInwork.this);
			builder.setCancelable(false);
			builder.setTitle("Confirmation");
			builder.setMessage(getResources().getString(R.string.error_Header_delete_Confirmation));
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					search_estimate.setText("");
					handleDeleteEstimates(obj);
				}
			});

			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					listView.closeOpenedItems();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
			
		}

		@Override
		public void onCancleLineItem(View v, EstimateInWork_Data obj) {
		// Cancelling a line item just closes any row that is swiped open.
		listView.closeOpenedItems();
			
		}
	};

}
