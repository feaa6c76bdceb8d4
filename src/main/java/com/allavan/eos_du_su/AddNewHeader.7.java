package com.allavan.eos_du_su;
import android.app.Activity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.branerix.Utility.ConnectionDetector;
import com.branerix.Utility.Constants;
import com.branerix.Utility.WebServices;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.Validation.SetErrorAbleEditText;
import com.branerix.adapters.AutoCompleteCustomerSpinner;
import com.branerix.adapters.CustomerSpinner;
import com.branerix.data.CustomerList_data;
import com.branerix.data.EstimateData;
import com.branerix.data.FieldFocus;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen for entering or editing an estimate header. The shown code sends saves and updates
 * through BackgroundHandler, with this activity as the BackgroundListener.
 */
public class AddNewHeader extends Activity implements View.OnClickListener,
BackgroundListener, TextWatcher, View.OnTouchListener,
AdapterView.OnItemSelectedListener,
GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, View.OnKeyListener,
LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnFocusChangeListener,ImageUploadedListener
{

AlertDialogManager alert;
BackgroundHandler backgroundHandler;
FieldFocus ff;
MySpinner sp_addheader_company, sp_dppcurrency, sp_customername,sp_header_esttype;
SetErrorAbleAutoCompleteTextView txt_addheader_company, txt_dppcurrency, txt_customername,txt_addheader_esttype;
MySpinner sp_equptype, sp_equpcode;
SetErrorAbleAutoCompleteTextView txt_equptype, txt_addheader_equpcode;

EstimateData estimateObj;
SetErrorAbleEditText fed_repairdate, fed_gateindate, fedSurveyDate;
SetErrorAbleEditText fed_equp_id, fed_labourrate, fed_taxrate, fed_manufdate;


private void loadSpinnerData() {

	// Each spinner and its paired autocomplete field get separate list instances and adapters.
	// This way a change to one adapter's data does not touch the other's.
	List<String> listCompanyClone = Arrays.asList(this.getResources()
			.getStringArray(R.array.CompanyList));
	
	// getEquipCodesStringArray() is called twice, once for each adapter of the equipment code
	// pair.
	List<String> list_equpcodeClone = Arrays
			.asList(getEquipCodesStringArray());
	List<String> list_equptypeClone = Arrays.asList(this.getResources()
			.getStringArray(R.array.equipmentTypeList));
	List<String> list_estcurrencyClone = Arrays.asList(this.getResources()
			.getStringArray(R.array.estimateCurrency_List));
	
	List<String> list_esttypeClone = Arrays.asList(this.getResources()
			.getStringArray(R.array.estimateTypeList));
	
	// Shallow copy. The autocomplete adapter gets its own list object, while the customer spinner
	// below works directly on the shared static list. Both lists hold the same CustomerList_data
	// elements.
	ArrayList<CustomerList_data> autoCompleteCustomerList = (ArrayList<CustomerList_data>) SplashScreenDropDown_Paser._CustomerList_data
			.clone();
	// These adapters wrap fixed-size Arrays.asList lists, so add or remove on them throws
	// UnsupportedOperationException.
	ArrayAdapter<String> estcurrencyAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, Arrays
					.asList(this.getResources().getStringArray(
							R.array.estimateCurrency_List)));
	CustomerSpinner CustomerListAdapter = new CustomerSpinner(this,
			android.R.layout.simple_spinner_dropdown_item,
			SplashScreenDropDown_Paser._CustomerList_data);
	ArrayAdapter<String> equptypeAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, Arrays
					.asList(this.getResources().getStringArray(
							R.array.equipmentTypeList)));
	ArrayAdapter<String> equpcodeAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, Arrays
					.asList(getEquipCodesStringArray()));
	ArrayAdapter<String> CompanyAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, Arrays
					.asList(this.getResources().getStringArray(
							R.array.CompanyList)));
	
	ArrayAdapter<String> esttypeAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, Arrays
					.asList(this.getResources().getStringArray(
							R.array.estimateTypeList)));
	ArrayAdapter<String> esttypeCloneAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, list_esttypeClone);
	
	ArrayAdapter<String> EstCurrenyCloneAdapter = new ArrayAdapter<String>(
			this, android.R.layout.simple_spinner_dropdown_item,
			list_estcurrencyClone);
	AutoCompleteCustomerSpinner autoCompleteAdapter = new AutoCompleteCustomerSpinner(
			this, android.R.layout.simple_spinner_dropdown_item,
			autoCompleteCustomerList);
	ArrayAdapter<String> equptype_CloneAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, list_equptypeClone);
	ArrayAdapter<String> equpcodeCloneApdater = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, list_equpcodeClone);
	ArrayAdapter<String> CompanyCloneAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, listCompanyClone);

	
	sp_dppcurrency.setAdapter(estcurrencyAdapter);
	sp_customername.setAdapter(CustomerListAdapter);
	sp_equptype.setAdapter(equptypeAdapter);
	sp_equpcode.setAdapter(equpcodeAdapter);
	sp_addheader_company.setAdapter(CompanyAdapter);
	
	sp_header_esttype.setAdapter(esttypeAdapter);
	txt_addheader_company.setAdapter(CompanyCloneAdapter);
	txt_dppcurrency.setAdapter(EstCurrenyCloneAdapter);
	txt_equptype.setAdapter(equptype_CloneAdapter);
	txt_customername.setAdapter(autoCompleteAdapter);
	txt_addheader_equpcode.setAdapter(equpcodeCloneApdater);
	txt_addheader_esttype.setAdapter(esttypeCloneAdapter);

}




public void handleUpdateRepairDate() {

		// Runs only for DU users with a connection. In every other case it returns without any
		// alert, unlike the save handler.
		if (ConnectionDetector.isConnectingToInternet(this)
				&& SharedPref.readString("USER_TYPE").equals("DU")) {
			FieldFocus ff1 = input_validationForRepairDateUpdate(Constants.VALIDATION_OPTION_ACTION_DU_SAVE_NEW_HEADER);
			if (ff1.allValid) {
				Log.e("TAG_SAVE_HEADER","TAG_SAVE_HEADER");
				// The four slots are sent in this order: estimate ref id, repair date, last
				// updated date of the estimate, user id.
				String inputData[] = new String[4];
				inputData[0] = "" + estimateObj.getEstimate_Ref_Id();
				Log.d(".eos::", " Repair Date::"
						+ fed_repairdate.getText().toString());
				// An empty field sends the four-letter string "null", not a Java null, so the slot
				// is always filled.
				inputData[1] = fed_repairdate.getText().toString().length() > 0 ? adjustRepairDate(fed_repairdate.getText()
						.toString()) : "null";
				Log.d(".eos::", " Repair Date converted ::"
						+ inputData[1]);
				
				String updateDateValue = estimateObj.getUpdatedDate();
				Log.d(".eos::", " updateDateValue Date::"
						+ updateDateValue);
				inputData[2] = updateDateValue;
				String userID = SharedPref.readString("USER_ID");
				inputData[3] = userID;
				BackgroundHandler backgroundHandler = new BackgroundHandler();
				backgroundHandler.setBackgroundListener(this);
				// passing url and parameters
				backgroundHandler.execute(WebServices.TAG_UPDATE_REPAIR_DATE, -1, inputData);

			}
		}
}

	// When the repair date is today, the current time of day is used.
	public String adjustRepairDate(String selectedRepairDate) {
		// If the text does not parse as dd-MMM-yyyy, the input string is returned unchanged, so
		// the request then carries the raw field text. The month abbreviation is matched in the
		// device's default locale, because no Locale is passed.
		String formattedRepairDate = ""+selectedRepairDate;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MMM-yyyy");
			Date date = sdf.parse(selectedRepairDate);
			Calendar calSelectedRepairDate = Calendar.getInstance();
			calSelectedRepairDate.setTime(date);
			Calendar currentD = Calendar.getInstance();
			if (calSelectedRepairDate.get(Calendar.YEAR) == currentD
					.get(Calendar.YEAR)
					&& calSelectedRepairDate.get(Calendar.MONTH) == currentD
							.get(Calendar.MONTH)
					&& calSelectedRepairDate.get(Calendar.DAY_OF_MONTH) == currentD
							.get(Calendar.DAY_OF_MONTH)) {

				calSelectedRepairDate.set(Calendar.HOUR_OF_DAY, currentD.get(Calendar.HOUR_OF_DAY));
				calSelectedRepairDate.set(Calendar.MINUTE, currentD.get(Calendar.MINUTE));
				calSelectedRepairDate.set(Calendar.SECOND, currentD.get(Calendar.SECOND));
			}
			
			// The server receives a local time with no zone offset. A past or future day keeps the
			// midnight set by the parse and becomes "yyyy-MM-ddT00:00:00". Today becomes, for
			// example, "yyyy-MM-ddT14:05:09".
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			formattedRepairDate = format1.format(calSelectedRepairDate.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return formattedRepairDate;
	}
	


public void handleSaveButtonAction() {
	if (ConnectionDetector.isConnectingToInternet(this)) {

		if (SharedPref.readString("USER_TYPE").equals("DU")) {

			// A true new_insert_state means the header is not yet on the server, so it is saved as
			// new. Otherwise the existing DU header is updated.
			if (EstimateTabactivity.new_insert_state) {

				FieldFocus ff1 = input_validation(Constants.VALIDATION_OPTION_ACTION_DU_SAVE_NEW_HEADER);
				if (ff1.allValid) {
					Log.e("TAG_SAVE_HEADER","TAG_SAVE_HEADER");
					// The equipment id is stored before the request is sent, so it stays stored
					// even when the save later fails.
					SharedPref.writeString("EquipmentCodeForPhotos", fed_equp_id.getText().toString());
					/**** Setup parameters and pass the EstimateData object as a parameter **/
					BackgroundHandler backgroundHandler = new BackgroundHandler();
					
					backgroundHandler.setBackgroundListener(this);
					// passing url and parameters
					backgroundHandler.execute(WebServices.TAG_SAVE_HEADER, -1,buildparameter());

				} else {
					// After a failed validation the header fields are made touch-focusable again,
					// so the user can correct them.
					clearAllFieldFocus(ff);
					setFocusableInTouchMode_Field();

				}

			} else {// handling DU Detail Update

				FieldFocus ff1 = input_validation(Constants.VALIDATION_OPTION_ACTION_DU_UPDATE_HEADER);
				if (ff1.allValid) {
					Log.e("TAG_UPDATE_HEADER","TAG_UPDATE_HEADER");
					
					/**** Setup parameters and pass the EstimateData object as a parameter **/

					BackgroundHandler backgroundHandler = new BackgroundHandler();
					backgroundHandler.setBackgroundListener(this);
					// passing url and parameters
					backgroundHandler.execute(WebServices.TAG_UPDATE_HEADER, -1,buildparameter());

				} else {
					clearAllFieldFocus(ff);

					setFocusableInTouchMode_Field();

				}

			}

		} else {// handling SU Detail Update
			// Any USER_TYPE other than "DU" takes this update path.
			FieldFocus ff1 = input_validation(Constants.VALIDATION_OPTION_ACTION_SU_UPDATE_HEADER);
			if (ff1.allValid) {

				/**** Setup parameters and pass the EstimateData object as a parameter **/

				BackgroundHandler backgroundHandler = new BackgroundHandler();
				backgroundHandler.setBackgroundListener(this);
				// passing url and parameters
				backgroundHandler.execute(WebServices.TAG_UPDATE_HEADER, -1,buildparameter());

			} else {
				clearAllFieldFocus(ff);
				setFocusableInTouchMode_Field();
			}
		}

	} else {
		// With no connection, nothing is validated or sent. Only the network alert is shown.
		alert.showNetworkAlert(this);
	}

}

/***
 * Makes the header input fields focusable in touch mode again.
 ***/

private void setFocusableInTouchMode_Field() {
	// The company, currency and estimate type fields are not included here.
	txt_customername.setFocusableInTouchMode(true);
	fed_equp_id.setFocusableInTouchMode(true);
	txt_addheader_equpcode.setFocusableInTouchMode(true);
	txt_equptype.setFocusableInTouchMode(true);
	fed_labourrate.setFocusableInTouchMode(true);
	fed_taxrate.setFocusableInTouchMode(true);
	fed_gateindate.setFocusableInTouchMode(true);
	fedSurveyDate.setFocusableInTouchMode(true);
	fed_manufdate.setFocusableInTouchMode(true);
}

}
