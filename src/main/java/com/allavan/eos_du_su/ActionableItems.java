/*
 * Shows a swipeable, searchable list of estimates for one chosen status, fetched from a web
 * service when the screen resumes, when the user pulls to refresh, or when a status is picked in
 * the spinner. Each fetch goes through a BackgroundHandler that calls back into this activity in
 * turn: beforeBackgroundWork clears the shared static list and shows a progress dialog,
 * startBackgroundWork calls the service with the status code, and endBackgroundWork hands the JSON
 * to ResultOfactionableitems, which refills the list and rebinds the adapter. The chosen status
 * label is kept in SharedPref under ACTIONABLE_STATUS, so the next resume reloads the same status.
 * Tapping a row stores the estimate's identifiers in SharedPref and opens AddNewEstimateTab.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratano.DrataNo;
import com.alertdialog.AlertDialogManager;
import com.prisalin.BackgroundListener;
import com.prisalin.EmptyViewListener;
import com.lanrara.BackgroundHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.shared_preference.SharedPref;
import com.branerix.CustomView.MySpinner;
import com.branerix.Paser.SplashScreenDropDown_Paser;
import com.branerix.Utility.ConnectionDetector;
import com.branerix.Utility.Constants;
import com.branerix.Utility.DateValidation;
import com.branerix.adapters.ReadOnlyEstimateAdapter;
import com.branerix.data.EstimateInWork_Data;
import com.branerix.data.FeatureList;
import com.branerix.swipelistview.SwipeListView;
import com.branerix.swipelistview.SwipeListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ActionableItems extends Activity implements View.OnClickListener,
		BackgroundListener, SwipeListViewListener

{

	/**
	 * Rebuilt after each load from estimate_ReadOnlyList. The search listeners filter through
	 * whichever instance is current, so it must exist before any change to the search text fires.
	 */
	private ReadOnlyEstimateAdapter estimateListAdapter;

	// View objects:-------
	private SwipeListView ReadonlyListview;
	EditText search_estimate;
	TextView txt_actionableitems_status;

	/**
	 * The label in txt_actionableitems_status, not the spinner itself, is what bindingData reads
	 * back to choose the status code for the service.
	 */
	MySpinner sp_actionableitems_status;
	Button btn_sp_actionableitems_status;
	InputMethodManager imm;
	RelativeLayout relative_sp_actionableitems_status;
	SwipeRefreshLayout mSwipeRefreshLayout;

	private TextView empty_view;

	// end view objects:-------
	static public ArrayList<EstimateInWork_Data> estimate_ReadOnlyList = new ArrayList<EstimateInWork_Data>();

	static public Boolean update_state = false;

	// java data:-------
	ProgressDialog pDialog;

	// others:--------

	String user_id, customer_id, EstimateID,Estimate_msg;

	// Json variable:-----
	JSONObject Result_obj;
	/**
	 * Holds the Data array of the last successful response. EstimateID is overwritten per row, so
	 * after a load it holds the ID of the last row parsed.
	 */
	JSONArray Final_obj = null;

	String reformattedStr = "";
	SimpleDateFormat fromUser = new SimpleDateFormat("d/MM/yyyy");
	SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");

	// others:------------
	AlertDialogManager alert;

	/**
	 * Status labels in spinner order: Pending, PHY, NPHY, Review, Closed. The position the spinner
	 * reports is used directly as an index into this list.
	 */
	List<String> actionable_items;

	ListAdapter search_adapter_forestimate;

	DrataNo accessfunction;
	DateValidation dateValidation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionable_items);

		overridePendingTransition(R.anim.slid_in, R.anim.slid_out);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// setcontrol must run first. It looks up every view, creates actionable_items and fills
		// the spinner, and reload then needs ReadonlyListview to be found.
		setcontrol();
		reload();
		// Built before setlistener attaches the TextWatcher, because the onResume that follows
		// clears the search text, which fires that watcher and filters through this adapter.
		estimateListAdapter = new ReadOnlyEstimateAdapter(this,
				estimate_ReadOnlyList);

		setlistener();

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.Red,
				R.color.green, R.color.blue);
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Waits 500 ms, then starts the reload. The refresh animation is stopped
						// as soon as the load is handed to a BackgroundHandler, not when the
						// service answers; the handler's callbacks show their own progress dialog.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								handleEstimateListLoading();
								estimateListAdapter = new ReadOnlyEstimateAdapter(
										ActionableItems.this,
										estimate_ReadOnlyList);

								// Stop animation
								mSwipeRefreshLayout.setRefreshing(false);
							}
						}, 500);

					}
				});

	}



	@Override
	public void onBackPressed() {

		// pDialog is created only in beforeBackgroundWork, so back is ignored while a load's
		// progress dialog is showing.
		if (pDialog.isShowing()!=true) {
			finish();
		}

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

		// Reloads on every resume, including the first one after onCreate and each return from the
		// estimate screen, using the status saved in SharedPref.
		handleEstimateListLoading();

	}

	/**
	 * The only button is labelled retry. When isFinish is true it calls handleEstimateListLoading
	 * again, which re-checks connectivity, so the alert keeps coming back until a connection
	 * exists.
	 */
	public void showAlertWithMessageForActivity(String message,
			final boolean isFinish) {
		// Showing Alert Message
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ActionableItems.this);
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(message);
		builder.setPositiveButton(getResources()
				.getString(R.string.alert_retry_btn_txt),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (isFinish)
							handleEstimateListLoading();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void handleEstimateListLoading() {
		// Without a connection nothing is fetched, the list keeps its current contents, and the
		// retry alert is shown instead.
		if (ConnectionDetector.isConnectingToInternet(ActionableItems.this)) {
			Log.e("log_tag", "onResume ");
			// Clearing the search box fires the TextWatcher, which resets the adapter's filter to
			// the empty query.
			search_estimate.setText("");
			String estimatesStatus = SharedPref.readString("ACTIONABLE_STATUS");
			// Refills the labels only when the list is missing or empty, so repeated resumes do
			// not append duplicates.
			if (actionable_items != null) {
				if (actionable_items.size() == 0) {
					actionable_items.add("Pending");
					actionable_items.add("PHY");
					actionable_items.add("NPHY");
					actionable_items.add("Review");
					actionable_items.add("Closed");

				}
			} else {
				actionable_items = new ArrayList<String>();
				actionable_items.add("Pending");
				actionable_items.add("PHY");
				actionable_items.add("NPHY");
				actionable_items.add("Review");
				actionable_items.add("Closed");

			}

			// With no saved status, Pending is loaded. Otherwise the saved label is converted, for
			// example "NPHY" becomes Constants.ESTIMATE_NPHY, and the label is shown exactly as
			// saved.
			if (estimatesStatus == null || estimatesStatus.length() == 0) {
				setbackgroundForStatus(Constants.ESTIMATE_PENDING);
				txt_actionableitems_status.setText(actionable_items.get(0));
			} else {
				String currentStatus = getStatusServiceToCall(estimatesStatus);
				setbackgroundForStatus(currentStatus);
				txt_actionableitems_status.setText(estimatesStatus);
			}
		} else
			showAlertWithMessageForActivity(
					getString(R.string.error_internet_retry), true);
	}

	/**
	 * Maps a spinner label to the status code sent to the service, ignoring case. A label outside
	 * the five known ones falls back to ESTIMATE_PENDING: "review" gives ESTIMATE_REVIEW, while
	 * "Other" gives ESTIMATE_PENDING.
	 */
	private String getStatusServiceToCall(String currentStatus) {
		String statusServiceToReturn = Constants.ESTIMATE_PENDING;
		if (currentStatus.equalsIgnoreCase("Pending"))
			statusServiceToReturn = Constants.ESTIMATE_PENDING;
		else if (currentStatus.equalsIgnoreCase("PHY"))
			statusServiceToReturn = Constants.ESTIMATE_PHY;
		else if (currentStatus.equalsIgnoreCase("NPHY"))
			statusServiceToReturn = Constants.ESTIMATE_NPHY;
		else if (currentStatus.equalsIgnoreCase("Review"))
			statusServiceToReturn = Constants.ESTIMATE_REVIEW;
		else if (currentStatus.equalsIgnoreCase("Closed"))
			statusServiceToReturn = Constants.ESTIMATE_CLOSED;
		return statusServiceToReturn;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Starts one fetch. The second argument arrives as objs[1] in startBackgroundWork; the first
	 * is not read by the callbacks in this class.
	 */
	private void setbackgroundForStatus(String status) {
		BackgroundHandler backgroundHandler = new BackgroundHandler();
		backgroundHandler.setBackgroundListener(this);
		backgroundHandler.execute("", status);
	}

	private void setbackground() {
		BackgroundHandler backgroundHandler = new BackgroundHandler();
		backgroundHandler.setBackgroundListener(this);
		backgroundHandler.execute("", Constants.ESTIMATE_PENDING);
	}

	private void reload() {

		// Limits swiping on the whole list to the left direction.
		ReadonlyListview.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);

	}

	private void setcontrol() {
		Log.e("log_tag", "setcontrol ");
		dateValidation = new DateValidation();

		accessfunction = new DrataNo(this);
		alert = new AlertDialogManager();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		empty_view = (TextView) findViewById(R.id.empty_view);
		ReadonlyListview = (SwipeListView) findViewById(R.id.ReadonlyListview);

		// This activity receives all swipe and row callbacks. Only onClickFrontView and
		// onChangeSwipeMode have bodies.
		ReadonlyListview.setSwipeListViewListener(this);
		ReadonlyListview.setSwipeOpenOnLongPress(false);

		// Must exist before loadSpinnerData appends to it below.
		actionable_items = new ArrayList<String>();

		txt_actionableitems_status = (TextView) findViewById(R.id.txt_actionable_items);
		sp_actionableitems_status = (MySpinner) findViewById(R.id.sp_actionable_items);
		relative_sp_actionableitems_status = (RelativeLayout) findViewById(R.id.relative_sp_actionableitems_status);
		btn_sp_actionableitems_status = (Button) findViewById(R.id.btn_sp_actionable_items);
		relative_sp_actionableitems_status.setOnClickListener(this);
		btn_sp_actionableitems_status.setOnClickListener(this);
		
		search_estimate = (EditText) findViewById(R.id.ed_estimateactionableitems_search_estimate);

		// The keyboard's search action applies the same filter as the TextWatcher, then hides the
		// keyboard. Returning true consumes the search action; any other action is left to default
		// handling.
		search_estimate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					estimateListAdapter.getFilter().filter(
							v.getText().toString());

					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});

		loadSpinnerData();
	}

	/**
	 * Fills the status spinner with the fixed status options
	 * */
	private void loadSpinnerData() {
		// Appends rather than replaces, so it relies on setcontrol having just created an empty
		// list.
		actionable_items.add("Pending");
		actionable_items.add("PHY");
		actionable_items.add("NPHY");
		actionable_items.add("Review");
		actionable_items.add("Closed");

		ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, actionable_items);
		sp_actionableitems_status.setAdapter(statusAdapter);
		txt_actionableitems_status.setText(statusAdapter.getItem(0));
		
		// Saving "Pending" here means each new instance starts on Pending. It overwrites whatever
		// status an earlier instance stored, before onResume reads the value back.
		setCurrentEstimateStatus(statusAdapter.getItem(0));

	}
	
	private void setCurrentEstimateStatus(String currentSelection) {
		SharedPref.writeString("ACTIONABLE_STATUS", currentSelection);
	}

	private void setlistener() {
		Log.e("log_tag", "setlistener ");

		search_estimate.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {

				// Every keystroke filters the current adapter by the whole text typed so far.
				estimateListAdapter.getFilter().filter(cs.toString());
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	private void clearSearchString() {
		search_estimate.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_sp_actionableitems_status:

			// Opens the spinner's dropdown and then attaches the selection listener. The
			// surrounding layout and the button behave the same way.
			sp_actionableitems_status.performClick();
			selectitem();
			break;
			
		case R.id.btn_sp_actionable_items:
			sp_actionableitems_status.performClick();
			selectitem();
			break;


		}
	}

	/**
	 * Itemselect listener method of spinner
	 * 
	 * @return boolean value
	 * 
	 */
	private boolean selectitem() {
		// Uses the even-if-unchanged listener, so picking the status that is already selected
		// reloads it as well.
		sp_actionableitems_status
				.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> adapter,
							View view, int position, long arg3)

					{
						// Clears the search text before the reload, so the new results are not
						// filtered by the old query.
						clearSearchString();
						String selecteditem = actionable_items.get(position);
						txt_actionableitems_status.setText(selecteditem);
						
						// Saves the label before fetching, so the next onResume reloads this same
						// status.
						setCurrentEstimateStatus(selecteditem);
						bindingData();

					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		return true;
	}

	private void bindingData() {

		// Unlike getStatusServiceToCall, matching here is exact and case-sensitive against the
		// label just set. A label that matches none of the five starts no fetch.
		if (txt_actionableitems_status.getText().toString().equals("PHY")) {
			BackgroundHandler backgroundHandler = new BackgroundHandler();
			backgroundHandler.setBackgroundListener(this);
			backgroundHandler.execute("", Constants.ESTIMATE_PHY);

		} else if (txt_actionableitems_status.getText().toString()
				.equals("NPHY")) {
			BackgroundHandler backgroundHandler = new BackgroundHandler();
			backgroundHandler.setBackgroundListener(this);
			backgroundHandler.execute("", Constants.ESTIMATE_NPHY);
		}

		else if (txt_actionableitems_status.getText().toString()
				.equals("Pending")) {
			BackgroundHandler backgroundHandler = new BackgroundHandler();
			backgroundHandler.setBackgroundListener(this);
			backgroundHandler.execute("", Constants.ESTIMATE_PENDING);
		} else if (txt_actionableitems_status.getText().toString()
				.equals("Review")) {
			BackgroundHandler backgroundHandler = new BackgroundHandler();
			backgroundHandler.setBackgroundListener(this);
			backgroundHandler.execute("", Constants.ESTIMATE_REVIEW);
		} else if (txt_actionableitems_status.getText().toString()
				.equals("Closed")) {
			BackgroundHandler backgroundHandler = new BackgroundHandler();
			backgroundHandler.setBackgroundListener(this);
			backgroundHandler.execute("", Constants.ESTIMATE_CLOSED);
		}
	}

	private void ResultOfactionableitems(JSONObject json) {

		try {
			// IsSuccessful is compared as the string "true". Any other value shows the not-found
			// alert and leaves the list as beforeBackgroundWork cleared it.
			if (json.getString("IsSuccessful").equals("true")) {

				Final_obj = json.getJSONArray("Data");
				for (int i = 0; i < Final_obj.length(); i++) {

					JSONObject c = Final_obj.getJSONObject(i);

					EstimateInWork_Data obj = new EstimateInWork_Data();

					// Each Data element becomes one EstimateInWork_Data appended to the shared
					// static list.
					obj.InitializeUsingJson(c);

					EstimateID = c.getString("EstimateID");


					estimate_ReadOnlyList.add(obj);
				}
				estimateListAdapter = new ReadOnlyEstimateAdapter(
						this,estimate_ReadOnlyList);

				// The empty view is shown only when a successful response has zero rows.
				if (estimate_ReadOnlyList.size() > 0) {
					empty_view.setVisibility(View.INVISIBLE);

				} else {
					empty_view.setVisibility(View.VISIBLE);

				}
				ReadonlyListview.setAdapter(estimateListAdapter);
				estimateListAdapter.notifyDataSetChanged();
			} else
				alert.showAlert(this,
						getResources().getString(R.string.error_search_not_found));
		} catch (Throwable e) {
			// Any failure while parsing, such as a missing key or a Data value that is not an
			// array, is reported to analytics as non-fatal. The report carries the user, estimate
			// and equipment IDs from SharedPref (with placeholder text when they are empty) and
			// the stack trace, and the screen stays as it was.
			EasyTracker
					.getTracker()
					.sendException(
							"Screen Name:-Send To EOS"
									+ "\t\tUserId:-"
									+ (SharedPref.readString(
											"USER_ID").equals("") ? "\"No User Login\""
											: SharedPref
													.readString("USER_ID"))
													
									+ "\t\tEstimate ID:- "
									+ (SharedPref.readString(
											"EST_ID").equals("") ? "\"NO Estimate Selected\""
											: SharedPref
													.readString("EST_ID"))
									+ "\t\tEquipment ID:- "
									+ (SharedPref.readString(
											"RES_EQUPID").equals("") ? "\"NO Equipment ID Selected\""
											: SharedPref
													.readString("RES_EQUPID"))
									+ "\t\tWeb services URL:- "
									+
									(getResources().getString(R.string.URL)
											.equals("")) + "\nException is = "
									+ ExceptionUtils.getStackTrace(e), false);
			e.printStackTrace();

		}

	}

	private void buildparameter() {
		// user_id is read again before every fetch, so the service always gets the user currently
		// stored in SharedPref.
		user_id = SharedPref.readString("USER_ID");
		customer_id = "1";

		Result_obj = new JSONObject();

	}

	@Override
	public void beforeBackgroundWork() {
		// Clearing before the fetch means the list is empty while the dialog shows, and stays
		// empty if the fetch fails.
		estimate_ReadOnlyList.clear();
		buildparameter();
		// A new dialog is created for each fetch. It cannot be cancelled by touch or back, so the
		// user waits until endBackgroundWork dismisses it.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading Data. Please wait...");
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();

	}

	@Override
	public Object[] startBackgroundWork(Object... objs) {
		try {
			// objs[1] is the status code passed to execute. The JSON response is returned as the
			// only element, for endBackgroundWork to read as objs[0].
			JSONObject Resultvalue = accessfunction.estimateinwork(this,
					user_id, (String) objs[1]);

			return new Object[] { Resultvalue };
		} catch (Throwable e) {
			// Reported the same way as parse failures in ResultOfactionableitems, then null is
			// returned instead of a result array.
			EasyTracker
					.getTracker()
					.sendException(
							"Screen Name:-Send To EOS"
									+ "\t\tUserId:-"
									+ (SharedPref.readString(
											"USER_ID").equals("") ? "\"No User Login\""
											: SharedPref
													.readString("USER_ID"))
													
									+ "\t\tEstimate ID:- "
									+ (SharedPref.readString(
											"EST_ID").equals("") ? "\"NO Estimate Selected\""
											: SharedPref
													.readString("EST_ID"))
									+ "\t\tEquipment ID:- "
									+ (SharedPref.readString(
											"RES_EQUPID").equals("") ? "\"NO Equipment ID Selected\""
											: SharedPref
													.readString("RES_EQUPID"))
									+ "\t\tWeb services URL:- "
									+
									(getResources().getString(R.string.URL)
											.equals("")) + "\nException is = "
									+ ExceptionUtils.getStackTrace(e), false);
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public void endBackgroundWork(Object... objs) {

		if (pDialog.isShowing())
			pDialog.dismiss();

		// A null response skips parsing, so after a failed fetch the list stays as
		// beforeBackgroundWork cleared it.
		JSONObject Json = (JSONObject) objs[0];
		if (Json != null)
			ResultOfactionableitems(Json);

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

	}

	@Override
	public void onClickFrontView(int pos, Object dataobj) {
		// The row's item, cast to the estimate type the list is built from.
		EstimateInWork_Data dataobjlocal = (EstimateInWork_Data) dataobj;

		// The estimate's details are passed on through SharedPref, not the Intent: the estimate ID
		// (under both EST_ID and EstimateIDForPhotos), container number, estimate number,
		// equipment number and tariff flag. ESTDETAIL_ID is reset to "0".
		SharedPref.writeString("EST_ID",
				dataobjlocal.getEstimateID());

		SharedPref.writeString("EquipmentCodeForPhotos",
				dataobjlocal.getContainerNumber());

		SharedPref.writeString("EstimateIDForPhotos",
				dataobjlocal.getEstimateID());

		SharedPref.writeString("ESTDETAIL_ID", "0");

		SharedPref.writeString("RES_ESTNO",
				dataobjlocal.getEstimateNO());
		
		SharedPref.writeString("RES_EQUPID",
				dataobjlocal.getEquipmentNo());
		
		SharedPref.writeString("RES_TARIFF_STATUS", writeTariffStatus(dataobjlocal));

		// Sets the static flags in Constants before the start, with new_intent_flag off and
		// ReadOnlyFlag and changeOnlyFlag on, so they are in place when AddNewEstimateTab is
		// created.
		Constants.new_intent_flag = false;
		Constants.ReadOnlyFlag = true;
		Constants.changeOnlyFlag = true;
		startActivity(new Intent(getApplicationContext(),
				AddNewEstimateTab.class));
		// Dismisses the progress dialog from the last fetch, which endBackgroundWork will normally
		// have closed already.
		pDialog.dismiss();
	}
	/**
	 * Returns "YES" only if the customer list in SplashScreenDropDown_Paser has an entry with this
	 * estimate's customer code whose feature with ID FEATURE_ID_TARIFF has IsFeatureActive equal
	 * to "true" in any letter case. For example, a matching customer whose tariff feature reads
	 * "True" gives "YES", while "false", an unknown code or no tariff feature gives "NO". The
	 * search goes on past an inactive match, so a later duplicate entry can still give "YES".
	 */
	public String writeTariffStatus(EstimateInWork_Data dataObjLocal){
		
		// The tariff status is taken from the customer's feature list,
		// not from the estimate itself.
		String currentCustomerCode = dataObjLocal.getCustomerCode();
		for(int i=0;i<SplashScreenDropDown_Paser._CustomerList_data.size();i++){
			
			if(!SplashScreenDropDown_Paser._CustomerList_data.get(i).getCustomer_Code().equals(currentCustomerCode))
				continue;
			
			ArrayList<FeatureList> featureListArray =  SplashScreenDropDown_Paser._CustomerList_data.get(i).getFeatureLists();
			for(int j=0;j<featureListArray.size();j++){
				
				// The feature ID is compared as a string, so the numeric constant is turned into
				// text with +"" first.
				if(!featureListArray.get(j).getFeatureID().equals(Constants.FEATURE_ID_TARIFF+""))
					continue;
				
				else
				{	
					Log.d(".java"," Tariff feature status::"+featureListArray.get(j).getIsActive());
					
					String tariffStatus = featureListArray.get(j).getIsFeatureActive();
					if(tariffStatus.toLowerCase().equals("true"))
						return "YES";
				}
			}
		}	
		// no matching customer with an active tariff feature means "Tariff is false"
		return "NO";	
	}
	@Override
	public void onClickBackView(int position, Object dataobj) {

	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {

	}

	// ------Actionableitems Swipelistview
	@Override
	public int onChangeSwipeMode(int position) {
		// Returns SWIPE_MODE_NONE for every row, whatever mode reload set on the list.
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

	// ------end Actionableitems Swipelistview
	
	public EmptyViewListener emptylistener = new EmptyViewListener() {
		// A true value shows the empty view and false hides it.
		@Override
		public void listIsEmpty(Boolean islistEmpty) {

			if (islistEmpty == true) {
				empty_view.setVisibility(View.VISIBLE);
			} else {
				empty_view.setVisibility(View.INVISIBLE);
			}
		}
	};

}
