package com.allavan.eos_du_su;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableRow;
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
import com.branerix.Utility.ConnectionDetector;
import com.branerix.Utility.Constants;
import com.branerix.Utility.DateValidation;
import com.branerix.Utility.WebServices;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.Validation.SetErrorAbleEditText;
import com.branerix.data.EstimateData;
import com.branerix.data.FieldFocus;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Header tab of an estimate. Its click handler opens the spinners, date pickers, photo screens and
 * the summary popup, and it starts save, send and approve actions.
 */
public class AddNewHeader extends Activity implements View.OnClickListener,
		BackgroundListener, TextWatcher, View.OnTouchListener, AdapterView.OnItemSelectedListener,
		GooglePlayServicesClient.ConnectionCallbacks,GooglePlayServicesClient.OnConnectionFailedListener,
		View.OnKeyListener,LocationListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		View.OnFocusChangeListener, ImageUploadedListener
{
	MySpinner   sp_addheader_company,
		sp_equpcode, sp_header_esttype, sp_equptype,
			sp_customername,sp_dppcurrency;
	MySpinner sp_addheader_result_code;
	SetErrorAbleAutoCompleteTextView txt_addheader_equpcode;
	SetErrorAbleAutoCompleteTextView txt_addheader_result_code;
	SetErrorAbleAutoCompleteTextView txt_dppcurrency;
	SetErrorAbleEditText  fed_manufdate, fed_onhiredate,fed_gateindate,fedSurveyDate ;
	Calendar  ManuDateCalendar,  onHireDateCalendar, gateInDateCalendar, surveyDateCalendar, repairDateCalendar;
	LinearLayout linear_addheader_company,

			linear_addheader_equpcode, linear_addheader_esttype,
			linear_addheader_equptype,linear_addheader_customername,
			linear_addheader_dppcurrency,linear_addheader_result_code;

	Button btn_sp1_addheader_company,

					btn_sp1_addheader_esttype;
	PopupWindow popup_estsummary;
	FieldFocus ff;
	/**
	 * Static, so one value is shared by every instance of this screen in the process.
	 */
	static Boolean Send_to_EOS=false;

	EstimateData estimateObj;
	boolean repairDateUpdateAvailable;
	AlertDialogManager alert;
	BackgroundHandler backgroundHandler;
	InputMethodManager inputMethodManager;
	DatePickerDialog.OnDateSetListener manufdate,  surveyDate,
			repairDate, gateindate;
	DateValidation formatDate;

	@Override
	public void onClick(View v) {
		// This runs for every click, including ids that fall to default, before any case is
		// matched.
		AddNewEstimateTab.saveTabRequest = true;

		switch (v.getId()) {

			case R.id.btn_addnewheader_revise:
			{
				showRevisedAlert(AddNewHeader.this);
				break;
			}
			case R.id.linear_addheader_equpcode:
			{
				sp_equpcode.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						this.getCurrentFocus().getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_equpcode:
			{
				// getCurrentFocus() returns null when no view holds focus. The catch reports that
				// case through sendingException instead of letting the click fail. The linear_
				// cases make the same calls without this guard.
				try
				{
					sp_equpcode.performClick();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				}
				catch (Throwable e)
				{
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}
			case R.id.linear_addheader_result_code:
			{
				sp_addheader_result_code.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						this.getCurrentFocus().getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_result_code:
			{
				try
				{
					sp_addheader_result_code.performClick();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				}
				catch (Throwable e)
				{
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}

			case R.id.ed_surveyDate:
			{
				// With an empty field the picker opens on surveyDateCalendar's current value.
				// Otherwise the calendar is first set from the typed text, so the picker starts on
				// that date.
				if (fedSurveyDate.getText().toString().equals("")) {
					fedSurveyDate.setError(null, null);
					showDatePickerSurveyDate();
				} else {
					surveyDateCalendar.setTime(formatDate.setDate(fedSurveyDate.getText().toString()));
					showDatePickerSurveyDate();
				}
				break;
			}

			case R.id.ed_manufdate:
			{
				// For a new estimate the field text is never parsed into ManuDateCalendar before
				// the picker opens.
				if (EstimateTabactivity.new_insert_state) {
					fed_manufdate.setError(null, null);
					showDatePickerManufactureDate();
				}
				else
				{
					fed_manufdate.setError(null, null);
					if (fed_manufdate.getText().toString().equals("")) {
						fed_manufdate.setError(null, null);
						showDatePickerManufactureDate();
					} else {
						ManuDateCalendar.setTime(formatDate.setDate(fed_manufdate.getText().toString()));
						showDatePickerManufactureDate();
					}
				}
				break;
			}
			case R.id.linear_addheader_company:
			{
				sp_addheader_company.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						this.getCurrentFocus().getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_company:
			{
				try {
					sp_addheader_company.performClick();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				} catch (Throwable e) {
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}
			case R.id.linear_addheader_customername:
			{
				sp_customername.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						this.getCurrentFocus().getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_customername:
			{
				try {
					sp_customername.performClick();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				} catch (Throwable e) {
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}
			case R.id.linear_addheader_equptype:
			{
				sp_equptype.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						this.getCurrentFocus().getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_equptype:
			{
				try
				{
					sp_equptype.performClick();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				}
				catch (Throwable e)
				{
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}
			case R.id.ed_onhiredate:
			{
				if (EstimateTabactivity.new_insert_state) {
					fed_onhiredate.setError(null, null);
					showDatePickerOnhireDate();

				}
				else
				{
					fed_onhiredate.setError(null, null);
					if (fed_onhiredate.getText().toString().equals(""))
					{
						fed_onhiredate.setError(null, null);
						showDatePickerOnhireDate();
					}
					else
					{
						onHireDateCalendar.setTime(formatDate.setDate(fed_onhiredate.getText().toString()));
						showDatePickerOnhireDate();
					}
				}
				break;
			}

			case R.id.linear_addheader_dppcurrency:
			{
				sp_dppcurrency.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						this.getCurrentFocus().getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_dppcurrency:
			{
				try
				{
					sp_dppcurrency.performClick();
					// Focus moves to txt_dppcurrency first, so getCurrentFocus() below returns a
					// view and its window token is the one the keyboard is hidden from.
					txt_dppcurrency.requestFocus();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				}
				catch (Throwable e)
				{
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}
			case R.id.ed_gateindate:
			{
				if (EstimateTabactivity.new_insert_state)
				{
					fed_gateindate.setError(null, null);
					showDatePickerGateInDate();
				}
				else {
					fed_gateindate.setError(null, null);
					if (fed_gateindate.getText().toString().equals(""))
					{
						fed_gateindate.setError(null, null);
						showDatePickerGateInDate();

					} else {

						gateInDateCalendar.setTime(formatDate.setDate(fed_gateindate.getText().toString()));
						showDatePickerGateInDate();
					}
				}
				break;
			}
			case R.id.linear_addheader_esttype:
			{
				sp_header_esttype.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						this.getCurrentFocus().getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_esttype:
			{
				try
				{
					sp_header_esttype.performClick();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				}
				catch (Throwable e)
				{
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}

			case R.id.id_iv_addheader_folder:
			{
				// Photo folders and the camera location both need a connection. Without one, only
				// the network alert is shown.
				if (ConnectionDetector.isConnectingToInternet(AddNewHeader.this)) {
					handleFolderImages();
				} else {
					alert.showNetworkAlert(AddNewHeader.this);
				}
				break;
			}

			case R.id.header_camera_icon: {

				if (ConnectionDetector.isConnectingToInternet(AddNewHeader.this)) {
					displayCurrentLocation();

				} else {
					alert.showNetworkAlert(AddNewHeader.this);
				}
				break;
			}
			case R.id.btn_addnewheader_save:
			{

				// A pending repair-date update takes the place of the normal save.
				if(!repairDateUpdateAvailable)
				{

					handleSaveButtonAction();

				}
				else if(repairDateUpdateAvailable){

					handleUpdateRepairDate();
				}

				break;
			}

			case R.id.btn_addnewheader_sendtocmc:
			{
				// Sending needs Send_to_EOS, a connection and passing validation, in that order.
				// When the flag is off, the message depends on whether the estimate has been saved
				// yet.
				if(Send_to_EOS)
				{
					if (ConnectionDetector.isConnectingToInternet(AddNewHeader.this)) {
						if (input_validation(Constants.VALIDATION_OPTION_ACTION_SEND_TO_EOS).allValid) {
							showSendToEOSAlert(AddNewHeader.this);
						} else {

							// Validation failed, so focus is reset on every field and touch focus
							// is restored for editing.
							clearAllFieldFocus(ff);
							setFocusableInTouchMode_Field();
						}
					} else {
						alert.showNetworkAlert(AddNewHeader.this);
					}
				}
				else {
					if (EstimateTabactivity.new_insert_state) {
						alert.showAlert(AddNewHeader.this, "Please save the estimate.");
					} else {
						alert.showAlertAndMoveToLineItem(AddNewHeader.this, getResources().getString(R.string.error_Header_estimate_least_One_LineItem));
					}
				}

				break;
			}
			case R.id.btn_addnewheader_estsummary:
			{


				// A new popup is built on every click and replaces the one held in
				// popup_estsummary.
				LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(
						R.layout.estsummary_popup, null);



				// The popup is shown before its fields are filled. If the try block below throws,
				// it stays on screen with whatever was set so far.
				popup_estsummary = new PopupWindow(popupView,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				popup_estsummary.showAtLocation(popupView, Gravity.CENTER, 0, 0);

				final TableRow tableRowpopup_equipmentcode = (TableRow) popupView.findViewById(R.id.tableRowpopup_equipmentcode);
				final TableRow TableRowpopup_estimateCurrency = (TableRow) popupView.findViewById(R.id.TableRowpopup_estimateCurrency);
				final TableRow TableRowpopup_currency_rate = (TableRow) popupView.findViewById(R.id.TableRowpopup_currency_rate);
				final TableRow TableRowpopup_resultCode = (TableRow) popupView.findViewById(R.id.TableRowpopup_resultCode);

				TableRow tableRow_popup_estimatenumber = (TableRow) popupView.findViewById(R.id.tableRow_popup_estimatenumber);

				Button btn_popup_Submit = (Button) popupView.findViewById(R.id.btn_popup_Submit);
				final Button btn_closepopup = (Button) popupView.findViewById(R.id.btn_popup_close);

				// SU users see the result code and a Submit button, and close reads "Cancel".
				// Other users see the estimate number and equipment code instead, and close reads
				// "Ok".
				if(SharedPref.readString("USER_TYPE").equals("SU"))
				{
					tableRow_popup_estimatenumber.setVisibility(View.GONE);
					tableRowpopup_equipmentcode.setVisibility(View.GONE);

					TableRowpopup_resultCode.setVisibility(View.VISIBLE);
					btn_popup_Submit.setVisibility(View.VISIBLE);
					btn_closepopup.setText("Cancel");

				}
				else
				{
					tableRow_popup_estimatenumber.setVisibility(View.VISIBLE);
					tableRowpopup_equipmentcode.setVisibility(View.VISIBLE);

					TableRowpopup_resultCode.setVisibility(View.GONE);
					btn_popup_Submit.setVisibility(View.GONE);
					btn_closepopup.setText("Ok");

				}

				final TextView txt_popup_equpid = (TextView) popupView
						.findViewById(R.id.txt_popup_equpid);

				final TextView txt_popup_equpcode = (TextView) popupView
						.findViewById(R.id.txt_popup_equpcode);

				final TextView txt_popup_estcurr = (TextView) popupView
						.findViewById(R.id.popup_estimateCurrency);

				final TextView txt_popup_estcurrrate  = (TextView) popupView
						.findViewById(R.id.popup_estimateCurrencyRate);

				final TextView txt_popup_resultCode  = (TextView) popupView
						.findViewById(R.id.popup_resultCode);

				final TextView txt_popup_originalsltotal = (TextView) popupView
						.findViewById(R.id.txt_popup_originalsltotal);

				final TextView txt_popup_sltotal = (TextView) popupView
						.findViewById(R.id.txt_popup_sltotal);

				final TextView txt_popup_eststatus = (TextView) popupView
						.findViewById(R.id.txt_popup_eststatus);
				final TextView txt_popup_estimateno= (TextView) popupView
						.findViewById(R.id.txt_popup_equpno);

				// SU users get different labels for the original and final amounts.
				if(SharedPref.readString("USER_TYPE").equals("SU"))
				{
					final TextView lbl_popup_originalsltotal = (TextView) popupView
							.findViewById(R.id.id_lbl_original_sl_total);

					final TextView lbl_popup_sltotal = (TextView) popupView
							.findViewById(R.id.id_lbl_sl_total);

					lbl_popup_originalsltotal.setText(R.string.suLabelOriginalAmount);
					lbl_popup_sltotal.setText(R.string.suLabelFinalAmount);
				}


				btn_closepopup.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popup_estsummary.dismiss();
					}
				});

				btn_popup_Submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Submit sends nothing unless popup validation passes. The reply is
						// delivered to this activity as the BackgroundListener.
						if (input_validation(Constants.VALIDATION_OPTION_ACTION_POPUP_SUBMIT).allValid)
						{

							BackgroundHandler backgroundHandler = new BackgroundHandler();
							backgroundHandler.setBackgroundListener(AddNewHeader.this);
							backgroundHandler.execute(WebServices.TAG_UPDATE_HEADER, WebServices.TAG_APPROVE, buildparameter());
						}
					}
				});

				try {

					// An open estimate shows EstTotal as both the original and the final amount.
					// Any other status takes the original amount from O_U_Total.
					if(estimateObj.getEstiamte_Status().trim().toLowerCase().equals("open"))
					{
						txt_popup_originalsltotal.setText(addDigitsNos(estimateObj.getEstTotal()));
						txt_popup_sltotal.setText(addDigitsNos(estimateObj.getEstTotal()));
					}
					else
					{
						txt_popup_originalsltotal.setText(addDigitsNos(estimateObj.getO_U_Total()));
						txt_popup_sltotal.setText(addDigitsNos(estimateObj.getEstTotal()));
					}

					// When the estimate has no equipment code, the code typed in the header field
					// is shown instead.
					txt_popup_equpcode.setText((estimateObj.getEquipment_Code().equals("")) ? txt_addheader_equpcode.getText()
							.toString() : estimateObj.getEquipment_Code());
					txt_popup_eststatus.setText(estimateObj.getEstimate_Status_Name());
					txt_popup_equpid.setText(estimateObj.getContainerNumber());
					txt_popup_estimateno.setText(estimateObj.getEstimate_number());
					txt_popup_resultCode.setText(txt_addheader_result_code.getText().toString());
					txt_popup_estcurr.setText(estimateObj.getEstimate_currency());
					txt_popup_estcurrrate.setText(addDigitsNos(estimateObj.getCurrencyConversionRatio()));

				} catch (Throwable e) {
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Pads an amount to at least one more fractional digit for display. ".00" becomes "0.00" and
	 * "7" becomes "7.00". For "12.5" the fraction length is 1, so one zero is added, giving
	 * "12.50". When the fraction is longer than one digit, nothing is added, so "12.345" stays as
	 * it is. A null input throws at indexOf.
	 */
	private String addDigitsNos( String inputNo){
		int indexOfDecimal = inputNo.indexOf('.');
		Log.d(".java", " inputNo ::" + inputNo  + " indexOfDecimal::" + indexOfDecimal);

		if (inputNo.equals(".00")){
			inputNo = "0.00";
		}
		else if(indexOfDecimal == -1){
			inputNo += ".00";
		}
		else {
			int lengthDifference = inputNo.length() - (indexOfDecimal + 1);

				if(lengthDifference < 2){

					for(int i = 0; i < lengthDifference; i++){
						inputNo += "0";

					}
				}

		}

		return inputNo;
	}


	/**
	 * actionValue is reset before switching, so the line-item tab at index 1 opens without a
	 * pending action.
	 */
	public void moveToLineDetails() {
		AddNewEstimateTab.actionValue = 0;
		AddNewEstimateTab.setTab(1);
	}

	public void handleFolderImages(){
		Intent i = new Intent(getApplicationContext(), AddContainer.class);
		// Concatenating with "" turns a null preference value into the text "null" rather than a
		// null extra.
		String equipmentID = SharedPref.readString("EquipmentCodeForPhotos");
		i.putExtra("EQUIPMENT_CODE", "" + equipmentID);
		i.putExtra("SECTION", "HEADER");
		startActivity(i);
	}

	private void showDatePickerSurveyDate() {
		DatePickerDialog mDatePicker = new DatePickerDialog(this, surveyDate,
				surveyDateCalendar.get(Calendar.YEAR),
				surveyDateCalendar.get(Calendar.MONTH),
				surveyDateCalendar.get(Calendar.DATE));
		// The maximum is now, so future survey dates cannot be picked.
		mDatePicker.getDatePicker().setCalendarViewShown(false);
		Calendar cal = Calendar.getInstance();
		mDatePicker.getDatePicker().setMaxDate(cal.getTimeInMillis());
		// Blocking descendant focus keeps the keyboard from editing the picker's fields. The date
		// changes only through the picker controls.
		mDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		mDatePicker.show();
	}

	private void showDatePickerRepairDate(String minDate) {
		Calendar minDateCal = Calendar.getInstance();
		// Provide Minimum Date

		// yyyy-mm-ddThh:mm:ss
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd'T'hh:mm:ss", Locale.US);
			// If minDate is null or does not match the pattern, parsing throws. In that case no
			// dialog opens and the error is only logged.
			minDateCal.setTime(sdf.parse("" + minDate));
			DatePickerDialog mDatePicker = new DatePickerDialog(this,
					repairDate, repairDateCalendar.get(Calendar.YEAR),
					repairDateCalendar.get(Calendar.MONTH), repairDateCalendar
					.get(Calendar.DATE));
			mDatePicker.getDatePicker().setCalendarViewShown(false);
			Calendar cal = Calendar.getInstance();
			// The choosable range runs from the parsed minimum up to now.
			mDatePicker.getDatePicker().setMinDate(
					minDateCal.getTimeInMillis());
			mDatePicker.getDatePicker()
					.setMaxDate(cal.getTimeInMillis());
			mDatePicker.getDatePicker().setDescendantFocusability(
					DatePicker.FOCUS_BLOCK_DESCENDANTS);
			mDatePicker.show();
		} catch (Exception e) {
			Log.d(".java",
					"Exception while converting Minimum approval date::"
							+ e.toString());
		}
	}

	private void showDatePickerGateInDate() {
		DatePickerDialog mDatePicker = new DatePickerDialog(this, gateindate,
				gateInDateCalendar.get(Calendar.YEAR),
				gateInDateCalendar.get(Calendar.MONTH),
				gateInDateCalendar.get(Calendar.DATE));
		mDatePicker.getDatePicker().setCalendarViewShown(false);
		Calendar cal = Calendar.getInstance();
		mDatePicker.getDatePicker().setMaxDate(cal.getTimeInMillis());
		mDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		mDatePicker.show();
	}

	private void showDatePickerManufactureDate() {
		DatePickerDialog mDatePicker = null;
		if (fed_manufdate.getText().toString().equals("")) {
			// The first-time picker opens on the day before today, to match the maximum set below.
			Calendar cal2 = Calendar.getInstance();// add -1 day to current date
			mDatePicker = new DatePickerDialog(this, manufdate,
					cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), (cal2
					.get(Calendar.DATE) - 1));
			mDatePicker.getDatePicker().setCalendarViewShown(false);
		} else {
			mDatePicker = new DatePickerDialog(this, manufdate,
					ManuDateCalendar.get(Calendar.YEAR),
					ManuDateCalendar.get(Calendar.MONTH),
					ManuDateCalendar.get(Calendar.DATE));
			mDatePicker.getDatePicker().setCalendarViewShown(false);
		}

		// The maximum here is yesterday, so a manufacture date must fall strictly before today.
		// The other pickers allow today.
		Calendar cal = Calendar.getInstance();// add -1 day to current date
		cal.add(Calendar.DATE, -1);
		mDatePicker.getDatePicker().setMaxDate(cal.getTimeInMillis());
		mDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		mDatePicker.show();
	}


}
