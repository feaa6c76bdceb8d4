/*
 * Signs a user in: it reads email and password, checks that neither is empty, then runs the login
 * request on a thread pool through BackgroundHandler, with this activity as the listener.
 * beforeBackgroundWork copies the field values and shows the progress dialog, startBackgroundWork
 * calls DrataNo.login, and endBackgroundWork parses the JSON reply. A successful reply stores the
 * user type and ID in SharedPref, and a DU user also gets depot name, depot code and currency. DU
 * users then go to EstimateTabactivity and SU users to EstimateInwork. Google Analytics tracks the
 * screen, and exceptions are sent there with the stored user, estimate and equipment IDs.
 */
package com.allavan.eos_du_su;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratano.DrataNo;
import com.alertdialog.AlertDialogManager;
import com.andreabaccega.widget.FormEditText;
import com.prisalin.BackgroundListener;
import com.lanrara.BackgroundHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.shared_preference.SharedPref;
import com.branerix.Utility.ConnectionDetector;
import com.branerix.Utility.Constants;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener,BackgroundListener {

	
	AlertDialogManager alert;
	SharedPref sp;
	String user_email,pwd;
	String login_email_id;
	// Progress Dialog
    ProgressDialog pDialog;
    String reg_user,depot_name,depot_country,depot_city,selItem,est_curr;
    String user_id;
	FormEditText email;
    FormEditText password;
    Button login_button;
    /**
     * Passed to the background task and echoed back as element 0 of the result, so
     * endBackgroundWork can tell which request finished.
     */
    private final int TAG_LOGIN = 1;
    protected static final String TAG = "EOS - DU";
    BackgroundHandler backgroundHandler;
    boolean LoginSuccessFlag = false,dropdownSuccessFlag=false;
    DrataNo access_function;
    
    /**
     * endBackgroundWork checks this reference, together with isFinishing(), before it touches any
     * UI or starts another screen.
     */
    private WeakReference<LoginActivity> mainActivityWeakRef;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.login);
      
      mainActivityWeakRef = new WeakReference<LoginActivity>(this);
      
      //Progress Dialog creation
      
      pDialog = new ProgressDialog(this);
      pDialog .setMessage("Loading Data. Please wait...");
      // The dialog can't be dismissed by the user; only onResume and endBackgroundWork close it.
      pDialog .setCancelable(false);
      pDialog .setCanceledOnTouchOutside(false);
      setcontrol();
    }

//Login Page GA activity start and stop
    @Override
    public void onStart() {
            super.onStart();
            // Activity start and stop reports to EasyTracker are paired in onStart and onStop.
            EasyTracker.getInstance().activityStart(this);
    }
    @Override
    public void onStop() {
            super.onStop();
            EasyTracker.getInstance().activityStop(this);
    }
    /**
     * The email field is filled from USR_EMAIL unless both USR_EMAIL and USER_ID are empty. For
     * example, after a logout USER_ID is "" but USR_EMAIL still holds the last address, so that
     * address appears.
     */
    private void setcontrol() {

    sp = new SharedPref(this);
	access_function = new DrataNo(this);
    alert = new AlertDialogManager();
    
    login_button = (Button) findViewById(R.id.btn_login);
    login_button.setOnClickListener(this);
    email = (FormEditText) findViewById(R.id.ed_login_email);
    password = (FormEditText) findViewById(R.id.ed_login_password);
    // Pressing done or enter in the password field takes the same path as the login button.
    password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// log in on the IME "done" action or a hardware enter key press
			if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
			{
				handleLoginButtonAction();
				return true;
			}
			return false;
		}
    });
    
    //for get the registration user data
    reg_user = SharedPref.readString("REG_USR");
    //for get the login email id
    login_email_id = SharedPref.readString("USR_EMAIL");
    
    ///for set the email id if user login first time
    if(login_email_id.equals("") && SharedPref.readString("USER_ID").equals(""))
    {
    	//clear the login email id initially
    	email.setText("");
    }else
    {
    	//set the login email id
       email.setText(login_email_id);
    }
    
	saveUUID();
}
	
	
	public void saveUUID(){
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID from TelephonyManager is stored under UUID as is, even if it is null.
		String uuid = tManager.getDeviceId();
		Log.d(".java", "Here UUID::"+uuid);
		// write the device UUID on shared preferences for later use
		SharedPref.writeString("UUID", uuid);
	}
	
	private void setbackground() {
		BackgroundHandler backgroundHandler = new BackgroundHandler();
		backgroundHandler.setBackgroundListener(this);
		// The thread pool executor lets this task run even while other AsyncTasks on the default
		// serial executor are busy.
		backgroundHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, TAG_LOGIN);
		
	}
    
	    protected void onResume() {
		super.onResume();
		// Closes a progress dialog that may still be showing when the screen comes back to the
		// foreground.
		if (pDialog .isShowing())
			pDialog .dismiss();
		//enables hide the soft key 
	    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
		//Open the register user popup dialog box
		public void popup_register() {
		    // Shows a non-cancelable dialog with a user-type spinner; pressing OK writes the last
		    // selected non-first item to REG_USR.
		    AlertDialog.Builder Dialog = new AlertDialog.Builder(this);
		    
		    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    
		    Dialog.setTitle("Select User");
		    Dialog.setCancelable(false);
		    // Inflate and set the layout for the dialog
		    // Pass null as the parent view because its going in the dialog layout
		    final View v = inflater.inflate(R.layout.registeruser_popup, null);
		    Dialog.setView(v);
		    
		    Dialog.setPositiveButton("OK",
		    		         new DialogInterface.OnClickListener() {
		    		                  public void onClick(DialogInterface dialog, int whichButton) {
		    		                    //write the registration user on shared preferences
		    		                	   SharedPref.writeString("REG_USR", selItem);
		    		                  }
		    	  });
		    //to diaply the dropdown on popup dialog box
		    //to check the spinner selected value is Select then not enable the ok button
		    final AlertDialog dialog = Dialog.create();
		    // The dialog is shown before the spinner listener is attached, because getButton
		    // returns the OK button only once the dialog has been shown.
		    dialog.show();
		    Spinner spinner_reg = (Spinner) v.findViewById(R.id.register_spinner);
		    // Create an ArrayAdapter using the string array and a default spinner layout
		    ArrayAdapter<CharSequence> adapter_dummy = ArrayAdapter.createFromResource(
		            this, R.array.Register_user_array, android.R.layout.simple_spinner_item);
		    
		    // Specify the layout to use when the list of choices appears
		    adapter_dummy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    // Apply the adapter to the spinner
		    spinner_reg.setAdapter(adapter_dummy);
			spinner_reg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					// Position 0 is the prompt entry, so OK stays disabled until a real choice is
					// made, and selItem is updated only for positions above 0.
					if(pos==0)
					{
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					}else
					{
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						selItem = parent.getSelectedItem().toString();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
	}
	  //error validation on Editext
	   private boolean input_validation()
	   {
		   boolean input_check = true;
		   // Only the first empty field triggers an alert. The text isn't trimmed, so a value of
		   // spaces passes.
		   if(email.getText().toString().equals(""))
	        {
	        	alert.showAlert(this,getResources().getString(R.string.error_Login_Invalid_Username));
	        	input_check = false;
	        }else if(password.getText().toString().equals(""))
	        {
	        	alert.showAlert(this,getResources().getString(R.string.error_Login_Invalid_password));
	        	input_check = false;
	        }
		return input_check;
	   }
	@Override
	public boolean onCreateOptionsMenu(Menu menu)  
	{
	    getMenuInflater().inflate(R.menu.main, menu);
	    return true;
	}
	
	public void handleLoginButtonAction() {
		// Without a connection, only the network alert is shown. With one, USR_EMAIL is saved
		// whether or not validation passes, but the request starts only when it does.
		if (ConnectionDetector.isConnectingToInternet(LoginActivity.this)) {
			
			if (input_validation())
				setbackground();
			//Save the registred user email id
			SharedPref.writeString("USR_EMAIL", email.getText().toString());
		} else {
			alert.showNetworkAlert((LoginActivity.this));
		}
	
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_login:
			handleLoginButtonAction();
			
			break;
		}
	}

	
	@Override
	public void beforeBackgroundWork() {
		// startBackgroundWork reads user_email and pwd, so they must be copied here from the views
		// first.
		user_email = email.getText().toString();
		pwd = password.getText().toString();
		if (!pDialog .isShowing()){ 
			pDialog.show();
			}
	}
	@Override
	public Object[] startBackgroundWork(Object... params) {
		try{
			
			// TAG_LOGIN is autoboxed to Integer 1, which equals the Integer passed to
			// executeOnExecutor.
			if(params[0].equals(TAG_LOGIN))
			{
				// The email is trimmed before sending; the password is sent exactly as typed.
				JSONObject LoginResponsejson = access_function.login(this,user_email.trim(), pwd);
				return new Object[]{TAG_LOGIN,LoginResponsejson};
			}
		}catch(final Throwable throwable)
      	{
        	   throwable.printStackTrace();
        	   EasyTracker.getTracker().sendException("Screen Name:-"+"Login Screen"+"UserId:-"+(SharedPref.readString("USER_ID").equals("") ? "\"No User Login\"" : SharedPref.readString("USER_ID"))+"\t\tEstimate ID:- "+(SharedPref.readString("EST_ID").equals("") ? "\"NO Estimate Selected\"" : SharedPref.readString("EST_ID"))+"\t\tEquipment ID:- "+(SharedPref.readString("RES_EQUPID").equals("") ? "\"NO Equipment ID Selected\"" : SharedPref.readString("RES_EQUPID"))+"\t\tWeb services URL:- "+getResources().getString(R.string.URL)+"\nException is = "+ExceptionUtils.getStackTrace(throwable),false);
        	   // Both a failure and an unknown tag return a one-element array, which
        	   // endBackgroundWork treats as an error.
        	   return new Object[]{null};
		}return new Object[]{null};
		
	}
	@Override
	public void endBackgroundWork(Object... results)
	{
		
		if (pDialog .isShowing())
			pDialog .dismiss();
		//checkResponse
		
	   if (mainActivityWeakRef.get() != null
			   && !mainActivityWeakRef.get().isFinishing()) {
        try {
		// A reply counts only if the array has a second, non-null element. For example, {null}
		// from a caught exception has length 1 and shows the generic error alert.
		if(results.length > 1 && results[1]!=null)
		{
			if(results[0].equals(TAG_LOGIN))
			{
				try
				{
				// Success is read as the string "true" from IsSuccessful; any other value shows
				// FailureNotification instead.
				if(((JSONObject) results[1]).getString("IsSuccessful").equals("true"))
				{
					JSONObject LoginResponseObj = ((JSONObject) results[1]).getJSONObject("Data");
					// USER_TYPE is stored and then read back to choose the next screen; types
					// other than DU and SU start nothing and stay on the login screen.
					SharedPref.writeString("USER_TYPE", LoginResponseObj.getString("UserType"));
					
					user_id = LoginResponseObj.getString("Userid");
					SharedPref.writeString("USER_ID", user_id);
					if(SharedPref.readString("USER_TYPE").equals("DU"))
					{
						Log.d("UserType", "UserType"+LoginResponseObj.getString("UserType"));
						depot_name = LoginResponseObj.getString("Depot_Name");
						est_curr = LoginResponseObj.getString("Estimate_Currency");
						System.out.println("depot_name "+depot_name+" depot_city "+depot_city+"depot_country "+depot_country);
						// DepotCode is stored only when the returned code contains that fixed
						// substring and is otherwise set to "", while DepotCodeForPhotos below
						// always gets the raw code.
						if(LoginResponseObj.getString("DepotCode").contains("NLRTM"))
						{
							SharedPref.writeString("DepotCode", LoginResponseObj.getString("DepotCode"));
						}else { SharedPref.writeString("DepotCode", "");}
						
						// write the Depot code on Shared Preferences for photos url only
						String strDepotCodeForPhotos=LoginResponseObj.getString("DepotCode");
						SharedPref.writeString("DepotCodeForPhotos", strDepotCodeForPhotos);
						Log.d("DepotCode", "DepotCode"+Constants.DepotCode);
						// write the Depot name on Shared Preferences for later use
						SharedPref.writeString("DepotName", depot_name);
						// write the Estimate Currency on Shared Preferences for later use
						SharedPref.writeString("EST_CURR", est_curr);
						
						// Calling finish() removes the login screen from the back stack, so Back
						// from the dashboard doesn't return here.
						startActivity(new Intent(getApplicationContext(),EstimateTabactivity.class));
						finish();
						
					}else if(SharedPref.readString("USER_TYPE").equals("SU"))
					{
						// SU users skip the tab screen and open the estimate list directly.
						startActivity(new Intent(getApplicationContext(),EstimateInwork.class));
						finish();
					}
				}else
				{
					// On a false IsSuccessful, the server's FailureNotification text is shown to
					// the user unchanged.
					Log.d("Failure", "Messege"+((JSONObject) results[1]).getString("FailureNotification"));
					alert.showAlert(this, ((JSONObject) results[1]).getString("FailureNotification"));
				}
			} catch (final Throwable throwable)
	      	{
			   			// Parse errors, such as a missing key in Data, are reported and logged
			   			// without any alert, so the user stays on the login screen.
			   			EasyTracker.getTracker().sendException("Screen Name:-"+"Login Screen"+"\t\tUserId:-"+(SharedPref.readString("USER_ID").equals("") ? "\"No User Login\"" : SharedPref.readString("USER_ID"))+"\t\tEstimate ID:- "+(SharedPref.readString("EST_ID").equals("") ? "\"NO Estimate Selected\"" : SharedPref.readString("EST_ID"))+"\t\tEquipment ID:- "+(SharedPref.readString("RES_EQUPID").equals("") ? "\"NO Equipment ID Selected\"" : SharedPref.readString("RES_EQUPID"))+"\t\tWeb services URL:- "+getResources().getString(R.string.URL)+"\nException is = "+ExceptionUtils.getStackTrace(throwable),false);
						throwable.printStackTrace();
						Log.e("log_tag", "Error parsing data "+throwable.toString());
	      	}
			}
		}else
		{
			alert.showAlert(this,getResources().getString(R.string.error_exception));
		}
			
       } catch (final Throwable throwable){
		// This outer catch covers anything thrown outside the inner parse block, reporting it with
		// the same context as the other handlers.
		EasyTracker.getTracker()
				.sendException(
						"Screen Name:-" + "Login Screen" + "\t\tUserId:-"
								+ (SharedPref.readString("USER_ID").equals("") ? "\"No User Login\""
										: SharedPref.readString("USER_ID"))
								+ "\t\tEstimate ID:- "
								+ (SharedPref.readString("EST_ID").equals("") ? "\"NO Estimate Selected\""
										: SharedPref.readString("EST_ID"))
								+ "\t\tEquipment ID:- "
								+ (SharedPref.readString("RES_EQUPID")
										.equals("") ? "\"NO Equipment ID Selected\""
										: SharedPref.readString("RES_EQUPID"))
								+ "\t\tWeb services URL:- "
								+ getResources().getString(R.string.URL)
								+ "\nException is = "
								+ ExceptionUtils.getStackTrace(throwable),
						false);
		throwable.printStackTrace();
       }
        
	 }
	}

	/**
	 * The class-level spinner callbacks are empty; the registration popup's spinner uses its own
	 * anonymous listener.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
