package com.allavan.eos_du_su;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.LannoTia.CustomCameraActivity;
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
import com.branerix.Utility.Constants;
import com.branerix.Utility.ImageFunactionality;
import com.branerix.Utility.WebServices;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.Validation.SetErrorAbleEditText;
import com.branerix.adapters.AutoCompleteResultCodeAdapter;
import com.branerix.adapters.ResultCodeAdpater;
import com.branerix.data.EstimateData;
import com.branerix.data.FieldFocus;
import com.branerix.data.ResultCodes_data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Header entry screen. The activity is itself the listener for clicks, text, touch, keys, focus,
 * spinner selection, location and image upload callbacks.
 */
public class AddNewHeader extends Activity implements View.OnClickListener, BackgroundListener, TextWatcher, View.OnTouchListener, AdapterView.OnItemSelectedListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, View.OnKeyListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnFocusChangeListener, ImageUploadedListener {

	SetErrorAbleEditText fed_onhiredate, fed_gateindate,fed_repairdate,fed_equp_id, fed_labourrate,fed_taxrate, fed_manufdate, fed_equp_desc;
	MySpinner sp_addheader_result_code,sp_equptype;
	SetErrorAbleAutoCompleteTextView txt_customername,txt_addheader_company,txt_addheader_result_code,txt_dppcurrency,txt_equptype,txt_addheader_esttype,txt_addheader_equpcode;
	EstimateData estimateObj;
	ImageView hearder_camera_icon;
	ImageView folderIcon;

	Button btn_equptype;

	LinearLayout  linear_addheader_equptype;
	TableRow tableRow_estno,tableRow_txt_Owner,tableRow_txt_Trade,tableRow_txt_result_code,tablerowCompany;

	@SuppressLint("HandlerLeak")
	public Handler webservicesHandler;

	private Uri fileUri;
	String cust_id;
	String stringLongitude, stringLatitude, Address;

	AlertDialogManager alert;

	Calendar onHireDateCalendar, gateInDateCalendar, repairDateCalendar;

	boolean returnFromCameraActivity;

	public void cameraClickevent() {

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// media type 1 is an image
		fileUri = getOutputMediaFileUri(1);
		// "output" is the key behind MediaStore.EXTRA_OUTPUT, so the system camera writes the full
		// image to fileUri.
		intent.putExtra("output", fileUri);
		startActivityForResult(intent, 100);

	}

	public void captureCameraPhoto(){
		// media type 1 is an image
		fileUri = getOutputMediaFileUri(1);

		Intent cameraIntent = new Intent(this, CustomCameraActivity.class);
		// Appending "" makes a String, and a null value becomes the text "null". The same happens
		// to a missing latitude or longitude in lat_long.
		cameraIntent.putExtra("image_name", fileUri.getPath() + "");
		cameraIntent.putExtra("estimateNo", SharedPref.readString("Estimate_Number") + "");
		// Detail id "0" marks a header image. It matches the "0" used for the file path and in the
		// upload details.
		cameraIntent.putExtra("estimateDetailsID", ("0") + "");
		cameraIntent.putExtra("lat_long", "Lat:" + stringLatitude + " Long:" + stringLongitude);

		startActivityForResult(cameraIntent, 0);
	}

	/** Create a file Uri for saving an image or video */
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(ImageFunactionality.getOutputMediaFile(type, SharedPref.readString("Estimate_Number"), "0"));
	}

	/**
	 * With no cursor the Uri's own path is used; otherwise the "_data" column of the first row is
	 * returned.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		String result;
		if (cursor == null) {
			result = contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex("_data");
			result = cursor.getString(idx);
			cursor.close();
		}
		return result;
	}

	private String getImageNameFromPath(final String imagePath) {

		// If there is no separator, lastIndexOf gives -1 and the whole string is kept. For example
		// "/sdcard/pics/IMG_1.jpg" gives "IMG_1.jpg".
		int startIndex = imagePath.lastIndexOf(File.separator);
		final String uploadImageName = imagePath.substring(startIndex+1,imagePath.length());

		return uploadImageName;
	}

	private String getBase64StringFromAnImage(final String imagePath){

		final Bitmap thumbnail = BitmapFactory.decodeFile(imagePath);
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The image is re-encoded as JPEG at quality 100. Base64.DEFAULT also inserts line breaks
		// into the encoded text.
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 100,baos);
		final String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

		return imageEncoded;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, from captureCameraPhoto, is handled here. Results for request 100
		// from cameraClickevent pass through with nothing done.
		if (requestCode == 0) {

			if (resultCode == RESULT_OK) {

				// False after a saved photo and true after a cancel. The flag is left unchanged
				// for other result codes.
				returnFromCameraActivity = false;

                String savedImagePath = data.getStringExtra("filepath");

                String imageName = getImageNameFromPath(savedImagePath);
                String base64StringOfImage = getBase64StringFromAnImage(savedImagePath);

                uploadImageData(base64StringOfImage, imageName);

			} else if(resultCode == RESULT_CANCELED){

				returnFromCameraActivity = true;
			}
		}
	}

	public void uploadImageData(final String imageString, final String imageName){

		// Upload fields are positional: estimate id, detail id "0" for a header image, file name,
		// latitude, longitude, address. The upload task reads them in this order.
		String[] imageDetails={SharedPref.readString("EST_ID"),"0",imageName,stringLatitude,stringLongitude,Address};

		final BackgroundHandler task = new BackgroundHandler();
		task.setBackgroundListener(this);
		task.execute(WebServices.TAG_UPLOAD_IMAGE,imageString,imageDetails);
	}

//	Async method implementation
	@Override
	public void ImageUploaded(boolean status, String webServicesResponse) {

		if(status){

			Message msg11 = Message.obtain();
			msg11.what = 3;
			Bundle bundle = new Bundle();
			// The handler gets message 3 with IMAGENAME holding the path of fileUri, the one
			// chosen before the camera started, not the path the camera sent back.
			bundle.putString("IMAGENAME", fileUri.getPath());
			msg11.setData(bundle);
			webservicesHandler.sendMessage(msg11);

		}else {

			alert.showAlert(AddNewHeader.this, webServicesResponse);
		}

	}



	ProgressDialog cameraPDialog;

	public void setForeignProgressDialog(ProgressDialog pgDialog) {

		this.cameraPDialog = pgDialog;
	}

	public void dismissForeignProgressDialog() {
		// The dialog is handed in by another component through setForeignProgressDialog and may
		// never be set.
		if (cameraPDialog != null) {
			cameraPDialog.dismiss();
		}
	}



	@Override
	public void onLocationChanged(Location location) {
	}
    public void update_hiredate() {

        // Locale.US keeps the month abbreviation in English whatever the device language is. The
        // matching calendar must be set before this is called.
        String hiredate_format = "dd-MMM-yyyy";
        SimpleDateFormat sdf_hiredate = new SimpleDateFormat(hiredate_format,
                Locale.US);
        fed_onhiredate.setText(sdf_hiredate.format(onHireDateCalendar.getTime()));
    }

	public String updateDate(Calendar currentCalendar) {

		String manufdate_format = "dd-MMM-yyyy";
		SimpleDateFormat sdf_manufdate = new SimpleDateFormat(manufdate_format,
				Locale.US);
		return sdf_manufdate.format(currentCalendar.getTime());
	}

    public void update_gateindate() {

        String gate_in_date = "dd-MMM-yyyy";
        SimpleDateFormat sdf_manufdate = new SimpleDateFormat(gate_in_date,
                Locale.US);
        fed_gateindate.setText(sdf_manufdate.format(gateInDateCalendar.getTime()));
        	}

    public void update_repairdate() {

        String repair_date = "dd-MMM-yyyy";
        SimpleDateFormat sdf_manufdate = new SimpleDateFormat(repair_date,
                Locale.US);
        fed_repairdate.setText(sdf_manufdate.format(repairDateCalendar.getTime()));
    }

	@SuppressLint("NewApi")
	public static int getWidth(Context mContext) {
		int width = 0;
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// HONEYCOMB_MR1 is API 12, so getSize is used only from API 13 on, where it exists. Older
		// devices use the deprecated getters.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth();
		}
		return width;

	}

	@SuppressLint("NewApi")
	public static int getHeight(Context mContext) {
		int height = 0;
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			Point size = new Point();
			display.getSize(size);
			height = size.y;
		} else {
			height = display.getHeight();
		}
		return height;
	}

	private PhotoViewAttacher mAttacher;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mAttacher may never have been created, so cleanup runs only if it exists.
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// save file url in bundle as it will be null on scren orientation
		// changes
		outState.putParcelable("file_uri", fileUri);
	}

	/*
	 * Here we restore the fileUri again
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// get the file url
		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	/**
	 * Static, so this flag is shared by every instance of this activity.
	 */
	static Boolean Send_to_EOS = false;



	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The cursor position decides the keyboard: while it is at index 0 to 3 letters are typed
		// in capitals, and from index 4 on the field switches to numeric input. For example, after
		// four characters are typed the cursor sits at 4 and the next key comes from the number
		// pad.
		if (fed_equp_id.getSelectionStart() > 3) {

			fed_equp_id.setInputType(InputType.TYPE_CLASS_NUMBER);

		} else {
			fed_equp_id.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		}
	}

	/**
	 * Returns the value it stored.
	 */
	public static boolean enablesendtocmcbutton(boolean isEnable) {
		if (isEnable) {
			Send_to_EOS = true;
			return true;
		} else
			Send_to_EOS = false;
		return false;
	}

	public void enable_EstimateNofield(boolean isEnable) {
		if (isEnable) {
			tableRow_estno.setVisibility(View.VISIBLE);
			tableRow_txt_Owner.setVisibility(View.VISIBLE);
		} else {
			tableRow_estno.setVisibility(View.GONE);
			tableRow_txt_Owner.setVisibility(View.GONE);
		}
	}

	public void enable_Trade(boolean isEnable) {
		if (isEnable) {
			tableRow_txt_Trade.setVisibility(View.VISIBLE);

		} else {

			tableRow_txt_Trade.setVisibility(View.GONE);
		}
	}

	public void enable_Company(boolean isEnable) {
		if (isEnable) {
			tablerowCompany.setVisibility(View.VISIBLE);

		} else {

			tablerowCompany.setVisibility(View.GONE);
		}
	}

	public void enable_ResultCode_Field(boolean isEnable) {
		if (isEnable) {
			tableRow_txt_result_code.setVisibility(View.VISIBLE);

		} else {

			tableRow_txt_result_code.setVisibility(View.GONE);
		}
	}

	/**
	 * The match ignores case, and null gives false.
	 */
	public boolean CustomerNameisSeatrade(String Str) {
		if(Str!=null) {
			if (Str.equalsIgnoreCase("SeaTrade")) {
				Log.d("Str","True"+Str);
				return true;
			}
			Log.d("Str","False"+Str);
		}
		return false;

	}

	public void cameraBtnEnable(boolean isEnable) {
		if (isEnable) {
			hearder_camera_icon.setEnabled(true);
			hearder_camera_icon.setImageResource(R.drawable.camera);
			folderIcon.setEnabled(true);
			folderIcon.setImageResource(R.drawable.folder_img);

		} else {
			hearder_camera_icon.setEnabled(false);
			hearder_camera_icon.setImageResource(R.drawable.cameradisable);
			folderIcon.setEnabled(false);
			folderIcon.setImageResource(R.drawable.folder_img_disable);


		}
	}
	/**
	 * Disabling hides the picker, greys the text, and drops its hint and adapter. The enable
	 * branch sets no text color, hint or adapter back.
	 */
	private void enableEquipmentType(boolean isEnable) {

		if(isEnable){

			sp_equptype.setVisibility(View.VISIBLE);

			btn_equptype.setVisibility(View.VISIBLE);

			linear_addheader_equptype.setEnabled(true);
			linear_addheader_equptype.setBackground(getResources().getDrawable(R.drawable.spinner_default_holo_light_am));
			txt_equptype.setEnabled(true);

		}else{
			sp_equptype.setVisibility(View.INVISIBLE);

			btn_equptype.setVisibility(View.INVISIBLE);

			linear_addheader_equptype.setEnabled(false);
			txt_equptype.setTextColor(getResources().getColor(R.color.Gray));
			txt_equptype.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			txt_equptype.setHint("");
			txt_equptype.setEnabled(false);
			txt_equptype.setAdapter(null);
		}
	}

	public void dismissDropdown(){

		txt_dppcurrency.dismissDropDown();
		txt_addheader_company.dismissDropDown();
		txt_customername.dismissDropDown();
		txt_addheader_equpcode.dismissDropDown();

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Each case is keyed on the spinner's id, and position indexes the same array or list that
		// spinner's adapter was built from.
		switch (parent.getId()) {
		case R.id.sp_addheader_customername:

			String Str = SplashScreenDropDown_Paser._CustomerList_data
					.get(position).getCustomerName();
			txt_customername.setText(Str);
			cust_id=SplashScreenDropDown_Paser._CustomerList_data.get(position).getCustomerId();

			writeTariffStatus(SplashScreenDropDown_Paser._CustomerList_data.get(position).getCustomer_Code());

			// A DU user always gets an empty can-SU feature, whatever the customer's feature list
			// says.
			if(!SharedPref.readString("USER_TYPE").equals("DU")){

				if ((SplashScreenDropDown_Paser._CustomerList_data.get(position).getFeaturelist_obj() != null)){

					Constants.cutomerFeatureCanSU = SplashScreenDropDown_Paser._CustomerList_data.get(position).getFeaturelist_obj().getCan_SU();

				}else Constants.cutomerFeatureCanSU = "";

			}else Constants.cutomerFeatureCanSU = "";

			txt_customername.setError(null, null);

			if (CustomerNameisSeatrade(Str)) {
				enable_Company(true);
			} else
				enable_Company(false);

			txt_customername.dismissDropDown();

			break;

		case R.id.sp_addheader_company:
			String selecteditemcompany = this.getResources()
					.getStringArray(R.array.CompanyList)[position];

			txt_addheader_company.setText(selecteditemcompany);
			txt_addheader_company.setError(null, null);
			txt_addheader_company.dismissDropDown();

			break;

		case R.id.sp_addheader_result_code:

			// The spinner position indexes the filtered list, so the spinner's adapter must
			// already hold that same filtered list or a different code is chosen.
			ArrayList<ResultCodes_data> filteredResultCodeData= customiseResultCodes(estimateObj.getResultCodeList());
			txt_addheader_result_code
					.setText(filteredResultCodeData.get(position).getCMC_Code());
			txt_addheader_result_code.setError(null, null);
			txt_addheader_result_code.dismissDropDown();
			// This is the same list object, not a copy, so both adapters below read one shared
			// list.
			ArrayList<ResultCodes_data> listResultCodeClone = filteredResultCodeData;
			ResultCodeAdpater resultCodeAdapter=new ResultCodeAdpater(this,android.R.layout.simple_spinner_dropdown_item,
					filteredResultCodeData);
			AutoCompleteResultCodeAdapter resultCodeAdapterClone = new AutoCompleteResultCodeAdapter(
					this, android.R.layout.simple_spinner_dropdown_item,
					listResultCodeClone);

			sp_addheader_result_code.setAdapter(resultCodeAdapter);
			txt_addheader_result_code.setAdapter(resultCodeAdapterClone);

			break;

		case R.id.sp_addheader_equpcode:
			txt_addheader_equpcode
					.setText(SplashScreenDropDown_Paser._equipmentCodeList
							.get(position).getCode());
			txt_addheader_equpcode.setError(null, null);
			txt_addheader_equpcode.dismissDropDown();

			fed_equp_desc
					.setText(SplashScreenDropDown_Paser._equipmentCodeList
							.get(position).getDescription());

			break;

		case R.id.sp_addheader_dppcurrency:

			String selecteddppcurrency=this.getResources().getStringArray(R.array.estimateCurrency_List)[position];

			txt_dppcurrency.setText(selecteddppcurrency);
			txt_dppcurrency.setError(null, null);
			txt_dppcurrency.dismissDropDown();
			break;

		case R.id.sp_addheader_esttype:
			txt_addheader_esttype.setText(this.getResources().getStringArray(R.array.estimateTypeList)[position]);
			txt_addheader_esttype.setError(null, null);
			txt_addheader_esttype.dismissDropDown();

			break;

		case R.id.sp_addheader_equptype:

			txt_equptype.setText(this.getResources().getStringArray(R.array.equipmentTypeList)[position]);
			txt_equptype.setError(null, null);
			txt_equptype.dismissDropDown();

			break;

		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	public void clearAllFieldFocus(FieldFocus ff) {

		txt_customername.clearFocus();
		fed_equp_id.clearFocus();
		txt_addheader_equpcode.clearFocus();
		txt_equptype.clearFocus();
		fed_labourrate.clearFocus();
		fed_taxrate.clearFocus();
		fed_gateindate.clearFocus();
		fed_manufdate.clearFocus();
		txt_dppcurrency.clearFocus();
		txt_addheader_esttype.clearFocus();
		txt_addheader_result_code.clearFocus();
		txt_addheader_company.clearFocus();

		// With no field_view, every listed field is left without focus.
		if (ff.field_view != null) {
			ff.field_view.requestFocus();
		}

	}

	/**
	 * Counts characters of Estimateid equal to s, ignoring case. It can only match when s is a
	 * single character, for example s "-" in "12-34-5" gives 2.
	 */
	private int noOfCharacterCountInString(CharSequence s, String Estimateid) {
		int count = 0;
		for (int i = 0; i < Estimateid.length(); i++) {
			String element = "" + Estimateid.charAt(i);
			if (element.equalsIgnoreCase(s.toString())) {
				count++;
			}
		}
		return count;
	}
}
