/*
 * Hosts a two-tab estimate editor, with a Header tab running AddNewHeader and a Line Details tab
 * running LineDetailsTab, under a custom action bar. Touching the Line Details tab, the action bar
 * back button or the device back key first asks objAddNewHeader whether a save is needed. If one
 * is, the requested move is stored in actionValue and a save prompt is shown. Choosing No replays
 * that move through handleNavigation, and choosing Yes hands off to the header's save handler. The
 * tab host and navigation state are static, so the public static enableTab and setTab only work
 * after onCreate has set tab_host.
 */
package com.allavan.eos_du_su;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alertdialog.AlertDialogManager;
import com.shared_preference.SharedPref;
import com.branerix.Utility.Constants;

public class AddNewEstimateTab extends TabActivity implements View.OnClickListener {

    TabHost.TabSpec tab1;
    TabHost.TabSpec tab2;
    /**
     * Static so that enableTab and setTab can reach it without an instance; both dereference it,
     * so onCreate must have run first.
     */
    static TabHost tab_host;
    static boolean saveTabRequest = false;

    static AddNewHeader objAddNewHeader;
    public static TextView custom_title;
    Button customActionbar_back_btn;
    ImageView add_estimate;
    /**
     * Codes for the move waiting on the save prompt; handleNavigation reads them once the user
     * answers No.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_BACK = 1;
    public static final int ACTION_TAB_0 = 2;
    public static final int ACTION_TAB_1 = 3;
    public static int actionValue = ACTION_NONE;
    AlertDialogManager alert;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_estimate_tablayout);
        overridePendingTransition(R.anim.slid_in, R.anim.slid_out);

        tab_host = (TabHost) findViewById(android.R.id.tabhost);
        tab_host.setup();
        tab_host.getTabWidget().setDividerDrawable(R.drawable.divider_shader);
        alert = new AlertDialogManager();
        // These fields are static and outlive the activity, so they are reset here to keep a
        // previous instance's pending move from being replayed.
        saveTabRequest = false;
        actionValue = ACTION_NONE;
        // Tabs must exist before setListenerForTabHost loops over the widget's children, and
        // add_tab calls enableTab, which needs tab_host already set up.
        add_tab();
        setcontrol();
        setListenerForTabHost();
    }

    private void setListenerForTabHost() {
        for (int i = 0; i < tab_host.getTabWidget().getChildCount(); i++) {
            // The child index is stored as a tag and later compared as text, so the first tab
            // becomes "0" and the second "1".
            tab_host.getTabWidget().getChildAt(i).setTag(i);
            tab_host.getTabWidget().getChildAt(i).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean isConsumed = false;
                    // Every event except a tagless or unknown-tag ACTION_UP ends in return true,
                    // so down and move events are consumed too and the TabHost's own switching
                    // never runs; tabs change only through setCurrentTab here.
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                            // With no tag, false is returned and the default handling runs.
                            if (v.getTag() == null) return isConsumed;
                            if (v.getTag().toString().equalsIgnoreCase("0")) {
                                tab_host.setCurrentTab(0);
                            } else if (v.getTag().toString().equalsIgnoreCase("1")) {
                                // Leaving the header tab asks to save pending changes first
                                if (objAddNewHeader != null && objAddNewHeader.isSaveNeeded()) {
                                    Log.d ("TAB", "Save before move");
                                    actionValue = ACTION_TAB_1;
                                    showSaveConfirmationAlert();
                                } else {
                                    Log.d ("TAB", "Only move");
                                    tab_host.setCurrentTab(1);
                                }

                            } else {
                                // Tags other than 0 or 1 are left unconsumed.
                                return isConsumed;
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The device's back key asks to save unsaved changes, as the action bar's back button does.
        if (objAddNewHeader != null && objAddNewHeader.isSaveNeeded()) {
            // Stores the back move, so answering No later calls goBack.
            actionValue = ACTION_BACK;
            showSaveConfirmationAlert();
            return;
        }
        // This matches goBack: the flag on EstimateTabactivity is cleared, then the activity
        // finishes with the reverse slide.
        EstimateTabactivity.new_insert_state = false;
        finish();
        overridePendingTransition(R.anim.slide_in_opp, R.anim.slide_out_opp);
    }

    private void setcontrol() {
        ActionBar actionBar = getActionBar();
        LayoutInflater mInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(
                R.layout.actionbar_custom_view_home, null);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(mCustomView, layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.transparent_black_hex_11)));
        customActionbar_back_btn = (Button) mCustomView
                .findViewById(R.id.customActionbar_back_btn);
        customActionbar_back_btn.setOnClickListener(this);
        custom_title = (TextView) mCustomView
                .findViewById(R.id.customActionbar_title);
        add_estimate = (ImageView) mCustomView.findViewById(R.id.add_estimateicon);
        add_estimate.setVisibility(View.INVISIBLE);
        // In add mode the title is the fixed add-new-header string. Otherwise the equipment code
        // stored in SharedPref is prefixed, so a stored code "X12" gives "X12 " followed by the
        // Estimate_Detail string.
        if (Constants.changeOnlyFlag == false)
            custom_title.setText(getResources().getString(R.string.add_new_header));
        else {
            String equipmentCode = SharedPref
                    .readString("EquipmentCodeForPhotos");
            custom_title.setText(equipmentCode + " "
                    + getResources().getString(R.string.Estimate_Detail));
        }
    }

    public View prepareTabView(String text) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.addheaderline_tab_layout, null);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.tab_downarrow);
        TextView tv = (TextView) view
                .findViewById(R.id.addheader_TabTextView);
        tv.setText(text);
        return view;
    }

    private void add_tab() {
        // Tabs get indices 0 and 1 in the order they are added below, and the touch listener and
        // handleNavigation depend on that order.
        tab1 = tab_host.newTabSpec("Header");
        tab2 = tab_host.newTabSpec("Line Details");

        Intent objIntent1 = new Intent(this, AddNewHeader.class);
        tab1.setIndicator(prepareTabView("Header")).setContent(
                objIntent1);

        Intent objIntent2 = new Intent(this, LineDetailsTab.class);
        tab2.setIndicator(prepareTabView("Line Details")).setContent(
                objIntent2);

        tab_host.addTab(tab1);
        tab_host.addTab(tab2);

        // When Constants.new_intent_flag is true, the Line Details tab starts disabled.
        enableTab(Constants.new_intent_flag);
    }

    /**
     * Returns the enabled state it applies to tab 1. An argument of true disables the tab and
     * returns false; false enables it and returns true.
     */
    public static boolean enableTab(boolean val) {

        if (val == true) {
            tab_host.getTabWidget().getChildTabViewAt(1).setEnabled(false);
            return false;
        } else {
            tab_host.getTabWidget().getChildTabViewAt(1).setEnabled(true);
            return true;
        }
    }

    /**
     * Only safe after onCreate has set tab_host, since it is used without a check.
     */
    public static void setTab(int position) {
        tab_host.setCurrentTab(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customActionbar_back_btn:
                // A null header or no pending changes skips the prompt and leaves at once.
                if (objAddNewHeader != null && objAddNewHeader.isSaveNeeded()) {
                    actionValue = ACTION_BACK;
                    showSaveConfirmationAlert();
                } else {
                    goBack();
                }
                break;

            default:
                break;
        }
    }

    public void showSaveConfirmationAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back and outside touches cannot dismiss it, so the user must choose, and the stored
        // actionValue is kept until then.
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage("Do you want to save Changes?");
        builder.setPositiveButton(getString(R.string.alert_positive_confirmation_btn_txt),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // handleNavigation is not called on this path, so the stored move stays in
                        // actionValue.
                        objAddNewHeader.handleSaveButtonAction();
                    }
                });
        builder.setNegativeButton(getString(R.string.alert_negative_confirmation_btn_txt),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // Discards nothing itself; it only carries out the move stored before the
                        // prompt opened.
                        handleNavigation();
                    }
                });
        final AlertDialog alert = builder.create();
        if (alert.isShowing() == false) {
            alert.show();
        }

    }

    public void handleNavigation() {
        // ACTION_NONE matches no branch, so nothing happens.
        if (actionValue == ACTION_TAB_1) {
            tab_host.setCurrentTab(1);
        } else if (actionValue == ACTION_TAB_0) {
            tab_host.setCurrentTab(0);
        } else if (actionValue == ACTION_BACK) {
            goBack();
        }
    }

    public void goBack() {
        EstimateTabactivity.new_insert_state = false;
        // The override runs after finish so that the closing transition uses the reverse slide
        // animations.
        finish();
        overridePendingTransition(R.anim.slide_in_opp, R.anim.slide_out_opp);
    }
}
