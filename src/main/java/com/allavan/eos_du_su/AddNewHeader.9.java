package com.allavan.eos_du_su;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import com.alertdialog.AlertDialogManager;
import com.prisalin.BackgroundListener;
import com.prisalin.ImageUploadedListener;
import com.lanrara.BackgroundHandler;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.shared_preference.SharedPref;
import com.branerix.CustomView.MySpinner;
import com.branerix.Paser.SplashScreenDropDown_Paser;
import com.branerix.Utility.Constants;
import com.branerix.Utility.WebServices;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.Validation.SetErrorAbleEditText;
import com.branerix.data.EstimateData;
import com.branerix.data.EstimateDetailsCollectionData;
import com.branerix.data.ResultCodes_data;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONObject;

/**
 * Screen for creating or updating an estimate header. Server calls run through BackgroundHandler,
 * and their results come back to this activity as the BackgroundListener.
 */
public class AddNewHeader extends Activity implements View.OnClickListener, BackgroundListener, TextWatcher,
	View.OnTouchListener,

	AdapterView.OnItemSelectedListener,

	GooglePlayServicesClient.ConnectionCallbacks,

	GooglePlayServicesClient.OnConnectionFailedListener, View.OnKeyListener,

	LocationListener, GoogleApiClient.ConnectionCallbacks,

	GoogleApiClient.OnConnectionFailedListener,
	View.OnFocusChangeListener, ImageUploadedListener

{
	// for add header page
	Calendar onHireDateCalendar;
	AlertDialogManager alert;
	BackgroundHandler backgroundHandler;
	EstimateData estimateObj;
	EstimateDetailsCollectionData EstimateResposeObj;
	String make_revision;
	Button btn_estsummary_popup;
	SetErrorAbleAutoCompleteTextView txt_customername;

	SetErrorAbleEditText fed_equp_id, fed_repairdate;
	SetErrorAbleAutoCompleteTextView txt_addheader_equpcode;

	MySpinner sp_dppcurrency;
	TextView txt_revision_value, ed_Trade;
	int actionAfterSave;

	/**
	 * onHireDateCalendar must be set before this is called; the picker opens on its date.
	 */
	public void showDatePickerOnhireDate() {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, hiredate, onHireDateCalendar.get(Calendar.YEAR),
			onHireDateCalendar.get(Calendar.MONTH), onHireDateCalendar.get(Calendar.DATE));
		// setMaxDate(today) blocks future dates. Blocking descendant focus keeps the keyboard from
		// typing into the picker's fields, so the date can only be chosen by scrolling.
		datePickerDialog.getDatePicker().setCalendarViewShown(false);
		datePickerDialog.setCancelable(false);

		Calendar cal = Calendar.getInstance();
		datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
		datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		datePickerDialog.show();
	}

	DatePickerDialog.OnDateSetListener hiredate;

	public void showRevisedAlert(final Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Revise Estimate");
		alertDialogBuilder.setMessage(context.getResources().getString(R.string.conf_Header_estimate_revised));
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The revision flag is set only after validation passes. A rejected form leaves
				// make_revision unchanged.
				if (input_validation(Constants.VALIDATION_OPTION_ACTION_REVISE).allValid) {
					make_revision = "true";
					BackgroundHandler backgroundHandler_sendtocmc = new BackgroundHandler();
					backgroundHandler_sendtocmc.setBackgroundListener(AddNewHeader.this);
					backgroundHandler_sendtocmc.execute(WebServices.TAG_SENDTOCMC_REVISE);
				}

			}
		});

		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();

	}

	public void showSendToEOSAlert(final Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Send To EOS");
		alertDialogBuilder.setMessage(context.getResources().getString(R.string.conf_Header_estimate_sendToEos));
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (input_validation(Constants.VALIDATION_OPTION_ACTION_ALERT_SEND_TO_EOS).allValid) {
					BackgroundHandler backgroundHandler = new BackgroundHandler();
					backgroundHandler.setBackgroundListener(AddNewHeader.this);
					// Both tasks are started back to back from one click. The header update is
					// started before the send request.
					backgroundHandler.execute(WebServices.TAG_UPDATE_HEADER, WebServices.TAG_SENDTOCMC,
						buildparameter());

					BackgroundHandler backgroundHandler_sendtocmc = new BackgroundHandler();
					backgroundHandler_sendtocmc.setBackgroundListener(AddNewHeader.this);
					backgroundHandler_sendtocmc.execute(WebServices.TAG_SENDTOCMC);
				}

			}
		});

		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();

	}

	/**
	 * The dropdown is dismissed before the header is reloaded from the server.
	 */
	private void setbackground() {
		dismissDropdown();
		backgroundHandler = new BackgroundHandler();
		backgroundHandler.setBackgroundListener(this);
		backgroundHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
			WebServices.TAG_GET_UPDATED_HEADER_DETAILS);
	}

	public void showAlertSaveHeader(final Context context, String s) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Alert");
		alertDialogBuilder.setMessage(s);
		alertDialogBuilder.setPositiveButton(
			context.getResources().getString(R.string.alert_positive_btn_txt),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// actionAfterSave is reset before the back action, so that action runs only
					// once. Otherwise the saved header is fetched again.
					if (actionAfterSave == 1) {
						actionAfterSave = 0;
						handleBackAction();

					} else {
						setbackground();
					}
				}
			});
		AlertDialog alert = alertDialogBuilder.create();

		if (!alert.isShowing()) {
			alert.show();
		}
	}

	private void pareseSaveResponse(JSONObject objs) throws Exception {
		// The response is copied into estimateObj before the success check, so estimateObj changes
		// even when the save fails.
		EstimateResposeObj.responseOfSave_UpdateService(objs, estimateObj);
		if (objs != null && objs.getString("IsSuccessful").equals("true")) {
			// On success the estimate id is stored and the insert state is cleared. This lets the
			// other tabs and the camera use this estimate.
			SharedPref.writeString("EST_ID", estimateObj.getEstimate_Id());
			EstimateTabactivity.new_insert_state = false;
			updateDU_UserDisableField();
			btn_estsummary_popup.setVisibility(View.VISIBLE);
			Constants.new_intent_flag = false;
			cameraBtnEnable(true);
			AddNewEstimateTab.enableTab(Constants.new_intent_flag);

			if (!estimateObj.getMessage().equals("") || !estimateObj.getMessage().equals(null)) {
				showAlertSaveHeader(this, estimateObj.getMessage());
			}

		} else
			alert.showAlert(this, objs.getString("FailureNotification"));
	}

	private void parseUpdateRepairDateResponse(JSONObject objs) throws Exception {
		if (objs != null && objs.getString("IsSuccessful").equals("true")) {
			alert.showAlert(this, objs.getString("SuccessNotification"));
			// After a successful update the repair date is locked against further edits.
			disableSetErrorAbleEditText(fed_repairdate);
		} else
			alert.showAlert(this, objs.getString("FailureNotification"));
	}

	/**
	 * Returns true only when IsSuccessful is "true". Otherwise it shows the server's failure text,
	 * or "Fatal Error" when there is no response, and returns false.
	 */
	private boolean isUpdateRequestSuccessful(JSONObject json) throws Exception {
		boolean object = false;

		if (json != null && json.getString("IsSuccessful").equals("true")) {
			return true;
		} else if (json != null)
			alert.showAlert(this, json.getString("FailureNotification"));
		else
			alert.showAlert(this, "Fatal Error");

		return object;

	}

	private void pareseUpdateResponse(JSONObject json) throws Exception {
		EstimateResposeObj.responseOfUpdateService(json, estimateObj);
		// SU users reload the header from the server. Other users update estimateObj from the
		// screen fields and persist the ids and revision to SharedPref.
		if (SharedPref.readString("USER_TYPE").equals("SU")) {
			// when su user update sucessfully then perform call getupdated estimate service for show updated
			// equipment code and make update tab enable .
			BackgroundHandler backgroundHandler = new BackgroundHandler();
			backgroundHandler.setBackgroundListener(this);
			backgroundHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				WebServices.TAG_GET_UPDATED_HEADER_DETAILS);

		} else {
			estimateObj.setContainerNumber(fed_equp_id.getText().toString());
			estimateObj.setEstimate_currency(SharedPref.readString("EST_CURR"));
			estimateObj.setEquipment_Code(txt_addheader_equpcode.getText().toString());
			estimateObj.setEstimate_Status_Name("OPEN");
			// trade value is shown only for a seatrade customer
			if (CustomerNameisSeatrade(txt_customername.getText().toString())) {
				ed_Trade.setText(estimateObj.getTrade());
				enable_Trade(true);
			} else
				enable_Trade(false);

			SharedPref.writeString("RES_ESTID", estimateObj.getEstimate_Id());
			SharedPref.writeString("RES_EQUPID", estimateObj.getContainerNumber());
			SharedPref.writeString("REVISION_NUMBER", txt_revision_value.getText().toString());
		}

		if ((!estimateObj.getMessage().equals("") || !estimateObj.getMessage().equals(null))) {
			showAlertOnSuccessHeaderUpdate(estimateObj.getMessage());
		}
	}

	// Error Alert declaration
	private void showAlertWithMessage(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Alert");
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton(getString(R.string.alert_positive_btn_txt),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		AlertDialog alert = alertDialogBuilder.create();

		if (!alert.isShowing()) {
			alert.show();
		}

	}

	// Alert shown after a header update, followed by the pending action
	private void showAlertOnSuccessHeaderUpdate(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Alert");

		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton(
			getString(R.string.alert_positive_btn_txt),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Pending actions are checked in this order: actionValue 1 closes the screen,
					// actionValue 3 switches to tab 1, then actionAfterSave, and otherwise the
					// header is refreshed. Each flag is reset to 0 before it is acted on.
					if (AddNewEstimateTab.actionValue == 1) {
						AddNewEstimateTab.actionValue = 0;
						EstimateTabactivity.new_insert_state = false;
						finish();
						overridePendingTransition(R.anim.slide_in_opp, R.anim.slide_out_opp);
					} else if (AddNewEstimateTab.actionValue == 3) {
						AddNewEstimateTab.actionValue = 0;
						AddNewEstimateTab.setTab(1);
					} else if (actionAfterSave == 1) {
						actionAfterSave = 0;
						handleBackAction();
					} else {
						BackgroundHandler backgroundHandler = new BackgroundHandler();
						backgroundHandler.setBackgroundListener(AddNewHeader.this);
						backgroundHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							WebServices.TAG_GET_UPDATED_HEADER_DETAILS);
					}
				}
			});
		AlertDialog alert = alertDialogBuilder.create();

		if (!alert.isShowing()) {
			alert.show();
		}
	}

	// for check dpp currency correct is not
	public boolean checkDppCurr(String text) {
		boolean flag = false;
		for (int i = 0; i < getResources().getStringArray(R.array.estimateCurrency_List).length; i++) {
			Log.d("list_estcurrency", getResources().getStringArray(R.array.estimateCurrency_List)[i]);
			Log.d("text", text);
			Log.d("-----------", "-----------");
			if (getResources().getStringArray(R.array.estimateCurrency_List)[i].compareTo(text) == 0) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	public boolean checkEquipmentCode(String text) {
		boolean flag = false;
		// The code lists are loaded first in case they were not populated at startup. The
		// comparison is exact and case-sensitive.
		checkForEOSCodes();

		for (int i = 0; i < SplashScreenDropDown_Paser._equipmentCodeList.size(); i++) {
			if (SplashScreenDropDown_Paser._equipmentCodeList.get(i).getCode().compareTo(text) == 0) {
				flag = true;
				break;
			}
		}
		return flag;

	}

	// for dpp currenty add dynamically arraylist
	public void addCurrency_List(String dppCurrency) {
		ArrayList<String> list_dppcurrency = new ArrayList<String>();
		String[] rtrStr = getResources().getStringArray(R.array.estimateCurrency_List);

		for (int i = 0; i < rtrStr.length; i++) {

			list_dppcurrency.add(rtrStr[i]);
		}

		// Creating adapter for spinner
		ArrayAdapter<String> estcurrencyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, list_dppcurrency);

		// attaching data adapter to spinner

		sp_dppcurrency.setAdapter(estcurrencyAdapter);

	}

	private void disableButton(Button buttonToDisabled) {
		// White text marks the button as disabled.
		buttonToDisabled.setTextColor(Color.WHITE);
		buttonToDisabled.setEnabled(false);

	}

	/**
	 * Returns a new list without any code whose CMC code is "ATPC", ignoring case. The order is
	 * kept and the input list is not changed.
	 */
	private ArrayList<ResultCodes_data> customiseResultCodes(ArrayList<ResultCodes_data> resultCodesData) {
		ArrayList<ResultCodes_data> filteredResultCodes = new ArrayList<ResultCodes_data>();
		for (int i = 0; i < resultCodesData.size(); i++) {
			if (!resultCodesData.get(i).getCMC_Code().equalsIgnoreCase("ATPC")) {
				filteredResultCodes.add(resultCodesData.get(i));
			}
		}
		return filteredResultCodes;
	}

	public void checkForEOSCodes() {
		// The EOS codes are parsed again if any of the three lists is null or empty.
		if (SplashScreenDropDown_Paser._compomentCodeList == null
				|| SplashScreenDropDown_Paser._damageCodeList == null
				|| SplashScreenDropDown_Paser._RepairCodesList == null
				|| SplashScreenDropDown_Paser._compomentCodeList.size() == 0
				|| SplashScreenDropDown_Paser._damageCodeList.size() == 0
				|| SplashScreenDropDown_Paser._RepairCodesList.size() == 0) {
			SplashScreenDropDown_Paser parserObj = new SplashScreenDropDown_Paser(this);
			parserObj.populateEOSCodes();
		}
	}
}
