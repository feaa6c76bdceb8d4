package com.allavan.eos_du_su;
import android.app.Activity;
import android.graphics.RectF;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import com.alertdialog.AlertDialogManager;
import com.prisalin.BackgroundListener;
import com.prisalin.ImageUploadedListener;
import com.lanrara.BackgroundHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.shared_preference.SharedPref;
import com.branerix.Paser.SplashScreenDropDown_Paser;
import com.branerix.Utility.DateValidation;
import com.branerix.Utility.WebServices;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.Validation.SetErrorAbleEditText;
import com.branerix.data.EstimateData;
import com.branerix.data.ResultCodes_data;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.lang3.exception.ExceptionUtils;
import uk.co.senab.photoview.PhotoViewAttacher;

public class AddNewHeader extends Activity implements View.OnClickListener,
		BackgroundListener, TextWatcher, View.OnTouchListener,
		AdapterView.OnItemSelectedListener,
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		View.OnKeyListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnFocusChangeListener,
		ImageUploadedListener {

	Calendar ManuDateCalendar;
	Calendar gateInDateCalendar;
	Calendar onHireDateCalendar;

	Calendar surveyDateCalendar;
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;

	private Location mLastLocation;
	private float mDownX;
	private float mDownY;
	private float SCROLL_THRESHOLD;
	private boolean isOnClick;

	BackgroundHandler backgroundHandler;
	String stringLatitude;
	String stringLongitude;

	SetErrorAbleAutoCompleteTextView txt_addheader_result_code;
	SetErrorAbleAutoCompleteTextView txt_dppcurrency;

	SetErrorAbleAutoCompleteTextView txt_equptype;

	SetErrorAbleAutoCompleteTextView txt_addheader_esttype;
	SetErrorAbleAutoCompleteTextView txt_addheader_equpcode;

	SetErrorAbleAutoCompleteTextView txt_customername;
	SetErrorAbleAutoCompleteTextView txt_addheader_company;
	LinearLayout linear_addheader_result_code;
	LinearLayout linear_addheader_dppcurrency;
	LinearLayout linear_addheader_equptype;

	LinearLayout linear_addheader_esttype;
	LinearLayout linear_addheader_equpcode;
	LinearLayout linear_addheader_customername;
	LinearLayout linear_addheader_company;

	EstimateData estimateObj;
	private String[] CustomerListArr;
	AlertDialogManager alert;
	Animation animationShake;
	DateValidation formatDate;

    SetErrorAbleEditText fedSurveyDate,fed_manufdate,fed_gateindate,fed_onhiredate,fed_repairdate;
    
	/**
	 * Checks each drop-down field against the list for the view id given at construction, and
	 * clears the field's error on a match.
	 */
	class Validator implements AutoCompleteTextView.Validator {
		private String[] list_equpcodeArr,list_equptypeArr,list_dppcurrencyArr,list_CompanyArr,resultCodeArr,list_esttypeArr;
		String[] list_estcurrencyArr;
        private String[] CustomerListArr;
        int viewID=0;
		public Validator(int ID) {
			viewID=ID;
		}

		@Override
		public boolean isValid(CharSequence text) {

			switch (viewID) {

				case R.id.txt_addheader_equpcode:
					list_equpcodeArr=getEquipCodesStringArray();
					// The list is sorted first because binarySearch only gives defined results on
					// a sorted array.
					Arrays.sort(list_equpcodeArr);
					// The length check reads the view's own text rather than the argument, and an
					// empty field is never reported valid here.
					if (txt_addheader_equpcode.getText().length() > 0) {
						// Arrays.binarySearch returns a negative value when the text is absent, so
						// "> -1" means an exact, case-sensitive match with a list entry.
						if (Arrays.binarySearch(list_equpcodeArr,
								text.toString()) > -1) {
							txt_addheader_equpcode.setError(null, null);
							return true;
						}
					}
					break;
					case R.id.txt_addheader_result_code:
						// The result code array is rebuilt from the estimate on each call, so it
						// follows the current result code list.
						resultCodeArr = new String[estimateObj.getResultCodeList().size()];
						for (int i = 0; i < estimateObj.getResultCodeList().size(); i++) {
							resultCodeArr[i] = ((ResultCodes_data) estimateObj.getResultCodeList().get(i)).getCMC_Code();
						}
						Arrays.sort(resultCodeArr);
						if (txt_addheader_result_code.getText().length() > 0) {
							if (Arrays.binarySearch(resultCodeArr,
									text.toString()) > -1) {
								txt_addheader_result_code.setError(null, null);
								return true;
							}
						}
						break;
					case R.id.txt_addheader_customername:
						CustomerListArr = new String[SplashScreenDropDown_Paser._CustomerList_data.size()];
						for (int i = 0; i < SplashScreenDropDown_Paser._CustomerList_data.size(); i++) {
							CustomerListArr[i] = SplashScreenDropDown_Paser._CustomerList_data.get(i).getCustomerName();
						}
						Arrays.sort(CustomerListArr);
						if (txt_customername.getText().length() > 0) {
							if (Arrays.binarySearch(CustomerListArr,
									text.toString()) > -1) {
								Log.v("Test", " is valid: " + text);
								txt_customername.setError(null, null);

								// A matching customer name also decides whether the company field
								// is enabled, so company entry depends on validating the customer
								// first.
								if (CustomerNameisSeatrade(text.toString())) {
									enable_Company(true);
								}
								else {
									enable_Company(false);
								}
								return true;
							}
						}
						break;
					case R.id.txt_addheader_company:
						list_CompanyArr = getResources().getStringArray(R.array.CompanyList);
						Arrays.sort(list_CompanyArr);
						if (txt_addheader_company.getText().length() > 0) {
							if (Arrays.binarySearch(list_CompanyArr,
									text.toString()) > -1) {
								txt_addheader_company.setError(null, null);
								return true;
							}
						}
						break;
					case R.id.txt_addheader_equptype:
						list_equptypeArr = getResources().getStringArray(R.array.equipmentTypeList);
						Arrays.sort(list_equptypeArr);
						if (txt_equptype.getText().length() > 0) {
							if (Arrays.binarySearch(list_equptypeArr,
									text.toString()) > -1) {
								txt_equptype.setError(null, null);
								return true;
							}
						}
						break;
					case R.id.txt_addheader_dppcurrency:
						list_dppcurrencyArr = getResources().getStringArray(R.array.estimateCurrency_List);
						Arrays.sort(list_dppcurrencyArr);
						if (txt_dppcurrency.getText().length() > 0) {
							if (Arrays.binarySearch(list_dppcurrencyArr,
									text.toString()) > -1) {
								txt_dppcurrency.setError(null, null);
								return true;
							}
						}
						break;
					case R.id.txt_addheader_esttype:
						list_esttypeArr=getResources().getStringArray(R.array.estimateTypeList);
						Arrays.sort(list_esttypeArr);
						if (txt_addheader_esttype.getText().length() > 0) {
							if (Arrays.binarySearch(list_esttypeArr,
									text.toString()) > -1) {
								txt_addheader_esttype.setError(null, null);
								return true;
							}
						}
						break;

				}
			return false;
		}

		@Override
		public CharSequence fixText(CharSequence invalidText) {

			switch (viewID) {
		
			case R.id.txt_addheader_equpcode:
				linear_addheader_equpcode.startAnimation(animationShake);
				break;
			case R.id.txt_addheader_result_code:
					Log.d("invalidText", "" + invalidText);
					linear_addheader_result_code.startAnimation(animationShake);
					break;
				case R.id.txt_addheader_customername:
					linear_addheader_customername.startAnimation(animationShake);
					break;
				case R.id.txt_addheader_company:
					linear_addheader_company.startAnimation(animationShake);
					break;
				case R.id.txt_addheader_equptype:
					linear_addheader_equptype.startAnimation(animationShake);
					break;
				case R.id.txt_addheader_dppcurrency:
					linear_addheader_dppcurrency.startAnimation(animationShake);
					break;
				case R.id.txt_addheader_esttype:
					linear_addheader_esttype.startAnimation(animationShake);
			default:
				break;
			}

			// Returning an empty string makes the view replace the rejected text with nothing, so
			// only a list entry can stay in the field.
			return "";
		}
	}


	/**
	 * Tracks one gesture: down arms a tap, enough movement or a cancel disarms it, and up opens
	 * the matching date picker only if the tap is still armed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {

		// Masking removes the pointer index bits, so multi-touch events still compare equal to the
		// plain action constants.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			isOnClick = true;
			break;

		case MotionEvent.ACTION_CANCEL:
			isOnClick = false;
			break;

		case MotionEvent.ACTION_UP:

			if (isOnClick) {

				Log.i("LOG_TAG", "onClick ");

				switch (v.getId()) {

				case R.id.ed_surveyDate:

					// A filled field is parsed into the calendar so the picker opens on the
					// current value; otherwise the picker opens on whatever the calendar already
					// holds.
					if (!fedSurveyDate.getText().toString().equals("")) {
						surveyDateCalendar.setTime(formatDate
								.setDate(fedSurveyDate.getText()
										.toString()));
						showDatePickerSurveyDate();
					} else {
						fedSurveyDate.setError(null, null);
						showDatePickerSurveyDate();
					}

					break;

				case R.id.ed_manufdate:


					// For a new insert the field text is not loaded into the calendar before the
					// picker opens.
					if(EstimateTabactivity.new_insert_state){
						fed_manufdate.setError(null, null);
						showDatePickerManufactureDate();
					}else {

						fed_manufdate.setError(null, null);
						if (!fed_manufdate.getText().toString().equals("")) {
							ManuDateCalendar.setTime(formatDate.setDate(fed_manufdate.getText().toString()));
							showDatePickerManufactureDate();
						}else {
							fed_manufdate.setError(null, null);
							showDatePickerManufactureDate();
						}
					}

					break;

				case R.id.ed_onhiredate:

					if(EstimateTabactivity.new_insert_state){
						fed_onhiredate.setError(null, null);
						showDatePickerOnhireDate();
					}else {
						fed_onhiredate.setError(null, null);
						if (!fed_onhiredate.getText().toString().equals("")) {
							onHireDateCalendar.setTime(formatDate
									.setDate(fed_onhiredate.getText()
											.toString()));
							showDatePickerOnhireDate();
						} else {

							fed_onhiredate.setError(null, null);
							showDatePickerOnhireDate();
						}
					}
					break;

				case R.id.ed_gateindate:
					if(EstimateTabactivity.new_insert_state){
						fed_gateindate.setError(null, null);
						showDatePickerGateInDate();
					}
					else {


						fed_gateindate.setError(null, null);
						if (!fed_gateindate.getText().toString().equals("")) {
							gateInDateCalendar.setTime(formatDate
									.setDate(fed_gateindate.getText()
											.toString()));
							showDatePickerGateInDate();
						} else {
							fed_gateindate.setError(null, null);
							showDatePickerGateInDate();
						}
					}
					break;

					case R.id.id_header_repair_date:

						fed_repairdate.setError(null, null);
						// The repair date picker is given the estimate's approval date.
						showDatePickerRepairDate(estimateObj.getApprovalDate());
						break;

				default:
					break;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// A move beyond the threshold turns the gesture into a scroll, not a tap
			if (isOnClick) {
				if (Math.abs(mDownX - ev.getX()) > SCROLL_THRESHOLD
						|| Math.abs(mDownY - ev.getY()) > SCROLL_THRESHOLD) {
					Log.i("LOG_TAG", "movement detected");
					isOnClick = false;
				}
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view and its parents still get the
		// touch.
		return false;
	}

	@Override
	public void onConnected(Bundle dataBundle) {

		// Any exception is dropped, leaving the stored coordinates as they were.
		try {

			mLastLocation = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);

			// With no last known location, updates are requested with this activity as the
			// listener instead of waiting here.
			if (mLastLocation == null) {
				LocationServices.FusedLocationApi.requestLocationUpdates(
						mGoogleApiClient, mLocationRequest, this);
			} else {

				stringLatitude = String.valueOf(mLastLocation.getLatitude());
				stringLongitude = String.valueOf(mLastLocation.getLongitude());
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}
	
	/**
	 * Stores the last known coordinates and sends the location to the web service, or shows the
	 * location settings alert when none is known.
	 */
	public void displayCurrentLocation() {

		try {

			mLastLocation = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);

			if (mLastLocation != null) {

				stringLatitude = String.valueOf(mLastLocation.getLatitude());
				stringLongitude = String.valueOf(mLastLocation.getLongitude());
				BackgroundHandler backgroundHandler = new BackgroundHandler();
				backgroundHandler.setBackgroundListener(this);
				// The thread pool executor lets this task run alongside other AsyncTasks instead
				// of queuing behind them on the default serial executor.
				backgroundHandler.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, WebServices.TAG_LOCATION,
						AddNewHeader.this, mLastLocation);
			} else {
				System.out.println("Location not gett");
				alert.Locationsettingalert(AddNewHeader.this,
						"Please check your location service setting");
			}
		} catch (Throwable e) {

			// Failures are reported as non-fatal exceptions as well as printed.
			sendingException(e);
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		switch (v.getId()) {

			// This case responds to every key event, down or up, whatever the key code.
			case R.id.ed_surveyDate:

				if (!fedSurveyDate.getText().toString().equals("")) {
					surveyDateCalendar.setTime(formatDate.setDate(fedSurveyDate.getText()
							.toString()));
					showDatePickerSurveyDate();
				} else {
					fedSurveyDate.setError(null, null);
					showDatePickerSurveyDate();
				}

				break;

			case R.id.ed_manufdate: {

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:

						if(EstimateTabactivity.new_insert_state){
							showDatePickerManufactureDate();
						}else {

							if (!fed_manufdate.getText().toString().equals("")) {
								ManuDateCalendar.setTime(formatDate.setDate(fed_manufdate.getText().toString()));
								showDatePickerManufactureDate();
							}else {
								showDatePickerManufactureDate();
							}
						}

						// Returning true consumes Enter or D-pad center, so the field does not
						// also act on the key.
						return true;

					default:
						break;
				}
			}
				break;
		}
		case R.id.ed_onhiredate:{

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:

						if(EstimateTabactivity.new_insert_state){
							fed_onhiredate.setError(null, null);
							showDatePickerOnhireDate();
						}else {
							fed_onhiredate.setError(null, null);
							if (!fed_onhiredate.getText().toString().equals("")) {
								onHireDateCalendar.setTime(formatDate
										.setDate(fed_onhiredate.getText()
												.toString()));
								showDatePickerOnhireDate();
							} else {

								fed_onhiredate.setError(null, null);
								showDatePickerOnhireDate();
							}
						}
						return true;
						default:
							break;
						}

					}
				break;
		}
		case R.id.ed_gateindate:{
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:

						if(EstimateTabactivity.new_insert_state){
							fed_gateindate.setError(null, null);
							showDatePickerGateInDate();
						}
						else {


							fed_gateindate.setError(null, null);
							if (!fed_gateindate.getText().toString().equals("")) {
								gateInDateCalendar.setTime(formatDate
										.setDate(fed_gateindate.getText()
												.toString()));
								showDatePickerGateInDate();
							} else {
								fed_gateindate.setError(null, null);
								showDatePickerGateInDate();
							}
						}
						return true;

					default:
						break;
				}
			}
			break;
		}

	}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {

		case R.id.ed_manufdate:


			// The soft keyboard is hidden as the manufacture date field gains focus, so values are
			// entered through the date picker.
			if(hasFocus){
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(fed_manufdate.getWindowToken(), 0);
			}
			break;

		default:
			break;
		}

	}
	/**
	 * Sends one non-fatal exception report carrying the user, estimate and equipment ids from
	 * shared preferences, with a placeholder for each id that is empty.
	 */
	public  void sendingException(Throwable e) {
		EasyTracker.getTracker().sendException(
				"Screen Name:-Add New Header-Image"
						+ "\t\tUserId:-"
						+ (SharedPref.readString("USER_ID").equals("")?"\"No User Login\"":SharedPref.readString("USER_ID"))
						+ "\t\tEstimate ID:- "
						+ (SharedPref.readString("EST_ID").equals("")?"\"NO Estimate Selected\"":SharedPref.readString("EST_ID"))
						+ "\t\tEquipment ID:- "
						+ (SharedPref.readString("RES_EQUPID").equals("")?"\"NO Equipment ID Selected\"":SharedPref.readString("RES_EQUPID"))
						+ "\t\tWeb services URL:- "
						+ getResources().getString(R.string.URL)
						+ "\nException is = "
						+ ExceptionUtils.getStackTrace(e), false);
	}

	/**
	 * Validates a drop-down field when it loses focus and clears its error when it gains focus, so
	 * an old error is not shown during editing.
	 */
	class FocusListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			Log.v("Test", "Focus changed");
			switch (v.getId()) {

			case R.id.txt_addheader_equpcode:

				if (!hasFocus) {
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				} else {
					txt_addheader_equpcode.setError(null, null);
				}
				break;
			case R.id.txt_addheader_result_code:

				if (!hasFocus) {
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				} else {
					txt_addheader_result_code.setError(null, null);
				}
				break;
			case R.id.txt_addheader_customername:

				if (!hasFocus) {
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				} else {
					txt_customername.setError(null, null);
				}
				break;
			case R.id.txt_addheader_company:

				if (!hasFocus) {
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				} else {
					txt_addheader_company.setError(null, null);
				}
				break;

			case R.id.txt_addheader_equptype:

				if (!hasFocus) {
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				} else {
					txt_equptype.setError(null, null);
				}
				break;
			case R.id.txt_addheader_dppcurrency:

				if (!hasFocus) {
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				} else {
					txt_dppcurrency.setError(null, null);
				}
				break;
			case R.id.txt_addheader_esttype:

				if (!hasFocus) {
					((SetErrorAbleAutoCompleteTextView) v).performValidation();
				} else {
					txt_addheader_esttype.setError(null, null);
				}
				break;
			default:
				break;
			}
		}
	}


	private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {

		}

	}

	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {

		}

	}
}
