package com.allavan.eos_du_su;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.prisalin.BackgroundListener;
import com.prisalin.ImageUploadedListener;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.shared_preference.SharedPref;
import com.branerix.CustomView.MySpinner;
import com.branerix.Paser.SplashScreenDropDown_Paser;
import com.branerix.Utility.Constants;
import com.branerix.Utility.ValidationException;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.Validation.SetErrorAbleEditText;
import com.branerix.data.FieldFocus;

/**
 * Screen for creating or editing an estimate header. Field state depends on user type ("SU" or
 * not), EstimateTabactivity.new_insert_state and Constants.ReadOnlyFlag.
 */
public class AddNewHeader extends Activity implements View.OnClickListener,
		BackgroundListener,TextWatcher, View.OnTouchListener,
		AdapterView.OnItemSelectedListener, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, View.OnKeyListener, LocationListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		View.OnFocusChangeListener,ImageUploadedListener {

	static Button send_to_cmc, save_header;
	SetErrorAbleEditText fed_CommentForSurveyor,fed_equp_id,fed_equp_desc,fed_estnumber,fed_labourrate,fed_taxrate,fed_repairdate,
	fed_manufdate,fed_onhiredate,fed_gateindate,fed_dppcoverage_amt,fed_header_Comment;
	TextView txt_depotlocation, txt_estimate_curr,ed_Owner,ed_Trade,txt_revision_value,txtSLTotal,txtOriginalSLTotal,
	txtSurvey,txtEstimateStatus,txtEstimateDate;
	SetErrorAbleAutoCompleteTextView txt_customername, txt_dppcurrency,
			txt_equptype, txt_addheader_company, txt_addheader_equpcode,txt_addheader_esttype;

	MySpinner sp_customername, sp_addheader_company, sp_equptype,sp_dppcurrency,sp_equpcode,sp_header_esttype;
	LinearLayout linear_addheader_customername, linear_addheader_dppcurrency,linear_addheader_esttype,
	linear_addheader_company,linear_addheader_equptype,linear_addheader_equpcode;
	String make_revision;
	
	Button btn_sp1_addheader_company, btn_estsummary_popup, btn_customername,
			btn_dppcurrency,btn_sp1_addheader_esttype,btn_equptype,btn_equpcode;
	TableRow tableRowSLTotal,tableRowOriginalSLToatl,tableRowEstimateStatus,tableRowEstimateDate,tableRowSurvetDate
	,tableRowSurvey,tableRowDepreciatedValue,tableRowCommentForSurvey,tableRow_txt_RepairDate,tableRow_txt_result_code;
	
	/**
	 * Clears the shared new-insert flag before finishing so the next screen does not treat this
	 * estimate as new. The transition must follow finish() to replace the default exit animation.
	 */
	public void handleBackAction() {
		EstimateTabactivity.new_insert_state = false;
		finish();
		overridePendingTransition(R.anim.slide_in_opp, R.anim.slide_out_opp);
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must choose: save, or leave without saving
	 * through handleBackAction.
	 */
	public void showSaveConfirmationAlert() {

		AlertDialog.Builder builder = new AlertDialog.Builder(AddNewHeader.this);
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage("Do you want to save Changes?");
		builder.setPositiveButton(
				getString(R.string.alert_positive_confirmation_btn_txt),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						handleSaveButtonAction();
					}
				});

		builder.setNegativeButton(
				getString(R.string.alert_negative_confirmation_btn_txt),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						handleBackAction();
					}
				});

		AlertDialog alert = builder.create();
		if (!alert.isShowing())
			alert.show();
	}

	/**
	 * Order matters: the user-type block runs first and the read-only block after it. In read-only
	 * mode send_to_cmc and save_header end up GONE even when the earlier branch made send_to_cmc
	 * visible.
	 */
	private void setcontrol() {

		
		// SU users get every survey row shown. Depot, currency and make_revision are left
		// unchanged on this path.
		if (SharedPref.readString("USER_TYPE").equals("SU")) {
			
			updateDU_UserDisableField(false);
		} else {

			txt_depotlocation.setText(SharedPref.readString("DepotName"));// depot
																			// location
			txt_estimate_curr.setText(SharedPref.readString("EST_CURR"));

			txt_depotlocation.setTextColor(getResources().getColor(
					R.color.Gray));
			txt_estimate_curr.setTextColor(getResources().getColor(R.color.Gray));

			make_revision = "false";

			// DU user: hide the survey-related rows
			updateDU_UserDisableField(true);

			// A new estimate has no estimate number, summary or repair date yet, so those are
			// locked or hidden and sending to CMC is not offered.
			if (EstimateTabactivity.new_insert_state) {

				enable_EstimateNofield(false);
				btn_estsummary_popup.setVisibility(View.GONE);// estimate
																// summary
				send_to_cmc.setVisibility(View.GONE);
				enablesendtocmcbutton(false);
				enable_Trade(false);
				
				btn_customername.setVisibility(View.VISIBLE);
				btn_equptype.setVisibility(View.VISIBLE);
				btn_equpcode.setVisibility(View.VISIBLE);
				
				disableSetErrorAbleEditText(fed_repairdate);
				
				tableRow_txt_RepairDate.setVisibility(View.GONE);
				

			} else {
				send_to_cmc.setVisibility(View.VISIBLE);
			}

		}

		// Read-only overrides both user types. It locks every header field and removes both action
		// buttons.
		if (Constants.ReadOnlyFlag) {
				
			enable_Company(false);//for all case
			disableSetErrorAbleEditText(fed_equp_id);
			disableDropDownField(sp_equpcode, btn_equpcode, linear_addheader_equpcode,txt_addheader_equpcode);
			disableSetErrorAbleEditText(fed_equp_desc);
			disableSetErrorAbleEditText(fed_estnumber);
			disableTextView(txt_revision_value);
			enable_ResultCode_Field(true);
			
			disableDropDownField(sp_customername, btn_customername, linear_addheader_customername,txt_customername);
			disableDropDownField(sp_addheader_company, btn_sp1_addheader_company, linear_addheader_company,txt_addheader_company);
			disableDropDownField(sp_equptype, btn_equptype, linear_addheader_equptype,txt_equptype);
			disableSetErrorAbleEditText(fed_labourrate);
			disableSetErrorAbleEditText(fed_taxrate);
			disableSetErrorAbleEditText(fed_manufdate);
			disableSetErrorAbleEditText(fed_onhiredate);			
			disableDropDownField(sp_dppcurrency, btn_dppcurrency, linear_addheader_dppcurrency,txt_dppcurrency);
			disableSetErrorAbleEditText(fed_dppcoverage_amt);
			disableSetErrorAbleEditText(fed_gateindate);
			disableTextView(ed_Owner);
			disableDropDownField(sp_header_esttype, btn_sp1_addheader_esttype, linear_addheader_esttype,txt_addheader_esttype);
			disableSetErrorAbleEditText(fed_header_Comment);
			
			disableTextView(ed_Trade);
			
			 send_to_cmc.setVisibility(View.GONE);
			 save_header.setVisibility(View.GONE);	
			 
			
			
		} else {
			
			// Re-enables the editable fields and restores their drawable backgrounds. Estimate
			// number, revision, owner and trade are not touched here and keep their earlier state.
			sp_dppcurrency.setVisibility(View.VISIBLE);
			btn_dppcurrency.setVisibility(View.VISIBLE);
			linear_addheader_dppcurrency.setEnabled(true);			
			linear_addheader_dppcurrency.setBackground(getResources().getDrawable(R.drawable.spinner_default_holo_light_am));
			
			fed_dppcoverage_amt.setEnabled(true);
			
			txt_dppcurrency.setEnabled(true);// dpp curr
			
			fed_dppcoverage_amt.setBackground(getResources().getDrawable(
					R.drawable.abc_textfield_searchview_holo_light));
			
			sp_customername.setVisibility(View.VISIBLE);
			btn_customername.setVisibility(View.VISIBLE);
			linear_addheader_customername.setEnabled(true);
			txt_customername.setEnabled(true);// custmer name
			
			sp_equptype.setVisibility(View.VISIBLE);
			btn_equptype.setVisibility(View.VISIBLE);
			linear_addheader_equptype.setEnabled(true);
			txt_equptype.setEnabled(true);// equipment type
			linear_addheader_equptype.setBackground(getResources().getDrawable(R.drawable.spinner_default_holo_light_am));
			
			sp_equpcode.setVisibility(View.VISIBLE);
			btn_equpcode.setVisibility(View.VISIBLE);
			linear_addheader_equpcode.setEnabled(true);
			txt_addheader_equpcode.setEnabled(true);// equipment code
			
			
			sp_header_esttype.setVisibility(View.VISIBLE);
			btn_sp1_addheader_esttype.setVisibility(View.VISIBLE);
			linear_addheader_esttype.setEnabled(true);
			txt_addheader_esttype.setEnabled(true);// Estimate type
			linear_addheader_esttype.setBackground(getResources().getDrawable(R.drawable.spinner_default_holo_light_am));

			btn_sp1_addheader_company.setVisibility(View.VISIBLE);
			linear_addheader_company.setEnabled(true);//linear
			txt_addheader_company.setEnabled(true);
			linear_addheader_company.setBackground(getResources().getDrawable(R.drawable.spinner_default_holo_light_am));
			
			fed_equp_id.setEnabled(true);
			fed_equp_desc.setEnabled(true);
			fed_onhiredate.setEnabled(true);
			fed_gateindate.setEnabled(true);
			fed_labourrate.setEnabled(true);
			fed_taxrate.setEnabled(true);			
			fed_manufdate.setEnabled(true);
			
			fed_labourrate.setBackground(getResources().getDrawable(
					R.drawable.abc_textfield_searchview_holo_light));
			
			fed_taxrate.setBackground(getResources().getDrawable(
					R.drawable.abc_textfield_searchview_holo_light));
			
			fed_onhiredate.setBackground(getResources().getDrawable(
					R.drawable.abc_textfield_searchview_holo_light));
			
			fed_gateindate.setBackground(getResources().getDrawable(
					R.drawable.abc_textfield_searchview_holo_light));
			
			fed_manufdate.setBackground(getResources().getDrawable(
					R.drawable.abc_textfield_searchview_holo_light));
			
			
			save_header.setVisibility(View.VISIBLE);
			
			
			fed_header_Comment.setEnabled(true);
			fed_header_Comment.setBackground(getResources().getDrawable(
					R.drawable.abc_textfield_searchview_holo_light));
			enable_ResultCode_Field(false);
			
			// The camera stays disabled while new_insert_state is set and is enabled for an
			// existing estimate.
			if(EstimateTabactivity.new_insert_state)
			{
				cameraBtnEnable(false);
			}
			else
			{
				cameraBtnEnable(true);
			}

		}
	}
	
	/**
	 * INVISIBLE, not GONE, so hidden spinner and button keep their space and the row layout does
	 * not shift. Removing the adapter stops suggestions while the field is locked.
	 */
	public void disableDropDownField(MySpinner sp, Button btn,
			LinearLayout linearLayout,SetErrorAbleAutoCompleteTextView txt) {
		sp.setVisibility(View.INVISIBLE);
		btn.setVisibility(View.INVISIBLE);
		linearLayout.setEnabled(false);			
		linearLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));		
		txt.setTextColor(getResources().getColor(R.color.Gray));		
		txt.setBackgroundColor(getResources().getColor(android.R.color.transparent));		
		txt.setHint("");	
		txt.setEnabled(false);
		txt.setAdapter(null);
	}
	
	
	/**
	 * Unlike the four-argument version, this one leaves the spinner alone, disables the button
	 * itself and closes any open suggestion list before dropping the adapter. It also uses a
	 * different text background colour.
	 */
	public void disableDropDownField(Button btn,
			LinearLayout linearLayout,SetErrorAbleAutoCompleteTextView txt) {
		btn.setEnabled(false);// disable the button so it can't be used at all
		btn.setVisibility(View.INVISIBLE);
		linearLayout.setEnabled(false);			
		linearLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));		
		txt.setTextColor(getResources().getColor(R.color.Gray));		
		txt.setBackgroundColor(getResources().getColor(R.color.transparent_white_hex_1));			
		txt.dismissDropDown();
		txt.setAdapter(null);
		txt.setEnabled(false);
	}
	
	/** Error able EditText **/
	public void disableSetErrorAbleEditText(SetErrorAbleEditText textView) {
		textView.setTextColor(getResources().getColor(R.color.Gray));
		
		textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		textView.setHint("");// empty hint
		textView.setEnabled(false);
	}
	
	/**
	 * Differs from the disable version only in text colour and enabled state. Background stays
	 * transparent and the hint stays empty.
	 */
	public void enableSetErrorAbleEditText(SetErrorAbleEditText textView) {
		textView.setTextColor(getResources().getColor(R.color.Black));
		
		textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		textView.setHint("");// empty hint
		textView.setEnabled(true);
	}

	// Disabled textView
	public void disableTextView(TextView textView) {
		textView.setTextColor(getResources().getColor(R.color.Gray));

		textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		textView.setHint("");// empty hint
		textView.setEnabled(false);
	}

	/**
	 * Only toggles survey-row visibility. Field enablement is left to the callers.
	 */
	public void updateDU_UserDisableField(boolean DUFlag) {
		
		// DU users don't see the survey-related rows, SU users do
		if(DUFlag)
		{
			tableRowSurvetDate.setVisibility(View.GONE);
			tableRowOriginalSLToatl.setVisibility(View.GONE);
			tableRowSLTotal.setVisibility(View.GONE);
			
			tableRowEstimateStatus.setVisibility(View.GONE);
			tableRowEstimateDate.setVisibility(View.GONE);
			tableRowSurvey.setVisibility(View.GONE);
			tableRowDepreciatedValue.setVisibility(View.GONE);
			
			tableRowCommentForSurvey.setVisibility(View.GONE);
			tableRow_txt_result_code.setVisibility(View.GONE);
		}
		else
		{
			tableRowSurvetDate.setVisibility(View.VISIBLE);
			tableRowOriginalSLToatl.setVisibility(View.VISIBLE);
			tableRowSLTotal.setVisibility(View.VISIBLE);
			
			tableRowEstimateStatus.setVisibility(View.VISIBLE);
			tableRowEstimateDate.setVisibility(View.VISIBLE);
			tableRowSurvey.setVisibility(View.VISIBLE);
			tableRowDepreciatedValue.setVisibility(View.VISIBLE);
			
			tableRowCommentForSurvey.setVisibility(View.VISIBLE);
			tableRow_txt_result_code.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Edit mode for a non-SU user. Despite the shared name, this overload does not touch the
	 * survey rows. The title becomes the stored equipment code, a space, then the Estimate_Detail
	 * text; for code "X1" that is "X1 " followed by that text.
	 */
	public void updateDU_UserDisableField() {
		btn_estsummary_popup.setVisibility(View.VISIBLE);// estimate summary
		send_to_cmc.setVisibility(View.VISIBLE);
		save_header.setText("Update");
		String equipmentID = SharedPref.readString("EquipmentCodeForPhotos");
		AddNewEstimateTab.custom_title.setText(equipmentID + " "
				+ getString(R.string.Estimate_Detail));

		enable_EstimateNofield(true);

		// Customer, equipment code, id and description are fixed once the header exists.
		disableDropDownField(btn_customername, linear_addheader_customername, txt_customername);
		disableDropDownField(btn_equpcode, linear_addheader_equpcode, txt_addheader_equpcode);
		disableSetErrorAbleEditText(fed_equp_id);
		disableSetErrorAbleEditText(fed_equp_desc);
		
		// These fields stay editable, so only an open suggestion popup is closed.
		txt_dppcurrency.dismissDropDown();
		
		txt_addheader_esttype.dismissDropDown();
		
		txt_addheader_company.dismissDropDown();
		
	}

	/**
	 * Edit mode for an SU user. It locks more fields than the non-SU version and hides send_to_cmc
	 * instead of showing it.
	 */
	public void updateSU_UserDisableField() {
		btn_estsummary_popup.setVisibility(View.VISIBLE);// estimate summary
		send_to_cmc.setVisibility(View.GONE);
		save_header.setText("Update");
		String equipmentID = SharedPref.readString("EquipmentCodeForPhotos");
		AddNewEstimateTab.custom_title.setText(equipmentID + " "
				+ getString(R.string.Estimate_Detail));

		disableSetErrorAbleEditText(fed_equp_id);
		disableDropDownField(btn_equpcode, linear_addheader_equpcode, txt_addheader_equpcode);
		disableSetErrorAbleEditText(fed_equp_desc);// equipment description can't be edited on update

		enable_EstimateNofield(true);
		enable_ResultCode_Field(true);
		
		disableDropDownField(btn_customername, linear_addheader_customername, txt_customername);
		
		disableTextView(txtOriginalSLTotal);
		
		disableSetErrorAbleEditText(fed_manufdate);
		
		disableTextView(txtSLTotal);
			
		disableTextView(txtEstimateStatus);
		
		disableTextView(txtEstimateDate);
		
		disableSetErrorAbleEditText(fed_onhiredate);
		
		disableDropDownField(sp_dppcurrency, btn_dppcurrency,linear_addheader_dppcurrency,txt_dppcurrency);
						
		disableSetErrorAbleEditText(fed_dppcoverage_amt);
		
		disableTextView(txtSurvey);
		
		disableSetErrorAbleEditText(fed_gateindate);
		
		disableSetErrorAbleEditText(fed_repairdate);
		
		disableTextView(ed_Owner);
		
		disableSetErrorAbleEditText(fed_CommentForSurveyor);
		
		disableTextView(ed_Trade);
		
		txt_dppcurrency.dismissDropDown();
		
		txt_addheader_esttype.dismissDropDown();
		
		txt_addheader_company.dismissDropDown();
		
	}
	
	/**
	 * Fails only on exactly empty text. Whitespace passes, and views of other types never fail. On
	 * failure it records the field in ff and throws, so the first empty field ends the validation
	 * chain.
	 */
	private void RequiredFieldValidation(View editfield,
			String ErrorMessege, FieldFocus ff) throws ValidationException {
		
		if (editfield instanceof SetErrorAbleEditText) {
			if (((SetErrorAbleEditText) editfield).getText().toString()
					.equals("")) {
				ff.allValid = false;
				ff.field_view = editfield;
				throw new ValidationException(ErrorMessege, ff);
				}
		}
		else if (editfield instanceof SetErrorAbleAutoCompleteTextView) {
			if (((SetErrorAbleAutoCompleteTextView) editfield).getText().toString()
					.equals("")) {
				ff.allValid = false;
				ff.field_view = editfield;
				throw new ValidationException(ErrorMessege, ff);
				}
		}

	}

	/**
	 * Throws only when the field has text and correctdata is true, so an empty field always
	 * passes. A pass sets ff.allValid back to true and points ff at this field, overwriting what
	 * an earlier check left there. Views of other types leave ff unchanged.
	 */
	private void checkLengthValidation(View editfield,
			String ErrorMessege, FieldFocus ff, int length, boolean correctdata)
			throws ValidationException {
		
		if (editfield instanceof SetErrorAbleEditText) {
			if (((SetErrorAbleEditText) editfield).getText().length() > 0 && correctdata) {

				ff.allValid = false;
				ff.field_view = editfield;
				throw new ValidationException(ErrorMessege, ff);
				}
			else{
				ff.allValid = true;
				ff.field_view = editfield;
			}
		}
		else if (editfield instanceof SetErrorAbleAutoCompleteTextView) {
			if (((SetErrorAbleAutoCompleteTextView) editfield).getText().length() > 0 && correctdata) {
			
				ff.allValid = false;
				ff.field_view = editfield;
				throw new ValidationException(ErrorMessege, ff);
				}
			else{
				ff.allValid = true;
				ff.field_view = editfield;
			}
			
		}
	}
	
	/**
	 * checkForEOSCodes runs before the size is read, so the array reflects the list as it stands
	 * after that call. Codes keep list order, and an empty list gives an empty array.
	 */
	public String[] getEquipCodesStringArray() {
		
		checkForEOSCodes();
		
		String[] tempCodesArray = new String[SplashScreenDropDown_Paser._equipmentCodeList.size()];
		
		for (int i = 0; i < SplashScreenDropDown_Paser._equipmentCodeList
				.size(); i++) {
			tempCodesArray[i] = SplashScreenDropDown_Paser._equipmentCodeList.get(i).getCode();
		}
		return tempCodesArray;
	}

	
}
