package com.allavan.eos_du_su;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import com.Utility.DebugLogs;
import com.prisalin.BackgroundListener;
import com.prisalin.ImageUploadedListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shared_preference.SharedPref;
import com.branerix.Application.EOS_DU_Application;
import com.branerix.Utility.DateValidation;
import com.branerix.Validation.SetErrorAbleEditText;
import com.branerix.data.EstimateData;
import com.branerix.data.ResultCodes_data;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for editing an estimate header; it also handles Google location updates and image loading
 * for that screen.
 */
public class AddNewHeader extends Activity implements
		View.OnClickListener, BackgroundListener, TextWatcher,
		 View.OnTouchListener,
		AdapterView.OnItemSelectedListener,
		GooglePlayServicesClient.ConnectionCallbacks,GooglePlayServicesClient.OnConnectionFailedListener,View.OnKeyListener, LocationListener,GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,View.OnFocusChangeListener,ImageUploadedListener

{
	private GoogleApiClient mGoogleApiClient;

	private LocationRequest mLocationRequest;

	Animation animationShake;
	
	SetErrorAbleEditText fed_taxrate,fed_labourrate;
	
	EOS_DU_Application globalApp;
	
	protected ImageLoader imageLoader ;
	DisplayImageOptions options ;

	/**
	 * The stored estimate; isSaveNeeded compares it field by field against a fresh one built from
	 * the form.
	 */
	EstimateData estimateObj;

	DateValidation formatDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_header);
		try {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// This changes the default locale for the whole process, so SimpleDateFormat month
			// names such as "MMM" come out in English.
			Locale.setDefault(Locale.US); 
			
			animationShake = AnimationUtils.loadAnimation(this, R.anim.shake);
			
			// A second init on an initialised loader keeps the old configuration, so it is
			// destroyed first to make this configuration take effect.
			if (imageLoader.isInited()) {  
				 imageLoader.destroy();  
				  imageLoader.init(ImageLoaderConfiguration.createDefault(this)); 
				} else {
					imageLoader.init(ImageLoaderConfiguration.createDefault(this)); 
				}  
			globalApp = (EOS_DU_Application) getApplicationContext();
			
			// Create the LocationRequest object
			mLocationRequest = LocationRequest.create()
			        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
			        .setInterval(10 * 1000)        // 10 seconds, in milliseconds
			        .setFastestInterval(1 * 1000); // 1 second, in milliseconds
		    

		    mGoogleApiClient = new GoogleApiClient.Builder(this)
		    .addApi(LocationServices.API)
		    .addConnectionCallbacks(this)
		    .addOnConnectionFailedListener(this)
		    .build();
		    
		    options = new DisplayImageOptions.Builder()  
		    .showImageOnLoading(R.drawable.ic_stub) // resource or drawable  
		    .showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable  
		    .showImageOnFail(R.drawable.noimage) // resource or drawable  
		    .cacheInMemory(true)  
		    .cacheOnDisc(true)  
		    .displayer(new RoundedBitmapDisplayer(3))  
		    .build();  
			// Any exception from these steps is caught below, so the activity stays open even if
			// it is only partly set up.
			checkForEOSCodes();
			reSolveID();
			setcontrol();
			
			// Other code reaches this screen through this static reference. It is set only if
			// every earlier step in the try block succeeded.
			AddNewEstimateTab.objAddNewHeader = this;
			
			
			
		} catch (Exception e) {
			System.out.println("Exception is"+ e.getMessage());
		}
		DebugLogs.p(this, "Here in add new header");
	}
	
	/**
	 * Only a "month/year" value with exactly one '/' is rewritten; any other value is returned
	 * unchanged. For example, "3/2015" becomes "01-Mar-2015", because the day is always set to 1.
	 */
	public String adjustManufactureDate(String m_date) 
	{
		int delimCount=0;
		String newDate="";
		for(int i = 0;i<m_date.length();i++)
		{
			if(m_date.charAt(i) == '/')
					delimCount++;  
		}
		// If either part is not a number, the error is logged and an empty string is returned.
		if(delimCount  == 1)
		{
			//adjust date required	
			String[] arrDate= m_date.split("/");
		
			try
			{
				int month=Integer.parseInt(arrDate[0]);
				int year=Integer.parseInt(arrDate[1]);
				// Calendar months start at zero. Calendar is lenient, so "13/2015" rolls over to
				// January 2016.
				month = month-1;
				Calendar objCalendar = Calendar.getInstance();
				objCalendar.set(year, month, 1);
				Date objDate=objCalendar.getTime();
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
			
				newDate= formatter.format(objDate);
			
				Log.d("CMP_OBJ","newFormat::"+newDate);
			}
			catch(Exception e)
			{
				Log.d("OBJ_CMP","Wrong date Format"+e.toString());
			}
		
		}
		else
			newDate=m_date;
		
		return newDate;
	}
	
	/**
	 * Returns true when the form differs from the stored estimate on any field that counts for the
	 * current user type.
	 */
	public boolean isSaveNeeded()
	{
		boolean bSaveNeeded=false;
		
		EstimateData objEstimateNew=buildparameter();
		
		Log.d("OBJ_CMP","getCMC_Result_Code()::"+this.estimateObj.getCMC_Result_Code()+"->"+objEstimateNew.getCMC_Result_Code());
		// The new object holds a result code id, which is mapped to its CMC code through the
		// stored list. The value stays "0" if no id matches, and the last match wins.
		String strCMC_Result_Code="0";
		for(int i=0;i<this.estimateObj.getResultCodeList().size();i++)
		{
			if(((ResultCodes_data) this.estimateObj.getResultCodeList().get(i)).getId().toString().equals(objEstimateNew.getCMC_Result_Code().trim()))
				strCMC_Result_Code=((ResultCodes_data) this.estimateObj.getResultCodeList().get(i)).getCMC_Code();
		}
		Log.d("OBJ_CMP","getCMC_Result_Code() converted::"+this.estimateObj.getCMC_Result_Code()+"->"+strCMC_Result_Code);
		Log.d("OBJ_CMP","getContainerNumber()::"+this.estimateObj.getContainerNumber()+"->"+objEstimateNew.getContainerNumber());
		Log.d("OBJ_CMP","getCustomer()::"+this.estimateObj.getCustomer()+"->"+objEstimateNew.getCustomer());
		Log.d("OBJ_CMP","getDepriciated_Value()::"+this.estimateObj.getDepriciated_Value()+"->"+objEstimateNew.getDepriciated_Value());
		Log.d("OBJ_CMP","getEquipment_Code()::"+this.estimateObj.getEquipment_Code()+"->"+objEstimateNew.getEquipment_Code());
		Log.d("OBJ_CMP","getEquipment_Desc()::"+this.estimateObj.getEquipment_Desc()+"->"+objEstimateNew.getEquipment_Desc());
		Log.d("OBJ_CMP","getEquipment_Type()::"+this.estimateObj.getEquipment_Type()+"->"+objEstimateNew.getEquipment_Type());
		Log.d("OBJ_CMP","getEstimateType()::"+this.estimateObj.getEstimateType()+"->"+objEstimateNew.getEstimateType());
		Log.d("OBJ_CMP","getEstimate_currency()::"+this.estimateObj.getEstimate_currency()+"->"+objEstimateNew.getEstimate_currency());
		Log.d("OBJ_CMP","getEstimate_number()::"+this.estimateObj.getEstimate_number()+"->"+objEstimateNew.getEstimate_number());
		Log.d("OBJ_CMP","getLabor_rate()::"+this.estimateObj.getLabor_rate()+"->"+objEstimateNew.getLabor_rate());
		Log.d("OBJ_CMP","getTax_rate()::"+this.estimateObj.getTax_rate()+"->"+objEstimateNew.getTax_rate());
		Log.d("OBJ_CMP","getManufacturer_date()::"+this.estimateObj.getManufacturer_date()+"->"+objEstimateNew.getManufacturer_date());
		
		// Stored dates go through formatDate before comparison, while the new values are compared
		// exactly as buildparameter returns them.
		String originalManufacturingDate=adjustManufactureDate(this.estimateObj.getManufacturer_date());
		
		if(SharedPref.readString("USER_TYPE").equals("DU"))
		{
			originalManufacturingDate = formatDate.manufdatewebServicesDateFormat(originalManufacturingDate);
		}
		else
		{
			// Non-DU users skip the web-service conversion when the stored date contains both "/"
			// and "NaN091". In that case the output of adjustManufactureDate is compared as it is.
			if(this.estimateObj.getManufacturer_date().contains("/") && this.estimateObj.getManufacturer_date().contains("NaN091"))
			{
				originalManufacturingDate=originalManufacturingDate;
				
			}
			else
			{
				originalManufacturingDate = formatDate.manufdatewebServicesDateFormat(originalManufacturingDate);
			}
		}
		
		
		Log.d("OBJ_CMP","getManufacturer_date() Converted::"+originalManufacturingDate+"->"+objEstimateNew.getManufacturer_date());
		
		Log.d("OBJ_CMP","getNote1()::"+this.estimateObj.getNote1()+"->"+objEstimateNew.getNote1());
		Log.d("OBJ_CMP","getOn_Hire_Date()::"+this.estimateObj.getOn_Hire_Date()+"->"+objEstimateNew.getOn_Hire_Date());
		
		// An empty stored on-hire date is compared as the literal string "null".
		String originalOnHireDate="null";
		
		if(this.estimateObj.getOn_Hire_Date().length() > 0)
			originalOnHireDate=formatDate.webServicesDateFormat(this.estimateObj.getOn_Hire_Date());
		
		Log.d("OBJ_CMP","getOn_Hire_Date() Converted::"+originalOnHireDate);
		
		Log.d("OBJ_CMP","getRevision_Number()::"+this.estimateObj.getRevision_Number()+"->"+objEstimateNew.getRevision_Number());
		Log.d("OBJ_CMP","getSurveyDate()::"+this.estimateObj.getSurveyDate()+"->"+objEstimateNew.getSurveyDate());
		Log.d("OBJ_CMP","getTurnInDate()::"+this.estimateObj.getTurnInDate()+"->"+objEstimateNew.getTurnInDate());
		
		String originalTurnInDate=formatDate.webServicesDateFormat(this.estimateObj.getTurnInDate());
		
		Log.d("OBJ_CMP","getTurnInDate() Converted::"+originalTurnInDate+"->"+objEstimateNew.getTurnInDate());
		
		
		Log.d("OBJ_CMP","getdppCurr()::"+this.estimateObj.getDppCurr()+"->"+objEstimateNew.getDppCurr());
		Log.d("OBJ_CMP","getdppAmt()::"+this.estimateObj.getDppAmt()+"->"+objEstimateNew.getDppAmt());
		
		
		
		// These checks only write logs. The decision is made in the condition further down.
		if(! this.estimateObj.getContainerNumber().equals(objEstimateNew.getContainerNumber()))
			Log.d("OBJ_CMP","Failed getContainerNumber");
		if(! this.estimateObj.getCustomer().equals(objEstimateNew.getCustomer()))
			Log.d("OBJ_CMP","Failed getCustomer");
		if(! this.estimateObj.getEquipment_Code().equals(objEstimateNew.getEquipment_Code()))
			Log.d("OBJ_CMP","Failed getEquipment_Code");
		if(! this.estimateObj.getEquipment_Desc().equals(objEstimateNew.getEquipment_Desc()))
			Log.d("OBJ_CMP","Failed getEquipment_Desc");
		if(! this.estimateObj.getEquipment_Type().equals(objEstimateNew.getEquipment_Type()))
			Log.d("OBJ_CMP","Failed getEquipment_Type");
		if(! this.estimateObj.getEstimateType().equals(objEstimateNew.getEstimateType()))
			Log.d("OBJ_CMP","Failed getEstimateType");
		if(! this.estimateObj.getEstimate_currency().equals(objEstimateNew.getEstimate_currency()))
			Log.d("OBJ_CMP","Failed getEstimate_currency");
		if(! this.estimateObj.getLabor_rate().equals(objEstimateNew.getLabor_rate()))
			Log.d("OBJ_CMP","Failed getLabor_rate");
		if(! this.estimateObj.getTax_rate().equals(objEstimateNew.getTax_rate()))
			Log.d("OBJ_CMP","Failed getTax_rate");
		if(! originalManufacturingDate.equals(objEstimateNew.getManufacturer_date()))
			Log.d("OBJ_CMP","Failed originalManufacturingDate");

		if(! this.estimateObj.getNote1().equals(objEstimateNew.getNote1()))
			Log.d("OBJ_CMP","Failed getNote1");
		
		if(! originalOnHireDate.equals(objEstimateNew.getOn_Hire_Date()))
			Log.d("OBJ_CMP","Failed originalOnHireDate");
		
		if(! this.estimateObj.getRevision_Number().equals(objEstimateNew.getRevision_Number()))
			Log.d("OBJ_CMP","Failed getRevision_Number");
		if(! originalTurnInDate.equals(objEstimateNew.getTurnInDate()))
			Log.d("OBJ_CMP","Failed originalTurnInDate");
		if(! this.estimateObj.getDppCurr().equals(objEstimateNew.getDppCurr()))
			Log.d("OBJ_CMP","Failed getDppCurr");
		if(! this.estimateObj.getDppAmt().equals(objEstimateNew.getDppAmt()))
			Log.d("OBJ_CMP","Failed getDppAmt");
		

		
		// Result code, survey date and depreciated value count only for SU users.
		if(SharedPref.readString("USER_TYPE").equals("SU"))
		{
			if(objEstimateNew.getCMC_Result_Code().trim().length() > 0 && ! this.estimateObj.getCMC_Result_Code().equals(strCMC_Result_Code))
				Log.d("OBJ_CMP","Failed getCMC_Result_Code - 1");
			if(objEstimateNew.getCMC_Result_Code().trim().length() == 0 && this.estimateObj.getCMC_Result_Code().equals("0"))
				Log.d("OBJ_CMP","Failed getCMC_Result_Code - 2 -->"+objEstimateNew.getCMC_Result_Code()+"<--");
			if(! this.estimateObj.getSurveyDate().equals(objEstimateNew.getSurveyDate()))
				Log.d("OBJ_CMP","Failed getSurveyDate");
			if(! this.estimateObj.getDepriciated_Value().equals(objEstimateNew.getDepriciated_Value()))
				Log.d("OBJ_CMP","Failed getDepriciated_Value");
		}
		
		// Every field here must match for any user type. A single mismatch means a save is needed,
		// whatever the SU-only fields hold.
		if(this.estimateObj.getContainerNumber().equals(objEstimateNew.getContainerNumber()) &&
			this.estimateObj.getCustomer().equals(objEstimateNew.getCustomer()) &&

			this.estimateObj.getEquipment_Code().equals(objEstimateNew.getEquipment_Code()) &&
			this.estimateObj.getEquipment_Desc().equals(objEstimateNew.getEquipment_Desc()) &&
			this.estimateObj.getEquipment_Type().equals(objEstimateNew.getEquipment_Type()) &&
			this.estimateObj.getEstimateType().equals(objEstimateNew.getEstimateType()) &&
			this.estimateObj.getEstimate_currency().equals(objEstimateNew.getEstimate_currency()) &&
			this.estimateObj.getEstimate_number().equals(objEstimateNew.getEstimate_number()) &&
			this.estimateObj.getLabor_rate().equals(objEstimateNew.getLabor_rate()) &&
			this.estimateObj.getTax_rate().equals(objEstimateNew.getTax_rate()) &&
			originalManufacturingDate.equals(objEstimateNew.getManufacturer_date()) && 
			this.estimateObj.getNote1().equals(objEstimateNew.getNote1()) &&
			originalOnHireDate.equals(objEstimateNew.getOn_Hire_Date()) && 
			this.estimateObj.getRevision_Number().equals(objEstimateNew.getRevision_Number()) && 
			originalTurnInDate.equals(objEstimateNew.getTurnInDate()) &&
			this.estimateObj.getDppCurr().equals(objEstimateNew.getDppCurr()) &&
			this.estimateObj.getDppAmt().equals(objEstimateNew.getDppAmt()))
		{
			//minimum fields matched
			
			
			if(SharedPref.readString("USER_TYPE").equals("SU"))
			{
				
				// A blank new result code must match a stored code of "0". A non-blank one must
				// match the CMC code mapped above.
				if(objEstimateNew.getCMC_Result_Code().trim().length() > 0 && ! this.estimateObj.getCMC_Result_Code().equals(strCMC_Result_Code) ||
					objEstimateNew.getCMC_Result_Code().trim().length() == 0 && ! this.estimateObj.getCMC_Result_Code().equals("0") ||
					! this.estimateObj.getSurveyDate().equals(objEstimateNew.getSurveyDate()) ||
					! this.estimateObj.getDepriciated_Value().equals(objEstimateNew.getDepriciated_Value()))
				{
					Log.d("OBJ_CMP","SU  Failed - Save Needed");
					bSaveNeeded=true;
				}	
			}
			else // user type is not SU then save not needed
			{
				// For every user type other than SU, the minimum fields decide the result.
				Log.d("OBJ_CMP","SU  Success - Save Not Needed");
				bSaveNeeded=false;	
			}
				
		}
		else
		{
			Log.d("OBJ_CMP","Min DU Failed - Save Needed");
			bSaveNeeded=true;
		}
		
		Log.d("OBJ_CMP","Save Needed?"+bSaveNeeded);
		
		return bSaveNeeded;
	}

	public void onStart() {
	    super.onStart();
	    // Connecting on every start is needed because onPause and onStop both disconnect.
	    mGoogleApiClient.connect();
		EasyTracker easyTracker = EasyTracker.getInstance();
		easyTracker.activityStart(this);
		
	}

	public void onStop() {
		// onPause may already have disconnected the client, so it is checked before disconnecting
		// again.
		if (mGoogleApiClient.isConnected()) {
			
			mGoogleApiClient.disconnect();
		}
		
		// The dialog is dismissed before super.onStop, while the activity is still running.
		dismissForeignProgressDialog();
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance();
		easyTracker.activityStop(this);
		
				
	}
	
	protected void onPause() {
	
		if (mGoogleApiClient.isConnected()) {
			// Location updates have to be removed while the client is still connected, so this
			// comes before disconnect.
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient,this);
			
			mGoogleApiClient.disconnect();
		}
		// The current rates are kept as defaults. The tax rate is converted with
		// convertToEOSLocale before saving, but the labour rate is saved as typed.
		SharedPref.writeString("DEF_LABOUR_VALUE", fed_labourrate.getText().toString());
		SharedPref.writeString("DEF_TAX_VALUE", globalApp.convertToEOSLocale(fed_taxrate.getText().toString()));
		
		super.onPause();
	}

}
