/*
 * Shows the estimate dashboard as two tabs, EstimateInwork first and ActionableItems second, under
 * a custom action bar. The bar has a Logout button, a title that follows the selected tab and an
 * add icon whose popup opens AddContainer or a fresh AddNewEstimateTab. onCreate builds the tabs,
 * then the bar views, then the tab listener, and the listener needs custom_title and add_estimate
 * to be set first. The current user type is read from SharedPref under USER_TYPE, and Logout
 * clears USER_ID before returning to LoginActivity.
 */
package com.allavan.eos_du_su;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import com.Utility.DebugLogs;
import com.shared_preference.SharedPref;
import com.branerix.Utility.Constants;

public class EstimateTabactivity extends TabActivity implements View.OnClickListener{

	Button customActionbar_back_btn;
	TextView custom_title;
	/**
	 * Only the add-estimate menu item sets this, to true, just before AddNewEstimateTab opens;
	 * nothing in this class sets it back to false.
	 */
	public static Boolean new_insert_state = false;
	TextView tv;
	TabHost.TabSpec tab1,tab2;
	TabHost tab_host;
	ImageView add_estimate;

	@Override
	protected void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dashboard_tablayout);
		overridePendingTransition(R.anim.slid_in, R.anim.slid_out);
		tab_host =(TabHost) findViewById(android.R.id.tabhost);
		add_tab();
		// Must run before setlistener, because the tab-change listener dereferences custom_title
		// and add_estimate, which are assigned here.
		setcontrol();
		setlistener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// When the flag is set, the screen returns to the first tab once and clears the flag, so
		// later resumes keep whatever tab the user chose.
		if(Constants.set_tab==true)
		{
			getTabHost().setCurrentTab(0);
			Constants.set_tab = false;
		}
	}
	
	private void setlistener() {
		getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				int cur_tab = getTabHost().getCurrentTab();

				// Indexes match the order in add_tab: 0 is the in-work list and 1 is actionable
				// items; no other index is handled.
				if(cur_tab==0)
				{
					// Tab 0 hides the add icon only for SU and shows it for every other type,
					// while setcontrol shows it at start only for DU.
					if(SharedPref.readString("USER_TYPE").equals("SU"))
					{
						custom_title.setText(getResources().getString(R.string.suestimatelist));
						add_estimate.setVisibility(View.INVISIBLE);
					}else
					{
						custom_title.setText(getResources().getString(R.string.estimateinwork));
						add_estimate.setVisibility(View.VISIBLE);
					}
				}
				else if(cur_tab==1)
				{
					custom_title.setText(getResources().getString(R.string.actionable_items));
					add_estimate.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();

		// Called after finish() so the closing screen uses the reverse slide animation instead of
		// the default one.
		overridePendingTransition(R.anim.slide_in_opp, R.anim.slide_out_opp);
	}
	private void setcontrol() {

		ActionBar acbar = getActionBar();
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_custom_view_home, null);
		// The inflated bar view fills the whole action bar, and DISPLAY_SHOW_CUSTOM replaces the
		// standard home, logo and title display with it.
		acbar.setCustomView(v, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		acbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		acbar.setDisplayHomeAsUpEnabled(false);
		acbar.setDisplayShowHomeEnabled(false);
		acbar.setDisplayUseLogoEnabled(false);
		
		customActionbar_back_btn = (Button) v.findViewById(R.id.customActionbar_back_btn);
		// The bar's back button is restyled as a Logout button; its click goes to this activity's
		// onClick.
		customActionbar_back_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.addnew_button));
		customActionbar_back_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.abc_ic_ab_back_holo_dark, 0, 0, 0);
		customActionbar_back_btn.setText("Logout  ");
		customActionbar_back_btn.setTextSize(17f);
		customActionbar_back_btn.setOnClickListener(this);
		
		custom_title = (TextView) v.findViewById(R.id.customActionbar_title);
		custom_title.setText(getResources().getString(R.string.estimateinwork));
		
		//add new estimates
        add_estimate = (ImageView) v.findViewById(R.id.add_estimateicon); 
        Log.d("Estimate Tab Activity ", "Estimate Tab Activity");
        // The starting visibility depends on user type alone; later tab switches re-evaluate it
        // through the tab-change listener.
        if(SharedPref.readString("USER_TYPE").equals("DU"))
        {
       	 add_estimate.setVisibility(View.VISIBLE);
		}else
		{
			add_estimate.setVisibility(View.INVISIBLE);
		}
      
        add_estimate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DebugLogs.p(EstimateTabactivity.this, "Test message");
				// The popup is anchored to the add icon, so its menu opens next to it.
				PopupMenu popup = new PopupMenu(EstimateTabactivity.this, add_estimate);
		        MenuInflater inflater = popup.getMenuInflater();
		        inflater.inflate(R.menu.add_estimates_options, popup.getMenu());
		        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		            public boolean onMenuItemClick(MenuItem item) {
		            	
		            	// The container screen receives "NONE" for both extras when it is opened
		            	// from here.
		            	if(item.getItemId()==R.id.menu_add_edit_container)
		            	{
			                Intent intent=new Intent(getApplicationContext(), AddContainer.class);
			                intent.putExtra("EQUIPMENT_CODE","NONE");
			                intent.putExtra("SECTION","NONE");
			                startActivity(intent);
		            	}
		            	else if(item.getItemId()==R.id.menu_add_estimates)
		            	{
		            		 // EST_ID and ESTDETAIL_ID are reset to "0" and the shared flags are
		            		 // set before AddNewEstimateTab starts, so that screen opens as a new,
		            		 // editable estimate.
		            		 SharedPref.writeString("EST_ID", "0");
			                   //reset Estimate Detail ID.
			                   SharedPref.writeString("ESTDETAIL_ID", "0");
			                   new_insert_state = true;
			                   Constants.new_intent_flag = true;
							   Constants.ReadOnlyFlag = false;
							   Constants.changeOnlyFlag = false;
			                   Intent intent=new Intent(getApplicationContext(), AddNewEstimateTab.class);
			                   startActivity(intent);
		            	}
		            	
		            	// Every item counts as handled, including ids that match neither branch.
		            	return true;
		               
		            	
		            }
		        });

		        popup.show();
			}
		});
		
		acbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_black_hex_11)));

	}

	public View prepareTabView(String text) {
		View view = LayoutInflater.from(this).inflate(R.layout.estaction_tab_layout, null);
		// tv is overwritten on each call, so after add_tab it refers to the second tab's label.
		tv = (TextView) view.findViewById(R.id.TabTextView);
		tv.setText(text);
		return view;
	}

	private void add_tab() {

		// The tab tags are the same localized strings used for the labels.
		tab1 = tab_host.newTabSpec(getResources().getString(R.string.estimateinwork)); 
		tab2 = tab_host.newTabSpec(getResources().getString(R.string.actionable_items));


		// Create Tab 1 Intent
		Intent intent = new Intent(this, EstimateInwork.class);
		tab1.setIndicator(prepareTabView(getResources().getString(R.string.estimateinwork))).setContent(intent); 

		// Create Tab 2 Intent
		Intent intent2 = new Intent(this, ActionableItems.class);
		tab2.setIndicator(prepareTabView(getResources().getString(R.string.actionable_items))).setContent(intent2); 

		// add tab to tabhost
		tab_host.addTab(tab1);
		// Tabs are added in order, so the in-work tab gets index 0 and actionable items gets index
		// 1.
		tab_host.addTab(tab2);
	}

	//custom action bar button listener
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.customActionbar_back_btn:
			
			// USER_ID is cleared and USR_EMAIL is left alone, so LoginActivity fills the email
			// field in again after logout.
			SharedPref.writeString("USER_ID", "");
			Intent intent_login = new Intent(this,LoginActivity.class);
			startActivity(intent_login);
			finish();
			overridePendingTransition(R.anim.slide_in_opp, R.anim.slide_out_opp);
			
		}
	}

}
