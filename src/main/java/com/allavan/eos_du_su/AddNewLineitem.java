/*
 * Runs the line item form. onCreate fills the static unit, party and tax rule lists, lets
 * ViewHolderClass set up the views, and builds the code entries and their adapters. It then either
 * presets a new line or prefills an edit, and finally enables or locks the form. The tax and total
 * are recomputed on every change to hours, labour rate, material cost or tax rule. A save checks
 * the enabled code fields, turns the form into a LineDetails_data and sends it through
 * BackgroundHandler as a save or an update, chosen by Constants.newLineItem. endBackgroundWork
 * then either finishes or, for Save & Add, resets the form for the next line number.
 */
package com.allavan.eos_du_su;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.alertdialog.AlertDialogManager;
import com.dratano.DrataNo;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanrara.BackgroundHandler;
import com.prisalin.BackgroundListener;
import com.prisalin.ImageUploadedListener;
import com.shared_preference.SharedPref;
import com.branerix.Application.EOS_DU_Application;
import com.branerix.CustomView.MySpinner;
import com.branerix.Paser.SplashScreenDropDown_Paser;
import com.branerix.Utility.ConnectionDetector;
import com.branerix.Utility.Constants;
import com.branerix.Utility.ViewHolderClass;
import com.branerix.Utility.WebServices;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.Validation.SetErrorAbleEditText;
import com.branerix.data.AllocationLineCode_data;
import com.branerix.data.CompomentCodes_data;
import com.branerix.data.DamageCode_data;
import com.branerix.data.LineDetails_data;
import com.branerix.data.MaterialCode_data;
import com.branerix.data.RepairCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

/**
 * Adds or edits one line item of the estimate stored under EST_ID. LineDetailsTab starts it for
 * a result after setting Constants.newLineItem: LINENUMBER and MAXLINES always, and for an edit
 * the line's codes and values, Estimate_Details_Id and LockLineItem. ViewHolderClass does most of
 * the screen's work; this activity gives it the layout, the lists and the listeners it casts to.
 * The code fields hold "code-description" text, which the validators compare; a save sends the
 * code before the "-". A saved line finishes with RESULT_OK, Back with RESULT_CANCELED unless
 * "Save & Add" stored a line first.
 */
public class AddNewLineitem extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, BackgroundListener, TextWatcher, ImageUploadedListener {

	/**
	 * Static, because ViewHolderClass's validators read them without an instance. Filled in
	 * onCreate from the lineitem arrays.
	 */
	public static ArrayList<String> list_unit = new ArrayList<String>();
	public static ArrayList<String> list_party = new ArrayList<String>();
	public static ArrayList<String> list_tax_rule = new ArrayList<String>();

	/**
	 * Parallel arrays: entry i of each belongs to the same field. The first eight spinners fill
	 * the eight code fields; liability and damage cause only show the line's values.
	 */
	private static final int[] CODE_FIELD_IDS = { R.id.txt_addlineitem_comp, R.id.txt_addlineitem_damage,
			R.id.txt_addlineitem_repair, R.id.txt_addlineitem_material_code, R.id.txt_addlineitem_allocation,
			R.id.txt_addlineitem_party, R.id.txt_addlineitem_tax_rule, R.id.txt_addlineitem_unit };
	private static final int[] SPINNER_IDS = { R.id.sp_addlineitem_comp, R.id.sp_addlineitem_damage,
			R.id.sp_addlineitem_repair, R.id.sp_addlineitem_material_code, R.id.sp_addlineitem_allocation,
			R.id.sp_addlineitem_party, R.id.sp_addlineitem_tax_rule, R.id.sp_addlineitem_unit,
			R.id.sp_addlineitem_liability, R.id.sp_addlineitem_damage_cause };
	private static final int[] SPINNER_BUTTON_IDS = { R.id.btn_sp1_addlineitem_comp, R.id.btn_sp1_addlineitem_damage,
			R.id.btn_sp1_addlineitem_repair, R.id.btn_sp1_addlineitem_material_code, R.id.btn_sp1_addlineitem_allocation,
			R.id.btn_sp1_addlineitem_party, R.id.btn_sp1_addlineitem_tax_rule, R.id.btn_sp1_addlineitem_unit,
			R.id.btn_sp1_addlineitem_liability, R.id.btn_sp1_addlineitem_damage_cause };
	/**
	 * onClick walks SPINNER_BUTTON_IDS and ROW_IDS with the same index i to open SPINNER_IDS[i],
	 * so these arrays must stay in the same order.
	 */
	private static final int[] ROW_IDS = { R.id.linear_addlineitem_comp, R.id.linear_addlineitem_damage,
			R.id.linear_addlineitem_repair, R.id.linear_addlineitem_material_code, R.id.linear_addlineitem_allocation,
			R.id.linear_addlineitem_party, R.id.linear_addlineitem_tax_rule, R.id.linear_addlineitem_unit,
			R.id.linear_addlineitem_liability, R.id.linear_addlineitem_damage_cause };
	/**
	 * The intent extras that prefill the code fields of an edit, in CODE_FIELD_IDS order.
	 */
	private static final String[] CODE_EXTRAS = { "Component_code", "Damage_Code", "Repair_Code",
			"Material_Code", "Allocation", "Party", "TaxRule", "Unit" };

	ViewHolderClass viewHolder;
	EOS_DU_Application globalApp;
	AlertDialogManager alert;
	DrataNo accessfunction;
	ProgressDialog pDialog;
	ProgressDialog cameraPDialog;

	/**
	 * Filled by setcontrol in CODE_FIELD_IDS order. Index 6 is the tax rule field and index 7 the
	 * unit, which updateCost and buildparameter rely on.
	 */
	SetErrorAbleAutoCompleteTextView[] codeFields = new SetErrorAbleAutoCompleteTextView[CODE_FIELD_IDS.length];
	/**
	 * The "code-description" entries of each code field, in CODE_FIELD_IDS order.
	 */
	List<List<String>> codeEntries = new ArrayList<List<String>>();
	SetErrorAbleEditText ed_location, ed_length, ed_width, ed_height, ed_repeats, ed_hours,
			ed_labourrate, ed_materialcost, ed_tax, ed_totalcost, ed_comment;

	/**
	 * "0" for a new line, and that is what a save sends. An edit keeps the id of the line it
	 * changes.
	 */
	String estimateDetailId;
	/**
	 * Starts as LINENUMBER. After Save & Add it becomes maxLines + 1.
	 */
	String lineNumber;
	int maxLines;
	/**
	 * Remembered when the request is sent, because endBackgroundWork, not the click, decides
	 * whether to finish or to start over.
	 */
	boolean isSaveAndAdd;
	/**
	 * Set once any save succeeded, so Back after "Save & Add" still reports RESULT_OK.
	 */
	boolean isLineSaved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_lineitem);
		alert = new AlertDialogManager();
		accessfunction = new DrataNo(this);
		globalApp = (EOS_DU_Application) getApplicationContext();

		// Filled before ViewHolderClass is set up. The lists are static, so this also refreshes
		// what earlier screens left in them.
		fillList(list_unit, R.array.lineitem_unit_list);
		fillList(list_party, R.array.lineitem_party_list);
		fillList(list_tax_rule, R.array.lineitem_tax_rule_list);

		// ViewHolderClass finishes its setup on the layout before setcontrol looks up the same
		// views here.
		viewHolder = new ViewHolderClass(this);
		viewHolder.method_setid(this);
		viewHolder.setAppInstance(globalApp);
		viewHolder.checkForEOSCodes();
		viewHolder.method_setthreshold();
		viewHolder.method_setvalidator();
		viewHolder.method_setrawtype();
		viewHolder.method_setdecimalfilter();

		// loadSpinnerData must come before prefill, which matches the edit's codes against
		// codeEntries. updateCost runs last, so the tax and total reflect the filled values.
		setcontrol();
		loadSpinnerData();
		if (Constants.newLineItem) {
			// A new line is sent with detail id "0", and only its labour rate gets a default.
			estimateDetailId = "0";
			ed_labourrate.setText(SharedPref.readString("DEF_LABOUR_VALUE"));
		} else {
			estimateDetailId = extra("Estimate_Details_Id");
			prefill();
		}
		updateCost();

		// A locked estimate's lines can only be looked at. An edit carries the lock status as
		// LockLineItem; a new line reads it where LineDetailsTab reads it.
		String lockStatus = getIntent().hasExtra("LockLineItem") ? extra("LockLineItem")
				: SharedPref.readString("Estimate_LockStatus");
		// ReadOnlyFlag locks the form whatever the estimate's lock status is.
		if (Constants.ReadOnlyFlag || lockStatus.equalsIgnoreCase("true")) {
			viewHolder.method_setdisable();
			viewHolder.method_setinvisibile();
			viewHolder.method_sethintblank();
			viewHolder.method_setbackgroundcolor(this);
			viewHolder.method_settextcolor(this);
		} else {
			viewHolder.method_setenable();
			viewHolder.method_setvisibile();
			// Only DU users add lines (LineDetailsTab shows its add button to them only), and SU
			// saves send no unit.
			if (SharedPref.readString("USER_TYPE").equals("SU")) {
				viewHolder.disableUnits(this);
				findViewById(R.id.btn_addlineitem_add).setVisibility(View.GONE);
				findViewById(R.id.button_separator).setVisibility(View.GONE);
			}
		}
	}

	private void fillList(ArrayList<String> list, int arrayId) {
		// The lists are static and outlive the activity. Without the clear, a second opening would
		// hold every entry twice.
		list.clear();
		list.addAll(Arrays.asList(getResources().getStringArray(arrayId)));
	}

	private String extra(String key) {
		String value = getIntent().getStringExtra(key);
		// Missing extras become "", so prefill and the lock check never see null.
		return value == null ? "" : value;
	}

	private void setcontrol() {
		for (int i = 0; i < CODE_FIELD_IDS.length; i++) {
			codeFields[i] = (SetErrorAbleAutoCompleteTextView) findViewById(CODE_FIELD_IDS[i]);
		}
		ed_location = (SetErrorAbleEditText) findViewById(R.id.ed_addlineitem_location);
		ed_length = (SetErrorAbleEditText) findViewById(R.id.ed_addlineitem_length);
		ed_width = (SetErrorAbleEditText) findViewById(R.id.ed_addlineitem_width);
		ed_height = (SetErrorAbleEditText) findViewById(R.id.ed_addlineitem_height);
		ed_repeats = (SetErrorAbleEditText) findViewById(R.id.ed_addlineitem_repeats);
		ed_hours = (SetErrorAbleEditText) findViewById(R.id.ed_addlineitem_hours);
		ed_labourrate = (SetErrorAbleEditText) findViewById(R.id.ed_addlineitem_labourrate);
		ed_materialcost = (SetErrorAbleEditText) findViewById(R.id.ed_addlineitem_materialcost);
		ed_tax = (SetErrorAbleEditText) findViewById(R.id.ed_addlineitem_tax);
		ed_totalcost = (SetErrorAbleEditText) findViewById(R.id.ed_addlineitem_totalcost);
		ed_comment = (SetErrorAbleEditText) findViewById(R.id.ed_addlineitem_comment);

		// ViewHolderClass wires the dropdown buttons and rows; save and add are wired here.
		((Button) findViewById(R.id.btn_addlineitem_save)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_addlineitem_add)).setOnClickListener(this);

		// Tax and total cost follow the cost inputs and the tax rule.
		ed_hours.addTextChangedListener(this);
		ed_labourrate.addTextChangedListener(this);
		ed_materialcost.addTextChangedListener(this);
		// Index 6 is the tax rule field, and the first letter of its text picks which cost is
		// taxed.
		codeFields[6].addTextChangedListener(this);

		// MAXLINES must be a whole number. A missing extra becomes "", which parseInt rejects, and
		// onCreate then ends with an exception.
		maxLines = Integer.parseInt(extra("MAXLINES"));
		lineNumber = extra("LINENUMBER");
	}

	/**
	 * Builds the entries the way ViewHolderClass's validators do, code + "-" + description, and
	 * gives each spinner and its field their own adapter over them.
	 */
	private void loadSpinnerData() {
		List<String> list_comp = new ArrayList<String>();
		for (CompomentCodes_data code : SplashScreenDropDown_Paser._compomentCodeList)
			list_comp.add(code.getCode() + "-" + code.getDescription());
		List<String> list_damage = new ArrayList<String>();
		for (DamageCode_data code : SplashScreenDropDown_Paser._damageCodeList)
			list_damage.add(code.getCode() + "-" + code.getDescription());
		List<String> list_repair = new ArrayList<String>();
		for (RepairCodes code : SplashScreenDropDown_Paser._RepairCodesList)
			list_repair.add(code.getCode() + "-" + code.getDescription());
		List<String> list_material = new ArrayList<String>();
		for (MaterialCode_data code : SplashScreenDropDown_Paser._materialCodeList)
			list_material.add(code.getCode() + "-" + code.getDescription());
		List<String> list_allocation = new ArrayList<String>();
		for (AllocationLineCode_data code : SplashScreenDropDown_Paser._allocationCodeList)
			list_allocation.add(code.getCode() + "-" + code.getDescription());

		codeEntries.clear();
		codeEntries.addAll(Arrays.asList(list_comp, list_damage, list_repair, list_material,
				list_allocation, list_party, list_tax_rule, list_unit));
		// The spinners use the entry lists themselves, while each autocomplete field gets its own
		// copy, so the two adapters never share a list.
		for (int i = 0; i < CODE_FIELD_IDS.length; i++) {
			((MySpinner) findViewById(SPINNER_IDS[i])).setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, codeEntries.get(i)));
			codeFields[i].setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>(codeEntries.get(i))));
		}

		// No list of liability parties or damage causes reaches the app: SU users see the line's
		// own values, the other users not the rows at all.
		if (SharedPref.readString("USER_TYPE").equals("SU")) {
			((MySpinner) findViewById(R.id.sp_addlineitem_liability)).setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, new String[] { extra("Liability") }));
			((MySpinner) findViewById(R.id.sp_addlineitem_damage_cause)).setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, new String[] { extra("DamageCause") }));
		} else {
			findViewById(R.id.linear_addlineitem_su_fields).setVisibility(View.GONE);
		}
	}

	/**
	 * An edit arrives with codes only; each code field gets its full entry back, or the bare code
	 * when no entry has it (the validator then refuses it on focus loss).
	 */
	private void prefill() {
		for (int i = 0; i < CODE_FIELD_IDS.length; i++) {
			String code = extra(CODE_EXTRAS[i]);
			String entry = code;
			// The last entry whose code matches wins. With entries "DB-Dent" and "DB-Bent" and
			// code DB, the field shows "DB-Bent". An empty code matches nothing and leaves the
			// field empty.
			for (String candidate : codeEntries.get(i)) {
				if (code.length() > 0 && codeOf(candidate).equals(code)) {
					entry = candidate;
				}
			}
			// false keeps the field from filtering and opening its dropdown for the prefilled
			// text.
			codeFields[i].setText(entry, false);
		}
		ed_location.setText(extra("Location_code"));
		ed_length.setText(extra("Length"));
		ed_width.setText(extra("Width"));
		ed_height.setText(extra("Height"));
		ed_repeats.setText(extra("Repeats"));
		ed_hours.setText(extra("Hours"));
		ed_labourrate.setText(extra("Labor_Rate"));
		ed_materialcost.setText(extra("Material_Cost"));
		ed_comment.setText(extra("LineItemComment"));
	}

	/**
	 * "DB-Dent" gives "DB"; text without a "-" is returned whole.
	 */
	private String codeOf(String entry) {
		int index = entry.indexOf('-');
		// Because the test is index > 0, text that starts with "-" is also returned whole, so "-X"
		// is not cut down to an empty code.
		return index > 0 ? entry.substring(0, index) : entry;
	}

	/**
	 * Empty numbers are sent as "0", since the list and the cost summary parse them as numbers.
	 */
	private String numberOf(SetErrorAbleEditText field) {
		String text = field.getText().toString().trim();
		// Text that is not empty passes through convertToEOSLocale before it is sent or parsed.
		return text.length() == 0 ? "0" : globalApp.convertToEOSLocale(text);
	}

	private float valueOf(SetErrorAbleEditText field) {
		try {
			return Float.parseFloat(numberOf(field));
		} catch (NumberFormatException e) {
			// Text that still does not parse counts as 0, so a half-typed value never stops the
			// cost update.
			return 0f;
		}
	}

	/**
	 * Same rules as the cost summary (LineDetailsCollection_Data): labour is hours x rate, the tax
	 * rule's first letter picks the taxed cost (L labour, M material, B both, N none) at the
	 * DEF_TAX_VALUE percentage, and the total is labour + material + tax.
	 */
	private void updateCost() {
		// For example, 2 hours at rate 15 with material 40, rule "B" and DEF_TAX_VALUE 10 give
		// labour 30, a taxed cost of 70, tax 7.00 and a total of 77.00.
		float labourCost = valueOf(ed_hours) * valueOf(ed_labourrate);
		float materialCost = valueOf(ed_materialcost);
		String taxRule = codeFields[6].getText().toString();
		float taxedCost = 0f;
		// The test is on the field's whole text, so a full entry starting with the letter works as
		// well as the bare code. An empty rule taxes nothing.
		if (taxRule.startsWith("L")) {
			taxedCost = labourCost;
		} else if (taxRule.startsWith("M")) {
			taxedCost = materialCost;
		} else if (taxRule.startsWith("B")) {
			taxedCost = labourCost + materialCost;
		}
		float taxRate = 0f;
		try {
			// A missing or non-numeric default tax counts as 0 percent.
			taxRate = Float.parseFloat(SharedPref.readString("DEF_TAX_VALUE"));
		} catch (NumberFormatException e) {
			taxRate = 0f;
		}
		float tax = taxRate / 100 * taxedCost;
		// Locale.US keeps a dot as the decimal separator whatever the device locale is.
		ed_tax.setText(String.format(Locale.US, "%.2f", tax));
		ed_totalcost.setText(String.format(Locale.US, "%.2f", labourCost + materialCost + tax));
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateCost();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_addlineitem_save:
			saveLineItem(false);
			return;
		case R.id.btn_addlineitem_add:
			saveLineItem(true);
			return;
		}
		// A dropdown button or its row opens the field's spinner; the pick comes back through
		// onItemSelected.
		for (int i = 0; i < SPINNER_IDS.length; i++) {
			// A click on a view of neither kind matches no index and does nothing.
			if (v.getId() == SPINNER_BUTTON_IDS[i] || v.getId() == ROW_IDS[i]) {
				findViewById(SPINNER_IDS[i]).performClick();
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only the code spinners fill a field; picks in an autocomplete field's own dropdown are
		// written by the field itself.
		for (int i = 0; i < CODE_FIELD_IDS.length; i++) {
			if (parent.getId() == SPINNER_IDS[i]) {
				// The picked entry replaces the field's text without filtering, and any earlier
				// error is cleared because the text now comes from the list.
				codeFields[i].setText((String) parent.getItemAtPosition(position), false);
				codeFields[i].setError(null, null);
				codeFields[i].dismissDropDown();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * A wrong code is cleared by its field's validator (with the row's shake); an empty enabled
	 * code field stops the save.
	 */
	private void saveLineItem(boolean addAnother) {
		if (!ConnectionDetector.isConnectingToInternet(this)) {
			alert.showNetworkAlert(this);
			return;
		}
		View firstEmptyField = null;
		for (SetErrorAbleAutoCompleteTextView field : codeFields) {
			// Disabled fields are neither validated nor required.
			if (!field.isEnabled()) {
				continue;
			}
			// The emptiness test runs after validation, so a code the validator cleared is
			// reported as required as well.
			field.performValidation();
			if (field.getText().toString().trim().length() == 0) {
				field.setError(getString(R.string.lineitem_error_required));
				// Every empty field gets an error, but focus goes only to the first one in
				// CODE_FIELD_IDS order.
				if (firstEmptyField == null) {
					firstEmptyField = field;
				}
			}
		}
		if (firstEmptyField != null) {
			firstEmptyField.requestFocus();
			return;
		}
		isSaveAndAdd = addAnother;
		BackgroundHandler backgroundHandler = new BackgroundHandler();
		backgroundHandler.setBackgroundListener(this);
		// Constants.newLineItem picks the request. startNextLine sets it to true, so every line
		// after a Save & Add is saved, not updated.
		backgroundHandler.execute(Constants.newLineItem ? WebServices.TAG_SAVE_LINEDETAILS
				: WebServices.TAG_UPDATE_LINEDETAILS, buildparameter());
	}

	private LineDetails_data buildparameter() {
		LineDetails_data lineitem = new LineDetails_data();
		lineitem.setEstimate_Id(SharedPref.readString("EST_ID"));
		lineitem.setEstimate_Detail_Id(estimateDetailId);
		lineitem.setLine_No(lineNumber);
		lineitem.setComponent_code(codeOf(codeFields[0].getText().toString()));
		lineitem.setDamage_Code(codeOf(codeFields[1].getText().toString()));
		lineitem.setRepair_Code(codeOf(codeFields[2].getText().toString()));
		lineitem.setMaterial_Code(codeOf(codeFields[3].getText().toString()));
		lineitem.setAllocation_Code(codeOf(codeFields[4].getText().toString()));
		lineitem.setParty(codeOf(codeFields[5].getText().toString()));
		lineitem.setTaxRule(codeOf(codeFields[6].getText().toString()));
		lineitem.setUnit(codeOf(codeFields[7].getText().toString()));
		// The location text is sent as typed, while the numeric fields go through numberOf.
		lineitem.setLocation_code(ed_location.getText().toString());
		lineitem.setLength(numberOf(ed_length));
		lineitem.setWidth(numberOf(ed_width));
		lineitem.setHeight(numberOf(ed_height));
		lineitem.setRepeats(numberOf(ed_repeats));
		lineitem.setHours(numberOf(ed_hours));
		lineitem.setLabor_Rate(numberOf(ed_labourrate));
		lineitem.setMaterial_Cost(numberOf(ed_materialcost));
		// DrataNo sends the comment from getComment.
		lineitem.setComment(ed_comment.getText().toString());
		return lineitem;
	}

	@Override
	public void beforeBackgroundWork() {
		pDialog = new ProgressDialog(AddNewLineitem.this);
		pDialog.setMessage("Saving Data. Please wait...");
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
	}

	/**
	 * objs[0] is the tag, objs[1] the line. The result is {tag, response}, or null after any
	 * Throwable.
	 */
	@Override
	public Object[] startBackgroundWork(Object... objs) {
		try {
			LineDetails_data lineitem = (LineDetails_data) objs[1];
			// A save sends the estimate number and the revision. An update sends the estimate id
			// and the line's detail id with the revision instead.
			if (objs[0] == WebServices.TAG_SAVE_LINEDETAILS) {
				return new Object[] { objs[0], accessfunction.savelinedetail(this,
						lineitem.getEstimate_Detail_Id(), SharedPref.readString("RES_ESTNO"),
						SharedPref.readString("REVISION_NUMBER"), lineitem) };
			}
			return new Object[] { objs[0], accessfunction.updatelinedetail(this,
					lineitem.getEstimate_Id(), lineitem.getEstimate_Detail_Id(),
					SharedPref.readString("REVISION_NUMBER"), lineitem) };
		} catch (Throwable e) {
			sendingException(e);
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void endBackgroundWork(Object... objs) {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		pDialog = null;

		try {
			// objs is null after a Throwable in startBackgroundWork. A null reply from DrataNo
			// ends in the same alert.
			JSONObject response = objs == null ? null : (JSONObject) objs[1];
			if (response == null) {
				alert.showAlert(this, getString(R.string.error_exception));
			} else if (response.getString("IsSuccessful").equals("true")) {
				// Set before branching, so Back after any later Save & Add round still reports
				// RESULT_OK.
				isLineSaved = true;
				if (isSaveAndAdd) {
					startNextLine();
				} else {
					setResult(RESULT_OK);
					finish();
				}
			} else {
				alert.showAlert(this, response.getString("FailureNotification"));
			}
		} catch (Throwable e) {
			sendingException(e);
			e.printStackTrace();
			alert.showAlert(this, getString(R.string.error_exception));
		}
	}

	/**
	 * After "Save & Add" the screen starts over as the next new line of the estimate.
	 */
	private void startNextLine() {
		if (Constants.newLineItem) {
			// A saved new line took number maxLines + 1, so the count grows by one; after an edit
			// it stays the same. For example, with MAXLINES 4 a new line is saved as 5 and the
			// next one gets 6, while after editing a line the next one gets 5.
			maxLines++;
		}
		// Constants.newLineItem is shared, so the change is seen by every screen that reads the
		// flag after this one.
		Constants.newLineItem = true;
		estimateDetailId = "0";
		lineNumber = "" + (maxLines + 1);
		for (SetErrorAbleAutoCompleteTextView field : codeFields) {
			field.setText("", false);
		}
		for (SetErrorAbleEditText field : new SetErrorAbleEditText[] { ed_location, ed_length,
				ed_width, ed_height, ed_repeats, ed_hours, ed_materialcost, ed_comment }) {
			field.setText("");
		}
		// Reset to the default as for a new line in onCreate. The text watchers then recompute the
		// tax and total.
		ed_labourrate.setText(SharedPref.readString("DEF_LABOUR_VALUE"));
		codeFields[0].requestFocus();
	}

	@Override
	public void onBackPressed() {
		setResult(isLineSaved ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	/**
	 * Called by ImageFunactionality: on failure from the UI thread, on success from the upload's
	 * transfer thread.
	 */
	@Override
	public void ImageUploaded(boolean status, final String webServicesResponse) {
		// Success can be reported from the transfer thread, so the alert is posted to the UI
		// thread. The same alert is shown on success and on failure.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alert.showAlert(AddNewLineitem.this, webServicesResponse);
			}
		});
	}

	public void setForeignProgressDialog(ProgressDialog pgDialog) {
		this.cameraPDialog = pgDialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		// The upload task's dialog is dismissed while the activity still has its window.
		if (cameraPDialog != null) {
			cameraPDialog.dismiss();
		}
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * Sends the failure to Google Analytics along with the screen, the user and the estimate. A
	 * missing user or estimate id is written as placeholder text.
	 */
	public void sendingException(Throwable e) {
		EasyTracker.getTracker().sendException(
				"Screen Name:-Add New Line Item"
						+ "\t\tUserId:-"
						+ (SharedPref.readString("USER_ID").equals("") ? "\"No User Login\""
								: SharedPref.readString("USER_ID"))
						+ "\t\tEstimate ID:- "
						+ (SharedPref.readString("EST_ID").equals("") ? "\"NO Estimate Selected\""
								: SharedPref.readString("EST_ID"))
						+ "\t\tWeb services URL:- "
						+ getResources().getString(R.string.URL)
						+ "\nException is = "
						+ ExceptionUtils.getStackTrace(e), false);
	}
}
