/*
 * Binds the widgets of the add-line-item form from a host Activity into package-visible fields and
 * offers bulk operations on them: showing or hiding the dropdown and action buttons, enabling or
 * disabling inputs, grey read-only styling, blank hints, numeric keyboards, digit-limiting input
 * filters and code validators. method_setid must run first, because every other method
 * dereferences the fields it fills and fixText plays the animation it loads. setAppInstance must
 * run before anyone types into a filtered field. Each autocomplete field gets a FocusListener that
 * validates on focus loss, and its Validator accepts text only when it exactly matches an entry of
 * a sorted code list; on rejection fixText shakes the row and returns an empty replacement text.
 */
package com.branerix.Utility;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.allavan.eos_du_su.AddNewLineitem;
import com.allavan.eos_du_su.R;
import com.branerix.Application.EOS_DU_Application;
import com.branerix.CustomView.MySpinner;
import com.branerix.Paser.SplashScreenDropDown_Paser;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.Validation.SetErrorAbleEditText;

import java.util.Arrays;

public class ViewHolderClass {
	/**
	 * Autocomplete code fields, one per coded column. Each gets a threshold of 1, a Validator
	 * keyed by its own view id and a FocusListener, and its error is cleared by FocusListener and
	 * by Validator on a match.
	 */
	SetErrorAbleAutoCompleteTextView txt_addlineitem_comp, txt_addlineitem_damage,
			txt_addlineitem_material_code, txt_addlineitem_repair,
			txt_addlineitem_party,txt_addlineitem_allocation,
			txt_addlineitem_tax_rule, txt_addlineitem_unit;
	/**
	 * Row containers around each autocomplete field. They forward clicks to the Activity, receive
	 * the shake animation in fixText, and are enabled, disabled and recoloured together with their
	 * field.
	 */
	LinearLayout linear_addlineitem_comp, linear_addlineitem_damage,
			linear_addlineitem_material_code, linear_addlineitem_repair,
			linear_addlineitem_party, linear_addlineitem_tax_rule,
			linear_addlineitem_unit,linear_addlineitem_allocation;
	/**
	 * Total cost and tax are disabled as soon as they are bound, so they cannot be typed into;
	 * comment stays editable until method_setdisable runs.
	 */
	SetErrorAbleEditText ed_addlineitem_totalcost, ed_addlineitem_tax,
			ed_addlineitem_comment;

	/**
	 * Spinners sharing the rows with the autocomplete fields; their item selections go to the
	 * Activity, and they follow the enabled state of the form.
	 */
	MySpinner sp_addlineitem_comp, sp_addlineitem_damage,
			sp_addlineitem_material_code, sp_addlineitem_repair,
			sp_addlineitem_party,sp_addlineitem_allocation,
			sp_addlineitem_tax_rule, sp_addlineitem_unit;
	/**
	 * Buttons that open the dropdowns; this class only toggles their visibility, never their
	 * enabled state, and their clicks go to the Activity.
	 */
	Button btn_sp_addlineitem_comp, btn_sp_addlineitem_damage,
			btn_sp_addlineitem_material_code, btn_sp_addlineitem_repair,
			btn_sp_addlineitem_party,btn_sp_addlineitem_allocation,
			btn_sp_addlineitem_tax_rule, btn_sp_addlineitem_unit;
	/**
	 * Free-entry measure and cost fields. Length, width, height, hours, material cost and labour
	 * rate get a decimal keyboard and a digit-limiting filter, while location and repeats get
	 * neither from this class.
	 */
	SetErrorAbleEditText addlineitem_length, addlineitem_hours,
			addlineitem_location, addlineitem_width, addlineitem_height,
			addlinitem_labourrate, addlineitem_repeats,
			addlineitem_materialcost;
	/**
	 * Liability and damage cause rows, spinners and buttons are bound and wired to the Activity
	 * but are left out of every show, hide, enable, disable and recolour method.
	 */
	LinearLayout linear_addlineitem_liability,linear_addlineitem_damagecause;

	MySpinner sp_addlineitem_liability,sp_addlineitem_damagecause;
	Button btn_sp_addlineitem_liability,btn_sp_addlineitem_damagecause;
	
	Button btn_savelineitem,btn_addlineitem;
	LinearLayout linear_buttonSeparator;

	/**
	 * Supplies the separator checks used by decimalfilter; null until setAppInstance is called.
	 */
	EOS_DU_Application globalApp;
	
	/**
	 * Loaded in method_setid and played on a row by fixText when that row's field text is
	 * rejected.
	 */
	Animation animationShake;
	/**
	 * Set to false by fixText whenever a field's text is rejected.
	 */
	boolean isFieldvalid = false;
	/**
	 * Used only to build the parser in checkForEOSCodes when the code lists need loading.
	 */
	private Context _context;
	/**
	 * Only the Context is stored here; the widgets are bound later by method_setid.
	 */
	public ViewHolderClass(Context context) {
		this._context = context;
	}

	/**
	 * Looks up every widget by id in act's layout, so it must run after the Activity has set that
	 * layout, or the lookups return null and the listener calls below throw. act is cast to
	 * OnClickListener and OnItemSelectedListener, so the Activity must implement both interfaces
	 * or a ClassCastException is thrown.
	 */
	public void method_setid(Activity act) {
		animationShake=AnimationUtils.loadAnimation(act, R.anim.shake);
		btn_sp_addlineitem_comp = (Button) act.findViewById(R.id.btn_sp1_addlineitem_comp);
		btn_sp_addlineitem_damage = (Button) act.findViewById(R.id.btn_sp1_addlineitem_damage);
		btn_sp_addlineitem_allocation = (Button) act.findViewById(R.id.btn_sp1_addlineitem_allocation);
		btn_sp_addlineitem_material_code = (Button) act.findViewById(R.id.btn_sp1_addlineitem_material_code);
		btn_sp_addlineitem_repair = (Button) act.findViewById(R.id.btn_sp1_addlineitem_repair);
		btn_sp_addlineitem_party = (Button) act.findViewById(R.id.btn_sp1_addlineitem_party);
		btn_sp_addlineitem_tax_rule = (Button) act.findViewById(R.id.btn_sp1_addlineitem_tax_rule);
		btn_sp_addlineitem_liability=(Button) act.findViewById(R.id.btn_sp1_addlineitem_liability);
		btn_sp_addlineitem_damagecause=(Button) act.findViewById(R.id.btn_sp1_addlineitem_damage_cause);
		btn_sp_addlineitem_unit=(Button) act.findViewById(R.id.btn_sp1_addlineitem_unit);
		btn_savelineitem = (Button)act.findViewById(R.id.btn_addlineitem_save);
		linear_buttonSeparator = (LinearLayout)act.findViewById(R.id.button_separator);
		btn_addlineitem = (Button)act.findViewById(R.id.btn_addlineitem_add);
		linear_addlineitem_comp = (LinearLayout) act.findViewById(R.id.linear_addlineitem_comp);
		linear_addlineitem_damage = (LinearLayout) act.findViewById(R.id.linear_addlineitem_damage);
		linear_addlineitem_material_code = (LinearLayout) act.findViewById(R.id.linear_addlineitem_material_code);
		linear_addlineitem_party = (LinearLayout) act.findViewById(R.id.linear_addlineitem_party);
		linear_addlineitem_liability=(LinearLayout) act.findViewById(R.id.linear_addlineitem_liability);
		linear_addlineitem_damagecause=(LinearLayout) act.findViewById(R.id.linear_addlineitem_damage_cause);	
		linear_addlineitem_allocation=(LinearLayout) act.findViewById(R.id.linear_addlineitem_allocation);
		linear_addlineitem_tax_rule = (LinearLayout) act.findViewById(R.id.linear_addlineitem_tax_rule);
		linear_addlineitem_repair = (LinearLayout) act.findViewById(R.id.linear_addlineitem_repair);
		linear_addlineitem_unit = (LinearLayout) act.findViewById(R.id.linear_addlineitem_unit);
		
		txt_addlineitem_comp = (SetErrorAbleAutoCompleteTextView) act.findViewById(R.id.txt_addlineitem_comp);
		
		// Gives the component field initial focus; its FocusListener acts only on focus loss and
		// is attached further down, so this triggers no validation.
		txt_addlineitem_comp.requestFocus();
		txt_addlineitem_damage = (SetErrorAbleAutoCompleteTextView) act.findViewById(R.id.txt_addlineitem_damage);
		txt_addlineitem_material_code = (SetErrorAbleAutoCompleteTextView) act.findViewById(R.id.txt_addlineitem_material_code);
		txt_addlineitem_repair = (SetErrorAbleAutoCompleteTextView) act.findViewById(R.id.txt_addlineitem_repair);
		txt_addlineitem_allocation=(SetErrorAbleAutoCompleteTextView) act.findViewById(R.id.txt_addlineitem_allocation);
		txt_addlineitem_party = (SetErrorAbleAutoCompleteTextView) act.findViewById(R.id.txt_addlineitem_party);
		txt_addlineitem_tax_rule = (SetErrorAbleAutoCompleteTextView) act.findViewById(R.id.txt_addlineitem_tax_rule);
		txt_addlineitem_unit = (SetErrorAbleAutoCompleteTextView) act.findViewById(R.id.txt_addlineitem_unit);
		addlineitem_length = (SetErrorAbleEditText) act.findViewById(R.id.ed_addlineitem_length);
		addlineitem_hours = (SetErrorAbleEditText) act.findViewById(R.id.ed_addlineitem_hours);
		addlineitem_location = (SetErrorAbleEditText) act.findViewById(R.id.ed_addlineitem_location);
		addlineitem_width = (SetErrorAbleEditText) act.findViewById(R.id.ed_addlineitem_width);
		addlineitem_height = (SetErrorAbleEditText) act.findViewById(R.id.ed_addlineitem_height);
		addlinitem_labourrate = (SetErrorAbleEditText) act.findViewById(R.id.ed_addlineitem_labourrate);
		addlineitem_repeats = (SetErrorAbleEditText) act.findViewById(R.id.ed_addlineitem_repeats);
		addlineitem_materialcost = (SetErrorAbleEditText) act.findViewById(R.id.ed_addlineitem_materialcost);
		ed_addlineitem_totalcost = (SetErrorAbleEditText) act.findViewById(R.id.ed_addlineitem_totalcost);
		// Total cost and tax are disabled here and are not re-enabled by method_setenable, so they
		// stay read-only.
		ed_addlineitem_totalcost.setEnabled(false);
		ed_addlineitem_tax = (SetErrorAbleEditText) act.findViewById(R.id.ed_addlineitem_tax);
		ed_addlineitem_tax.setEnabled(false);
		
		ed_addlineitem_comment = (SetErrorAbleEditText) act.findViewById(R.id.ed_addlineitem_comment);
		
		sp_addlineitem_comp = (MySpinner) act.findViewById(R.id.sp_addlineitem_comp);	
		sp_addlineitem_allocation = (MySpinner) act.findViewById(R.id.sp_addlineitem_allocation);
		sp_addlineitem_damage = (MySpinner) act.findViewById(R.id.sp_addlineitem_damage);	
		sp_addlineitem_material_code = (MySpinner) act.findViewById(R.id.sp_addlineitem_material_code);	
		sp_addlineitem_repair = (MySpinner) act.findViewById(R.id.sp_addlineitem_repair);	
		sp_addlineitem_party = (MySpinner) act.findViewById(R.id.sp_addlineitem_party);		
		sp_addlineitem_liability = (MySpinner) act.findViewById(R.id.sp_addlineitem_liability);	
		sp_addlineitem_damagecause = (MySpinner) act.findViewById(R.id.sp_addlineitem_damage_cause);	
		sp_addlineitem_tax_rule = (MySpinner) act.findViewById(R.id.sp_addlineitem_tax_rule);		
		sp_addlineitem_unit = (MySpinner) act.findViewById(R.id.sp_addlineitem_unit);	
		
		// Every dropdown button and row sends its clicks to the same Activity listener, which has
		// to tell them apart by view id.
		btn_sp_addlineitem_comp.setOnClickListener((OnClickListener) act);
		btn_sp_addlineitem_damage.setOnClickListener((OnClickListener) act);
		btn_sp_addlineitem_material_code.setOnClickListener((OnClickListener) act);
		btn_sp_addlineitem_repair.setOnClickListener( (OnClickListener) act);
		btn_sp_addlineitem_party.setOnClickListener((OnClickListener) act);
		btn_sp_addlineitem_allocation.setOnClickListener((OnClickListener) act);
		btn_sp_addlineitem_tax_rule.setOnClickListener(  (OnClickListener) act);
		btn_sp_addlineitem_liability.setOnClickListener((OnClickListener) act);
		btn_sp_addlineitem_damagecause.setOnClickListener((OnClickListener) act);
		btn_sp_addlineitem_unit.setOnClickListener((OnClickListener) act);
		linear_addlineitem_comp.setOnClickListener((OnClickListener) act);
		
		linear_addlineitem_allocation.setOnClickListener((OnClickListener) act);
		
		linear_addlineitem_damage.setOnClickListener( (OnClickListener) act);
		linear_addlineitem_material_code.setOnClickListener((OnClickListener) act);
		linear_addlineitem_party.setOnClickListener((OnClickListener) act);
		linear_addlineitem_liability.setOnClickListener((OnClickListener) act);
		linear_addlineitem_damagecause.setOnClickListener((OnClickListener) act);
		linear_addlineitem_tax_rule.setOnClickListener((OnClickListener) act);
		linear_addlineitem_repair.setOnClickListener((OnClickListener) act);
		linear_addlineitem_unit.setOnClickListener((OnClickListener) act);		
		// Both the spinners and the autocomplete fields report item selections to the Activity's
		// single OnItemSelectedListener.
		sp_addlineitem_comp.setOnItemSelectedListener((OnItemSelectedListener) act);
		sp_addlineitem_damage.setOnItemSelectedListener((OnItemSelectedListener) act);
		sp_addlineitem_material_code.setOnItemSelectedListener((OnItemSelectedListener) act);
		sp_addlineitem_repair.setOnItemSelectedListener((OnItemSelectedListener) act);
		sp_addlineitem_party.setOnItemSelectedListener((OnItemSelectedListener) act);
		sp_addlineitem_liability.setOnItemSelectedListener((OnItemSelectedListener) act);
		sp_addlineitem_damagecause.setOnItemSelectedListener((OnItemSelectedListener) act);
		sp_addlineitem_allocation.setOnItemSelectedListener((OnItemSelectedListener) act);
		sp_addlineitem_tax_rule.setOnItemSelectedListener((OnItemSelectedListener) act);
		sp_addlineitem_unit.setOnItemSelectedListener((OnItemSelectedListener) act);
		txt_addlineitem_comp.setOnItemSelectedListener((OnItemSelectedListener) act);
		txt_addlineitem_damage.setOnItemSelectedListener((OnItemSelectedListener) act);
		txt_addlineitem_material_code.setOnItemSelectedListener((OnItemSelectedListener) act);
		txt_addlineitem_repair.setOnItemSelectedListener((OnItemSelectedListener) act);
		txt_addlineitem_party.setOnItemSelectedListener((OnItemSelectedListener) act);
		txt_addlineitem_allocation.setOnItemSelectedListener((OnItemSelectedListener) act);
		txt_addlineitem_tax_rule.setOnItemSelectedListener((OnItemSelectedListener) act);
		txt_addlineitem_unit.setOnItemSelectedListener((OnItemSelectedListener) act);
		
		// A separate FocusListener per field; it picks its action by switching on the view id, so
		// a field added here also needs a case in FocusListener.
		txt_addlineitem_comp.setOnFocusChangeListener(new FocusListener());
		txt_addlineitem_damage.setOnFocusChangeListener(new FocusListener());
		txt_addlineitem_material_code.setOnFocusChangeListener(new FocusListener());
		txt_addlineitem_repair.setOnFocusChangeListener(new FocusListener());
		txt_addlineitem_party.setOnFocusChangeListener(new FocusListener());
		txt_addlineitem_tax_rule.setOnFocusChangeListener(new FocusListener());
		txt_addlineitem_unit.setOnFocusChangeListener(new FocusListener());
		txt_addlineitem_allocation.setOnFocusChangeListener(new FocusListener());

	}
	/**
	 * Stores the application object whose separator checks decimalfilter calls on every
	 * single-character edit; without it the filter fails on the first such edit.
	 */
	public void setAppInstance(EOS_DU_Application appInstance){
		globalApp = appInstance;
	}

	/**
	 * Reloads the code lists through SplashScreenDropDown_Paser when any of the component, damage,
	 * repair, material or allocation lists is null or empty; the validators call it before reading
	 * those lists. The unit, party and tax rule lists are not checked here.
	 */
	public void checkForEOSCodes() {
		if (SplashScreenDropDown_Paser._compomentCodeList == null
				|| SplashScreenDropDown_Paser._damageCodeList == null
				|| SplashScreenDropDown_Paser._RepairCodesList == null
				|| SplashScreenDropDown_Paser._materialCodeList == null
				|| SplashScreenDropDown_Paser._allocationCodeList == null
				|| SplashScreenDropDown_Paser._compomentCodeList.size() == 0
				|| SplashScreenDropDown_Paser._damageCodeList.size() == 0
				|| SplashScreenDropDown_Paser._RepairCodesList.size() == 0
				|| SplashScreenDropDown_Paser._materialCodeList.size() == 0
				|| SplashScreenDropDown_Paser._allocationCodeList.size() == 0) {

			// A parser built from the stored Context fills the static lists; if they are still
			// empty afterwards, the validators build zero-length arrays and reject every input.
			SplashScreenDropDown_Paser parserObj =new SplashScreenDropDown_Paser(_context);
			parserObj.populateEOSCodes();
		}

	}
	
	/**
	 * Hide Dropdown List Buttons, action buttons and separator
	 */
	public void method_setinvisibile() {
		// Hides the eight autocomplete dropdown buttons plus save, add and their separator;
		// INVISIBLE keeps their layout space, so the form does not shift.
		btn_sp_addlineitem_comp.setVisibility(View.INVISIBLE);
		btn_sp_addlineitem_damage.setVisibility(View.INVISIBLE);
		btn_sp_addlineitem_material_code.setVisibility(View.INVISIBLE);
		btn_sp_addlineitem_repair.setVisibility(View.INVISIBLE);
		btn_sp_addlineitem_party.setVisibility(View.INVISIBLE);
		btn_sp_addlineitem_allocation.setVisibility(View.INVISIBLE);
		btn_sp_addlineitem_tax_rule.setVisibility(View.INVISIBLE);
		btn_sp_addlineitem_unit.setVisibility(View.INVISIBLE);
		btn_savelineitem.setVisibility(View.INVISIBLE);
		btn_addlineitem.setVisibility(View.INVISIBLE);
		linear_buttonSeparator.setVisibility(View.INVISIBLE);
	}

	/**
	 * Show Dropdown List Buttons, action buttons and separator
	 */
	public void method_setvisibile() {
		// Reverses method_setinvisibile for the same eleven views.
		btn_sp_addlineitem_comp.setVisibility(View.VISIBLE);
		btn_sp_addlineitem_damage.setVisibility(View.VISIBLE);
		btn_sp_addlineitem_material_code.setVisibility(View.VISIBLE);
		btn_sp_addlineitem_repair.setVisibility(View.VISIBLE);
		btn_sp_addlineitem_party.setVisibility(View.VISIBLE);
		btn_sp_addlineitem_allocation.setVisibility(View.VISIBLE);
		btn_sp_addlineitem_tax_rule.setVisibility(View.VISIBLE);
		btn_sp_addlineitem_unit.setVisibility(View.VISIBLE);
		btn_savelineitem.setVisibility(View.VISIBLE);
		btn_addlineitem.setVisibility(View.VISIBLE);
		linear_buttonSeparator.setVisibility(View.VISIBLE);
	}

	/**
	 * Disable All Editable Fields
	 */
	public void method_setdisable() {
		// Disables rows, autocomplete fields, comment, measure fields and spinners together, so
		// neither typing, row clicks nor spinner picks can change a read-only line item; the
		// buttons are handled separately through visibility.
		linear_addlineitem_comp.setEnabled(false);
		linear_addlineitem_damage.setEnabled(false);
		linear_addlineitem_material_code.setEnabled(false);
		linear_addlineitem_party.setEnabled(false);
		linear_addlineitem_allocation.setEnabled(false);
		linear_addlineitem_tax_rule.setEnabled(false);
		linear_addlineitem_repair.setEnabled(false);
		linear_addlineitem_unit.setEnabled(false);
		txt_addlineitem_comp.setEnabled(false);
		txt_addlineitem_damage.setEnabled(false);
		txt_addlineitem_material_code.setEnabled(false);
		txt_addlineitem_repair.setEnabled(false);
		txt_addlineitem_party.setEnabled(false);
		txt_addlineitem_allocation.setEnabled(false);
		txt_addlineitem_tax_rule.setEnabled(false);
		txt_addlineitem_unit.setEnabled(false);
		ed_addlineitem_comment.setEnabled(false);
		addlineitem_length.setEnabled(false);
		addlineitem_hours.setEnabled(false);
		addlineitem_location.setEnabled(false);
		addlineitem_width.setEnabled(false);
		addlineitem_height.setEnabled(false);
		addlinitem_labourrate.setEnabled(false);
		addlineitem_repeats.setEnabled(false);
		addlineitem_materialcost.setEnabled(false);
		sp_addlineitem_comp.setEnabled(false);
		sp_addlineitem_damage.setEnabled(false);
		sp_addlineitem_material_code.setEnabled(false);
		sp_addlineitem_repair.setEnabled(false);
		sp_addlineitem_party.setEnabled(false);
		sp_addlineitem_allocation.setEnabled(false);
		sp_addlineitem_tax_rule.setEnabled(false);
		sp_addlineitem_unit.setEnabled(false);
	}
	
	/**
	 * Locks only the unit row and styles it like the greyed read-only form: disabled, dropdown
	 * button hidden, hint cleared, transparent background and gray text, with act supplying the
	 * colour resources.
	 */
	public void disableUnits(Activity act){
		linear_addlineitem_unit.setEnabled(false);
		txt_addlineitem_unit.setEnabled(false);
		sp_addlineitem_unit.setEnabled(false);
		btn_sp_addlineitem_unit.setVisibility(View.INVISIBLE);
		txt_addlineitem_unit.setHint("");
		txt_addlineitem_unit.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		linear_addlineitem_unit.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		txt_addlineitem_unit.setTextColor(act.getResources().getColor(R.color.Gray));
	}

	/**
	 * Enable the Editable Fields 
	 */
	public void method_setenable() {
		// Mirror of method_setdisable over the same views; the read-only total cost and tax fields
		// are not included.
		linear_addlineitem_comp.setEnabled(true);
		linear_addlineitem_damage.setEnabled(true);
		linear_addlineitem_material_code.setEnabled(true);
		linear_addlineitem_party.setEnabled(true);
		linear_addlineitem_allocation.setEnabled(true);
		linear_addlineitem_tax_rule.setEnabled(true);
		linear_addlineitem_repair.setEnabled(true);
		linear_addlineitem_unit.setEnabled(true);
		txt_addlineitem_comp.setEnabled(true);
		txt_addlineitem_damage.setEnabled(true);
		txt_addlineitem_material_code.setEnabled(true);
		txt_addlineitem_repair.setEnabled(true);
		txt_addlineitem_party.setEnabled(true);
		txt_addlineitem_allocation.setEnabled(true);
		txt_addlineitem_tax_rule.setEnabled(true);
		txt_addlineitem_unit.setEnabled(true);
		ed_addlineitem_comment.setEnabled(true);
		addlineitem_length.setEnabled(true);
		addlineitem_hours.setEnabled(true);
		addlineitem_location.setEnabled(true);
		addlineitem_width.setEnabled(true);
		addlineitem_height.setEnabled(true);
		addlinitem_labourrate.setEnabled(true);
		addlineitem_repeats.setEnabled(true);
		addlineitem_materialcost.setEnabled(true);
		sp_addlineitem_comp.setEnabled(true);
		sp_addlineitem_damage.setEnabled(true);
		sp_addlineitem_material_code.setEnabled(true);
		sp_addlineitem_repair.setEnabled(true);
		sp_addlineitem_party.setEnabled(true);
		sp_addlineitem_allocation.setEnabled(true);
		sp_addlineitem_tax_rule.setEnabled(true);
		sp_addlineitem_unit.setEnabled(true);
	}

	/**
	 * Set Threshold for suggestion
	 */
	public void method_setthreshold() {
		// A threshold of 1 lets each autocomplete field show suggestions from the first typed
		// character.
		txt_addlineitem_comp.setThreshold(1);
		txt_addlineitem_damage.setThreshold(1);
		txt_addlineitem_material_code.setThreshold(1);
		txt_addlineitem_repair.setThreshold(1);
		txt_addlineitem_party.setThreshold(1);
		txt_addlineitem_tax_rule.setThreshold(1);
		txt_addlineitem_unit.setThreshold(1);
		txt_addlineitem_allocation.setThreshold(1);
	}

	/**
	 * set Validator on textfields
	 */
	public void method_setvalidator() {
		// Each Validator is keyed by the id of the field it belongs to, which selects both the
		// list checked in isValid and the row shaken in fixText; a mismatched id makes isValid
		// fall through and return false.
		txt_addlineitem_comp.setValidator(new Validator(R.id.txt_addlineitem_comp));
		txt_addlineitem_allocation.setValidator(new Validator(R.id.txt_addlineitem_allocation));
		txt_addlineitem_damage.setValidator(new Validator(R.id.txt_addlineitem_damage));
		txt_addlineitem_material_code.setValidator(new Validator(R.id.txt_addlineitem_material_code));
		txt_addlineitem_repair.setValidator(new Validator(R.id.txt_addlineitem_repair));
		txt_addlineitem_party.setValidator(new Validator(R.id.txt_addlineitem_party));
		txt_addlineitem_tax_rule.setValidator(new Validator(R.id.txt_addlineitem_tax_rule));
		txt_addlineitem_unit.setValidator(new Validator(R.id.txt_addlineitem_unit));
	}

	/**
	 * Gives every row and input the transparent white colour of the read-only look that
	 * method_settextcolor completes.
	 */
	public void method_setbackgroundcolor(Activity act) {
		linear_addlineitem_comp.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		linear_addlineitem_damage.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		linear_addlineitem_material_code.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		linear_addlineitem_party.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		linear_addlineitem_allocation.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		linear_addlineitem_tax_rule.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		linear_addlineitem_repair.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		linear_addlineitem_unit.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		txt_addlineitem_comp.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		txt_addlineitem_damage.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		txt_addlineitem_material_code.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		txt_addlineitem_repair.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		txt_addlineitem_party.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		txt_addlineitem_allocation.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		txt_addlineitem_tax_rule.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		txt_addlineitem_unit.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		addlineitem_length.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		addlineitem_hours.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		addlineitem_location.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		addlineitem_width.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		addlineitem_height.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		addlinitem_labourrate.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		addlineitem_repeats.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		addlineitem_materialcost.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		ed_addlineitem_totalcost.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		ed_addlineitem_tax.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		ed_addlineitem_comment.setBackgroundColor(act.getResources().getColor(R.color.transparent_white_hex_1));
		
	}

	/**
	 * Set Input type for editextfields
	 */
	public void method_setrawtype() {
		// The raw input type switches the keyboard to numbers with a decimal point without
		// changing how the text is displayed; location and repeats keep the type set by the
		// layout.
		addlineitem_length.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addlineitem_width.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addlineitem_height.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addlineitem_hours.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addlineitem_materialcost.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addlinitem_labourrate.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

	}

	/**
	 * Set Decimal Filter for editextfields
	 */
	public void method_setdecimalfilter() {
		// setFilters replaces the field's whole filter array, so any length filter from the layout
		// is dropped. The two numbers are the digits allowed before and after the separator: 5 and
		// 2 for length, width and height.
		addlineitem_length.setFilters(new InputFilter[] { decimalfilter(
				addlineitem_length, 5, 2) });
		addlineitem_width.setFilters(new InputFilter[] { decimalfilter(
				addlineitem_width, 5, 2) });
		addlineitem_height.setFilters(new InputFilter[] { decimalfilter(
				addlineitem_height, 5, 2) });
		// Hours allow 4 digits before the separator, material cost 7 and labour rate 3, each with
		// 2 after.
		addlineitem_hours.setFilters(new InputFilter[] { decimalfilter(
				addlineitem_hours, 4, 2) });
		addlineitem_materialcost.setFilters(new InputFilter[] { decimalfilter(
				addlineitem_materialcost, 7, 2) });
		addlinitem_labourrate.setFilters(new InputFilter[] { decimalfilter(
				addlinitem_labourrate, 3, 2) });
	}

	/**
	 * Set Blank Hint
	 */
	public void method_sethintblank() {
		// Clears hints so greyed read-only fields show no placeholder text.
		txt_addlineitem_comp.setHint("");
		txt_addlineitem_allocation.setHint("");
		txt_addlineitem_damage.setHint("");
		txt_addlineitem_material_code.setHint("");
		txt_addlineitem_repair.setHint("");
		txt_addlineitem_party.setHint("");
		txt_addlineitem_tax_rule.setHint("");
		txt_addlineitem_unit.setHint("");
		addlineitem_length.setHint("");
		addlineitem_hours.setHint("");
		addlineitem_location.setHint("");
		addlineitem_width.setHint("");
		addlineitem_height.setHint("");
		addlinitem_labourrate.setHint("");
		addlineitem_repeats.setHint("");
		addlineitem_materialcost.setHint("");
	}

	/**
	 * Set Text Color to Gray
	 */
	public void method_settextcolor(Activity act) {
		// Gray text for every input including the read-only totals, matching the transparent
		// backgrounds from method_setbackgroundcolor.
		txt_addlineitem_comp.setTextColor(act.getResources().getColor(R.color.Gray));
		txt_addlineitem_allocation.setTextColor(act.getResources().getColor(R.color.Gray));
		txt_addlineitem_damage.setTextColor(act.getResources().getColor(R.color.Gray));
		txt_addlineitem_material_code.setTextColor(act.getResources().getColor(R.color.Gray));
		txt_addlineitem_repair.setTextColor(act.getResources().getColor(R.color.Gray));
		txt_addlineitem_party.setTextColor(act.getResources().getColor(R.color.Gray));
		txt_addlineitem_tax_rule.setTextColor(act.getResources().getColor(R.color.Gray));
		txt_addlineitem_unit.setTextColor(act.getResources().getColor(R.color.Gray));
		addlineitem_length.setTextColor(act.getResources().getColor(R.color.Gray));
		addlineitem_hours.setTextColor(act.getResources().getColor(R.color.Gray));
		addlineitem_location.setTextColor(act.getResources().getColor(R.color.Gray));
		addlineitem_width.setTextColor(act.getResources().getColor(R.color.Gray));
		addlineitem_height.setTextColor(act.getResources().getColor(R.color.Gray));
		addlinitem_labourrate.setTextColor(act.getResources().getColor(R.color.Gray));
		addlineitem_repeats.setTextColor(act.getResources().getColor(R.color.Gray));
		addlineitem_materialcost.setTextColor(act.getResources().getColor(R.color.Gray));
		ed_addlineitem_totalcost.setTextColor(act.getResources().getColor(R.color.Gray));
		ed_addlineitem_tax.setTextColor(act.getResources().getColor(R.color.Gray));
		ed_addlineitem_comment.setTextColor(act.getResources().getColor(R.color.Gray));
	}

	/**
	 * Count how often a character occurs in a string (case-insensitive)
	 */
	private int noOfCharacterCountInString(CharSequence source, String fulltext) {
		// Counts the characters of fulltext equal to source ignoring case; it is only meaningful
		// when source is one character, as with a separator, since a longer source never equals a
		// single character.
		int count = 0;
		for (int i = 0; i < fulltext.length(); i++) {
			String matchingLetter = "" + fulltext.charAt(i);
			if (matchingLetter.equalsIgnoreCase(source.toString()))
				count++;
		}
		return count;
	}

	/**
	 * Limit the number of digits before and after the decimal separator
	 */
	public InputFilter decimalfilter(final SetErrorAbleEditText text_filter, final int beforedecimal,
			final int afterdecimal) {
		// Under the InputFilter contract, returning null keeps the typed text and returning an
		// empty string drops it. Only single-character edits are checked, and the rules below
		// judge the field's current text with the new character added.
		return new InputFilter() {
			// The separator table is read once, when the filter is created.
			CharSequence[] dec_separator = Constants.DECIMAL_SEPARATOR;

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				int MAX_COUNT_BEFORE_DECIMAL = beforedecimal;
				int MAX_COUNT_AFTER_DECIMAL = afterdecimal;
				// Multi-character changes such as pastes or autocorrect replacements pass
				// unchecked, so below this point source is either empty (a deletion) or one
				// character.
				if (source.length() > 1)
					return null;
				// globalApp decides whether this character is a separator not allowed under its
				// current separator setting; if so, the character is dropped before any digit
				// counting.
				if (globalApp.blockDecimalSeparator(source, globalApp.getDecimalSeparator())) {
					return "";
				} else {

					int DECIMAL_USED = Constants.DECIMAL_NONE;
					// The new character is appended at the end even when the cursor is elsewhere,
					// so the counts below treat it as the last character. Example: field "12" with
					// the cursor at 0, typing 9 gives "129".
					String textAsWholeString = text_filter.getText() + source.toString();

					String OrigianlText;
					// For a typed character, dest holds the text before the edit; for a deletion
					// source is empty, so OrigianlText is empty and no separator is counted.
					if (source.length() == 1) {
						OrigianlText = dest.toString();
					} else {
						OrigianlText = source.toString();
					}

					// Separator counts over the text before the edit decide which separator index
					// DECIMAL_USED holds and whether another separator may be typed.
					int dotCount = noOfCharacterCountInString(
							Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_DOT], OrigianlText);
					int commaCount = noOfCharacterCountInString(
							Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_COMMA], OrigianlText);
					// DECIMAL_USED is an index into dec_separator: DECIMAL_NONE for none, or the
					// index of the separator found. If both are present, DECIMAL_DOT wins.
					if (dotCount == 0 && commaCount == 0) {
						DECIMAL_USED = Constants.DECIMAL_NONE;
					} else if (dotCount > 0) {
						DECIMAL_USED = Constants.DECIMAL_DOT;
					} else {
						DECIMAL_USED = Constants.DECIMAL_COMMA;
					}
					Log.d(".java", " Decimal Used is:;" + DECIMAL_USED);
					// A typed separator is dropped when the text already holds either separator,
					// so a value has at most one; otherwise it falls through to the final return
					// and is kept without any digit check.
					if (source.toString().equalsIgnoreCase(
							dec_separator[Constants.DECIMAL_DOT].toString())
							|| source.toString().equalsIgnoreCase(
									dec_separator[Constants.DECIMAL_COMMA].toString())) {
						if (dotCount > 0 || commaCount > 0) {
							return "";
						}

					} else {
						// Without a separator every digit lies before it, so the whole text
						// including the new digit is capped. Example with limit 5: "12345" plus 6
						// gives length 6 and is rejected, while "1234" plus 5 gives length 5 and
						// is accepted.
						if (dotCount <= 0 && commaCount <= 0) {// No
																				// Decimal
																				// separator
																				// used
							Log.d(".java", "Input Without Decimal");
							if (textAsWholeString.length() > MAX_COUNT_BEFORE_DECIMAL) {
								// Reject input
								Log.d(".java", "Reject input");
								return "";
							}

						} else {
							// Position of the existing separator in the text before the edit;
							// since the new character is appended after it in textAsWholeString,
							// the same index also locates it there.
							int separatorIndex = (OrigianlText
									.indexOf(""
											+ dec_separator[DECIMAL_USED]));
							// An insertion point at or left of the separator means the new digit
							// lands in the whole-number part.
							if (separatorIndex >= dstart) {
								Log.d(".java", "Input Before Decimal");
								// Uses >= because the taken part excludes the new digit, which
								// will add one more. Example with limit 5 and a dot separator:
								// "1234.5" with the cursor at 0 yields "1234", length 4, so the
								// digit is accepted for 5 in all; "12345.5" yields length 5 and is
								// rejected.
								String before_decimalText = textAsWholeString
										.substring(0, separatorIndex);
								if (before_decimalText.length() >= MAX_COUNT_BEFORE_DECIMAL) {
									Log.d(".java", "Reject input");
									return "";
								}
							} else {
								Log.d(".java", "Input After Decimal");
								// The fraction part is taken after the separator from the text
								// with the new digit appended, so its length already includes that
								// digit. Example with limit 2: "12.3" plus 4 gives "34" and is
								// accepted; "12.34" plus 5 gives "345" and is rejected.
								String after_decimalText = textAsWholeString
										.substring(separatorIndex + 1,
												textAsWholeString.length());
								if (after_decimalText.length() > MAX_COUNT_AFTER_DECIMAL) {
									Log.d(".java", "Reject input");
									return "";
								}
							}
						}

					}
				}

				// Null keeps the typed text unchanged.
				return null;
			}
		};
	}

	/**
	 * Clears the error and runs validation when one of the eight autocomplete fields loses focus;
	 * gaining focus does nothing. performValidation hands the text to the field's Validator and,
	 * when it is rejected, replaces the text with what fixText returns.
	 */
	class FocusListener implements OnFocusChangeListener {
		public void onFocusChange(View v, boolean hasFocus) {
			Log.v("Test", "Focus changed");
			switch (v.getId()) {
			case R.id.txt_addlineitem_comp:
				if(!hasFocus){
					// The stale error is cleared first so a now-valid entry shows none; a rejected
					// entry is signalled instead by the shake and the emptied text from fixText.
					txt_addlineitem_comp.setError(null,null);
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				}
				break;

			case R.id.txt_addlineitem_damage:
				if(!hasFocus){
					txt_addlineitem_damage.setError(null,null);
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				}
				break;

			case R.id.txt_addlineitem_repair:
				if(!hasFocus){
					txt_addlineitem_repair.setError(null,null);
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				}
				break;

			case R.id.txt_addlineitem_material_code:
				if(!hasFocus){
					txt_addlineitem_material_code.setError(null,null);
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				}
				break;

			case R.id.txt_addlineitem_unit:
				if(!hasFocus){
					txt_addlineitem_unit.setError(null,null);
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				}
				break;

			case R.id.txt_addlineitem_party:
				if(!hasFocus){
					txt_addlineitem_party.setError(null,null);
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				}
				break;

			case R.id.txt_addlineitem_allocation:
				if(!hasFocus){
					txt_addlineitem_allocation.setError(null,null);
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				}
				break;

			case R.id.txt_addlineitem_tax_rule:
				if(!hasFocus){
					txt_addlineitem_tax_rule.setError(null,null);
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				}
				break;
			
			}
		}
	}

	/**
	 * Checks an autocomplete field's text against the allowed entries for the field chosen by
	 * viewID. Code lists come from SplashScreenDropDown_Paser as code-hyphen-description strings,
	 * while unit, party and tax rule come straight from AddNewLineitem's lists. Each call rebuilds
	 * and sorts its array, so list changes are picked up at once.
	 */
	class Validator implements AutoCompleteTextView.Validator {
		int viewID = 0;
		/**
		 * Scratch arrays rebuilt on each isValid call; they carry no state from one call to the
		 * next.
		 */
		private String[] compomentCodeArr;
		private String[] damageCodeArr;
		private String[] RepairCodesArr;
		private String[] materialCodeArr;
		private String[] allocationCodeArr;
		private String[] list_partyArr;
		private String[] list_unitArr;
		private String[] list_TaxRuleArr;
		private String[] list_esttypeArr;
		private String[] list_equptypeArr;
		private String[] list_equpcodeArr;
		private String[] list_CompanyArr;
		private String[] CustomerListArr;
		private String[] list_dppcurrencyArr;
		String[] list_estcurrencyArr;

		/**
		 * ID should be one of the eight autocomplete field ids; for any other id isValid returns
		 * false and fixText only returns an empty string.
		 */
		public Validator(int ID) {
			this.viewID = ID;
		}

		@Override
		public boolean isValid(CharSequence text) {

			switch (viewID) {

			case R.id.txt_addlineitem_comp:
				// Loads the code lists first if they are missing or empty, so the size read next
				// reflects loaded data.
				checkForEOSCodes();
				// Each entry joins code, a hyphen and the description, and the typed text must
				// match that whole string. Example: code "A1" with description "Door" gives
				// "A1-Door"; typing only "A1" is rejected.
				compomentCodeArr = new String[SplashScreenDropDown_Paser._compomentCodeList.size()];

				for (int i = 0; i < SplashScreenDropDown_Paser._compomentCodeList.size(); i++) {
					compomentCodeArr[i] = SplashScreenDropDown_Paser._compomentCodeList
							.get(i).getCode()
							+ "-"
							+ SplashScreenDropDown_Paser._compomentCodeList
									.get(i).getDescription();
				}
				// Sorting is required because Arrays.binarySearch assumes ascending order; on an
				// unsorted array it can miss an entry that is present.
				Arrays.sort(compomentCodeArr);
				System.out.println("Arrays after sort" + compomentCodeArr);
				// An empty field is invalid; the check reads the widget's own text, which is the
				// text being validated.
				if(txt_addlineitem_comp.getText().length()>0){
					// binarySearch returns the match index, 0 or more, or a negative insertion
					// point when absent, so greater than -1 means an exact, case-sensitive match.
					if (Arrays.binarySearch(compomentCodeArr, text.toString())>-1) {
						txt_addlineitem_comp.setError(null,null);
						return true;
					}else{
						
						return false;
					}
				}else{
					return false;
				}

			case R.id.txt_addlineitem_damage:
				checkForEOSCodes();
				damageCodeArr = new String[SplashScreenDropDown_Paser._damageCodeList.size()];

				for (int i = 0; i < SplashScreenDropDown_Paser._damageCodeList
						.size(); i++) {
					damageCodeArr[i] = SplashScreenDropDown_Paser._damageCodeList
							.get(i).getCode()
							+ "-"
							+ SplashScreenDropDown_Paser._damageCodeList.get(i)
									.getDescription();
				}
				Arrays.sort(damageCodeArr);
				if(txt_addlineitem_damage.getText().length()>0){
					if (Arrays.binarySearch(damageCodeArr, text.toString())>-1) {
						
						txt_addlineitem_damage.setError(null,null);
						return true;
					}else{
						
						return false;
					}
				}else{
					return false;
				}

			case R.id.txt_addlineitem_repair:
				checkForEOSCodes();
				RepairCodesArr = new String[SplashScreenDropDown_Paser._RepairCodesList
						.size()];

				for (int i = 0; i < SplashScreenDropDown_Paser._RepairCodesList
						.size(); i++) {
					RepairCodesArr[i] = SplashScreenDropDown_Paser._RepairCodesList
							.get(i).getCode()
							+ "-"
							+ SplashScreenDropDown_Paser._RepairCodesList
									.get(i).getDescription();
				}
				Arrays.sort(RepairCodesArr);
				if(txt_addlineitem_repair.getText().length()>0){
					if (Arrays.binarySearch(RepairCodesArr, text.toString())>-1) {
						
						txt_addlineitem_repair.setError(null,null);
						return true;
					}else{
						
						return false;
						} 
				}else{
					return false;
				}

			case R.id.txt_addlineitem_material_code:
				checkForEOSCodes();
				materialCodeArr = new String[SplashScreenDropDown_Paser._materialCodeList
						.size()];

				for (int i = 0; i < SplashScreenDropDown_Paser._materialCodeList
						.size(); i++) {
					materialCodeArr[i] = SplashScreenDropDown_Paser._materialCodeList
							.get(i).getCode()
							+ "-"
							+ SplashScreenDropDown_Paser._materialCodeList.get(
									i).getDescription();
				}
				Arrays.sort(materialCodeArr);

				if(txt_addlineitem_material_code.getText().length()>0){
					if (Arrays.binarySearch(materialCodeArr, text.toString())>-1) {
						
						txt_addlineitem_material_code.setError(null,null);
						return true;
					}else{
						
						return false;
					}
				}else{
					return false;
				}
			case R.id.txt_addlineitem_unit:
				// No checkForEOSCodes here: the unit list is copied from AddNewLineitem as it is,
				// so an empty list rejects every entry.
				list_unitArr = new String[AddNewLineitem.list_unit.size()];
				list_unitArr = AddNewLineitem.list_unit.toArray(list_unitArr);
				Arrays.sort(list_unitArr);
				 if(txt_addlineitem_unit.getText().length()>0){
					if (Arrays.binarySearch(list_unitArr, text.toString())>-1) {
						
						txt_addlineitem_unit.setError(null,null);
						return true;
					}else{
						
						return false;
					}
				}else{
					return false;
				}
			case R.id.txt_addlineitem_party:
				// Party entries are compared as plain strings, with no code-description joining.
				list_partyArr = new String[AddNewLineitem.list_party.size()];
				list_partyArr = AddNewLineitem.list_party.toArray(list_partyArr);
				Arrays.sort(list_partyArr);
			
				if(txt_addlineitem_party.getText().length()>0){
					if (Arrays.binarySearch(list_partyArr, text.toString())>-1) {
						
						txt_addlineitem_party.setError(null,null);
						return true;
					}else{
						
						return false;
					}
				}else{
					
					return false;
				} 
				
			case R.id.txt_addlineitem_allocation:
				checkForEOSCodes();
				allocationCodeArr = new String[SplashScreenDropDown_Paser._allocationCodeList
						.size()];

				for (int i = 0; i < SplashScreenDropDown_Paser._allocationCodeList
						.size(); i++) {
					allocationCodeArr[i] = SplashScreenDropDown_Paser._allocationCodeList
							.get(i).getCode()
							+ "-"
							+ SplashScreenDropDown_Paser._allocationCodeList
									.get(i).getDescription();
				}
				Arrays.sort(allocationCodeArr);
				System.out.println("Arrays after sort" + allocationCodeArr);
				
				if(txt_addlineitem_allocation.getText().length()>0){
					if (Arrays.binarySearch(allocationCodeArr, text.toString())>-1) {
						
						txt_addlineitem_allocation.setError(null,null);
						return true;
					}else{
						
						return false;
					}
				}else{
					
					return false;
				}

			case R.id.txt_addlineitem_tax_rule:
				// Tax rule entries are likewise compared as stored in
				// AddNewLineitem.list_tax_rule.
				list_TaxRuleArr = new String[AddNewLineitem.list_tax_rule
						.size()];
				list_TaxRuleArr = AddNewLineitem.list_tax_rule
						.toArray(list_TaxRuleArr);
				Arrays.sort(list_TaxRuleArr);
				
				 if(txt_addlineitem_tax_rule.getText().length()>0){
					if (Arrays.binarySearch(list_TaxRuleArr, text.toString())>-1) {
						
						txt_addlineitem_tax_rule.setError(null,null);
						return true;
					}else{
						
						return false;
					}
				}else{
					
					return false;
				}
			}
			// Reached only for an id without a case, so an unknown field is never valid.
			return false;
		}

		@Override
		public CharSequence fixText(CharSequence invalidText) {
			// Called for rejected text; shakes the row of the field matching viewID and sets
			// isFieldvalid to false.
			switch (viewID) {

			case R.id.txt_addlineitem_comp:
				linear_addlineitem_comp.startAnimation(animationShake);
				 isFieldvalid=false;
				
				 break;
			case R.id.txt_addlineitem_damage:
				linear_addlineitem_damage.startAnimation(animationShake);
				 isFieldvalid=false;
				break;
			case R.id.txt_addlineitem_repair:
				linear_addlineitem_repair.startAnimation(animationShake);
				 isFieldvalid=false;
				break;
			case R.id.txt_addlineitem_material_code:
				linear_addlineitem_material_code.startAnimation(animationShake);
				 isFieldvalid=false;
				break;
			case R.id.txt_addlineitem_unit:
				linear_addlineitem_unit.startAnimation(animationShake);
				 isFieldvalid=false;
				 break;
			case R.id.txt_addlineitem_party:
				linear_addlineitem_party.startAnimation(animationShake);
				 isFieldvalid=false;
				 break;
			case R.id.txt_addlineitem_allocation:
				linear_addlineitem_allocation.startAnimation(animationShake);
				 isFieldvalid=false;
				break;
			case R.id.txt_addlineitem_tax_rule:
				linear_addlineitem_tax_rule.startAnimation(animationShake);
				 isFieldvalid=false;
				 break;
			
			}

			// The returned empty string becomes the field's text, so rejected input is wiped
			// rather than corrected.
			return "";

		}
	}
}
