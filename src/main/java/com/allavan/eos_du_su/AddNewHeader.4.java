package com.allavan.eos_du_su;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
import com.dratano.DrataNo;
import com.alertdialog.AlertDialogManager;
import com.prisalin.BackgroundListener;
import com.prisalin.ImageUploadedListener;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.shared_preference.SharedPref;
import com.branerix.CustomView.MySpinner;
import com.branerix.CustomView.ObservableScrollView;
import com.branerix.Paser.SplashScreenDropDown_Paser;
import com.branerix.Utility.CaptureImage;
import com.branerix.Utility.ConnectionDetector;
import com.branerix.Utility.Constants;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.Validation.SetErrorAbleEditText;

/**
 * Screen for entering or editing an estimate header. This activity is the listener for most of its
 * own widgets, dialogs and location callbacks.
 */
public class AddNewHeader extends Activity implements
		View.OnClickListener, BackgroundListener, TextWatcher,
		View.OnTouchListener, AdapterView.OnItemSelectedListener, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, View.OnKeyListener, LocationListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, View.OnFocusChangeListener, ImageUploadedListener {

	Button btn_dppcurrency, btn_customername, btn_equptype, btn_equpcode,
			btn_sp1_addheader_company, btn_sp1_addheader_esttype,
			btn_sp1_addheader_resultCode;
	/**
	 * These two are static, so they are shared by all instances and point to the buttons of the
	 * most recent call to reSolveID().
	 */
	static Button save_header, send_to_cmc;
	Button btn_revised;
	InputMethodManager inputMethodManager;
	DrataNo accessfunction;
	PopupWindow popupWindow;
	AlertDialogManager alert;

	MySpinner sp_dppcurrency, sp_customername, sp_equptype, sp_equpcode,
			sp_addheader_company, sp_header_esttype, sp_addheader_result_code;
	ImageView hearder_camera_icon;
	ImageView folderIcon;

	InputFilter filter, decimalfilter, dppCoverageAmountFilter,
			depreciatedValuefilter, taxRatefilter;

	LinearLayout myGallery;
	TextView ed_Owner, ed_Trade;
	SetErrorAbleAutoCompleteTextView txt_customername, txt_addheader_company,
			txt_dppcurrency, txt_equptype, txt_addheader_equpcode,
			txt_addheader_esttype, txt_addheader_result_code;
	TextView txt_estimate_curr;
	ObservableScrollView Estimate_ScrollView;
	LinearLayout linear_addheader_customername,
			linear_addheader_equpcode, linear_addheader_equptype,
			linear_addheader_dppcurrency, linear_addheader_company,
			linear_addheader_esttype, linear_addheader_result_code;

	TextView txtEstimateStatus, txtEstimateDate, txtSurvey, txtSLTotal,
			txtOriginalSLTotal, lblSLTotal, lblOriginalSLTotal;
	int actionAfterSave;
	SharedPref sp;
	SetErrorAbleEditText fed_equp_id, fed_equp_desc, fed_estnumber,
			fed_onhiredate, fed_gateindate, fed_labourrate, fed_taxrate,
			fed_dppcoverage_amt, fed_manufdate, fed_header_Comment,
			fedSurveyDate, fedDepreciatedValue, fed_CommentForSurveyor,
			fed_repairdate;
	TextView txt_depotlocation;
	CaptureImage imageSaveFunctioanlity;
	Button btn_estsummary_popup;
	private GoogleApiClient mGoogleApiClient;
	TextView txt_revision_value;
	TableRow tablerowCompany, tableRow_txt_Owner,
			tableRow_txt_Trade, tableRow_txt_result_code;
	TableRow tableRow_txt_RepairDate;
	TableRow tableRow_estno;
	boolean repairDateUpdateAvailable;

	TableRow tableRowSurvetDate, tableRowOriginalSLToatl,
			tableRowSLTotal, tableRowEstimateStatus, tableRowEstimateDate,
			tableRowSurvey, tableRowDepreciatedValue, tableRowCommentForSurvey;

	// variable to check camera returned back
	boolean returnFromCameraActivity;

	@Override
	protected void onResume() {
		super.onResume();
		handleOnResumeAction();

	}

	/**
	 * Re-checked on each resume and from the retry button of the no-internet alert.
	 */
	private void handleOnResumeAction() {
		// With no connection the alert is shown with isFinish true, so its retry button runs this
		// method again. The Google API client is connected only once the connection check passes.
		if (!ConnectionDetector.isConnectingToInternet(this)) {
			showAlertWithMessageForActivity(
					getString(R.string.error_internet_retry), true);
		} else {
			mGoogleApiClient.connect();
			// While Constants.new_intent_flag is set, the summary button and the camera-return
			// flag are left unchanged.
			if (!Constants.new_intent_flag) {

				// A new estimate being inserted has the summary button hidden; otherwise the
				// button is shown.
				if (EstimateTabactivity.new_insert_state) {
					btn_estsummary_popup.setVisibility(View.GONE);
				}

				else {
					btn_estsummary_popup.setVisibility(View.VISIBLE);
					// The first resume that reaches here only sets the flag, because the field
					// starts false; every later resume calls setbackground(). The summary-button
					// branch above never touches the flag, so a new estimate keeps it as it was.
					if (returnFromCameraActivity == true) {
						setbackground();
					} else {
						returnFromCameraActivity = true;
					}
				}

			}
		}

	}

	/**
	 * Binds every view, creates the helper objects and wires the listeners to this activity. Each
	 * call resets repairDateUpdateAvailable to false.
	 */
	private void reSolveID() {
		repairDateUpdateAvailable = false;

		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		sp = new SharedPref(this);

		accessfunction = new DrataNo(this);
		imageSaveFunctioanlity = new CaptureImage(this);
		myGallery = (LinearLayout) findViewById(R.id.mygallery);

		// scroll view
		Estimate_ScrollView = (ObservableScrollView) this
				.findViewById(R.id.Estimate_ScrollView);

		save_header = (Button) this.findViewById(R.id.btn_addnewheader_save);
		send_to_cmc = (Button) this
				.findViewById(R.id.btn_addnewheader_sendtocmc);

		btn_revised = (Button) this.findViewById(R.id.btn_addnewheader_revise);
		btn_revised.setOnClickListener(this);

		save_header.setOnClickListener(this);
		send_to_cmc.setOnClickListener(this);

		tableRow_estno = (TableRow) this.findViewById(R.id.tableRow_estno);
		tableRow_txt_Owner = (TableRow) this
				.findViewById(R.id.tableRow_txt_Owner);
		// repair date
		tableRow_txt_RepairDate = (TableRow) this
				.findViewById(R.id.tableRow_txt_repair_date);

		tableRow_txt_Trade = (TableRow) this
				.findViewById(R.id.tableRow_txt_Trade);
		btn_estsummary_popup = (Button) this
				.findViewById(R.id.btn_addnewheader_estsummary);
		tablerowCompany = (TableRow) this.findViewById(R.id.tablerowCompany);

		tableRow_txt_result_code = (TableRow) this
				.findViewById(R.id.tableRow_txt_result_code);

		// Header row
		tableRowSurvetDate = (TableRow) this
				.findViewById(R.id.tableRowSureyDate);
		tableRowOriginalSLToatl = (TableRow) this
				.findViewById(R.id.tableRow_OriginalSLTotal);
		tableRowSLTotal = (TableRow) this.findViewById(R.id.tableRow_SLTotal);
		tableRowEstimateStatus = (TableRow) this
				.findViewById(R.id.tableRow_EstimateStatus);
		tableRowEstimateDate = (TableRow) this
				.findViewById(R.id.tableRow_EstimateDate);
		tableRowSurvey = (TableRow) this.findViewById(R.id.tableRow_Survey);

		tableRowDepreciatedValue = (TableRow) this
				.findViewById(R.id.tableRow_DepreciatedValue);
		tableRowCommentForSurvey = (TableRow) this
				.findViewById(R.id.tableRow_CommentForSurveyor);

		sp_dppcurrency = (MySpinner) this
				.findViewById(R.id.sp_addheader_dppcurrency);
		sp_customername = (MySpinner) this
				.findViewById(R.id.sp_addheader_customername);
		sp_equptype = (MySpinner) this.findViewById(R.id.sp_addheader_equptype);
		sp_equpcode = (MySpinner) this.findViewById(R.id.sp_addheader_equpcode);
		sp_addheader_company = (MySpinner) this
				.findViewById(R.id.sp_addheader_company);
		sp_header_esttype = (MySpinner) this
				.findViewById(R.id.sp_addheader_esttype);
		sp_addheader_result_code = (MySpinner) this
				.findViewById(R.id.sp_addheader_result_code);

		sp_customername.setOnItemSelectedListener(this);
		sp_addheader_company.setOnItemSelectedListener(this);
		sp_equptype.setOnItemSelectedListener(this);
		sp_equpcode.setOnItemSelectedListener(this);
		sp_dppcurrency.setOnItemSelectedListener(this);
		sp_header_esttype.setOnItemSelectedListener(this);
		sp_addheader_result_code.setOnItemSelectedListener(this);

		linear_addheader_customername = (LinearLayout) this
				.findViewById(R.id.linear_addheader_customername);
		linear_addheader_equpcode = (LinearLayout) this
				.findViewById(R.id.linear_addheader_equpcode);
		linear_addheader_equptype = (LinearLayout) this
				.findViewById(R.id.linear_addheader_equptype);
		linear_addheader_dppcurrency = (LinearLayout) this
				.findViewById(R.id.linear_addheader_dppcurrency);
		linear_addheader_esttype = (LinearLayout) this
				.findViewById(R.id.linear_addheader_esttype);
		linear_addheader_company = (LinearLayout) this
				.findViewById(R.id.linear_addheader_company);
		linear_addheader_result_code = (LinearLayout) this
				.findViewById(R.id.linear_addheader_result_code);

		linear_addheader_customername.setOnClickListener(this);
		linear_addheader_equpcode.setOnClickListener(this);
		linear_addheader_equptype.setOnClickListener(this);
		linear_addheader_dppcurrency.setOnClickListener(this);
		linear_addheader_esttype.setOnClickListener(this);
		linear_addheader_company.setOnClickListener(this);
		linear_addheader_result_code.setOnClickListener(this);

		btn_dppcurrency = (Button) this
				.findViewById(R.id.btn_sp1_addheader_dppcurrency);
		btn_customername = (Button) this
				.findViewById(R.id.btn_sp1_addheader_customername);
		btn_equptype = (Button) this.findViewById(R.id.btn_sp1_addheader_equptype);
		btn_equpcode = (Button) this.findViewById(R.id.btn_sp1_addheader_equpcode);
		btn_sp1_addheader_company = (Button) this
				.findViewById(R.id.btn_sp1_addheader_company);
		btn_sp1_addheader_esttype = (Button) this
				.findViewById(R.id.btn_sp1_addheader_esttype);
		btn_sp1_addheader_resultCode = (Button) this
				.findViewById(R.id.btn_sp1_addheader_result_code);
		btn_sp1_addheader_company.setOnClickListener(this);
		btn_dppcurrency.setOnClickListener(this);
		btn_customername.setOnClickListener(this);
		btn_equptype.setOnClickListener(this);
		btn_equpcode.setOnClickListener(this);
		btn_estsummary_popup.setOnClickListener(this);
		btn_sp1_addheader_esttype.setOnClickListener(this);
		btn_sp1_addheader_resultCode.setOnClickListener(this);

		txt_addheader_company = (SetErrorAbleAutoCompleteTextView) this
				.findViewById(R.id.txt_addheader_company);
		txt_dppcurrency = (
		SetErrorAbleAutoCompleteTextView) this
				.findViewById(R.id.txt_addheader_dppcurrency);
		txt_customername = (SetErrorAbleAutoCompleteTextView) this
				.findViewById(R.id.txt_addheader_customername);
		txt_equptype = (SetErrorAbleAutoCompleteTextView) this
				.findViewById(R.id.txt_addheader_equptype);
		txt_addheader_equpcode = (SetErrorAbleAutoCompleteTextView) this
				.findViewById(R.id.txt_addheader_equpcode);
		ed_Owner = (TextView) this.findViewById(R.id.ed_Owner);
		fed_repairdate = (SetErrorAbleEditText) this.findViewById(R.id.id_header_repair_date);
		ed_Trade = (TextView) this.findViewById(R.id.ed_Trade);
		txt_addheader_result_code = (SetErrorAbleAutoCompleteTextView) this
				.findViewById(R.id.txt_addheader_result_code);

		txtOriginalSLTotal = (TextView) this.findViewById(R.id.ed_OriginalSLTotal);
		txtSLTotal = (TextView) this.findViewById(R.id.ed_SLTotal);
		lblOriginalSLTotal = (TextView) this.findViewById(R.id.txt_OriginalSLTotal);
		lblSLTotal = (TextView) this.findViewById(R.id.txt_SLTotal);
		txtEstimateStatus = (TextView) this.findViewById(R.id.ed_EstimateStatus);
		txtEstimateDate = (TextView) this.findViewById(R.id.ed_EstimateDate);
		txtSurvey = (TextView) this.findViewById(R.id.ed_Survey);
		txt_estimate_curr = (TextView) this.findViewById(R.id.ed_estimate_curr);
		txt_addheader_esttype = (SetErrorAbleAutoCompleteTextView) this
				.findViewById(R.id.txt_addheader_esttype);

		// Suggestions open after the first typed character.
		txt_customername.setThreshold(1);
		txt_addheader_company.setThreshold(1);
		txt_dppcurrency.setThreshold(1);
		txt_equptype.setThreshold(1);
		txt_addheader_esttype.setThreshold(1);
		txt_addheader_equpcode.setThreshold(1);
		txt_addheader_result_code.setThreshold(1);

		// Each validator is built with the id of the field it checks.
		txt_customername.setValidator(new Validator(
				R.id.txt_addheader_customername));
		txt_addheader_company.setValidator(new Validator(
				R.id.txt_addheader_company));
		txt_dppcurrency.setValidator(new Validator(
				R.id.txt_addheader_dppcurrency));
		txt_equptype
				.setValidator(new Validator(R.id.txt_addheader_equptype));
		txt_addheader_equpcode.setValidator(new Validator(
				R.id.txt_addheader_equpcode));
		txt_addheader_esttype.setValidator(new Validator(
				R.id.txt_addheader_esttype));

		txt_customername.setOnItemSelectedListener(this);
		txt_addheader_company.setOnItemSelectedListener(this);
		txt_dppcurrency.setOnItemSelectedListener(this);
		txt_equptype.setOnItemSelectedListener(this);
		txt_addheader_equpcode.setOnItemSelectedListener(this);
		txt_addheader_esttype.setOnItemSelectedListener(this);
		txt_addheader_result_code.setOnItemSelectedListener(this);

		txt_customername.setOnFocusChangeListener(new FocusListener());
		txt_addheader_company.setOnFocusChangeListener(new FocusListener());
		txt_dppcurrency.setOnFocusChangeListener(new FocusListener());
		txt_equptype.setOnFocusChangeListener(new FocusListener());
		txt_addheader_equpcode.setOnFocusChangeListener(new FocusListener());
		txt_addheader_esttype.setOnFocusChangeListener(new FocusListener());
		txt_addheader_result_code.setOnFocusChangeListener(new FocusListener());

		txt_depotlocation = (TextView) this.findViewById(R.id.ed_depotlocation);
		txt_revision_value = (TextView) this
				.findViewById(R.id.ed_revisionvalue);
		// The revision shows 0 until another value is set.
		txt_revision_value.setText("0");
		fed_equp_id = (SetErrorAbleEditText) this.findViewById(R.id.ed_equp_id);
		fed_equp_id.setFilters((new InputFilter[] { filter }));

		fed_equp_id.addTextChangedListener(this);

		fed_header_Comment = (SetErrorAbleEditText) this
				.findViewById(R.id.ed_header_Comment);
		fed_equp_desc = (SetErrorAbleEditText) this
				.findViewById(R.id.ed_equp_desc);
		fed_estnumber = (SetErrorAbleEditText) this
				.findViewById(R.id.ed_estnumber);
		fed_onhiredate = (SetErrorAbleEditText) this
				.findViewById(R.id.ed_onhiredate);
		fed_gateindate = (SetErrorAbleEditText) this
				.findViewById(R.id.ed_gateindate);
		fed_labourrate = (SetErrorAbleEditText) this
				.findViewById(R.id.ed_labourrate);
		fed_taxrate = (SetErrorAbleEditText) this.findViewById(R.id.ed_taxrate);
		fed_dppcoverage_amt = (SetErrorAbleEditText) this
				.findViewById(R.id.ed_dppcoverage_amt);

		fed_manufdate = (SetErrorAbleEditText) this
				.findViewById(R.id.ed_manufdate);
		fedSurveyDate = (SetErrorAbleEditText) this
				.findViewById(R.id.ed_surveyDate);
		fedDepreciatedValue = (SetErrorAbleEditText) this
				.findViewById(R.id.ed_DepreicatedValue);
		fed_CommentForSurveyor = (SetErrorAbleEditText) this
				.findViewById(R.id.ed_CommentForSurveyor);
		// Manufacture date focus changes come to this activity, while the auto-complete fields use
		// their own FocusListener instances.
		fed_manufdate.setOnFocusChangeListener(this);

		fed_labourrate.setFilters(new InputFilter[] { decimalfilter });
		// 8194 is InputType.TYPE_CLASS_NUMBER (2) combined with TYPE_NUMBER_FLAG_DECIMAL (8192),
		// giving a decimal number keyboard; the input filter still decides which text is accepted.
		fed_labourrate.setRawInputType(8194);
		fedDepreciatedValue
				.setFilters((new InputFilter[] { depreciatedValuefilter }));
		fed_dppcoverage_amt
				.setFilters(new InputFilter[] { dppCoverageAmountFilter });
		// Same decimal number keyboard (2 | 8192) as the labour rate.
		fed_dppcoverage_amt.setRawInputType(8194);
		fed_taxrate.setFilters(new InputFilter[] { taxRatefilter });
		// Same decimal number keyboard (2 | 8192) as the labour rate.
		fed_taxrate.setRawInputType(8194);
		// The estimate number cannot be edited; gray text on a white background makes it look
		// read-only instead of using the default disabled style.
		fed_estnumber.setEnabled(false);
		fed_estnumber.setTextColor(getResources().getColor(R.color.Gray));
		fed_estnumber.setBackgroundColor(getResources().getColor(R.color.white));

		// The date fields handle key and touch events here; the survey date gets only the touch
		// listener.
		fed_onhiredate.setOnKeyListener(this);
		fed_gateindate.setOnKeyListener(this);
		fed_repairdate.setOnKeyListener(this);
		fed_manufdate.setOnKeyListener(this);

		fed_onhiredate.setOnTouchListener(this);
		fed_gateindate.setOnTouchListener(this);
		fed_repairdate.setOnTouchListener(this);
		fed_manufdate.setOnTouchListener(this);
		fedSurveyDate.setOnTouchListener(this);

		hearder_camera_icon = (ImageView) this
				.findViewById(R.id.header_camera_icon);
		hearder_camera_icon.setOnClickListener(this);

		folderIcon = (ImageView) this
				.findViewById(R.id.id_iv_addheader_folder);
		folderIcon.setOnClickListener(this);
		alert = new AlertDialogManager();

		// Runs only after every view field above has been bound.
		loadSpinnerData();

		// Owner and trade are shown in gray, like the read-only estimate number.
		ed_Owner.setTextColor(getResources().getColor(R.color.Gray));
		ed_Trade.setTextColor(getResources().getColor(R.color.Gray));

		txt_addheader_equpcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,
					long id) {
				// fill the description of the equipment code that was picked
				for (int i = 0; i < SplashScreenDropDown_Paser._equipmentCodeList
						.size(); i++) {

					if (SplashScreenDropDown_Paser._equipmentCodeList.get(i)
							.getCode()
							.equals(txt_addheader_equpcode.getText().toString()))
						fed_equp_desc
								.setText(SplashScreenDropDown_Paser._equipmentCodeList
										.get(i).getDescription());

				}
			}
		});

	}

	

	@Override
	public void onBackPressed() {
		// While a popup is open, back only dismisses it and drops the reference, so a second press
		// is needed to leave the screen.
		if (this.popupWindow != null) {
			if (this.popupWindow.isShowing()) {
				this.popupWindow.dismiss();
			}
			this.popupWindow = null;
		} else if (isSaveNeeded() != true) {
			// The static insert flag is cleared before finishing so it does not stay set once this
			// screen is gone.
			EstimateTabactivity.new_insert_state = false;
			finish();

			// Called right after finish() so the reverse slide replaces the default exit
			// animation.
			overridePendingTransition(R.anim.slide_in_opp, R.anim.slide_out_opp);
		} else {
			// Records 1 as the pending action and asks for confirmation instead of leaving with
			// unsaved changes.
			actionAfterSave = 1;
			showSaveConfirmationAlert();
		}
	}

	/**
	 * Despite its name, isFinish does not finish the activity: when true, the retry button re-runs
	 * the resume checks, and when false it only closes the dialog. The dialog cannot be cancelled,
	 * so the user must press the button.
	 */
	public void showAlertWithMessageForActivity(String message,
			final boolean isFinish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(message);
		builder.setPositiveButton(
				this.getResources().getString(R.string.alert_retry_btn_txt),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (isFinish) {
							handleOnResumeAction();
						}
					}
				});
		// This local variable hides the alert field of the same name; the field is not used here.
		AlertDialog alert = builder.create();
		alert.show();
	}

}
