/*
 * Edits one estimate header. Most branches depend on the USER_TYPE preference: "DU" users create
 * and update headers and send them on, while "SU" users set the result code, survey date and
 * depreciated value and submit from the summary popup. onCreate binds every view, input filter and
 * dropdown adapter, then setcontrol shows or hides rows by user type and read-only state. On
 * resume, when online and the estimate already exists, the header is reloaded, and the reply fills
 * the fields before the line-item and image requests start. Save, update, revise, submit and photo
 * actions validate the fields, build an EstimateData and hand it to BackgroundHandler, whose reply
 * can start a further request. State is shared through SharedPref keys and static fields of
 * AddNewEstimateTab, EstimateTabactivity and Constants.
 */
package com.allavan.eos_du_su;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.dratano.DrataNo;
import com.alertdialog.AlertDialogManager;
import com.prisalin.BackgroundListener;
import com.prisalin.ImageUploadedListener;
import com.lanrara.BackgroundHandler;
import com.LannoTia.CustomCameraActivity;
import com.Utility.DebugLogs;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shared_preference.SharedPref;
import com.branerix.Application.EOS_DU_Application;
import com.branerix.CustomView.MySpinner;
import com.branerix.CustomView.ObservableScrollView;
import com.branerix.Paser.SplashScreenDropDown_Paser;
import com.branerix.Utility.CaptureImage;
import com.branerix.Utility.ConnectionDetector;
import com.branerix.Utility.Constants;
import com.branerix.Utility.DateValidation;
import com.branerix.Utility.ImageFunactionality;
import com.branerix.Utility.LocationData;
import com.branerix.Utility.ValidationException;
import com.branerix.Utility.WebServices;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.Validation.SetErrorAbleEditText;
import com.branerix.adapters.AutoCompleteCustomerSpinner;
import com.branerix.adapters.AutoCompleteResultCodeAdapter;
import com.branerix.adapters.CustomerSpinner;
import com.branerix.adapters.ResultCodeAdpater;
import com.branerix.data.CustomerList_data;
import com.branerix.data.EstimateData;
import com.branerix.data.EstimateDetailsCollectionData;
import com.branerix.data.FeatureList;
import com.branerix.data.FieldFocus;
import com.branerix.data.Image_data;
import com.branerix.data.ResultCodes_data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * This activity is its own listener for clicks, touches, keys, focus, text changes, spinner
 * selections, location updates and image uploads, so each such callback is one method shared by
 * every view that registers it and has to tell the source apart. onConnected and
 * onConnectionFailed have the same signatures in the Play services client and the GoogleApiClient
 * interfaces, so one implementation answers both.
 *
 * This screen edits an estimate header and its photos. All network work goes through
 * BackgroundHandler, keyed by a WebServices tag: startBackgroundWork makes the call, and
 * endBackgroundWork handles the result.
 */
public class AddNewHeader extends Activity implements View.OnClickListener, BackgroundListener, TextWatcher, View.OnTouchListener, AdapterView.OnItemSelectedListener
, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, View.OnKeyListener,LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnFocusChangeListener, ImageUploadedListener {
	// for add header page
	MySpinner sp_customername,sp_equpcode,sp_equptype,sp_addheader_company,sp_header_esttype,sp_addheader_result_code,sp_dppcurrency;
    /**
     * cust_id is set while saving a header or loading one and is reused for header updates.
     */
	String cust_id ;
     /**
      * Static, so every instance shares these two buttons; each reSolveID rebinds them to the
      * newest screen's views, and the static AddNewEstimateTab.objAddNewHeader is pointed at that
      * same newest screen.
      */
     static Button save_header,send_to_cmc;
     /**
      * Arrow buttons beside each dropdown; onClick opens the matching MySpinner and hides the
      * keyboard, and disableDropDownField hides them when the field is locked.
      */
     Button btn_customername, btn_equpcode,  btn_equptype,btn_revised,btn_estsummary_popup,btn_sp1_addheader_company,btn_sp1_addheader_esttype,btn_sp1_addheader_resultCode;
     Button btn_dppcurrency;
      TextView lblSLTotal;
     TextView lblOriginalSLTotal;
     /**
      * Depreciated value typed by SU users; depreciatedValuefilter limits it to 7 digits before
      * the separator and 2 after, and buildparameter sends it, converted to the service locale,
      * only for SU.
      */
     SetErrorAbleEditText fedDepreciatedValue;

     /**
      * The application object, cast in onCreate; it supplies the locale conversions used when
      * binding and building the header and the separator checks used by the input filters.
      */
     EOS_DU_Application globalApp;
     /**
      * Full-screen photo viewer opened from a gallery thumbnail; onBackPressed checks it before
      * anything else, so a back press first deals with the viewer.
      */
     PopupWindow popupWindow;
     /**
      * Summary popup created by the estimate summary button; ResultOfApproved dismisses it after a
      * successful submit.
      */
     PopupWindow popup_estsummary;
     /**
      * Horizontal row that holds one frame per image; clearImagegallery empties it and
      * Imagesgallery appends to it.
      */
     LinearLayout myGallery;
     /**
      * Date fields hold text in dd-MMM-yyyy, written by the date pickers and parsed back through
      * DateValidation.setDate when a picker is reopened on a filled field.
      */
     SetErrorAbleEditText fedSurveyDate,fed_dppcoverage_amt,fed_onhiredate,fed_depotcode,fed_repairdate ;
     SetErrorAbleEditText fed_gateindate,fed_manufdate,fed_estnumber, fed_revisionno,fed_equp_id, fed_header_Comment,fed_CommentForSurveyor;
     SetErrorAbleEditText fed_cust_name,fed_labourrate,fed_equp_desc,fed_taxrate;
    /**
     * Read-only rows filled by bindingEstimateData; txt_revision_value starts at "0" and supplies
     * the revision number sent with headers and approvals.
     */
    TextView ed_Trade,ed_Owner,txt_revision_value,txt_depotlocation;
     /**
      * Status of the last bound estimate, set in bindingEstimateData; public and static, so it can
      * be read without an instance.
      */
     public static String EstimateStatus = "";
     /**
      * Typed dropdown fields; each has a Validator keyed by its view id and a FocusListener that
      * validates on focus loss. The result code field gets its Validator only when a header is
      * bound, since its values come from the estimate.
      */
     SetErrorAbleAutoCompleteTextView txt_customername, txt_equptype  , txt_addheader_equpcode, txt_dppcurrency, txt_addheader_esttype, txt_addheader_company,
                                                                    txt_addheader_result_code;


     AutoCompleteCustomerSpinner autoCompleteAdapter;

     AddNewEstimateTab tabActivity;

     /**
      * Shake animation loaded in onCreate; Validator.fixText plays it on the frame of a field
      * whose text failed validation.
      */
     Animation animationShake;
     /**
      * Helper for message, network and location alerts; created near the end of reSolveID, so
      * nothing may show an alert through it before that.
      */
     AlertDialogManager alert;

     FieldFocus ff;

     /**
      * A boxed Boolean shared by all instances; if it is ever set to null, unboxing it in a
      * condition throws NullPointerException.
      * Static, so one value is shared by every instance of this screen in the process.
      */
     static Boolean Send_to_EOS = false;

    /**
     * Object whose methods startBackgroundWork calls for every service request; built in reSolveID
     * with this activity as context.
     */
    DrataNo accessfunction;
    /**
     * Holds only the handler started by setbackground; every other request creates its own local
     * BackgroundHandler.
     */
    BackgroundHandler backgroundHandler;
    /**
     * Sorted customer names, rebuilt on each DU validation and searched by CorrectInput.
     */
    private String[] CustomerListArr;
    TextView txtEstimateDate,txtEstimateStatus,txtOriginalSLTotal,txtSLTotal,txt_estimate_curr,txtSurvey;
    /**
     * Touch start point and tap flag for onTouch: a press that moves more than SCROLL_THRESHOLD on
     * either axis before lifting counts as a scroll, so no date picker opens.
     */
    private float mDownX;
    private float mDownY;

    private boolean isOnClick;

    /**
     * Location client built in onCreate; it connects in onStart and on each online resume, and
     * onPause and onStop disconnect it when connected.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last known coordinates as text, set by onConnected or displayCurrentLocation; while unset
     * they are null, and string concatenation then writes "null" into the camera caption.
     */
    String stringLatitude;
    String stringLongitude;
    String country;
    String user_id;
    /**
     * Keyboard service used by onClick to hide the soft keyboard when a dropdown opens.
     */
    InputMethodManager inputMethodManager;


    /**
     * High-accuracy request, every 10 s and at most every 1 s, used only when onConnected finds no
     * cached location.
     */
    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    SharedPref sp;

    /**
     * Target file for the next photo, made by getOutputMediaFileUri; it survives recreation
     * through onSaveInstanceState, and ImageUploaded reads its path as the saved image's name.
     */
    private Uri fileUri;

    CaptureImage imageSaveFunctioanlity;

    String imgname,img_estid,img_detailid;

    /**
     * Thumbnail options set in onCreate: stub, empty and failure drawables, memory and disc
     * caching, and corners rounded by 3.
     */
    DisplayImageOptions options;
    /**
     * Address resolved for the photo location, or the msg_no_address text when the lookup gives
     * nothing; sent with every uploaded and saved image.
     */
    String Address;

    static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
    static final String SCALE_TOAST_STRING = "Scaled to: %.2ff";
    /**
     * Zoom attacher of the most recently opened photo viewer; a new one replaces it on each
     * thumbnail tap.
     */
    private PhotoViewAttacher mAttacher;

    ObservableScrollView Estimate_ScrollView;
    ImageView folderIcon;
    ImageView hearder_camera_icon;
    /**
     * Progress dialog shared by all requests: beforeBackgroundWork shows it only when none is
     * held, and endBackgroundWork dismisses it and sets it back to null.
     */
    ProgressDialog pDialog;

    /**
     * Rows shown or hidden as a whole by user type, read-only state, approval and customer, so a
     * label and its field always appear together.
     */
    TableRow tableRow_txt_RepairDate;
    TableRow  tableRow_txt_Owner;
    TableRow tableRow_txt_Trade;
    TableRow tableRow_txt_result_code;
    TableRow tableRow_estno;
     TableRow tableRowSurvey;
     TableRow tableRowDepreciatedValue;
     TableRow tableRowCommentForSurvey;
     TableRow tableRowSurvetDate;
     TableRow tableRowEstimateStatus;
     TableRow tableRowEstimateDate;
       TableRow tableRowOriginalSLToatl;
     TableRow tableRowSLTotal;
     TableRow tablerowCompany;

    /**
     * Progress dialog handed in by setForeignProgressDialog; this screen only dismisses it, in
     * onStop.
     */
    ProgressDialog cameraPDialog;

    File MediaFile;

		/**
		 * Clickable frames around each dropdown: a tap opens the spinner, Validator.fixText shakes
		 * the frame, and disableDropDownField makes it transparent and disabled.
		 */
		LinearLayout linear_addheader_equptype,linear_addheader_esttype,linear_addheader_equpcode,linear_addheader_customername,
                linear_addheader_dppcurrency,linear_addheader_result_code,linear_addheader_company;

	/**
	 * Sent as text to the approve request; showRevisedAlert sets it to "true" when a revision is
	 * confirmed, and setcontrol sets it to "false" for non-SU users.
	 */
	String make_revision = "false";
	/**
	 * Date helper for parsing field text, converting to the service format and every date
	 * comparison in validation.
	 */
	DateValidation formatDate = new DateValidation();
	/**
	 * Finals must each be assigned exactly once before construction ends, so these cannot
	 * change afterwards.
	 */
	final int ACTION_NONE = 0;
	final int ACTION_MOVE_BACK = 1;
	/**
	 * Holds the step after a confirmed save: onBackPressed sets ACTION_MOVE_BACK, and the save or
	 * update success alert closes the screen instead of reloading, resetting it to ACTION_NONE
	 * first.
	 */
	int actionAfterSave = ACTION_NONE;

	/**
	 * One calendar per date picker, starting at the creation time; each keeps the last picked or
	 * parsed date so a reopened picker starts there.
	 */
	Calendar onHireDateCalendar = Calendar.getInstance();
	Calendar gateInDateCalendar = Calendar.getInstance();
	Calendar ManuDateCalendar = Calendar.getInstance();
	Calendar surveyDateCalendar = Calendar.getInstance();
	Calendar repairDateCalendar = Calendar.getInstance();

	/**
	 * The estimate as last loaded or saved. isSaveNeeded compares the fields against it, and its
	 * result code list feeds validation and the result code dropdown; bindingEstimateData replaces
	 * the whole object on each reload.
	 */
	EstimateData estimateObj = new EstimateData();
	/**
	 * Response parser; each reply is handed to it together with estimateObj or Image_list.
	 */
	EstimateDetailsCollectionData EstimateResposeObj = new EstimateDetailsCollectionData();

	/**
	 * When true the save button sends only the repair date through handleUpdateRepairDate;
	 * reSolveID clears it and bindingEstimateData sets it for a DU user on an approved estimate
	 * with no repair date.
	 */
	boolean repairDateUpdateAvailable = false;
	String repairDateUpdateEstimateRefID = "";
	/**
	 * Images of the estimate as parsed by getImages; clearImagegallery empties it together with
	 * the gallery before each reload.
	 */
	ArrayList<Image_data> Image_list = new ArrayList<>();
	/**
	 * Process-wide singleton; onCreate destroys any earlier configuration and initialises it again
	 * with defaults each time a header screen is created.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Distance in touch coordinates a finger may move between down and up and still count as a
	 * tap.
	 */
	private float SCROLL_THRESHOLD = 10;

		String revised_status ="";

	// variable to check camera returned back
		boolean returnFromCameraActivity = true;

	public String[] numberStrings = new String[]{"1,234.56", "1.234,56", "1'234.56", "1 234,56", "1,234/56", "1 234-56", "1 234.56"};

	public AddNewHeader() {
	}

	/**
	 * Turns off lint's HandlerLeak check, which flags non-static handlers because queued messages
	 * keep the enclosing activity reachable.
	 * webservicesHandler receives what == 1 once the image list has been parsed. It receives what
	 * == 2 after header details are refreshed and whenever an image alert is closed.
	 */
	@SuppressLint("HandlerLeak")
	public Handler webservicesHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 arrives after getImages has parsed the reply; the gallery views are built
			// here, on the thread the handler was created on, which is the main thread because the
			// field is set while the activity is constructed.
			case 1:
				Imagesgallery(Image_list);
				break;

			// Clearing first matters: Imagesgallery appends, so without it a reload would show
			// every thumbnail twice.
			case 2:
				clearImagegallery();
				BackgroundHandler backgroundHandler = new BackgroundHandler();
				backgroundHandler.setBackgroundListener(AddNewHeader.this);
				backgroundHandler.execute(WebServices.TAG_GET_IMAGES);

				break;
			// Sent by ImageUploaded with the local photo path; only the file name after the last
			// "/" is saved, against the EST_ID and ESTDETAIL_ID preferences, and the reply reaches
			// endBackgroundWork as TAG_SAVE_IMAGE.
			case 3:

				System.out.println(msg.getData().get("IMAGENAME"));
				BackgroundHandler saveImageHandler = new BackgroundHandler();
				saveImageHandler.setBackgroundListener(AddNewHeader.this);

				saveImageHandler.execute(WebServices.TAG_SAVE_IMAGE, SharedPref.readString("EST_ID"), SharedPref.readString("ESTDETAIL_ID"),

				((String) msg.getData().get("IMAGENAME")).substring(((String) msg.getData().get("IMAGENAME")).lastIndexOf("/") + 1));

				break;
			default:
				break;
			}

		};
	};

	DatePickerDialog.OnDateSetListener hiredate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The picker's month runs from 0 to 11, the same range as Calendar.MONTH, so the
			// values are stored unchanged before the field text is rewritten.
			onHireDateCalendar.set(Calendar.YEAR, year);
			onHireDateCalendar.set(Calendar.MONTH, monthOfYear);
			onHireDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			update_hiredate();
		}

	};
	
	/**
	 * Writes the picked manufacture date through updateDate in dd-MMM-yyyy; validation later
	 * compares it with today, the on-hire date and the gate-in date.
	 */
	DatePickerDialog.OnDateSetListener manufdate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			ManuDateCalendar.set(Calendar.YEAR, year);
			ManuDateCalendar.set(Calendar.MONTH, monthOfYear);
			ManuDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			fed_manufdate.setText(updateDate(ManuDateCalendar));
		}

	};
	
	
	/**
	 * Writes the picked survey date; the picker already limits it to today or earlier, and SU
	 * validation compares it with the estimate date.
	 */
	DatePickerDialog.OnDateSetListener surveyDate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			surveyDateCalendar.set(Calendar.YEAR, year);
			surveyDateCalendar.set(Calendar.MONTH, monthOfYear);
			surveyDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			fedSurveyDate.setText(updateDate(surveyDateCalendar));
		}

	};
	
	
	/**
	 * Writes the picked repair date; it is sent only when the save button runs
	 * handleUpdateRepairDate.
	 */
	DatePickerDialog.OnDateSetListener repairDate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			repairDateCalendar.set(Calendar.YEAR, year);
			repairDateCalendar.set(Calendar.MONTH, monthOfYear);
			repairDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			update_repairdate();

		}

	};
	

	/**
	 * Writes the picked gate-in date; DU validation requires it and compares it with the on-hire
	 * and manufacture dates.
	 */
	DatePickerDialog.OnDateSetListener gateindate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			gateInDateCalendar.set(Calendar.YEAR, year);
			gateInDateCalendar.set(Calendar.MONTH, monthOfYear);
			gateInDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			update_gateindate();

		}

	};
	
	/**
	 * Labour rate filter: at most 3 digits before one decimal separator and 2 after it.
	 */
	InputFilter decimalfilter = new InputFilter() {

		// Returning null keeps the incoming text and returning "" drops it. Input longer than one
		// character, such as a paste, is always kept; single characters are checked.
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String text = null;

			int maxCountBeforeDecimal = 3;
			int maxCountAfterDecimal = 2;

			// Appends the new text to the end of the whole field, whatever the cursor position;
			// the length checks below measure this combined text.
			String currentStringInField = fed_labourrate.getText().toString() + source.toString();

			String stringBeforeNewCharacter;

			// For a typed character, separators are looked for in the field as it was before the
			// edit (dest).
			if (source.length() == 1) {
				stringBeforeNewCharacter = dest.toString();
			} else {
				stringBeforeNewCharacter = source.toString();
			}

			if (source.length() > 1) {
				text = null;
			} else if (globalApp.blockDecimalSeparator(source, globalApp.getDecimalSeparator() )) {
				text = "";
			} else {
				// Counts the characters at indexes DECIMAL_DOT and DECIMAL_COMMA of
				// Constants.DECIMAL_SEPARATOR in the text before the edit.
				int currentDotCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_DOT], stringBeforeNewCharacter);
				int currentCommaCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_COMMA], stringBeforeNewCharacter);

				// The value is DECIMAL_DOT when a dot is present, even if a comma is too. It is
				// DECIMAL_COMMA for comma only. It stays DECIMAL_NONE only when no separator is
				// present, and that branch never uses it as an index.
				int currentDecimalSeparatorUsed = Constants.DECIMAL_NONE;
				if (currentDotCount == 0 && currentCommaCount == 0) {

				} else if (currentDotCount > 0) {
					currentDecimalSeparatorUsed = Constants.DECIMAL_DOT;
				} else {
					currentDecimalSeparatorUsed = Constants.DECIMAL_COMMA;
				}

				// A second separator is refused: once either character is present, neither may be
				// typed again.
				if (source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_DOT].toString()) || source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_COMMA].toString())) {
					if (currentDotCount > 0 || currentCommaCount > 0) {
						text = "";
					}

				} else {
					// With no separator yet, the field may reach 3 characters: "12" plus "3" gives
					// length 3 and is kept, "123" plus "4" gives 4 and is dropped.
					if (currentDotCount <= 0 && currentCommaCount <= 0) {
						if (currentStringInField.length() > maxCountBeforeDecimal) {
							return "";
						}
					} else {

						// The cursor at or before the separator means the digit goes into the
						// integer part, capped at 3 digits: in "123.4" with the cursor at 0,
						// typing "9" is dropped. After the separator, the fraction may hold 2
						// digits: "12.5" plus "0" gives fraction "50" and is kept, a further "0"
						// gives "500" and is dropped.
						int indexOfDecimal = stringBeforeNewCharacter.indexOf("" + Constants.DECIMAL_SEPARATOR[currentDecimalSeparatorUsed]);
						if (indexOfDecimal >= dstart) {
							if (currentStringInField.substring(0, indexOfDecimal).length() >= maxCountBeforeDecimal) {
								return "";
							}
						} else {

							if (currentStringInField.substring(indexOfDecimal + 1, currentStringInField.length()).length() > maxCountAfterDecimal) {
								return "";
							}
						}
					}

				}
			}

			return text;
		}
	};

	/**
	 * Same rules as decimalfilter with up to 7 digits before the separator and 2 after; it reads
	 * fedDepreciatedValue directly, so it only works when attached to that field.
	 */
	InputFilter depreciatedValuefilter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String text = null;

			int maxCountBeforeDecimal = 7;
			int maxCountAfterDecimal = 2;

			// Combined text for the length checks, as in decimalfilter.
			String currentStringInField = fedDepreciatedValue.getText() + source.toString();

			String stringBeforeNewCharacter;

			if (source.length() == 1) {
				stringBeforeNewCharacter = dest.toString();
			} else {
				stringBeforeNewCharacter = source.toString();
			}

			if (source.length() > 1) {
				text = null;
			} else if (globalApp.blockDecimalSeparator(source, globalApp.getDecimalSeparator())) {
				text = "";
			} else {
				int currentDotCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_DOT], stringBeforeNewCharacter);
				int currentCommaCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_COMMA], stringBeforeNewCharacter);

				int currentDecimalSeparatorUsed = Constants.DECIMAL_NONE;
				if (currentDotCount == 0 && currentCommaCount == 0) {

				} else if (currentDotCount > 0) {
					currentDecimalSeparatorUsed = Constants.DECIMAL_DOT;
				} else {
					currentDecimalSeparatorUsed = Constants.DECIMAL_COMMA;
				}

				if (source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_DOT].toString()) || source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_COMMA].toString())) {
					if (currentDotCount > 0 || currentCommaCount > 0) {
						text = "";
					}

				} else {
					if (currentDotCount <= 0 && currentCommaCount <= 0) {
						// With no separator, 7 characters are kept and an 8th is dropped.
						if (currentStringInField.length() > maxCountBeforeDecimal) {
							return "";
						}
					} else {

						int indexOfDecimal = stringBeforeNewCharacter.indexOf("" + Constants.DECIMAL_SEPARATOR[currentDecimalSeparatorUsed]);

						if (indexOfDecimal >= dstart) {
							if (currentStringInField.substring(0, indexOfDecimal).length() >= maxCountBeforeDecimal) {
								return "";
							}
						} else {

							if (currentStringInField.substring(indexOfDecimal + 1, currentStringInField.length()).length() > maxCountAfterDecimal) {
								return "";
							}
						}
					}

				}
			}

			return text;
		}
	};

	/**
	 * Same 7-and-2 rules for the DPP coverage amount, reading fed_dppcoverage_amt directly.
	 */
	InputFilter dppCoverageAmountFilter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String text = null;

			int maxCountBeforeDecimal = 7;
			int maxCountAfterDecimal = 2;

			String currentStringInField = fed_dppcoverage_amt.getText() + source.toString();

			String stringBeforeNewCharacter;

			if (source.length() == 1) {
				stringBeforeNewCharacter = dest.toString();
			} else {
				stringBeforeNewCharacter = source.toString();
			}

			if (source.length() > 1) {
				text = null;
			} else if (globalApp.blockDecimalSeparator(source, globalApp.getDecimalSeparator())) {
				text = "";
			} else {
				int currentDotCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_DOT], stringBeforeNewCharacter);
				int currentCommaCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_COMMA], stringBeforeNewCharacter);

				int currentDecimalSeparatorUsed = Constants.DECIMAL_NONE;
				if (currentDotCount == 0 && currentCommaCount == 0) {

				} else if (currentDotCount > 0) {
					currentDecimalSeparatorUsed = Constants.DECIMAL_DOT;
				} else {
					currentDecimalSeparatorUsed = Constants.DECIMAL_COMMA;
				}

				if (source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_DOT].toString()) || source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_COMMA].toString())) {
					if (currentDotCount > 0 || currentCommaCount > 0) {
						text = "";
					}

				} else {
					if (currentDotCount <= 0 && currentCommaCount <= 0) {
						if (currentStringInField.length() > maxCountBeforeDecimal) {
							return "";
						}
					} else {

						int indexOfDecimal = stringBeforeNewCharacter.indexOf("" + Constants.DECIMAL_SEPARATOR[currentDecimalSeparatorUsed]);

						if (indexOfDecimal >= dstart) {
							if (currentStringInField.substring(0, indexOfDecimal).length() >= maxCountBeforeDecimal) {
								return "";
							}
						} else {

							if (currentStringInField.substring(indexOfDecimal + 1, currentStringInField.length()).length() > maxCountAfterDecimal) {
								return "";
							}
						}
					}

				}
			}

			return text;
		}
	};

	/**
	 * Tax rate filter: at most 2 digits before the separator and 3 after it, reading fed_taxrate
	 * directly.
	 */
	InputFilter taxRatefilter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String text = null;

			int maxCountBeforeDecimal = 2;
			int maxCountAfterDecimal = 3;

			String currentStringInField = fed_taxrate.getText().toString() + source.toString();

			String stringBeforeNewCharacter;

			if (source.length() == 1) {
				stringBeforeNewCharacter = dest.toString();
			} else {
				stringBeforeNewCharacter = source.toString();
			}

			// Pasted or multi-character input is kept unchecked, as in the other filters.
			if (source.length() > 1) {
				text = null;
			} else {
				int currentDotCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_DOT], stringBeforeNewCharacter);
				int currentCommaCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_COMMA], stringBeforeNewCharacter);
				int currentDecimalSeparatorUsed=Constants.DECIMAL_NONE;
				if(globalApp.blockDecimalSeparator(source, globalApp.getDecimalSeparator()))
				{
					text="";
				}else{
				 currentDecimalSeparatorUsed = Constants.DECIMAL_NONE;
				if (currentDotCount == 0 && currentCommaCount == 0) {

				} else if (currentDotCount > 0) {
					currentDecimalSeparatorUsed = Constants.DECIMAL_DOT;
				} else {
					currentDecimalSeparatorUsed = Constants.DECIMAL_COMMA;
				}

				if (source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_DOT].toString()) || source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[Constants.DECIMAL_COMMA].toString())) {
					if (currentDotCount > 0 || currentCommaCount > 0) {
						text = "";
					}

				} else {
					// "12" plus "3" gives length 3, which is more than 2, so it is dropped.
					if (currentDotCount <= 0 && currentCommaCount <= 0) {
						if (currentStringInField.length() > maxCountBeforeDecimal) {
							return "";
						}
					} else {

						// "1.23" plus "4" at the end gives fraction "234", 3 digits, and is kept;
						// a fifth character gives 4 and is dropped.
						int indexOfDecimal = stringBeforeNewCharacter.indexOf("" + Constants.DECIMAL_SEPARATOR[currentDecimalSeparatorUsed]);

						if (indexOfDecimal >= dstart) {
							if (currentStringInField.substring(0, indexOfDecimal).length() >= maxCountBeforeDecimal) {
								return "";
							}
						} else {
		 
							if (currentStringInField.substring(indexOfDecimal + 1, currentStringInField.length()).length() > maxCountAfterDecimal) {
								return "";
							}
						}
					}

				}
				}
			}

			return text;
		}
	};

	// Equipment id: letters in the leading positions, digits after the fourth position; only the first new character is checked.
	InputFilter filter = new InputFilter() {

		// The field is capped: once it holds more than 10 characters every new input is dropped,
		// so at most 11 fit, the length input_validation requires. The cursor position, not the
		// field length, picks the rule.
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			CharSequence returnValue = null;
			System.out.println("Length '" + fed_equp_id.getText().toString().length());
			if (fed_equp_id.getText().toString().length() <= 10) {
				// Cursor positions 4 to 10 take only a digit; positions 0 to 3 take only a letter.
				if (fed_equp_id.getSelectionStart() > 3 && fed_equp_id.getSelectionStart() <= 10) {
					// A deletion has start equal to end and returns null, which keeps the edit.
					if (start < end) {
						if (!Character.isDigit(source.charAt(start))) {
							returnValue = "";
						} else {
							System.out.println("Input consist of only characters from 'a' to 'z'");
							returnValue = source;
						}
					}
				} else {
					if (start < end) {
						if (!Character.isLetter(source.charAt(start))) {
							returnValue = "";
						} else {
							returnValue = source;
						}
					}
				}
			} else {
				returnValue = "";
			}
			return returnValue;
		}
	};

	/**
	 * Order matters: checkForEOSCodes fills the shared code lists, reSolveID binds views and loads
	 * adapters from those lists, and setcontrol then shows or locks them; any exception is printed
	 * and the screen stays as far as it got.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_header);
		try {
			// The soft keyboard stays hidden when the screen opens, since the first fields are
			// dropdowns and date pickers.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// Makes US the process default locale, so later SimpleDateFormat objects made without
			// a locale, as in adjustManufactureDate and adjustRepairDate, use English month
			// abbreviations.
			Locale.setDefault(Locale.US); 
			
			animationShake = AnimationUtils.loadAnimation(this, R.anim.shake);
			
			// init is called on a configured loader only after destroy, so each header screen gets
			// a fresh default configuration.
			if (imageLoader.isInited()) {  
				 imageLoader.destroy();  
				  imageLoader.init(ImageLoaderConfiguration.createDefault(this)); 
				} else {
					imageLoader.init(ImageLoaderConfiguration.createDefault(this)); 
				}  
			// The cast needs the application class to be EOS_DU_Application.
			globalApp = (EOS_DU_Application) getApplicationContext();
			
			// Create the LocationRequest object
			mLocationRequest = LocationRequest.create()
			        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
			        .setInterval(10 * 1000)        // 10 seconds, in milliseconds
			        .setFastestInterval(1 * 1000); // 1 second, in milliseconds
		    

		    // The activity is both connection and failure listener; connect itself happens in
		    // onStart and handleOnResumeAction.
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
			// Fills the shared code lists if any are missing, before reSolveID reads equipment
			// codes for the adapters.
			checkForEOSCodes();
			reSolveID();
			setcontrol();
			
			// The tab container keeps the newest header screen in a static field.
			AddNewEstimateTab.objAddNewHeader = this;
			
			
			
		} catch (Exception e) {
			System.out.println("Exception is"+ e.getMessage());
		}
		DebugLogs.p(this, "Here in add new header");
	}
	
	/**
	 * Text with exactly one "/" is read as month/year and becomes the first day of that month in
	 * dd-MMM-yyyy: month 3 becomes 01-Mar- followed by the year. Other text is returned unchanged;
	 * numbers that do not parse are logged and "" is returned.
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
		// Counting "/" picks the month/year form; a full date with two or more "/" passes through
		// untouched.
		if(delimCount  == 1)
		{
			//adjust date required	
			String[] arrDate= m_date.split("/");
		
			try
			{
				// Month is 1-based in the text and 0-based in Calendar, hence the subtraction.
				int month=Integer.parseInt(arrDate[0]);
				int year=Integer.parseInt(arrDate[1]);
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
	 * Builds the header as it would now be sent and compares it with estimateObj field by field;
	 * the Log lines before the final test only report which fields differ and decide nothing.
	 */
	public boolean isSaveNeeded()
	{
		boolean bSaveNeeded=false;
		
		// buildparameter converts dates, numbers and the result code exactly as a save would, so
		// both sides below are in the service form.
		EstimateData objEstimateNew=buildparameter();
		
		Log.d("OBJ_CMP","getCMC_Result_Code()::"+this.estimateObj.getCMC_Result_Code()+"->"+objEstimateNew.getCMC_Result_Code());
		// buildparameter stores the id of the typed result code, while estimateObj holds the code
		// itself; the id is looked back up to its code here. It stays "0" when no entry has that
		// id.
		String strCMC_Result_Code="0";
		for(int i=0;i<this.estimateObj.getResultCodeList().size();i++)
		{
			if(this.estimateObj.getResultCodeList().get(i).getId().equals(objEstimateNew.getCMC_Result_Code().trim()))
				strCMC_Result_Code=this.estimateObj.getResultCodeList().get(i).getCMC_Code();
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
		
		// The stored manufacture date goes through the same expansion and conversion
		// buildparameter applies to the field, so an untouched field compares equal.
		String originalManufacturingDate=adjustManufactureDate(this.estimateObj.getManufacturer_date());
		
		if(SharedPref.readString("USER_TYPE").equals("DU"))
		{
			originalManufacturingDate = formatDate.manufdatewebServicesDateFormat(originalManufacturingDate);
		}
		else
		{
			// Mirrors buildparameter's branch on the special text checked here, so both sides are
			// converted alike.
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
		
		// An empty stored on-hire date is compared as the text "null", the value buildparameter
		// sends for an empty field.
		String originalOnHireDate="null";
		
		if(this.estimateObj.getOn_Hire_Date().length() > 0)
			originalOnHireDate=formatDate.webServicesDateFormat(this.estimateObj.getOn_Hire_Date());
		
		Log.d("OBJ_CMP","getOn_Hire_Date() Converted::"+originalOnHireDate);
		
		Log.d("OBJ_CMP","getRevision_Number()::"+this.estimateObj.getRevision_Number()+"->"+objEstimateNew.getRevision_Number());
		Log.d("OBJ_CMP","getSurveyDate()::"+this.estimateObj.getSurveyDate()+"->"+objEstimateNew.getSurveyDate());
		Log.d("OBJ_CMP","getTurnInDate()::"+this.estimateObj.getTurnInDate()+"->"+objEstimateNew.getTurnInDate());
		
		// The stored gate-in date is converted to the service format to match buildparameter.
		String originalTurnInDate=formatDate.webServicesDateFormat(this.estimateObj.getTurnInDate());
		
		Log.d("OBJ_CMP","getTurnInDate() Converted::"+originalTurnInDate+"->"+objEstimateNew.getTurnInDate());
		
		
		Log.d("OBJ_CMP","getdppCurr()::"+this.estimateObj.getDppCurr()+"->"+objEstimateNew.getDppCurr());
		Log.d("OBJ_CMP","getdppAmt()::"+this.estimateObj.getDppAmt()+"->"+objEstimateNew.getDppAmt());
		
		
		
		// Diagnostic logging only; the decision is the combined test further down.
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
		
		// Any differing common field means a save is needed. When all match, DU users need none,
		// while SU users also compare the result code, survey date and depreciated value.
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
				
				// The result code counts as unchanged when a typed code maps to the stored one, or
				// when an empty field meets a stored "0".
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

	/**
	 * The location client connects here as well as on resume; analytics records the screen start.
	 */
	public void onStart() {
	    super.onStart();
	    mGoogleApiClient.connect();
		EasyTracker easyTracker = EasyTracker.getInstance();
		easyTracker.activityStart(this);
		
	}

	/**
	 * Disconnects only a connected client, and closes any camera-side progress dialog before the
	 * activity stops.
	 */
	public void onStop() {
		if (mGoogleApiClient.isConnected()) {
			
			mGoogleApiClient.disconnect();
		}
		
		dismissForeignProgressDialog();
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance();
		easyTracker.activityStop(this);
		
				
	}
	
	/**
	 * Location updates are removed before disconnecting, since they were registered on this
	 * client.
	 */
	protected void onPause() {
	
		if (mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient,this);
			
			mGoogleApiClient.disconnect();
		}
		// Stores the labour rate as typed and the tax rate converted to the service locale under
		// DEF_LABOUR_VALUE and DEF_TAX_VALUE.
		SharedPref.writeString("DEF_LABOUR_VALUE", fed_labourrate.getText().toString());
		SharedPref.writeString("DEF_TAX_VALUE", globalApp.convertToEOSLocale(fed_taxrate.getText().toString()));
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		handleOnResumeAction();

	}

	/**
	 * Runs on every resume and again from the offline alert's retry button.
	 */
	private void handleOnResumeAction() {
		// Offline, a non-cancelable alert appears whose retry runs this method again, so it keeps
		// reappearing while there is no connection.
		if (!ConnectionDetector.isConnectingToInternet(this)) {
			showAlertWithMessageForActivity(
					getString(R.string.error_internet_retry), true);
		} else {
			mGoogleApiClient.connect();
			// Nothing loads while Constants.new_intent_flag is set; pareseSaveResponse clears it
			// after the first successful save.
			if (!Constants.new_intent_flag) {

				if (EstimateTabactivity.new_insert_state) {
					btn_estsummary_popup.setVisibility(View.GONE);
				}

				else {
					btn_estsummary_popup.setVisibility(View.VISIBLE);
					// The field starts true, so every resume reloads the header except the one
					// after a saved photo (onActivityResult clears the flag). The summary-button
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
	 * Binds every view, attaches this activity as listener, installs the input filters and loads
	 * the dropdown adapters; setcontrol must run after it because it only changes views bound
	 * here.
	 */
	private void reSolveID() {
		repairDateUpdateAvailable = false;

		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		sp = new SharedPref(this);

		// Service access object used by every case of startBackgroundWork.
		accessfunction = new DrataNo(this);
		imageSaveFunctioanlity = new CaptureImage(this);
		// Gallery row that Imagesgallery fills with thumbnails.
		myGallery = (LinearLayout) findViewById(R.id.mygallery);

		// scroll view
		Estimate_ScrollView = (ObservableScrollView) this
				.findViewById(R.id.Estimate_ScrollView);

		// Save and send share onClick; the save button also sends the repair date alone when
		// repairDateUpdateAvailable is set.
		save_header = (Button) this.findViewById(R.id.btn_addnewheader_save);
		send_to_cmc = (Button) this
				.findViewById(R.id.btn_addnewheader_sendtocmc);

		// Revise button; bindingEstimateData decides when it is visible.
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

		// Hidden spinners that hold the full list for each field; the frame or arrow performs a
		// click on them to show the list.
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

		// Spinner choices arrive in onItemSelected, which copies the value into the matching text
		// field.
		sp_customername.setOnItemSelectedListener(this);
		sp_addheader_company.setOnItemSelectedListener(this);
		sp_equptype.setOnItemSelectedListener(this);
		sp_equpcode.setOnItemSelectedListener(this);
		sp_dppcurrency.setOnItemSelectedListener(this);
		sp_header_esttype.setOnItemSelectedListener(this);
		sp_addheader_result_code.setOnItemSelectedListener(this);

		// Frames around each field; a tap anywhere on the frame opens its spinner.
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

		// The frames share onClick with the arrow buttons; frame clicks take the keyboard token
		// from the tapped view.
		linear_addheader_customername.setOnClickListener(this);
		linear_addheader_equpcode.setOnClickListener(this);
		linear_addheader_equptype.setOnClickListener(this);
		linear_addheader_dppcurrency.setOnClickListener(this);
		linear_addheader_esttype.setOnClickListener(this);
		linear_addheader_company.setOnClickListener(this);
		linear_addheader_result_code.setOnClickListener(this);

		// Arrow buttons, also routed through onClick.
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

		// Typed fields with suggestions, backed by adapters from loadSpinnerData.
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

		// Threshold 1 shows suggestions from the first typed character.
		txt_customername.setThreshold(1);
		txt_addheader_company.setThreshold(1);
		txt_dppcurrency.setThreshold(1);
		txt_equptype.setThreshold(1);
		txt_addheader_esttype.setThreshold(1);
		txt_addheader_equpcode.setThreshold(1);
		txt_addheader_result_code.setThreshold(1);

		// Each validator is bound to its field's id, which picks the list it checks against.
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

		// Suggestion picks also reach onItemSelected, but its switch matches only spinner ids.
		txt_customername.setOnItemSelectedListener(this);
		txt_addheader_company.setOnItemSelectedListener(this);
		txt_dppcurrency.setOnItemSelectedListener(this);
		txt_equptype.setOnItemSelectedListener(this);
		txt_addheader_equpcode.setOnItemSelectedListener(this);
		txt_addheader_esttype.setOnItemSelectedListener(this);
		txt_addheader_result_code.setOnItemSelectedListener(this);

		// Leaving a field validates it and entering clears its error, through one FocusListener
		// per field.
		txt_customername.setOnFocusChangeListener(new FocusListener());
		txt_addheader_company.setOnFocusChangeListener(new FocusListener());
		txt_dppcurrency.setOnFocusChangeListener(new FocusListener());
		txt_equptype.setOnFocusChangeListener(new FocusListener());
		txt_addheader_equpcode.setOnFocusChangeListener(new FocusListener());
		txt_addheader_esttype.setOnFocusChangeListener(new FocusListener());
		txt_addheader_result_code.setOnFocusChangeListener(new FocusListener());

		// Depot location and revision are display-only rows.
		txt_depotlocation = (TextView) this.findViewById(R.id.ed_depotlocation);
		txt_revision_value = (TextView) this
				.findViewById(R.id.ed_revisionvalue);
		// Revision starts at "0" until a header is bound; the revise request sends this value plus
		// one.
		txt_revision_value.setText("0");
		fed_equp_id = (SetErrorAbleEditText) this.findViewById(R.id.ed_equp_id);
		// The equipment id filter replaces any filters set in the layout.
		fed_equp_id.setFilters((new InputFilter[] { filter }));

		// onTextChanged switches the keyboard between letters and numbers as the cursor passes
		// position 3, matching the filter's rule.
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
		// Focus on the manufacture date hides the keyboard (onFocusChange), so only the picker is
		// used.
		fed_manufdate.setOnFocusChangeListener(this);

		// setFilters replaces the whole filter list, so only this filter applies to the labour
		// rate.
		fed_labourrate.setFilters(new InputFilter[] { decimalfilter });
		// A decimal number keyboard; the input filter still decides which text is accepted.
		fed_labourrate.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Depreciated value and DPP amount each get their own filter, since each reads its own
		// field.
		fedDepreciatedValue
				.setFilters((new InputFilter[] { depreciatedValuefilter }));
		fed_dppcoverage_amt
				.setFilters(new InputFilter[] { dppCoverageAmountFilter });
		// Same decimal number keyboard as the labour rate.
		fed_dppcoverage_amt.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		fed_taxrate.setFilters(new InputFilter[] { taxRatefilter });
		// Same decimal number keyboard as the labour rate.
		fed_taxrate.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The estimate number comes from the service and is never typed; it is shown greyed.
		fed_estnumber.setEnabled(false);
		fed_estnumber.setTextColor(getResources().getColor(R.color.Gray));
		fed_estnumber.setBackgroundColor(getResources().getColor(R.color.white));

		// Enter or D-pad center on these date fields opens their picker (onKey).
		fed_onhiredate.setOnKeyListener(this);
		fed_gateindate.setOnKeyListener(this);
		fed_repairdate.setOnKeyListener(this);
		fed_manufdate.setOnKeyListener(this);

		// A tap that does not become a scroll opens the matching picker (onTouch).
		fed_onhiredate.setOnTouchListener(this);
		fed_gateindate.setOnTouchListener(this);
		fed_repairdate.setOnTouchListener(this);
		fed_manufdate.setOnTouchListener(this);
		fedSurveyDate.setOnTouchListener(this);

		// Camera and folder icons share onClick; cameraBtnEnable greys them out for a new
		// estimate.
		hearder_camera_icon = (ImageView) this
				.findViewById(R.id.header_camera_icon);
		hearder_camera_icon.setOnClickListener(this);

		folderIcon = (ImageView) this
				.findViewById(R.id.id_iv_addheader_folder);
		folderIcon.setOnClickListener(this);
		alert = new AlertDialogManager();

		// Uses the equipment code list that checkForEOSCodes filled in onCreate.
		loadSpinnerData();

		// Owner and trade are display-only and shown grey.
		ed_Owner.setTextColor(getResources().getColor(R.color.Gray));
		ed_Trade.setTextColor(getResources().getColor(R.color.Gray));

		// Picking a suggested equipment code fills its description; with duplicate codes the last
		// match in the list wins.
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

	

	/**
	 * Back is handled in order: deal with any photo viewer, leave at once when nothing changed,
	 * otherwise ask to save.
	 */
	@Override
	public void onBackPressed() {
		// Any viewer held in the field, showing or not, is cleared on this press and the screen
		// stays open.
		if (this.popupWindow != null) {
			if (this.popupWindow.isShowing()) {
				this.popupWindow.dismiss();
			}
			this.popupWindow = null;
		} else if (isSaveNeeded() != true) {
			// Clears the shared new_insert_state flag before closing with the reverse slide
			// animation.
			EstimateTabactivity.new_insert_state = false;
			finish();

			overridePendingTransition(R.anim.slide_in_opp, R.anim.slide_out_opp);
		} else {
			// Records ACTION_MOVE_BACK as the pending action and asks for confirmation instead of
			// leaving with unsaved changes.
			actionAfterSave = ACTION_MOVE_BACK;
			showSaveConfirmationAlert();
		}
	}

	/**
	 * The only button is retry; with isFinish true it re-runs the resume checks.
	 */
	public void showAlertWithMessageForActivity(String message,
			final boolean isFinish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must press retry.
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
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Closing path used after a declined save or after a save made on the way out.
	 */
	public void handleBackAction() {
		EstimateTabactivity.new_insert_state = false;
		finish();
		overridePendingTransition(R.anim.slide_in_opp, R.anim.slide_out_opp);
	}
	
	/**
	 * Yes runs the normal save path, whose success alert honours actionAfterSave; No leaves
	 * without saving.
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
						// A failed validation here shows its error and keeps the screen open.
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
	 * Visibility is set first by user type, then by Constants.ReadOnlyFlag, so a read-only
	 * estimate locks whatever the user-type step opened.
	 */
	private void setcontrol() {

		
		// SU users see the survey rows; every other user type gets the DU path with depot and
		// currency read from preferences.
		if (SharedPref.readString("USER_TYPE").equals("SU")) {
			
			updateDU_UserDisableField(false);
		} else {

			// Depot name and estimate currency come from login preferences, not from the estimate,
			// for a DU screen.
			txt_depotlocation.setText(SharedPref.readString("DepotName"));// depot
																			// location
			txt_estimate_curr.setText(SharedPref.readString("EST_CURR"));

			txt_depotlocation.setTextColor(getResources().getColor(
					R.color.Gray));
			txt_estimate_curr.setTextColor(getResources().getColor(R.color.Gray));

			make_revision = "false";

			// DU user: hide the survey-related rows
			updateDU_UserDisableField(true);

			// A new estimate has no number, summary, trade or repair date yet, and cannot be sent.
			if (EstimateTabactivity.new_insert_state) {

				enable_EstimateNofield(false);
				btn_estsummary_popup.setVisibility(View.GONE);// estimate
																// summary
				send_to_cmc.setVisibility(View.GONE);
				// Clears the static send flag so the send button only asks to save first.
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

		// Read-only: every header field and both action buttons are hidden or locked, while the
		// result code row stays shown.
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
			
			// Editable: each dropdown and field is shown, enabled and given its normal background
			// again.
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
			// The result code row is hidden here; updateSU_UserDisableField shows it again for SU
			// once a header is bound.
			enable_ResultCode_Field(false);
			
			// Photos are allowed only once the estimate exists, since image uploads send the
			// EST_ID preference.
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
	 * Hides the spinner and arrow, greys the text and removes its adapter so no suggestions
	 * appear; the text itself is kept and still read by buildparameter.
	 */
	public void disableDropDownField(MySpinner sp, Button btn,
			LinearLayout linearLayout,SetErrorAbleAutoCompleteTextView txt) {
		sp.setVisibility(View.INVISIBLE);
		btn.setVisibility(View.INVISIBLE);
		linearLayout.setEnabled(false);			
		// Transparent frame and field backgrounds make the locked value look like plain text.
		linearLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));		
		txt.setTextColor(getResources().getColor(R.color.Gray));		
		txt.setBackgroundColor(getResources().getColor(android.R.color.transparent));		
		txt.setHint("");	
		txt.setEnabled(false);
		txt.setAdapter(null);
	}
	
	
	/**
	 * Variant that leaves the spinner's visibility alone but disables and hides the arrow; the
	 * field background is a translucent white instead of transparent.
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
		// Removing the adapter stops suggestions from reappearing on a locked field.
		txt.setAdapter(null);
		txt.setEnabled(false);
	}
	
	/** Error able EditText **/
	public void disableSetErrorAbleEditText(SetErrorAbleEditText textView) {
		// Only the enabled state and look change; the text stays and is still read by
		// buildparameter and isSaveNeeded.
		textView.setTextColor(getResources().getColor(R.color.Gray));
		
		textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		textView.setHint("");// empty hint
		textView.setEnabled(false);
	}
	
	/**
	 * Used only for the repair date, which a DU user enters once after approval.
	 */
	public void enableSetErrorAbleEditText(SetErrorAbleEditText textView) {
		textView.setTextColor(getResources().getColor(R.color.Black));
		
		textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		textView.setHint("");// empty hint
		textView.setEnabled(true);
	}

	// Disabled textView
	public void disableTextView(TextView textView) {
		// Greys a plain TextView and disables it; its text is kept.
		textView.setTextColor(getResources().getColor(R.color.Gray));

		textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		textView.setHint("");// empty hint
		textView.setEnabled(false);
	}

	/**
	 * setcontrol passes true for DU users, hiding the survey rows, and false for SU users, showing
	 * them.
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
	 * After a DU save and on each DU bind, the fields a saved header cannot change are locked
	 * (customer, equipment code, id and description), estimate number and owner are shown, and
	 * Save becomes Update.
	 */
	public void updateDU_UserDisableField() {
		btn_estsummary_popup.setVisibility(View.VISIBLE);// estimate summary
		send_to_cmc.setVisibility(View.VISIBLE);
		save_header.setText("Update");
		// The equipment id stored when the header was saved is used for the tab title.
		String equipmentID = SharedPref.readString("EquipmentCodeForPhotos");
		AddNewEstimateTab.custom_title.setText(equipmentID + " "
				+ getString(R.string.Estimate_Detail));

		enable_EstimateNofield(true);

		disableDropDownField(btn_customername, linear_addheader_customername, txt_customername);
		disableDropDownField(btn_equpcode, linear_addheader_equpcode, txt_addheader_equpcode);
		disableSetErrorAbleEditText(fed_equp_id);
		disableSetErrorAbleEditText(fed_equp_desc);
		
		// Open suggestion lists are closed, since setText during a bind can open them.
		txt_dppcurrency.dismissDropDown();
		
		txt_addheader_esttype.dismissDropDown();
		
		txt_addheader_company.dismissDropDown();
		
	}

	/**
	 * For SU users almost every header field is locked; the send button is hidden because SU
	 * submits from the summary popup.
	 */
	public void updateSU_UserDisableField() {
		btn_estsummary_popup.setVisibility(View.VISIBLE);// estimate summary
		// The send button is hidden for SU, who submit through the summary popup.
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
		
		// Totals, status, dates, currency and depot details are display-only for SU.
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
	 * Throws for empty text in the two error-able field types, recording the field so the caller
	 * can focus it; any other view passes.
	 */
	private void RequiredFieldValidation(View editfield,
			String ErrorMessege, FieldFocus ff) throws ValidationException {
		
		// Whitespace counts as text, so a field holding only spaces passes this check.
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
	 * Throws only when the field has text and incorrectData is true, so an empty field always
	 * passes. A pass sets ff.allValid back to true and points ff at this field, overwriting what
	 * an earlier check left there. Views of other types leave ff unchanged.
	 */
	private void checkLengthValidation(View editfield,
			String ErrorMessege, FieldFocus ff, int length, boolean incorrectData)
			throws ValidationException {
		
		if (editfield instanceof SetErrorAbleEditText) {
			if (((SetErrorAbleEditText) editfield).getText().length() > 0 && incorrectData) {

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
			if (((SetErrorAbleAutoCompleteTextView) editfield).getText().length() > 0 && incorrectData) {
			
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
	 * Reloads the shared code lists if any is missing, then copies the codes in list order;
	 * callers that binary-search must sort the copy.
	 */
	public String[] getEquipCodesStringArray() {
		
		checkForEOSCodes();
		
		// Array length equals the list size, so an empty list gives an empty array and no code can
		// validate.
		String[] tempCodesArray = new String[SplashScreenDropDown_Paser._equipmentCodeList.size()];
		
		for (int i = 0; i < SplashScreenDropDown_Paser._equipmentCodeList
				.size(); i++) {
			tempCodesArray[i] = SplashScreenDropDown_Paser._equipmentCodeList.get(i).getCode();
		}
		return tempCodesArray;
	}

    /**
     * Runs the checks in order and stops at the first failure; the catch copies the failing field
     * into the result and shows the message. In both branches a passing checkLengthValidation
     * leaves allValid true, so the result is valid only when nothing threw.
     */
    private FieldFocus input_validation(int validationOption)
    {
        // A fresh FieldFocus is kept in the field as well as returned, because callers pass the
        // field to clearAllFieldFocus after a failure.
        ff=new FieldFocus();
        // DU checks the full header; any other user type takes the survey checks below.
        if(SharedPref.readString("USER_TYPE").equals("DU"))
        {
            checkForEOSCodes();
            // Customer names are rebuilt and sorted on every validation, so newly loaded customers
            // are included.
            CustomerListArr = new String[SplashScreenDropDown_Paser._CustomerList_data.size()];
            for (int i = 0; i < SplashScreenDropDown_Paser._CustomerList_data.size(); i++) {
                CustomerListArr[i] = SplashScreenDropDown_Paser._CustomerList_data.get(i).getCustomerName();
            }

            Arrays.sort(CustomerListArr);
            try
            {
                // Equipment id must be present before its length is checked.
                RequiredFieldValidation(fed_equp_id, getResources().getString(R.string.error_Header_empty_equipment_ID), ff);
                // Exactly 11 characters: under the id filter that is four letters followed by
                // seven digits.
                if(fed_equp_id.getText().toString().length()!=11)
                {
                    ff.allValid=false;
                    ff.field_view=fed_equp_id;
                    throw new ValidationException(getResources().getString(R.string.error_Header_empty_equipment_ID), ff);
                }
                RequiredFieldValidation(txt_customername,getResources().getString(R.string.error_Header_empty_customer), ff);
               // The customer must equal a loaded name exactly, case included, because
               // CorrectInput binary-searches the sorted array.
               checkLengthValidation(txt_customername, getResources().getString(R.string.error_Header_Invalid_customer), ff, 0, !CorrectInput(CustomerListArr, txt_customername));

                // Company is required only when a DepotCode preference exists and the customer is
                // the special name CustomerNameisSeatrade matches.
                if((!SharedPref.readString("DepotCode").equals("")) && CustomerNameisSeatrade(txt_customername.getText().toString())
                        && txt_addheader_company.getText().toString().length() <= 0)
                {
                        ff.allValid=false;
                        ff.field_view=txt_addheader_company;
                        throw new ValidationException(getResources().getString(R.string.error_Header_empty_company), ff);
                }
                Log.d("txt_customername ","txt_customername 3");
                    // Company is otherwise optional, but typed text must be in
                    // R.array.CompanyList.
                    checkLengthValidation(txt_addheader_company, getResources().getString(R.string.error_Header_Invalid_company), ff, 0, !CorrectInput(getResources().getStringArray(R.array.CompanyList), txt_addheader_company));

                // Equipment type and code are required and must each be in their lists.
                RequiredFieldValidation(txt_equptype, getResources().getString(R.string.error_Header_empty_equipment_type), ff);
                checkLengthValidation(txt_equptype, getResources().getString(R.string.error_Header_Invalid_equipment_type), ff, 0, !CorrectInput(getResources().getStringArray(R.array.equipmentTypeList),txt_equptype));
                RequiredFieldValidation(txt_addheader_equpcode, getResources().getString(R.string.error_Header_empty_equipment_code), ff);
                // getEquipCodesStringArray reloads the code lists if needed before the search.
                checkLengthValidation(txt_addheader_equpcode, getResources().getString(R.string.error_Header_Invalid_equipment_code), ff, 0, !CorrectInput(getEquipCodesStringArray(),txt_addheader_equpcode));


                // Labour rate is required, then must pass globalApp's locale format check.
                RequiredFieldValidation(fed_labourrate, getResources().getString(R.string.error_Header_empty_labour_rate), ff);
                if(!globalApp.isValidEOSLocaleFormat(fed_labourrate.getText().toString()))
                {
                    ff.allValid=false;
                    ff.field_view=fed_labourrate;
                    throw new ValidationException(getResources().getString(R.string.error_Header_Invalid_labour_rate), ff);
                }
                // Zero is rejected only when spelled "0", "0.0" or "0.00"; those three texts are
                // the only ones matched here.
                if(((!fed_labourrate.getText().toString().equals(""))&&fed_labourrate.getText().toString().equals("0"))||fed_labourrate.getText().toString().equals("0.0")||fed_labourrate.getText().toString().equals("0.00"))
                {
                    ff.allValid=false;
                    ff.field_view=fed_labourrate;
                    throw new ValidationException(getResources().getString(R.string.error_Header_Invalid_labour_rate), ff);
                }

                // Tax rate is optional; when present it must pass the same locale format check.
                if((fed_taxrate.getText().toString().trim().length())>0 && !globalApp.isValidEOSLocaleFormat(fed_taxrate.getText().toString()))
                {
                    ff.allValid=false;
                    ff.field_view=fed_taxrate;
                    throw new ValidationException(getResources().getString(R.string.error_Header_Invalid_tax_rate), ff);
                }
                // Manufacture date is required and may not be after today.
                RequiredFieldValidation(fed_manufdate, getResources().getString(R.string.error_Header_Invalid_MD), ff);
                if ((fed_manufdate.getText().toString().length()) > 0)
                {
                    boolean mfd = formatDate.dateCompare(fed_manufdate.getText().toString(),
                            formatDate.getCurrentDate(),
                            getResources().getString(R.string.error_Header_MD_not_be_future));
                    if (!mfd)
                    {
                        ff.allValid = false;
                        ff.field_view = fed_manufdate;
                        throw new ValidationException(getResources().getString(R.string.error_Header_MD_not_be_future), ff);
                    }
                }

                // Gate-in date is required.
                RequiredFieldValidation(fed_gateindate, getResources().getString(R.string.error_Header_Invalid_GID), ff);

                // Estimate type is checked against its list, then required; an empty field passes
                // the list check and is caught by the required one.
                checkLengthValidation(txt_addheader_esttype, getResources().getString(R.string.error_Header_Invalid_estimate_type), ff, 0, !CorrectInput(getResources().getStringArray(R.array.estimateTypeList),txt_addheader_esttype));
                RequiredFieldValidation(txt_addheader_esttype, getResources().getString(R.string.error_Header_empty_estimate_type), ff);


                // Empty on-hire or gate-in text passes these date checks, since
                // checkLengthValidation only throws for non-empty text; the error text names each
                // rule and DateValidation makes the comparison.
                checkLengthValidation(      fed_onhiredate, getResources().getString(R.string.error_Header_Invalid_OHD), ff, 0, !formatDate.dateCompareCurrent(
                                                      fed_onhiredate.getText().toString(),
                                                      formatDate.getCurrentDate(),getResources().getString(R.string.error_Header_Invalid_OHD)));
                checkLengthValidation(  fed_gateindate, getResources().getString(R.string.error_Header_GID_not_be_future), ff, 0, !formatDate.dateCompareCurrent(
                                                    fed_gateindate.getText().toString(),
                                                      formatDate.getCurrentDate(),getResources().getString(R.string.error_Header_GID_not_be_future)));
                checkLengthValidation(      fed_onhiredate, getResources().getString(R.string.error_Header_GID_not_be_greater_OHD), ff, 0, !formatDate.dateOnhireDateCompareGateinDtae(
                                                    fed_onhiredate.getText().toString(),
                                                    fed_gateindate.getText().toString(),
                                                    getResources().getString(R.string.error_Header_GID_not_be_greater_OHD)));

                // The manufacture date is compared with the on-hire date (when given) and the
                // gate-in date; a failure focuses the other date's field, not the manufacture
                // date.
                if((fed_manufdate.getText().toString().length())>0)
                {
                    if(!fed_onhiredate.getText().toString().equals(""))
                    {
                        boolean omfd = formatDate.dateCompare(fed_manufdate.getText().toString(),fed_onhiredate.getText().toString(),
                                getResources().getString(R.string.error_Header_MD_not_be_greater_OHD));
                        if (!omfd)
                        {
                            ff.allValid = false;
                            ff.field_view =fed_onhiredate;
                            throw new ValidationException(getResources().getString(R.string.error_Header_MD_not_be_greater_OHD), ff);
                        }
                    }
                    boolean ogmfd = formatDate.dateCompare(fed_manufdate.getText().toString(),fed_gateindate.getText().toString(),
                            getResources().getString(R.string.error_Header_MD_not_be_greater_GID));
                    if (!ogmfd)
                    {
                        ff.allValid = false;
                        ff.field_view = fed_gateindate;
                        throw new ValidationException(getResources().getString(R.string.error_Header_MD_not_be_greater_GID), ff);
                    }
                }
                else
                {
                    Log.e("allValid" ,"allValid  true");
                }
            }
            catch(ValidationException e)
            {
                // The FieldFocus carried by the exception is copied into the one returned.
                ff.allValid = e.fieldobj.allValid;
                ff.field_view = e.fieldobj.field_view;
                Log.e("Message", e.errorMessage);
                // Only the first failing rule is reported, since the throw ends the checks.
                alert.showAlert(this,e.errorMessage);
            }
        }
        else
        {
            try
            {
                // Result codes come from the loaded estimate, so SU validation needs a bound
                // header.
                String[] result_array = new String[estimateObj.getResultCodeList().size()];
                for(int i=0 ;i< estimateObj.getResultCodeList().size();i++)
                {
                    result_array[i]=estimateObj.getResultCodeList().get(i).getCMC_Code();
                }

                // Sorting here is repeated by CorrectInput, which sorts whatever it receives.
                Arrays.sort(result_array);

                // A typed result code must be in the estimate's list; an empty one passes this
                // check.
                checkLengthValidation(txt_addheader_result_code, getResources().getString(R.string.error_Header_Invalid_result_code), ff, 0, !CorrectInput(result_array, txt_addheader_result_code));

                // A plain SU header update may leave the result code empty; every other SU action
                // requires one.
                if (validationOption != Constants.VALIDATION_OPTION_ACTION_SU_UPDATE_HEADER)    // checking for header updation
                {
                    RequiredFieldValidation(txt_addheader_result_code, getResources().getString(R.string.error_Header_Invalid_result_code), ff);
                }
                // Survey date is required for SU.
                if (fedSurveyDate.getText().toString().length() <= 0)
                {
                    ff.allValid = false;
                    ff.field_view = fedSurveyDate;
                    throw new ValidationException("Please select the survey date. ", ff);
                }
                // The survey date is compared with the estimate date shown in txtEstimateDate.
                if (!formatDate.dateEstimateDateCompare(
                        txtEstimateDate.getText().toString(),
                        fedSurveyDate.getText().toString(),getResources().getString(R.string.error_Header_SD_greater_ED)))
                {
                    ff.allValid = false;
                    ff.field_view = fedSurveyDate;
                    throw new ValidationException(getResources().getString(R.string.error_Header_SD_greater_ED), ff);
                }
                // The survey date may not be after today.
                checkLengthValidation(fedSurveyDate, getResources().getString(R.string.error_Header_SD_greater_future), ff, 0, !formatDate.dateCompareCurrent(fedSurveyDate.getText().toString(),
                                                    formatDate.getCurrentDate(),getResources().getString(R.string.error_Header_SD_greater_future)));
                // Labour rate rules as for DU, except that the locale format check is not repeated
                // here.
                RequiredFieldValidation(fed_labourrate, getResources().getString(R.string.error_Header_empty_labour_rate), ff);

                if(((!fed_labourrate.getText().toString().equals(""))&&fed_labourrate.getText().toString().equals("0"))||fed_labourrate.getText().toString().equals("0.0")||fed_labourrate.getText().toString().equals("0.00"))
                {
                    ff.allValid=false;
                    ff.field_view=fed_labourrate;
                    throw new ValidationException(getResources().getString(R.string.error_Header_Invalid_labour_rate), ff);
                }
                if((fed_taxrate.getText().toString().trim().length())>0 && !globalApp.isValidEOSLocaleFormat(fed_taxrate.getText().toString()))
                {
                    ff.allValid=false;
                    ff.field_view=fed_taxrate;
                    throw new ValidationException(getResources().getString(R.string.error_Header_Invalid_tax_rate), ff);
                }
                // Depreciated value is required for SU.
                RequiredFieldValidation(fedDepreciatedValue, getResources().getString(R.string.error_Header_empty_DepreciatedValue), ff);
                checkLengthValidation(txt_addheader_esttype, getResources().getString(R.string.error_Header_Invalid_estimate_type), ff, 0, !CorrectInput(getResources().getStringArray(R.array.estimateTypeList), txt_addheader_esttype));
                RequiredFieldValidation(txt_addheader_esttype, getResources().getString(R.string.error_Header_empty_estimate_type), ff);

            } catch (ValidationException e)
            {
                ff.allValid = e.fieldobj.allValid;
                ff.field_view = e.fieldobj.field_view;
                Log.e("Message", e.errorMessage);
                alert.showAlert(this, e.errorMessage);
            }
        }
        // Returned whether or not a check failed; callers read allValid.
        return ff;
    }

    /**
     * Only checks that a repair date was entered; the repair date picker already limits it to the
     * range from approval date to today.
     */
    private FieldFocus input_validationForRepairDateUpdate(int validationOption)
    {
        ff=new FieldFocus();
        try
        {
            // repair date validation
            if(fed_repairdate.getText().toString().trim().length()==0)
            {
                ff.allValid=false;
                ff.field_view=fed_repairdate;
                throw new ValidationException(getString(R.string.error_Header_empty_repair_date), ff);
            }
        }
        catch(ValidationException e)
        {
            Log.d(".java","Exception while repair date validation::"+e.toString());
            ff.allValid=e.fieldobj.allValid;
            ff.field_view=e.fieldobj.field_view;
            alert.showAlert(this,e.errorMessage);
        }
        catch(Exception ex)
        {
            Log.e("Message", ex.toString());
        }
        return ff;
    }


    /**
     * Sorts the given array in place, then binary-searches the field's exact text; a match at any
     * index, including 0, counts.
     */
    private boolean CorrectInput(String[] list,SetErrorAbleAutoCompleteTextView txt) {
        Log.e("Text", txt.getText().toString());
        // Binary search needs a sorted array; an unsorted one could miss a present value.
        Arrays.sort(list);

        int r = Arrays.binarySearch(list, txt.getText().toString());
        if (r > -1)
        {
            return true;
        } else
        {
            return false;
        }

    }



    /**
     * Reads every field into a new EstimateData in the form the service expects: dates converted
     * through DateValidation, numbers converted to the service locale, empty tax and amounts sent
     * as "0", and for SU the result code sent as its id.
     */
    private EstimateData buildparameter()
    {
        EstimateData estimateDataSaveHeaderObj = new EstimateData();

        // A new header is sent with id "0"; an existing one with the EST_ID preference.
        if(EstimateTabactivity.new_insert_state == true)     // if new record is inserting
        {
            Log.e("new ", "new ");
            estimateDataSaveHeaderObj.setEstimate_Id("0");
        }
        else
        {
            Log.e("Update ", "Update ");
            estimateDataSaveHeaderObj.setEstimate_Id(SharedPref.readString("EST_ID"));
        }

        // Side effect: the save and update requests in startBackgroundWork send user_id, so this
        // method must run before them, which it does as an argument to execute.
        user_id = SharedPref.readString("USER_ID");

        estimateDataSaveHeaderObj.setContainerNumber(fed_equp_id.getText().toString());
        estimateDataSaveHeaderObj.setEquipment_Code(txt_addheader_equpcode.getText().toString());
        estimateDataSaveHeaderObj.setEquipment_Type(txt_equptype.getText().toString());
        estimateDataSaveHeaderObj.setEquipment_Desc(fed_equp_desc.getText().toString());
        estimateDataSaveHeaderObj.setCustomer(txt_customername.getText().toString());
        estimateDataSaveHeaderObj.setTradeCompany(txt_addheader_company.getText().toString());
        estimateDataSaveHeaderObj.setEstimate_number(fed_estnumber.getText().toString());
        estimateDataSaveHeaderObj.setNote1(fed_header_Comment.getText().toString());
        // An empty on-hire date is sent as the text "null".
        estimateDataSaveHeaderObj.setOn_Hire_Date(fed_onhiredate.getText().toString().length()>0 ? formatDate.webServicesDateFormat(fed_onhiredate.getText().toString()) : "null");
        estimateDataSaveHeaderObj.setRevision_Number(txt_revision_value.getText().toString());
        // Gate-in date is always converted, since validation requires it.
        estimateDataSaveHeaderObj.setTurnInDate(formatDate.webServicesDateFormat(fed_gateindate.getText().toString()));

        // Labour rate is converted from the device's number format to the service's.
        String labourRateConverted = globalApp.convertToEOSLocale(fed_labourrate.getText().toString());
        estimateDataSaveHeaderObj.setLabor_rate(labourRateConverted);

        // An empty tax rate converts to "" and is then sent as "0".
        String taxRateConverted = globalApp.convertToEOSLocale(fed_taxrate.getText().toString());
        if (taxRateConverted.length() == 0)
        {
            taxRateConverted = "0";
        }
        estimateDataSaveHeaderObj.setTax_rate(taxRateConverted);
        // An empty DPP amount is converted as "0".
        String dppCoverageAmountConverted = globalApp.convertToEOSLocale((fed_dppcoverage_amt.getText().toString().equals(""))? "0":fed_dppcoverage_amt.getText().toString());
        estimateDataSaveHeaderObj.setDppAmt(dppCoverageAmountConverted);

        // Month/year text is first expanded by adjustManufactureDate before conversion.
        String adjustedManufactureDate = adjustManufactureDate(fed_manufdate.getText().toString());
        // DU users always get the service date conversion; for other users text containing both
        // "/" and the special marker checked below is sent as expanded only.
        if(SharedPref.readString("USER_TYPE").equals("DU"))
        {
           estimateDataSaveHeaderObj.setManufacturer_date(formatDate.manufdatewebServicesDateFormat(adjustedManufactureDate));
        }
        else
        {
            Log.d("fed_manufdate","adjustedManufactureDate::"+adjustedManufactureDate);
            if(fed_manufdate.getText().toString().contains("/") && fed_manufdate.getText().toString().contains("NaN091"))
            {
                estimateDataSaveHeaderObj.setManufacturer_date(adjustedManufactureDate);
            }
            else
            {
                estimateDataSaveHeaderObj.setManufacturer_date(formatDate.manufdatewebServicesDateFormat(adjustedManufactureDate));
            }
        }
        // Estimate currency comes from the display row, set from preferences or the bound
        // estimate.
        estimateDataSaveHeaderObj.setEstimate_currency(txt_estimate_curr.getText().toString());
        estimateDataSaveHeaderObj.setDppCurr(txt_dppcurrency.getText().toString());

        // Result code, survey date and depreciated value are sent only for SU users.
        if(SharedPref.readString("USER_TYPE").equals("SU"))
        {
                boolean isResultcodeAvailable = false;
                // The typed result code is mapped to the id of its list entry; with duplicate
                // codes the last match wins, and no match sends "0".
                for(int i=0;i< estimateObj.getResultCodeList().size();i++)
                {
                    if(estimateObj.getResultCodeList().get(i).getCMC_Code().equals(txt_addheader_result_code.getText().toString()))
                    {
                        isResultcodeAvailable = true;
                        estimateDataSaveHeaderObj.setCMC_Result_Code(estimateObj.getResultCodeList().get(i).getId());
                    }
                }

                if (!isResultcodeAvailable) // result code is not available in server sending id 0
                {
                    estimateDataSaveHeaderObj.setCMC_Result_Code("0");
                }
                estimateDataSaveHeaderObj.setSurveyDate(fedSurveyDate.getText().toString());
                // An empty depreciated value is converted as "0".
                String depreciatedValueConverted = globalApp.convertToEOSLocale((fedDepreciatedValue.getText().toString().equals(""))?"0": fedDepreciatedValue.getText().toString());
                estimateDataSaveHeaderObj.setDepriciated_Value(depreciatedValueConverted);
        }
        // Estimate type is sent as typed.
        estimateDataSaveHeaderObj.setEstimateType(txt_addheader_esttype.getText().toString());
        return estimateDataSaveHeaderObj;
    }

/**
 * Each dropdown gets two adapters over the same values: one for the MySpinner opened by the arrow
 * or frame, one for typed suggestions in the text field.
 */
private void loadSpinnerData() {

	List<String> listCompanyClone = Arrays.asList(this.getResources()
			.getStringArray(R.array.CompanyList));
	
	List<String> list_equpcodeClone = Arrays
			.asList(getEquipCodesStringArray());
	List<String> list_equptypeClone = Arrays.asList(this.getResources()
			.getStringArray(R.array.equipmentTypeList));
	List<String> list_estcurrencyClone = Arrays.asList(this.getResources()
			.getStringArray(R.array.estimateCurrency_List));
	
	List<String> list_esttypeClone = Arrays.asList(this.getResources()
			.getStringArray(R.array.estimateTypeList));
	
	// The suggestion adapter gets a shallow clone of the shared customer list, while the spinner
	// adapter uses the shared list itself, whose positions onItemSelected reads.
	ArrayList<CustomerList_data> autoCompleteCustomerList = (ArrayList<CustomerList_data>) SplashScreenDropDown_Paser._CustomerList_data
			.clone();
	// The DPP currency spinner lists the estimate currency array.
	ArrayAdapter<String> estcurrencyAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, Arrays
					.asList(this.getResources().getStringArray(
							R.array.estimateCurrency_List)));
	CustomerSpinner CustomerListAdapter = new CustomerSpinner(this,
			android.R.layout.simple_spinner_dropdown_item,
			SplashScreenDropDown_Paser._CustomerList_data);
	ArrayAdapter<String> equptypeAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, Arrays
					.asList(this.getResources().getStringArray(
							R.array.equipmentTypeList)));
	ArrayAdapter<String> equpcodeAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, Arrays
					.asList(getEquipCodesStringArray()));
	ArrayAdapter<String> CompanyAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, Arrays
					.asList(this.getResources().getStringArray(
							R.array.CompanyList)));
	
	ArrayAdapter<String> esttypeAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, Arrays
					.asList(this.getResources().getStringArray(
							R.array.estimateTypeList)));
	ArrayAdapter<String> esttypeCloneAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, list_esttypeClone);
	
	ArrayAdapter<String> EstCurrenyCloneAdapter = new ArrayAdapter<String>(
			this, android.R.layout.simple_spinner_dropdown_item,
			list_estcurrencyClone);
	AutoCompleteCustomerSpinner autoCompleteAdapter = new AutoCompleteCustomerSpinner(
			this, android.R.layout.simple_spinner_dropdown_item,
			autoCompleteCustomerList);
	ArrayAdapter<String> equptype_CloneAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, list_equptypeClone);
	ArrayAdapter<String> equpcodeCloneApdater = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, list_equpcodeClone);
	ArrayAdapter<String> CompanyCloneAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_dropdown_item, listCompanyClone);

	
	// Spinner adapters; their positions match the arrays onItemSelected indexes.
	sp_dppcurrency.setAdapter(estcurrencyAdapter);
	sp_customername.setAdapter(CustomerListAdapter);
	sp_equptype.setAdapter(equptypeAdapter);
	sp_equpcode.setAdapter(equpcodeAdapter);
	sp_addheader_company.setAdapter(CompanyAdapter);
	
	sp_header_esttype.setAdapter(esttypeAdapter);
	// Suggestion adapters for the typed fields.
	txt_addheader_company.setAdapter(CompanyCloneAdapter);
	txt_dppcurrency.setAdapter(EstCurrenyCloneAdapter);
	txt_equptype.setAdapter(equptype_CloneAdapter);
	txt_customername.setAdapter(autoCompleteAdapter);
	txt_addheader_equpcode.setAdapter(equpcodeCloneApdater);
	txt_addheader_esttype.setAdapter(esttypeCloneAdapter);

}




/**
 * DU only and online only; otherwise the click does nothing.
 */
public void handleUpdateRepairDate() {

		// No alert is shown when offline or for a non-DU user.
		if (ConnectionDetector.isConnectingToInternet(this)
				&& SharedPref.readString("USER_TYPE").equals("DU")) {
			FieldFocus fieldFocus = input_validationForRepairDateUpdate(Constants.VALIDATION_OPTION_ACTION_DU_SAVE_NEW_HEADER);
			if (fieldFocus.allValid) {
				Log.e("TAG_SAVE_HEADER","TAG_SAVE_HEADER");
				// Parameters in order: estimate ref id, repair date, the estimate's last updated
				// date and user id, passed as the String[] that startBackgroundWork reads from
				// objs[2].
				String inputData[] = new String[4];
				inputData[0] = "" + estimateObj.getEstimate_Ref_Id();
				Log.d(".eos::", " Repair Date::"
						+ fed_repairdate.getText().toString());
				// adjustRepairDate converts the picked date to the service's yyyy-MM-dd'T'HH:mm:ss
				// form.
				inputData[1] = fed_repairdate.getText().toString().length() > 0 ? adjustRepairDate(fed_repairdate.getText()
						.toString()) : "null";
				Log.d(".eos::", " Repair Date converted ::"
						+ inputData[1]);
				
				// The updated date from the last bind or update goes with the request.
				String updateDateValue = estimateObj.getUpdatedDate();
				Log.d(".eos::", " updateDateValue Date::"
						+ updateDateValue);
				inputData[2] = updateDateValue;
				String userID = SharedPref.readString("USER_ID");
				inputData[3] = userID;
				BackgroundHandler backgroundHandler = new BackgroundHandler();
				backgroundHandler.setBackgroundListener(this);
				// passing url and parameters
				backgroundHandler.execute(WebServices.TAG_UPDATE_REPAIR_DATE, -1, inputData);

			}
		}
}

	// When the repair date is today, the current time of day is used.
	public String adjustRepairDate(String selectedRepairDate) {
		// Starts as the input text, so text that fails to parse is returned unchanged.
		String formattedRepairDate = ""+selectedRepairDate;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MMM-yyyy");
			// Parsed dates start at midnight, so any day other than today ends in T00:00:00.
			Date date = sdf.parse(selectedRepairDate);
			Calendar calSelectedRepairDate = Calendar.getInstance();
			calSelectedRepairDate.setTime(date);
			Calendar currentD = Calendar.getInstance();
			// Today takes the current hour, minute and second instead of midnight.
			if (calSelectedRepairDate.get(Calendar.YEAR) == currentD
					.get(Calendar.YEAR)
					&& calSelectedRepairDate.get(Calendar.MONTH) == currentD
							.get(Calendar.MONTH)
					&& calSelectedRepairDate.get(Calendar.DAY_OF_MONTH) == currentD
							.get(Calendar.DAY_OF_MONTH)) {

				calSelectedRepairDate.set(Calendar.HOUR_OF_DAY, currentD.get(Calendar.HOUR_OF_DAY));
				calSelectedRepairDate.set(Calendar.MINUTE, currentD.get(Calendar.MINUTE));
				calSelectedRepairDate.set(Calendar.SECOND, currentD.get(Calendar.SECOND));
			}
			
			// HH is a 24-hour field, so an afternoon time keeps its hour above 12.
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			formattedRepairDate = format1.format(calSelectedRepairDate.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return formattedRepairDate;
	}
	


/**
 * Three paths: DU on a new header sends TAG_SAVE_HEADER, DU on an existing header and every non-DU
 * user send TAG_UPDATE_HEADER. Offline, only the network alert shows.
 */
public void handleSaveButtonAction() {
	if (ConnectionDetector.isConnectingToInternet(this)) {

		// The user type decides both the validation rules and the request.
		if (SharedPref.readString("USER_TYPE").equals("DU")) {

			if (EstimateTabactivity.new_insert_state) {

				// A failed validation clears focus from all fields, focuses the failing one and
				// makes the fields touch-focusable again.
				FieldFocus fieldFocus = input_validation(Constants.VALIDATION_OPTION_ACTION_DU_SAVE_NEW_HEADER);
				if (fieldFocus.allValid) {
					Log.e("TAG_SAVE_HEADER","TAG_SAVE_HEADER");
					// The equipment id is stored now, so the photo folder and the tab title can
					// use it after the save.
					SharedPref.writeString("EquipmentCodeForPhotos", fed_equp_id.getText().toString());
					/**** Setup parameters and pass the EstimateData object as a parameter **/
					BackgroundHandler backgroundHandler = new BackgroundHandler();
					
					backgroundHandler.setBackgroundListener(this);
					// passing url and parameters
					backgroundHandler.execute(WebServices.TAG_SAVE_HEADER, -1,buildparameter());

				} else {
					// Moves focus to the field that failed.
					clearAllFieldFocus(ff);
					setFocusableInTouchMode_Field();

				}

			} else {// handling DU Detail Update

				// The -1 second argument returns as objs[2] in endBackgroundWork; as it is neither
				// TAG_APPROVE nor TAG_SENDTOCMC, the reply is parsed as a plain update.
				FieldFocus fieldFocus = input_validation(Constants.VALIDATION_OPTION_ACTION_DU_UPDATE_HEADER);
				if (fieldFocus.allValid) {
					Log.e("TAG_UPDATE_HEADER","TAG_UPDATE_HEADER");
					
					/**** Setup parameters and pass the EstimateData object as a parameter **/

					BackgroundHandler backgroundHandler = new BackgroundHandler();
					backgroundHandler.setBackgroundListener(this);
					// passing url and parameters
					backgroundHandler.execute(WebServices.TAG_UPDATE_HEADER, -1,buildparameter());

				} else {
					clearAllFieldFocus(ff);

					setFocusableInTouchMode_Field();

				}

			}

		} else {// handling SU Detail Update
			// Non-DU users can only update an existing header.
			FieldFocus fieldFocus = input_validation(Constants.VALIDATION_OPTION_ACTION_SU_UPDATE_HEADER);
			if (fieldFocus.allValid) {

				/**** Setup parameters and pass the EstimateData object as a parameter **/

				BackgroundHandler backgroundHandler = new BackgroundHandler();
				backgroundHandler.setBackgroundListener(this);
				// passing url and parameters
				backgroundHandler.execute(WebServices.TAG_UPDATE_HEADER, -1,buildparameter());

			} else {
				clearAllFieldFocus(ff);
				setFocusableInTouchMode_Field();
			}
		}

	} else {
		// Offline: network alert, nothing sent.
		alert.showNetworkAlert(this);
	}

}

/***
 * Makes the header input fields focusable in touch mode again.
 ***/

private void setFocusableInTouchMode_Field() {
	// Lets each validated field take focus from a touch again, so clearAllFieldFocus can move
	// focus onto a failing one.
	txt_customername.setFocusableInTouchMode(true);
	fed_equp_id.setFocusableInTouchMode(true);
	txt_addheader_equpcode.setFocusableInTouchMode(true);
	txt_equptype.setFocusableInTouchMode(true);
	fed_labourrate.setFocusableInTouchMode(true);
	fed_taxrate.setFocusableInTouchMode(true);
	fed_gateindate.setFocusableInTouchMode(true);
	fedSurveyDate.setFocusableInTouchMode(true);
	fed_manufdate.setFocusableInTouchMode(true);
}

	/**
	 * Every click, on any view, sets AddNewEstimateTab.saveTabRequest; the save and update replies
	 * set it back to false.
	 */
	@Override
	public void onClick(View v) {
		AddNewEstimateTab.saveTabRequest = true;

		switch (v.getId()) {

			// Revise asks for confirmation first; the request starts only on Yes.
			case R.id.btn_addnewheader_revise:
			{
				showRevisedAlert(AddNewHeader.this);
				break;
			}
			case R.id.linear_addheader_equpcode:
			{
				// Opening the spinner shows its full list; the keyboard is hidden so the list is
				// not covered.
				sp_equpcode.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_equpcode:
			{
				// getCurrentFocus() returns null when no view holds focus. The catch reports that
				// case through sendingException instead of letting the click fail. The linear_
				// cases take the token of the tapped row, which needs no focus.
				try
				{
					sp_equpcode.performClick();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				}
				catch (Throwable e)
				{
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}
			case R.id.linear_addheader_result_code:
			{
				sp_addheader_result_code.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_result_code:
			{
				try
				{
					sp_addheader_result_code.performClick();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				}
				catch (Throwable e)
				{
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}

			// A filled field reopens the picker at its parsed date; an empty one opens at the
			// calendar's current value.
			case R.id.ed_surveyDate:
			{
				if (fedSurveyDate.getText().toString().equals("")) {
					fedSurveyDate.setError(null, null);
					showDatePickerSurveyDate();
				} else {
					// The dd-MMM-yyyy text is parsed back so the picker starts on the shown date.
					surveyDateCalendar.setTime(formatDate.setDate(fedSurveyDate.getText().toString()));
					showDatePickerSurveyDate();
				}
				break;
			}

			// A new estimate opens the picker without parsing the field.
			case R.id.ed_manufdate:
			{
				if (EstimateTabactivity.new_insert_state) {
					fed_manufdate.setError(null, null);
					showDatePickerManufactureDate();
				}
				else
				{
					fed_manufdate.setError(null, null);
					if (fed_manufdate.getText().toString().equals("")) {
						fed_manufdate.setError(null, null);
						showDatePickerManufactureDate();
					} else {
						ManuDateCalendar.setTime(formatDate.setDate(fed_manufdate.getText().toString()));
						showDatePickerManufactureDate();
					}
				}
				break;
			}
			case R.id.linear_addheader_company:
			{
				sp_addheader_company.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_company:
			{
				try {
					sp_addheader_company.performClick();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				} catch (Throwable e) {
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}
			case R.id.linear_addheader_customername:
			{
				sp_customername.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_customername:
			{
				try {
					sp_customername.performClick();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				} catch (Throwable e) {
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}
			case R.id.linear_addheader_equptype:
			{
				sp_equptype.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_equptype:
			{
				try
				{
					sp_equptype.performClick();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				}
				catch (Throwable e)
				{
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}
			// Same pattern as the manufacture date, for the on-hire date.
			case R.id.ed_onhiredate:
			{
				if (EstimateTabactivity.new_insert_state) {
					fed_onhiredate.setError(null, null);
					showDatePickerOnhireDate();

				}
				else
				{
					fed_onhiredate.setError(null, null);
					if (fed_onhiredate.getText().toString().equals(""))
					{
						fed_onhiredate.setError(null, null);
						showDatePickerOnhireDate();
					}
					else
					{
						onHireDateCalendar.setTime(formatDate.setDate(fed_onhiredate.getText().toString()));
						showDatePickerOnhireDate();
					}
				}
				break;
			}

			case R.id.linear_addheader_dppcurrency:
			{
				sp_dppcurrency.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_dppcurrency:
			{
				try
				{
					sp_dppcurrency.performClick();
					// Focus is moved to the currency field first, so getCurrentFocus below has a
					// view.
					txt_dppcurrency.requestFocus();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				}
				catch (Throwable e)
				{
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}
			// Same pattern for the gate-in date.
			case R.id.ed_gateindate:
			{
				if (EstimateTabactivity.new_insert_state)
				{
					fed_gateindate.setError(null, null);
					showDatePickerGateInDate();
				}
				else {
					fed_gateindate.setError(null, null);
					if (fed_gateindate.getText().toString().equals(""))
					{
						fed_gateindate.setError(null, null);
						showDatePickerGateInDate();

					} else {

						gateInDateCalendar.setTime(formatDate.setDate(fed_gateindate.getText().toString()));
						showDatePickerGateInDate();
					}
				}
				break;
			}
			case R.id.linear_addheader_esttype:
			{
				sp_header_esttype.performClick();
				inputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(),
						0);
				break;
			}

			case R.id.btn_sp1_addheader_esttype:
			{
				try
				{
					sp_header_esttype.performClick();
					inputMethodManager.hideSoftInputFromWindow(
							this.getCurrentFocus().getWindowToken(),
							0);
				}
				catch (Throwable e)
				{
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}

			// Needs a connection; opens the image folder screen for the current equipment id.
			case R.id.id_iv_addheader_folder:
			{
				if (ConnectionDetector.isConnectingToInternet(AddNewHeader.this)) {
					handleFolderImages();
				} else {
					alert.showNetworkAlert(AddNewHeader.this);
				}
				break;
			}

			// The camera starts with a location lookup: displayCurrentLocation resolves an address
			// in the background, and only the TAG_LOCATION reply opens the camera.
			case R.id.header_camera_icon: {

				if (ConnectionDetector.isConnectingToInternet(AddNewHeader.this)) {
					displayCurrentLocation();

				} else {
					alert.showNetworkAlert(AddNewHeader.this);
				}
				break;
			}
			// After approval with an empty repair date, Save sends only the repair date; otherwise
			// the header.
			case R.id.btn_addnewheader_save:
			{

				if(!repairDateUpdateAvailable)
				{

					handleSaveButtonAction();

				}
				else if(repairDateUpdateAvailable){

					handleUpdateRepairDate();
				}

				break;
			}

			// Send_to_EOS is true only after the line item reply listed at least one item.
			case R.id.btn_addnewheader_sendtocmc:
			{
				// Unboxing the static Boolean decides the branch.
				if(Send_to_EOS)
				{
					if (ConnectionDetector.isConnectingToInternet(AddNewHeader.this)) {
						if (input_validation(Constants.VALIDATION_OPTION_ACTION_SEND_TO_EOS).allValid) {
							showSendToEOSAlert(AddNewHeader.this);
						} else {

							clearAllFieldFocus(ff);
							setFocusableInTouchMode_Field();
						}
					} else {
						alert.showNetworkAlert(AddNewHeader.this);
					}
				}
				else {
					// Without the flag, a new estimate is asked to be saved and an existing one
					// gets the at-least-one-line-item message.
					if (EstimateTabactivity.new_insert_state) {
						alert.showAlert(AddNewHeader.this, "Please save the estimate.");
					} else {
						alert.showAlertAndMoveToLineItem(AddNewHeader.this, getResources().getString(R.string.error_Header_estimate_least_One_LineItem));
					}
				}

				break;
			}
			// Builds a new full-screen summary popup on each click.
			case R.id.btn_addnewheader_estsummary:
			{


				LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(
						R.layout.estsummary_popup, null);



				// The popup fills the screen, and the close button is the way out.
				popup_estsummary = new PopupWindow(popupView,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				popup_estsummary.showAtLocation(popupView, Gravity.CENTER, 0, 0);

				final TableRow tableRowpopup_equipmentcode = (TableRow) popupView.findViewById(R.id.tableRowpopup_equipmentcode);
				final TableRow TableRowpopup_estimateCurrency = (TableRow) popupView.findViewById(R.id.TableRowpopup_estimateCurrency);
				final TableRow TableRowpopup_currency_rate = (TableRow) popupView.findViewById(R.id.TableRowpopup_currency_rate);
				final TableRow TableRowpopup_resultCode = (TableRow) popupView.findViewById(R.id.TableRowpopup_resultCode);

				TableRow tableRow_popup_estimatenumber = (TableRow) popupView.findViewById(R.id.tableRow_popup_estimatenumber);

				Button btn_popup_Submit = (Button) popupView.findViewById(R.id.btn_popup_Submit);
				final Button btn_closepopup = (Button) popupView.findViewById(R.id.btn_popup_close);

				// SU sees the result code and a Submit button; DU sees estimate number and
				// equipment code with an Ok button.
				if(SharedPref.readString("USER_TYPE").equals("SU"))
				{
					tableRow_popup_estimatenumber.setVisibility(View.GONE);
					tableRowpopup_equipmentcode.setVisibility(View.GONE);

					TableRowpopup_resultCode.setVisibility(View.VISIBLE);
					btn_popup_Submit.setVisibility(View.VISIBLE);
					btn_closepopup.setText("Cancel");

				}
				else
				{
					tableRow_popup_estimatenumber.setVisibility(View.VISIBLE);
					tableRowpopup_equipmentcode.setVisibility(View.VISIBLE);

					TableRowpopup_resultCode.setVisibility(View.GONE);
					btn_popup_Submit.setVisibility(View.GONE);
					btn_closepopup.setText("Ok");

				}

				final TextView txt_popup_equpid = (TextView) popupView
						.findViewById(R.id.txt_popup_equpid);

				final TextView txt_popup_equpcode = (TextView) popupView
						.findViewById(R.id.txt_popup_equpcode);

				final TextView txt_popup_estcurr = (TextView) popupView
						.findViewById(R.id.popup_estimateCurrency);

				final TextView txt_popup_estcurrrate  = (TextView) popupView
						.findViewById(R.id.popup_estimateCurrencyRate);

				final TextView txt_popup_resultCode  = (TextView) popupView
						.findViewById(R.id.popup_resultCode);

				final TextView txt_popup_originalsltotal = (TextView) popupView
						.findViewById(R.id.txt_popup_originalsltotal);

				final TextView txt_popup_sltotal = (TextView) popupView
						.findViewById(R.id.txt_popup_sltotal);

				final TextView txt_popup_eststatus = (TextView) popupView
						.findViewById(R.id.txt_popup_eststatus);
				final TextView txt_popup_estimateno= (TextView) popupView
						.findViewById(R.id.txt_popup_equpno);

				// SU gets different labels for the two total rows.
				if(SharedPref.readString("USER_TYPE").equals("SU"))
				{
					final TextView lbl_popup_originalsltotal = (TextView) popupView
							.findViewById(R.id.id_lbl_original_sl_total);

					final TextView lbl_popup_sltotal = (TextView) popupView
							.findViewById(R.id.id_lbl_sl_total);

					lbl_popup_originalsltotal.setText(R.string.suLabelOriginalAmount);
					lbl_popup_sltotal.setText(R.string.suLabelFinalAmount);
				}


				btn_closepopup.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popup_estsummary.dismiss();
					}
				});

				// Submit validates, updates the header and, when that update succeeds, approves
				// (endBackgroundWork, TAG_UPDATE_HEADER).
				btn_popup_Submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (input_validation(Constants.VALIDATION_OPTION_ACTION_POPUP_SUBMIT).allValid)
						{

							BackgroundHandler backgroundHandler = new BackgroundHandler();
							backgroundHandler.setBackgroundListener(AddNewHeader.this);
							// TAG_APPROVE as second argument marks the update as one that must be
							// followed by approval.
							backgroundHandler.execute(WebServices.TAG_UPDATE_HEADER, WebServices.TAG_APPROVE, buildparameter());
						}
					}
				});

				// Values come from the bound estimate; a failure is reported to analytics and the
				// popup stays with whatever was set.
				try {

					// Open estimates show EstTotal in both total rows; others show O_U_Total in
					// the first.
					if(estimateObj.getEstiamte_Status().trim().toLowerCase().equals("open"))
					{
						txt_popup_originalsltotal.setText(addDigitsNos(estimateObj.getEstTotal()));
						txt_popup_sltotal.setText(addDigitsNos(estimateObj.getEstTotal()));
					}
					else
					{
						txt_popup_originalsltotal.setText(addDigitsNos(estimateObj.getO_U_Total()));
						txt_popup_sltotal.setText(addDigitsNos(estimateObj.getEstTotal()));
					}

					// Falls back to the typed equipment code when the bound estimate has none.
					txt_popup_equpcode.setText((estimateObj.getEquipment_Code().equals("")) ? txt_addheader_equpcode.getText()
							.toString() : estimateObj.getEquipment_Code());
					txt_popup_eststatus.setText(estimateObj.getEstimate_Status_Name());
					txt_popup_equpid.setText(estimateObj.getContainerNumber());
					txt_popup_estimateno.setText(estimateObj.getEstimate_number());
					txt_popup_resultCode.setText(txt_addheader_result_code.getText().toString());
					txt_popup_estcurr.setText(estimateObj.getEstimate_currency());
					// The currency rate is shown with at least two decimals through addDigitsNos.
					txt_popup_estcurrrate.setText(addDigitsNos(estimateObj.getCurrencyConversionRatio()));

				} catch (Throwable e) {
					sendingException(e);
					e.printStackTrace();
				}
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Pads a decimal text: "12" becomes "12.00", ".00" becomes "0.00", "12.5" becomes "12.50", and
	 * "12.345" is unchanged.
	 */
	private String addDigitsNos( String inputNo){
		int indexOfDecimal = inputNo.indexOf('.');
		Log.d(".java", " inputNo ::" + inputNo  + " indexOfDecimal::" + indexOfDecimal);

		if (inputNo.equals(".00")){
			inputNo = "0.00";
		}
		else if(indexOfDecimal == -1){
			inputNo += ".00";
		}
		else {
			// Digits after the dot; the loop below adds that many zeros when it is below 2, which
			// gives two places for one digit.
			int lengthDifference = inputNo.length() - (indexOfDecimal + 1);

				if(lengthDifference < 2){

					for(int i = 0; i < lengthDifference; i++){
						inputNo += "0";

					}
				}

		}

		return inputNo;
	}


	/**
	 * Clears any pending tab action and switches the tab container to tab 1.
	 */
	public void moveToLineDetails() {
		AddNewEstimateTab.actionValue = AddNewEstimateTab.ACTION_NONE;
		AddNewEstimateTab.setTab(1);
	}

	/**
	 * Passes the equipment id stored with the header and the section "HEADER" to AddContainer.
	 */
	public void handleFolderImages(){
		Intent i = new Intent(getApplicationContext(), AddContainer.class);
		String equipmentID = SharedPref.readString("EquipmentCodeForPhotos");
		i.putExtra("EQUIPMENT_CODE", "" + equipmentID);
		i.putExtra("SECTION", "HEADER");
		startActivity(i);
	}

	/**
	 * Survey dates are limited to today or earlier.
	 */
	private void showDatePickerSurveyDate() {
		DatePickerDialog mDatePicker = new DatePickerDialog(this, surveyDate,
				surveyDateCalendar.get(Calendar.YEAR),
				surveyDateCalendar.get(Calendar.MONTH),
				surveyDateCalendar.get(Calendar.DATE));
		// Hides the calendar view and blocks focus on the picker's inner fields so the date is
		// only scrolled, not typed.
		mDatePicker.getDatePicker().setCalendarViewShown(false);
		Calendar cal = Calendar.getInstance();
		mDatePicker.getDatePicker().setMaxDate(cal.getTimeInMillis());
		mDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		mDatePicker.show();
	}

	/**
	 * Opens only when the approval date parses as yyyy-MM-dd'T'hh:mm:ss; otherwise it logs and no
	 * picker appears.
	 */
	private void showDatePickerRepairDate(String minDate) {
		Calendar minDateCal = Calendar.getInstance();
		// Provide Minimum Date

		// yyyy-mm-ddThh:mm:ss
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd'T'hh:mm:ss", Locale.US);
			minDateCal.setTime(sdf.parse("" + minDate));
			DatePickerDialog mDatePicker = new DatePickerDialog(this,
					repairDate, repairDateCalendar.get(Calendar.YEAR),
					repairDateCalendar.get(Calendar.MONTH), repairDateCalendar
					.get(Calendar.DATE));
			mDatePicker.getDatePicker().setCalendarViewShown(false);
			Calendar cal = Calendar.getInstance();
			// The range runs from the approval date to now.
			mDatePicker.getDatePicker().setMinDate(
					minDateCal.getTimeInMillis());
			mDatePicker.getDatePicker()
					.setMaxDate(cal.getTimeInMillis());
			mDatePicker.getDatePicker().setDescendantFocusability(
					DatePicker.FOCUS_BLOCK_DESCENDANTS);
			mDatePicker.show();
		} catch (Exception e) {
			Log.d(".java",
					"Exception while converting Minimum approval date::"
							+ e.toString());
		}
	}

	private void showDatePickerGateInDate() {
		DatePickerDialog mDatePicker = new DatePickerDialog(this, gateindate,
				gateInDateCalendar.get(Calendar.YEAR),
				gateInDateCalendar.get(Calendar.MONTH),
				gateInDateCalendar.get(Calendar.DATE));
		mDatePicker.getDatePicker().setCalendarViewShown(false);
		Calendar cal = Calendar.getInstance();
		mDatePicker.getDatePicker().setMaxDate(cal.getTimeInMillis());
		mDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		mDatePicker.show();
	}

	/**
	 * Manufacture dates are limited to yesterday or earlier.
	 */
	private void showDatePickerManufactureDate() {
		DatePickerDialog mDatePicker = null;
		// An empty field opens the picker at the day before today.
		if (fed_manufdate.getText().toString().equals("")) {
			Calendar cal2 = Calendar.getInstance();// add -1 day to current date
			mDatePicker = new DatePickerDialog(this, manufdate,
					cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), (cal2
					.get(Calendar.DATE) - 1));
			mDatePicker.getDatePicker().setCalendarViewShown(false);
		} else {
			mDatePicker = new DatePickerDialog(this, manufdate,
					ManuDateCalendar.get(Calendar.YEAR),
					ManuDateCalendar.get(Calendar.MONTH),
					ManuDateCalendar.get(Calendar.DATE));
			mDatePicker.getDatePicker().setCalendarViewShown(false);
		}

		// The maximum is one day back, so today cannot be picked.
		Calendar cal = Calendar.getInstance();// add -1 day to current date
		cal.add(Calendar.DATE, -1);
		mDatePicker.getDatePicker().setMaxDate(cal.getTimeInMillis());
		mDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		mDatePicker.show();
	}

	/**
	 * The on-hire picker cannot be cancelled with back or an outside tap.
	 */
	public void showDatePickerOnhireDate() {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, hiredate, onHireDateCalendar.get(Calendar.YEAR),
			onHireDateCalendar.get(Calendar.MONTH), onHireDateCalendar.get(Calendar.DATE));
		datePickerDialog.getDatePicker().setCalendarViewShown(false);
		datePickerDialog.setCancelable(false);

		Calendar cal = Calendar.getInstance();
		datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
		datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		datePickerDialog.show();
	}

	/**
	 * Yes validates, sets make_revision to "true" and sends TAG_SENDTOCMC_REVISE, which asks for
	 * approval with the revision number one higher.
	 */
	public void showRevisedAlert(final Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Revise Estimate");
		alertDialogBuilder.setMessage(context.getResources().getString(R.string.conf_Header_estimate_revised));
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// A validation failure shows its error and sends nothing.
				if (input_validation(Constants.VALIDATION_OPTION_ACTION_REVISE).allValid) {
					make_revision = "true";
					BackgroundHandler backgroundHandler_sendtocmc = new BackgroundHandler();
					backgroundHandler_sendtocmc.setBackgroundListener(AddNewHeader.this);
					backgroundHandler_sendtocmc.execute(WebServices.TAG_SENDTOCMC_REVISE);
				}

			}
		});

		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();

	}

	/**
	 * Validation runs twice: once before the dialog opens, in onClick, and again on Yes.
	 */
	public void showSendToEOSAlert(final Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Send To EOS");
		alertDialogBuilder.setMessage(context.getResources().getString(R.string.conf_Header_estimate_sendToEos));
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// A failure here shows its alert and sends nothing.
				if (input_validation(Constants.VALIDATION_OPTION_ACTION_ALERT_SEND_TO_EOS).allValid) {
					BackgroundHandler backgroundHandler = new BackgroundHandler();
					backgroundHandler.setBackgroundListener(AddNewHeader.this);
					// The header is updated first; as for an approval, the send follows only a
					// successful update (endBackgroundWork, TAG_UPDATE_HEADER).
					backgroundHandler.execute(WebServices.TAG_UPDATE_HEADER, WebServices.TAG_APPROVE,
						buildparameter());
				}

			}
		});

		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();

	}

	/**
	 * Closes open suggestion lists, then reloads the header on the thread pool executor, so it
	 * does not wait behind requests queued on AsyncTask's default serial executor.
	 */
	private void setbackground() {
		dismissDropdown();
		backgroundHandler = new BackgroundHandler();
		backgroundHandler.setBackgroundListener(this);
		backgroundHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
			WebServices.TAG_GET_UPDATED_HEADER_DETAILS);
	}

	/**
	 * OK either leaves, when ACTION_MOVE_BACK is pending (reset first), or reloads the saved
	 * header.
	 */
	public void showAlertSaveHeader(final Context context, String s) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Alert");
		alertDialogBuilder.setMessage(s);
		alertDialogBuilder.setPositiveButton(
			context.getResources().getString(R.string.alert_positive_btn_txt),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (actionAfterSave == ACTION_MOVE_BACK) {
						actionAfterSave = ACTION_NONE;
						handleBackAction();

					} else {
						// The reload binds the server's values and refreshes line items and
						// images.
						setbackground();
					}
				}
			});
		AlertDialog alert = alertDialogBuilder.create();

		if (!alert.isShowing()) {
			alert.show();
		}
	}

	private void pareseSaveResponse(JSONObject objs) throws Exception {
		// The response is copied into estimateObj before the success check, so estimateObj changes
		// even when the save fails; its message is then the failure shown ("Fatal Error" when there
		// is no response).
		EstimateResposeObj.responseOfSave_UpdateService(objs, estimateObj);
		if (objs != null && objs.getString("IsSuccessful").equals("true")) {
			// The new estimate id is stored first, since the reload, the image calls and later
			// updates all read EST_ID.
			SharedPref.writeString("EST_ID", estimateObj.getEstimate_Id());
			// The screen leaves new-insert mode: fields lock, the summary shows and photos are
			// enabled.
			EstimateTabactivity.new_insert_state = false;
			updateDU_UserDisableField();
			btn_estsummary_popup.setVisibility(View.VISIBLE);
			Constants.new_intent_flag = false;
			cameraBtnEnable(true);
			// AddNewEstimateTab.enableTab receives the now false new_intent_flag.
			AddNewEstimateTab.enableTab(Constants.new_intent_flag);

			if (!estimateObj.getMessage().equals("") || !estimateObj.getMessage().equals(null)) {
				showAlertSaveHeader(this, estimateObj.getMessage());
			}

		} else
			alert.showAlert(this, estimateObj.getMessage());
	}

	private void parseUpdateRepairDateResponse(JSONObject objs) throws Exception {
		// A failure shows the service's text, or "Fatal Error" when there is no response.
		if (isUpdateRequestSuccessful(objs)) {
			// The service's success text is shown.
			alert.showAlert(this, objs.getString("SuccessNotification"));
			disableSetErrorAbleEditText(fed_repairdate);
		}
	}

	/**
	 * Shows any failure itself, so callers act only on true. IsSuccessful is read as a string;
	 * getString throws when a key is missing.
	 */
	private boolean isUpdateRequestSuccessful(JSONObject json) throws Exception {
		if (json != null && json.getString("IsSuccessful").equals("true")) {
			return true;
		} else if (json != null)
			alert.showAlert(this, json.getString("FailureNotification"));
		else
			alert.showAlert(this, "Fatal Error");

		return false;

	}

	private void pareseUpdateResponse(JSONObject json) throws Exception {
		// A failed update only shows its failure: the edits stay on screen, no pending action runs.
		if (!isUpdateRequestSuccessful(json)) {
			return;
		}
		EstimateResposeObj.responseOfUpdateService(json, estimateObj);
		// SU users reload the header so the server's latest values are shown.
		if (SharedPref.readString("USER_TYPE").equals("SU")) {
			// when su user update sucessfully then perform call getupdated estimate service for show updated
			// equipment code and make update tab enable .
			BackgroundHandler backgroundHandler = new BackgroundHandler();
			backgroundHandler.setBackgroundListener(this);
			backgroundHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				WebServices.TAG_GET_UPDATED_HEADER_DETAILS);

		} else {
			// DU: the local copy takes the screen's id, currency and equipment code and the status
			// "OPEN".
			estimateObj.setContainerNumber(fed_equp_id.getText().toString());
			estimateObj.setEstimate_currency(SharedPref.readString("EST_CURR"));
			estimateObj.setEquipment_Code(txt_addheader_equpcode.getText().toString());
			estimateObj.setEstimate_Status_Name("OPEN");
			// trade value is shown only for a seatrade customer
			if (CustomerNameisSeatrade(txt_customername.getText().toString())) {
				ed_Trade.setText(estimateObj.getTrade());
				enable_Trade(true);
			} else
				enable_Trade(false);

			// Ids and revision are stored under RES_ESTID, RES_EQUPID and REVISION_NUMBER;
			// RES_EQUPID also appears in sendingException reports.
			SharedPref.writeString("RES_ESTID", estimateObj.getEstimate_Id());
			SharedPref.writeString("RES_EQUPID", estimateObj.getContainerNumber());
			SharedPref.writeString("REVISION_NUMBER", txt_revision_value.getText().toString());
		}

		if ((!estimateObj.getMessage().equals("") || !estimateObj.getMessage().equals(null))) {
			showAlertOnSuccessHeaderUpdate(estimateObj.getMessage());
		}
	}

	// Error Alert declaration
	private void showAlertWithMessage(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Alert");
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton(getString(R.string.alert_positive_btn_txt),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		AlertDialog alert = alertDialogBuilder.create();

		if (!alert.isShowing()) {
			alert.show();
		}

	}

	// Alert shown after a header update, followed by the pending action
	private void showAlertOnSuccessHeaderUpdate(String msg) {
		// OK runs the pending action; see the order described inside.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Alert");

		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton(
			getString(R.string.alert_positive_btn_txt),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Pending actions are checked in this order: ACTION_BACK closes the screen,
					// ACTION_TAB_1 switches to tab 1, then actionAfterSave, and otherwise the
					// header is refreshed. Each flag is reset to its NONE value before it is acted on.
					if (AddNewEstimateTab.actionValue == AddNewEstimateTab.ACTION_BACK) {
						AddNewEstimateTab.actionValue = AddNewEstimateTab.ACTION_NONE;
						EstimateTabactivity.new_insert_state = false;
						finish();
						overridePendingTransition(R.anim.slide_in_opp, R.anim.slide_out_opp);
					} else if (AddNewEstimateTab.actionValue == AddNewEstimateTab.ACTION_TAB_1) {
						AddNewEstimateTab.actionValue = AddNewEstimateTab.ACTION_NONE;
						AddNewEstimateTab.setTab(1);
					} else if (actionAfterSave == ACTION_MOVE_BACK) {
						actionAfterSave = ACTION_NONE;
						handleBackAction();
					} else {
						BackgroundHandler backgroundHandler = new BackgroundHandler();
						backgroundHandler.setBackgroundListener(AddNewHeader.this);
						backgroundHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							WebServices.TAG_GET_UPDATED_HEADER_DETAILS);
					}
				}
			});
		AlertDialog alert = alertDialogBuilder.create();

		if (!alert.isShowing()) {
			alert.show();
		}
	}

	// for check dpp currency correct is not
	public boolean checkDppCurr(String text) {
		boolean flag = false;
		for (int i = 0; i < getResources().getStringArray(R.array.estimateCurrency_List).length; i++) {
			Log.d("list_estcurrency", getResources().getStringArray(R.array.estimateCurrency_List)[i]);
			Log.d("text", text);
			Log.d("-----------", "-----------");
			if (getResources().getStringArray(R.array.estimateCurrency_List)[i].compareTo(text) == 0) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	/**
	 * Exact match against the shared code list, reloaded first when any list is missing.
	 */
	public boolean checkEquipmentCode(String text) {
		boolean flag = false;
		checkForEOSCodes();

		for (int i = 0; i < SplashScreenDropDown_Paser._equipmentCodeList.size(); i++) {
			if (SplashScreenDropDown_Paser._equipmentCodeList.get(i).getCode().compareTo(text) == 0) {
				flag = true;
				break;
			}
		}
		return flag;

	}

	// for dpp currenty add dynamically arraylist
	public void addCurrency_List(String dppCurrency) {
		ArrayList<String> list_dppcurrency = new ArrayList<String>();
		String[] currencies = getResources().getStringArray(R.array.estimateCurrency_List);

		for (int i = 0; i < currencies.length; i++) {

			list_dppcurrency.add(currencies[i]);
		}

		// Creating adapter for spinner
		ArrayAdapter<String> estcurrencyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, list_dppcurrency);

		// attaching data adapter to spinner

		sp_dppcurrency.setAdapter(estcurrencyAdapter);

	}

	/**
	 * Disables the button and paints its text white.
	 */
	private void disableButton(Button buttonToDisabled) {
		buttonToDisabled.setTextColor(Color.WHITE);
		buttonToDisabled.setEnabled(false);

	}

	/**
	 * Drops every code equal to "ATPC", ignoring case, and keeps the order; the result code
	 * spinner positions index this filtered list, so onItemSelected must filter the same way.
	 */
	private ArrayList<ResultCodes_data> customiseResultCodes(ArrayList<ResultCodes_data> resultCodesData) {
		ArrayList<ResultCodes_data> filteredResultCodes = new ArrayList<ResultCodes_data>();
		for (int i = 0; i < resultCodesData.size(); i++) {
			if (!resultCodesData.get(i).getCMC_Code().equalsIgnoreCase("ATPC")) {
				filteredResultCodes.add(resultCodesData.get(i));
			}
		}
		return filteredResultCodes;
	}

	/**
	 * The test looks only at the component, damage and repair lists; when any is null or empty the
	 * parser repopulates from this context.
	 */
	public void checkForEOSCodes() {
		if (SplashScreenDropDown_Paser._compomentCodeList == null
				|| SplashScreenDropDown_Paser._damageCodeList == null
				|| SplashScreenDropDown_Paser._RepairCodesList == null
				|| SplashScreenDropDown_Paser._compomentCodeList.size() == 0
				|| SplashScreenDropDown_Paser._damageCodeList.size() == 0
				|| SplashScreenDropDown_Paser._RepairCodesList.size() == 0) {
			SplashScreenDropDown_Paser parserObj = new SplashScreenDropDown_Paser(this);
			parserObj.populateEOSCodes();
		}
	}

    /**
     * Shows the progress dialog that endBackgroundWork dismisses. When a second task starts while
     * the first one's dialog is still up (the header update and the send, started together), that
     * dialog is kept and no second one is made.
     */
    @Override
    public void beforeBackgroundWork() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(AddNewHeader.this);
            pDialog.setMessage("Loading Data. Please wait...");
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    /**
     * Each case returns an array whose first element is the tag that endBackgroundWork switches
     * on; a Throwable is reported to analytics and null is returned.
     */
    @Override
    public Object[] startBackgroundWork(Object... objs) {
        try {
            Log.d("Service::", " Sevice:: " + (WebServices) objs[0]);
            switch ((WebServices) objs[0]) {

                // objs[1] is the activity and objs[2] the Location, as passed by
                // displayCurrentLocation.
                case TAG_LOCATION:
                    LocationData locationData = new LocationData();
                    return new Object[]{WebServices.TAG_LOCATION, locationData.getAddress(this, (Location) objs[2])};
                // Images are fetched for the EST_ID and ESTDETAIL_ID preferences.
                case TAG_GET_IMAGES:
                    return new Object[]{WebServices.TAG_GET_IMAGES,
                            accessfunction.get_Images_services(this, SharedPref.readString("EST_ID"), SharedPref.readString("ESTDETAIL_ID"))};
                // Header details are fetched for the EST_ID preference.
                case TAG_GET_UPDATED_HEADER_DETAILS:
                    return new Object[]{WebServices.TAG_GET_UPDATED_HEADER_DETAILS,
                            accessfunction.updategethederdetails(this, SharedPref.readString("EST_ID"))};
                // Line items of the same estimate; their count decides Send_to_EOS.
                case TAG_UPDATE_LINE_DETAILS:
                    return new Object[]{WebServices.TAG_UPDATE_LINE_DETAILS,
                            accessfunction.updategetlinedetails(this, SharedPref.readString("EST_ID"))};
                // objs[2] is the String[] built in handleUpdateRepairDate.
                case TAG_UPDATE_REPAIR_DATE:
                    return new Object[]{WebServices.TAG_UPDATE_REPAIR_DATE,
                            accessfunction.updateRepairDate(this, (String[]) objs[2])};
                // cust_id is derived again from the typed customer name; if no name matches it
                // keeps its earlier value.
                case TAG_SAVE_HEADER:
                    // Find the chosen customer and remember its id and SU feature
                    for (int i = 0; i < SplashScreenDropDown_Paser._CustomerList_data.size(); i++) {
                        if (SplashScreenDropDown_Paser._CustomerList_data.get(i).getCustomerName().equals(txt_customername.getText().toString())) {
                            cust_id = SplashScreenDropDown_Paser._CustomerList_data.get(i).getCustomerId();
                            // Non-DU users store the customer's Can_SU feature, or "" when it has
                            // none; DU users always store "".
                            if (!SharedPref.readString("USER_TYPE").equals("DU")) {
                                if (SplashScreenDropDown_Paser._CustomerList_data.get(i).getFeaturelist_obj() != null) {
                                    Constants.cutomerFeatureCanSU = SplashScreenDropDown_Paser._CustomerList_data.get(i).getFeaturelist_obj().getCan_SU();
                                } else {
                                    Constants.cutomerFeatureCanSU = "";
                                }
                            } else {
                                Constants.cutomerFeatureCanSU = "";
                            }
                        }
                    }
                    // objs[2] is the EstimateData built by buildparameter.
                    return new Object[]{WebServices.TAG_SAVE_HEADER,
                            accessfunction.saveheader(this, cust_id, user_id, (EstimateData) objs[2])};
                case TAG_UPDATE_HEADER:
                    // objs[1], TAG_APPROVE or -1, travels back as the third element so
                    // endBackgroundWork knows whether to approve next.
                    return new Object[]{WebServices.TAG_UPDATE_HEADER,
                            accessfunction.updateheader(this, cust_id, user_id, (EstimateData) objs[2]), objs[1]};
                // Approval sends estimate id, ref id and user id from preferences, make_revision
                // and the shown revision number.
                case TAG_SENDTOCMC:
                    return new Object[]{WebServices.TAG_SENDTOCMC,
                            accessfunction.approve(this, SharedPref.readString("EST_ID"),
                                    SharedPref.readString("RES_ESTREFID"), SharedPref.readString("USER_ID"), make_revision, txt_revision_value.getText().toString(), estimateObj)};
                case TAG_SENDTOCMC_REVISE:
                    int revisionNo = 0;

                    try {
                        // The revision sent is the shown number plus one: "2" sends "3", and text
                        // that does not parse sends 0.
                        revisionNo = Integer.parseInt(txt_revision_value.getText().toString()) + 1;
                    } catch (Exception e) {
                        Log.d("REVISE", " An exception occur while colleing a revision no::" + e.toString());
                    }
                    return new Object[]{WebServices.TAG_SENDTOCMC_REVISE,
                            accessfunction.approve(this, SharedPref.readString("EST_ID"),
                                    SharedPref.readString("RES_ESTREFID"), SharedPref.readString("USER_ID"), make_revision, "" + revisionNo, estimateObj)};

                // objs[1] to objs[3] are estimate id, detail id and file name, sent with the
                // address and coordinates.
                case TAG_SAVE_IMAGE:
                    return new Object[]{WebServices.TAG_SAVE_IMAGE,
                            accessfunction.save_Images_services(this, objs[1].toString(), objs[2].toString(), objs[3].toString(), Address, stringLatitude, stringLongitude)};
                // The thumbnail view from objs[3] rides along as element 1, so the reply is
                // element 2.
                case TAG_DELETE_IMAGE:
                    return new Object[]{WebServices.TAG_DELETE_IMAGE, objs[3],
                            accessfunction.delete_Images_services(this, objs[1].toString(), objs[2].toString())};

                // objs[1] is the Base64 image and objs[2] the detail array from uploadImageData.
                case TAG_UPLOAD_IMAGE:
                    return new Object[]{WebServices.TAG_UPLOAD_IMAGE,
                            accessfunction.uploadImageInJSON(this, (String) objs[1], (String[]) objs[2])};
                // Unknown tags return TAG_DEFAULT, which shows the generic error.
                default:
                    return new Object[]{WebServices.TAG_DEFAULT};
            }
        } catch (Throwable e) {
            sendingException(e);
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void endBackgroundWork(Object... objs) {
        Log.d(".java", "Here in end background");
        try {
            if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
        } catch (IllegalArgumentException e) {
            Log.d(".java", " Exception IllegalArgumentException ::" + e.toString());
        } catch (Exception e) {
            Log.d(".java", " Exception ::" + e.toString());
        } finally {
            pDialog = null;
        }


        try {
            // Each case casts objs[1] (or objs[2]) to the type its startBackgroundWork case
            // returned.
            switch ((WebServices) objs[0]) {

                // A missing address becomes a fixed text before the camera opens; the address is
                // sent later with the photo.
                case TAG_LOCATION:
                    Address = (String) objs[1];
                    if (Address == null || Address.length() == 0) {
                        Address = getString(R.string.msg_no_address);
                    }
                    captureCameraPhoto();
                    break;
                // A null reply loads nothing.
                case TAG_GET_IMAGES:
                    if (objs[1] != null) {
                        getImages((JSONObject) objs[1]);
                    }
                    break;
                case TAG_GET_UPDATED_HEADER_DETAILS:
                    // A successful reload binds the header, then starts the line item request and
                    // the image reload (message 2).
                    if (objs[1] != null && ((JSONObject) objs[1]).getString("IsSuccessful").equals("true")) {
                        bindingEstimateData(EstimateResposeObj.getEstimateDetails((JSONObject) objs[1], formatDate, estimateObj));
                        // Send_to_EOS follows this estimate's own line items.
                        BackgroundHandler lineDetailsHandler = new BackgroundHandler();
                        lineDetailsHandler.setBackgroundListener(this);
                        lineDetailsHandler.execute(WebServices.TAG_UPDATE_LINE_DETAILS);
                        Message msg = Message.obtain();
                        msg.what = 2;
                        webservicesHandler.sendMessage(msg);
                    } else {
                        // The service's failure text is shown.
                        alert.showAlert(AddNewHeader.this, ((JSONObject) objs[1]).getString("FailureNotification"));
                    }
                    break;
                // Sets Send_to_EOS from the number of line items.
                case TAG_UPDATE_LINE_DETAILS:
                    ResultUpdateLineDetails((JSONObject) objs[1]);
                    break;
                // Errors are reported to analytics, not shown.
                case TAG_UPDATE_REPAIR_DATE:
                    try {
                        parseUpdateRepairDateResponse((JSONObject) objs[1]);
                    } catch (Throwable e) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        EasyTracker.getTracker().sendException("response =  " + ExceptionUtils.getStackTrace(e), false);
                        e.printStackTrace();
                    }
                    break;
                // The save reply clears the save request flag before parsing.
                case TAG_SAVE_HEADER:
                    try {
                        AddNewEstimateTab.saveTabRequest = false;
                        pareseSaveResponse((JSONObject) objs[1]);
                    } catch (Throwable e) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        EasyTracker.getTracker().sendException("response =  " + ExceptionUtils.getStackTrace(e), false);
                        e.printStackTrace();
                    }
                    break;
                case TAG_UPDATE_HEADER:
                    try {
                        AddNewEstimateTab.saveTabRequest = false;
                        // TAG_APPROVE means this update came from submit or send: on success the
                        // new UpdatedDate is stored and TAG_SENDTOCMC follows; -1 means a plain
                        // update.
                        if (objs[2].equals(WebServices.TAG_APPROVE)) {
                            // A successful update before approval is followed by sending the estimate
                            if (isUpdateRequestSuccessful((JSONObject) objs[1])) {
                                setUpdatedValue((JSONObject) objs[1]);
                                BackgroundHandler backgroundHandler_sendtocmc = new BackgroundHandler();
                                backgroundHandler_sendtocmc.setBackgroundListener(this);
                                backgroundHandler_sendtocmc.execute(WebServices.TAG_SENDTOCMC);
                            }
                        } else if (!objs[2].equals(WebServices.TAG_SENDTOCMC)) {
                            pareseUpdateResponse((JSONObject) objs[1]);
                        }
                    } catch (Throwable e) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        EasyTracker.getTracker().sendException("response =  " + ExceptionUtils.getStackTrace(e), false);
                        e.printStackTrace();
                    }
                    break;
                // DU and SU replies differ only in the popup handling; both reload the header.
                case TAG_SENDTOCMC:
                    if (SharedPref.readString("USER_TYPE").equals("DU")) {
                        ResultOfSendToCMC((JSONObject) objs[1]);
                    } else {
                        ResultOfApproved((JSONObject) objs[1]);
                    }
                    break;
                // Revise replies are handled like send replies.
                case TAG_SENDTOCMC_REVISE:
                    if (SharedPref.readString("USER_TYPE").equals("DU")) {
                        ResultOfSendToCMC((JSONObject) objs[1]);
                    } else {
                        ResultOfApproved((JSONObject) objs[1]);
                    }
                    break;


                // Whatever the outcome, closing the alert reloads the images.
                case TAG_SAVE_IMAGE:
                    SaveImageAlert(AddNewHeader.this, ((JSONObject) objs[1]).optString("IsSuccessful").equals("true") ? getResources().getString(R.string.Image_success_MSG) : ((JSONObject) objs[1]).optString("FailureNotification"));
                    break;

                // The delete reply is element 2, after the thumbnail view.
                case TAG_DELETE_IMAGE:
                    SaveImageAlert(AddNewHeader.this, ((JSONObject) objs[2]).optString("IsSuccessful").equals("true") ? ((JSONObject) objs[2]).optString("SuccessNotification") : ((JSONObject) objs[2]).optString("FailureNotification"));
                    break;
                // A null reply is shown as a slow-connection message.
                case TAG_UPLOAD_IMAGE:
                    if (objs[1] != null) {
                        uploadImageAlert(AddNewHeader.this, ((JSONObject) objs[1]).optString("IsSuccessful").equals("true") ? ((JSONObject) objs[1]).optString("SuccessNotification") : ((JSONObject) objs[1]).optString("FailureNotification"));
                    } else {
                        uploadImageAlert(AddNewHeader.this, "Internet is too slow process the request.");
                    }
                    break;
                // TAG_DEFAULT comes from an unknown tag in startBackgroundWork.
                case TAG_DEFAULT:
                    alert.showAlert(AddNewHeader.this, getResources().getString(R.string.error_exception));
                    break;
            }
        } catch (Throwable e) {
            sendingException(e);
            e.printStackTrace();
        }

    }

    /**
     * Puts the loaded header into the fields in the form buildparameter reads them back, so an
     * unchanged header needs no save. It stores what the approve request, the photo names and the
     * line items read, and sets the fields and buttons for the user type and the estimate's status.
     */
    private void bindingEstimateData(EstimateData estimateData) {
        // Replaces the whole object, so later comparisons and validation use the server's values.
        estimateObj = estimateData;
        EstimateStatus = estimateObj.getEstiamte_Status();
        // Ref id, estimate number and lock status go to preferences; the approve request reads
        // RES_ESTREFID and the camera reads Estimate_Number.
        SharedPref.writeString("RES_ESTREFID", estimateObj.getEstimate_Ref_Id());
        SharedPref.writeString("Estimate_Number", estimateObj.getEstimate_number());
        SharedPref.writeString("Estimate_LockStatus", estimateObj.getLockLineItemStatus());

        // The equipment id filter drops any text set over a full field, so it is emptied first.
        fed_equp_id.setText("");
        fed_equp_id.setText(estimateObj.getContainerNumber());
        txt_customername.setText(estimateObj.getCustomer());
        txt_addheader_company.setText(estimateObj.getTradeCompany());
        txt_equptype.setText(estimateObj.getEquipment_Type());
        txt_addheader_equpcode.setText(estimateObj.getEquipment_Code());
        fed_equp_desc.setText(estimateObj.getEquipment_Desc());
        fed_estnumber.setText(estimateObj.getEstimate_number());
        txt_revision_value.setText(estimateObj.getRevision_Number());
        txt_estimate_curr.setText(estimateObj.getEstimate_currency());
        txt_depotlocation.setText(estimateObj.getDepot_Name());
        // Numbers are shown through convertToLocalLocale; buildparameter converts them back with
        // convertToEOSLocale.
        fed_labourrate.setText(globalApp.convertToLocalLocale(estimateObj.getLabor_rate()));
        fed_taxrate.setText(globalApp.convertToLocalLocale(estimateObj.getTax_rate()));
        fed_manufdate.setText(estimateObj.getManufacturer_date());
        fed_onhiredate.setText(estimateObj.getOn_Hire_Date());
        fed_gateindate.setText(estimateObj.getTurnInDate());
        txt_dppcurrency.setText(estimateObj.getDppCurr());
        fed_dppcoverage_amt.setText(globalApp.convertToLocalLocale(estimateObj.getDppAmt()));
        txt_addheader_esttype.setText(estimateObj.getEstimateType());
        fed_header_Comment.setText(estimateObj.getNote1());
        ed_Owner.setText(estimateObj.getOwner());
        ed_Trade.setText(estimateObj.getTrade());
        // A filled repair date keeps the repair-date-only save path off (see below).
        fed_repairdate.setText(estimateObj.getRepairDate());

        // survey rows; a result code of "0" means none, which isSaveNeeded pairs with an empty field
        txtEstimateStatus.setText(estimateObj.getEstimate_Status_Name());
        txtEstimateDate.setText(estimateObj.getEstimate_Date());
        txtSurvey.setText(estimateObj.getSurveyType());
        // Open estimates show EstTotal in both total rows, others O_U_Total first.
        txtOriginalSLTotal.setText(addDigitsNos(estimateObj.getEstiamte_Status().trim().toLowerCase().equals("open")
                ? estimateObj.getEstTotal() : estimateObj.getO_U_Total()));
        txtSLTotal.setText(addDigitsNos(estimateObj.getEstTotal()));
        // A stored result code of "0" is shown as an empty field.
        txt_addheader_result_code.setText(estimateObj.getCMC_Result_Code().equals("0") ? "" : estimateObj.getCMC_Result_Code());
        fedSurveyDate.setText(estimateObj.getSurveyDate());
        fedDepreciatedValue.setText(globalApp.convertToLocalLocale(estimateObj.getDepriciated_Value()));
        fed_CommentForSurveyor.setText(estimateObj.getCommentsForSurveyor());

        // Both result code adapters get the same filtered list that onItemSelected filters again,
        // so positions line up.
        ArrayList<ResultCodes_data> filteredResultCodeData = customiseResultCodes(estimateObj.getResultCodeList());
        sp_addheader_result_code.setAdapter(new ResultCodeAdpater(this, android.R.layout.simple_spinner_dropdown_item,
                filteredResultCodeData));
        txt_addheader_result_code.setAdapter(new AutoCompleteResultCodeAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, filteredResultCodeData));
        // The result code validator is attached here because its list comes from the bound
        // estimate.
        txt_addheader_result_code.setValidator(new Validator(R.id.txt_addheader_result_code));

        // Company and trade are shown only for the SeaTrade customer; a header update sends the
        // customer's id.
        enable_Company(CustomerNameisSeatrade(estimateObj.getCustomer()));
        enable_Trade(CustomerNameisSeatrade(estimateObj.getCustomer()));
        // The last customer with a matching name sets cust_id; no match keeps its earlier value.
        for (int i = 0; i < SplashScreenDropDown_Paser._CustomerList_data.size(); i++) {
            if (SplashScreenDropDown_Paser._CustomerList_data.get(i).getCustomerName().equals(estimateObj.getCustomer())) {
                cust_id = SplashScreenDropDown_Paser._CustomerList_data.get(i).getCustomerId();
            }
        }

        // An approved estimate has a repair date. A depot user enters it once, while it is empty,
        // and the save button then sends it instead of the header (onClick).
        boolean isApproved = estimateObj.getApprovalDate().trim().length() > 0
                && !estimateObj.getApprovalDate().equalsIgnoreCase("null");
        // An approval date of the text "null" counts as not approved.
        repairDateUpdateAvailable = isApproved && SharedPref.readString("USER_TYPE").equals("DU")
                && fed_repairdate.getText().length() == 0;
        // The repair date row shows for any approved estimate, filled or not.
        tableRow_txt_RepairDate.setVisibility(isApproved ? View.VISIBLE : View.GONE);
        if (repairDateUpdateAvailable) {
            enableSetErrorAbleEditText(fed_repairdate);
            save_header.setVisibility(View.VISIBLE);
        } else {
            disableSetErrorAbleEditText(fed_repairdate);
        }

        // A read-only estimate keeps the buttons setcontrol hid. A depot user revises an estimate
        // that was sent back for review.
        if (SharedPref.readString("USER_TYPE").equals("SU")) {
            // SU locks almost everything; DU locks the saved-header fields unless read-only.
            updateSU_UserDisableField();
        } else if (!Constants.ReadOnlyFlag) {
            updateDU_UserDisableField();
        }
        // The revise button shows only for DU users when the status name matches the value tested
        // here.
        btn_revised.setVisibility(SharedPref.readString("USER_TYPE").equals("DU")
                && estimateObj.getEstimate_Status_Name().equalsIgnoreCase("REVIEW") ? View.VISIBLE : View.GONE);
        // Read-only also locks the survey fields setcontrol leaves open, and a surveyor gets no
        // summary to submit from.
        if (Constants.ReadOnlyFlag) {
            disableDropDownField(btn_sp1_addheader_resultCode, linear_addheader_result_code, txt_addheader_result_code);
            disableSetErrorAbleEditText(fedSurveyDate);
            disableSetErrorAbleEditText(fedDepreciatedValue);
            if (SharedPref.readString("USER_TYPE").equals("SU")) {
                btn_estsummary_popup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reply to a depot user's send or revise. The header is reloaded either way, as the status
     * and revision may have changed.
     */
    private void ResultOfSendToCMC(JSONObject json) throws Exception {
        // Success shows the service text; failure was already shown by isUpdateRequestSuccessful.
        if (isUpdateRequestSuccessful(json)) {
            alert.showAlert(this, json.getString("SuccessNotification"));
        }
        // Reloads even after a failure, so status and revision are refreshed.
        setbackground();
    }

    /**
     * Reply to a surveyor's submit (from the summary popup) or revise. On success the summary
     * popup closes; the header is reloaded either way.
     */
    private void ResultOfApproved(JSONObject json) throws Exception {
        // The summary popup closes only on success.
        if (isUpdateRequestSuccessful(json)) {
            if (popup_estsummary != null && popup_estsummary.isShowing()) {
                popup_estsummary.dismiss();
            }
            alert.showAlert(this, json.getString("SuccessNotification"));
        }
        setbackground();
    }

    /**
     * The reply lists the estimate's line items; sending to EOS needs at least one.
     */
    private void ResultUpdateLineDetails(JSONObject json) throws Exception {
        // A failed reply leaves Send_to_EOS as it was.
        if (isUpdateRequestSuccessful(json)) {
            // A missing Data array counts as no line items.
            JSONArray lineItems = json.optJSONArray("Data");
            enablesendtocmcbutton(lineItems != null && lineItems.length() > 0);
        }
    }

    /**
     * Empties the gallery views and the parsed list together.
     */
    private void clearImagegallery() {
        myGallery.removeAllViews();
        Image_list.clear();

    }

    /**
     * Stores the updated date from the response on the local estimate.
     *
     * @param json : JSONObject
     */
    private void setUpdatedValue(JSONObject json) {
        // A missing Data object or UpdatedDate only logs and leaves estimateObj's updated date
        // unchanged.
        try {
            String updatedDateForSubmission = json.getJSONObject("Data").getString("UpdatedDate");
            estimateObj.setUpdatedDate(updatedDateForSubmission);
            Log.d(".java", " updatedDateForSubmission ::" + updatedDateForSubmission);
        } catch (Exception e) {
            Log.d(".java", " Exception while reading updated date for submission" + e.toString());
        }
    }

    /**
     * OK reloads the images through message 2, after save and delete alike.
     */
    public void SaveImageAlert(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(message);


        builder.setPositiveButton(context.getResources().getString(
                R.string.alert_positive_btn_txt), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Message 2 clears the gallery and asks for the images again.
                Message msg = Message.obtain();
                msg.what = 2;
                webservicesHandler.sendMessage(msg);
            }

        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same as SaveImageAlert, for upload replies.
     */
    public void uploadImageAlert(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(message);


        builder.setPositiveButton(context.getResources().getString(
                R.string.alert_positive_btn_txt), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Message msg = Message.obtain();
                msg.what = 2;
                webservicesHandler.sendMessage(msg);
            }

        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The parsed list replaces Image_list; the gallery is built through message 1 on the handler.
     */
    private void getImages(JSONObject imagesResponse) {
        try {

            // The parser receives the current list and its result becomes Image_list.
            Image_list = EstimateResposeObj.getImages(imagesResponse, Image_list);
            Message msg = Message.obtain();
            msg.what = 1;
            webservicesHandler.sendMessage(msg);
        } catch (Throwable e) {
            sendingException(e);
            e.printStackTrace();
        }
    }

    /**
     * Appends one frame per image, so clearImagegallery must run before a reload.
     */
    public void Imagesgallery(ArrayList<Image_data> list) {
        Log.d("List Size", " " + list.size());
        for (int i = 0; i < list.size(); i++) {
            // The zoom path serves as both thumbnail and full image.
            myGallery.addView(insertPhoto(list.get(i).ServerPathForZoomImage, list.get(i).ServerPathForZoomImage, i, list.get(i).ImagePathid, list.get(i).Address, list.get(i).Latitude, list.get(i).Longitude));
        }
    }

    /**
     * Builds a 120x120 frame with a 100x100 centre-cropped image; a tap opens the zoom viewer with
     * the address, a long press asks to delete.
     */
    View insertPhoto(String thumbnail, final String fullimage, int position, final String ImagePathid, final String Address, String Lat, String Long) {
        LinearLayout layout = new LinearLayout(getApplicationContext());
        // Sizes are raw pixels, so the frames look smaller on denser screens.
        layout.setLayoutParams(new LayoutParams(120, 120));
        layout.setGravity(Gravity.CENTER);

        final ImageView imageView = new ImageView(getApplicationContext());
        imageView.setLayoutParams(new LayoutParams(100, 100));
        imageView.setScaleType(ScaleType.CENTER_CROP);
        Log.d("thumbnail link", " " + thumbnail);
        // The loader uses the cached thumbnail options from onCreate.
        imageLoader.displayImage(thumbnail, imageView, options);

        // Each tap inflates a new viewer and stores it in popupWindow, so back and the close
        // button can dismiss it.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout parent;

                LayoutInflater layoutInflater
                        = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.popup_window, null);
                parent = (RelativeLayout) popupView.findViewById(R.id.popup_main_layout);
                Button closebtn = (Button) popupView.findViewById(R.id.close);
                final ProgressBar imageprogressBar = (ProgressBar) popupView.findViewById(R.id.imageprogressBar);
                TextView Address_txt = (TextView) popupView.findViewById(R.id.Address_id);
                Address_txt.setText(Address);
                parent.setBackgroundColor(getResources().getColor(R.color.translucent_black));
                popupWindow = new PopupWindow(
                        popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                // The viewer is shown with a 50,25 offset from the centre.
                popupWindow.showAtLocation(parent, Gravity.CENTER, 50, 25);
                final PhotoView fullImageView = (PhotoView) popupView.findViewById(R.id.Popup_imageView);
                // The photo view is sized to the whole display.
                fullImageView.getLayoutParams().width = getWidth(AddNewHeader.this);
                fullImageView.getLayoutParams().height = getHeight(AddNewHeader.this);

                // A new attacher is made for each viewer and replaces the field's previous one.
                mAttacher = new PhotoViewAttacher(fullImageView);
                mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
                mAttacher.setOnPhotoTapListener(new PhotoTapListener());

                closebtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                // The progress bar shows while the full image loads and hides on success or
                // failure.
                imageLoader.displayImage(fullimage, fullImageView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        imageprogressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        imageprogressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        imageprogressBar.setVisibility(View.GONE);
                    }
                });

                // Scale type is set on the attacher after loading starts.
                mAttacher.setScaleType(ScaleType.CENTER);
            }
        });

        // A long press asks for confirmation; true marks the press as consumed, so no tap follows.
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddNewHeader.this);
                builder.setCancelable(false);
                builder.setTitle("Confirmation");
                builder.setMessage(getResources().getString(R.string.Conf_Image_delete_Confirmation));


                builder.setNeutralButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();


                    }
                });

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BackgroundHandler backgroundHandler = new BackgroundHandler();
                        backgroundHandler.setBackgroundListener(AddNewHeader.this);
                        // The service gets only the file name after the last "/" and the image
                        // path id; the thumbnail view travels along.
                        String formattedname = fullimage.substring(fullimage.lastIndexOf("/") + 1);
                        backgroundHandler.execute(WebServices.TAG_DELETE_IMAGE, formattedname, ImagePathid, imageView);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

                return true;
            }
        });


        layout.addView(imageView);
        return layout;
    }

    /**
     * Required tap listener; taps on the photo do nothing.
     */
    private class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
        }
    }

    /**
     * Required matrix listener; zoom changes do nothing.
     */
    private class MatrixChangeListener implements uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

	/**
	 * Asks the system camera to write into the file from getOutputMediaFileUri; "output" is the
	 * key MediaStore.EXTRA_OUTPUT stands for.
	 */
	public void cameraClickevent() {

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		fileUri = getOutputMediaFileUri(Constants.MEDIA_TYPE_IMAGE);
		intent.putExtra("output", fileUri);
		startActivityForResult(intent, Constants.CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

	}

	/**
	 * Opens CustomCameraActivity with the target path, estimate number, detail id "0" and a
	 * coordinate caption; its result carries the saved file path back to onActivityResult.
	 */
	public void captureCameraPhoto(){
		fileUri = getOutputMediaFileUri(Constants.MEDIA_TYPE_IMAGE);

		Intent cameraIntent = new Intent(this, CustomCameraActivity.class);
		cameraIntent.putExtra("image_name", fileUri.getPath() + "");
		cameraIntent.putExtra("estimateNo", SharedPref.readString("Estimate_Number") + "");
		cameraIntent.putExtra("estimateDetailsID", "0");
		// Coordinates are concatenated as text, so unset ones appear as "null".
		cameraIntent.putExtra("lat_long", "Lat:" + stringLatitude + " Long:" + stringLongitude);

		startActivityForResult(cameraIntent, Constants.REQUEST_CODE_CAMERA);
	}

	/** Create a file Uri for saving an image or video */
	public Uri getOutputMediaFileUri(int type) {
		// Builds the file for the current estimate number with detail id "0", the same detail id
		// uploadImageData sends.
		return Uri.fromFile(ImageFunactionality.getOutputMediaFile(type, SharedPref.readString("Estimate_Number"), "0"));
	}

	/**
	 * With no cursor it returns the URI's path; otherwise the "_data" column of the first row.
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

	/**
	 * Text after the last separator: "/a/b/c.jpg" gives "c.jpg", and text with no separator is
	 * returned whole.
	 */
	private String getImageNameFromPath(final String imagePath) {

		int startIndex = imagePath.lastIndexOf(File.separator);
		return imagePath.substring(startIndex+1,imagePath.length());
	}

	/**
	 * Decodes the whole file to a bitmap and encodes it again as JPEG at quality 100 before
	 * Base64, so the upload is the encoded bitmap rather than the file's bytes.
	 */
	private String getBase64StringFromAnImage(final String imagePath){

		final Bitmap thumbnail = BitmapFactory.decodeFile(imagePath);
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// decodeFile returns null for an unreadable file.
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 100,baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQUEST_CODE_CAMERA, from captureCameraPhoto, is handled here. Results for
		// CAMERA_CAPTURE_IMAGE_REQUEST_CODE from cameraClickevent pass through with nothing done.
		if (requestCode == Constants.REQUEST_CODE_CAMERA) {

			// RESULT_OK carries the saved file path in the "filepath" extra.
			if (resultCode == RESULT_OK) {

				// The resume that follows skips the header reload and sets the flag back to true.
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

		// Detail array: estimate id, detail id "0", file name, latitude, longitude and address.
		String[] imageDetails={SharedPref.readString("EST_ID"),"0",imageName,stringLatitude,stringLongitude,Address};

		final BackgroundHandler task = new BackgroundHandler();
		task.setBackgroundListener(this);
		task.execute(WebServices.TAG_UPLOAD_IMAGE,imageString,imageDetails);
	}

//	Async method implementation
	@Override
	public void ImageUploaded(boolean status, String webServicesResponse) {

		// Success saves the image record through message 3 using fileUri's path, so fileUri must
		// still name the uploaded photo.
		if(status){

			Message msg = Message.obtain();
			msg.what = 3;
			Bundle bundle = new Bundle();
			bundle.putString("IMAGENAME", fileUri.getPath());
			msg.setData(bundle);
			webservicesHandler.sendMessage(msg);

		}else {

			alert.showAlert(AddNewHeader.this, webServicesResponse);
		}

	}

	/**
	 * Stores a dialog made elsewhere so onStop can dismiss it.
	 */
	public void setForeignProgressDialog(ProgressDialog pgDialog) {

		this.cameraPDialog = pgDialog;
	}

	/**
	 * Dismisses the stored dialog, if any; the reference is kept.
	 */
	public void dismissForeignProgressDialog() {
		if (cameraPDialog != null) {
			cameraPDialog.dismiss();
		}
	}



	/**
	 * Updates requested in onConnected arrive here and are ignored; coordinates come only from
	 * getLastLocation.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
    /**
     * Formats with Locale.US, so month abbreviations are English whatever the device locale.
     */
    public void update_hiredate() {

        String hiredate_format = "dd-MMM-yyyy";
        SimpleDateFormat sdf_hiredate = new SimpleDateFormat(hiredate_format,
                Locale.US);
        fed_onhiredate.setText(sdf_hiredate.format(onHireDateCalendar.getTime()));
    }

	/**
	 * Shared formatter for the manufacture and survey dates, also dd-MMM-yyyy in Locale.US.
	 */
	public String updateDate(Calendar currentCalendar) {

		String manufdate_format = "dd-MMM-yyyy";
		SimpleDateFormat sdf_manufdate = new SimpleDateFormat(manufdate_format,
				Locale.US);
		return sdf_manufdate.format(currentCalendar.getTime());
	}

    /**
     * Writes the gate-in date in dd-MMM-yyyy.
     */
    public void update_gateindate() {

        String gateindate_format = "dd-MMM-yyyy";
        SimpleDateFormat sdf_gateindate = new SimpleDateFormat(gateindate_format,
                Locale.US);
        fed_gateindate.setText(sdf_gateindate.format(gateInDateCalendar.getTime()));
        	}

    /**
     * Writes the repair date in dd-MMM-yyyy; adjustRepairDate parses this form.
     */
    public void update_repairdate() {

        String repairdate_format = "dd-MMM-yyyy";
        SimpleDateFormat sdf_repairdate = new SimpleDateFormat(repairdate_format,
                Locale.US);
        fed_repairdate.setText(sdf_repairdate.format(repairDateCalendar.getTime()));
    }

	/**
	 * Display width in pixels: above HONEYCOMB_MR1 through getSize, before that through the
	 * deprecated getWidth.
	 */
	@SuppressLint("NewApi")
	public static int getWidth(Context mContext) {
		int width = 0;
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth();
		}
		return width;

	}

	/**
	 * Display height in pixels, chosen the same way as getWidth.
	 */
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

	/**
	 * Cleans up only the attacher of the last photo viewer opened.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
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
		// Restores the photo target after recreation, so the upload path still names the taken
		// photo.
		super.onRestoreInstanceState(savedInstanceState);

		// get the file url
		fileUri = savedInstanceState.getParcelable("file_uri");
	}



	/**
	 * Required TextWatcher method; nothing happens after a change.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Only fed_equp_id registers this watcher: past position 3 the keyboard switches to numbers,
	 * before it to capital letters, matching the id filter.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (fed_equp_id.getSelectionStart() > 3) {

			fed_equp_id.setInputType(InputType.TYPE_CLASS_NUMBER);

		} else {
			fed_equp_id.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		}
	}

	/**
	 * Only sets the static flag, not the button's look; the return value equals the argument.
	 */
	public static boolean enablesendtocmcbutton(boolean isEnable) {
		if (isEnable) {
			Send_to_EOS = true;
			return true;
		} else
			Send_to_EOS = false;
		return false;
	}

	/**
	 * Shows or hides the estimate number and owner rows together.
	 */
	public void enable_EstimateNofield(boolean isEnable) {
		if (isEnable) {
			tableRow_estno.setVisibility(View.VISIBLE);
			tableRow_txt_Owner.setVisibility(View.VISIBLE);
		} else {
			tableRow_estno.setVisibility(View.GONE);
			tableRow_txt_Owner.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows or hides the trade row.
	 */
	public void enable_Trade(boolean isEnable) {
		if (isEnable) {
			tableRow_txt_Trade.setVisibility(View.VISIBLE);

		} else {

			tableRow_txt_Trade.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows or hides the company row.
	 */
	public void enable_Company(boolean isEnable) {
		if (isEnable) {
			tablerowCompany.setVisibility(View.VISIBLE);

		} else {

			tablerowCompany.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows or hides the result code row.
	 */
	public void enable_ResultCode_Field(boolean isEnable) {
		if (isEnable) {
			tableRow_txt_result_code.setVisibility(View.VISIBLE);

		} else {

			tableRow_txt_result_code.setVisibility(View.GONE);
		}
	}

	/**
	 * Case-insensitive match against one fixed customer name; null gives false.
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

	/**
	 * Switches both photo icons between enabled and greyed images together.
	 */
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
	 * Shows and enables the equipment type dropdown, or hides, greys and clears its adapter.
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

	/**
	 * Closes open suggestion lists before a reload rewrites the fields.
	 */
	public void dismissDropdown(){

		txt_dppcurrency.dismissDropDown();
		txt_addheader_company.dismissDropDown();
		txt_customername.dismissDropDown();
		txt_addheader_equpcode.dismissDropDown();

	}

	/**
	 * Copies the picked spinner value into the matching text field, clears its error and closes
	 * its suggestions.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.sp_addheader_customername:

			// Positions index the shared customer list directly, because the spinner's adapter
			// shows that same list.
			String Str = SplashScreenDropDown_Paser._CustomerList_data
					.get(position).getCustomerName();
			txt_customername.setText(Str);
			cust_id=SplashScreenDropDown_Paser._CustomerList_data.get(position).getCustomerId();

			// Stores the tariff status of the picked customer's code.
			writeTariffStatus(SplashScreenDropDown_Paser._CustomerList_data.get(position).getCustomer_Code());

			// As in the save request, only non-DU users keep the Can_SU feature.
			if(!SharedPref.readString("USER_TYPE").equals("DU")){

				if ((SplashScreenDropDown_Paser._CustomerList_data.get(position).getFeaturelist_obj() != null)){

					Constants.cutomerFeatureCanSU = SplashScreenDropDown_Paser._CustomerList_data.get(position).getFeaturelist_obj().getCan_SU();

				}else Constants.cutomerFeatureCanSU = "";

			}else Constants.cutomerFeatureCanSU = "";

			txt_customername.setError(null, null);

			// Picking the special customer shows the company row.
			if (CustomerNameisSeatrade(Str)) {
				enable_Company(true);
			} else
				enable_Company(false);

			txt_customername.dismissDropDown();

			break;

		// Company positions index R.array.CompanyList.
		case R.id.sp_addheader_company:
			String selecteditemcompany = this.getResources()
					.getStringArray(R.array.CompanyList)[position];

			txt_addheader_company.setText(selecteditemcompany);
			txt_addheader_company.setError(null, null);
			txt_addheader_company.dismissDropDown();

			break;

		case R.id.sp_addheader_result_code:

			// Positions index the filtered list, which drops "ATPC" as the adapters do.
			ArrayList<ResultCodes_data> filteredResultCodeData= customiseResultCodes(estimateObj.getResultCodeList());
			txt_addheader_result_code
					.setText(filteredResultCodeData.get(position).getCMC_Code());
			txt_addheader_result_code.setError(null, null);
			txt_addheader_result_code.dismissDropDown();
			// Both adapters below read the same list object, not copies.
			ResultCodeAdpater resultCodeAdapter=new ResultCodeAdpater(this,android.R.layout.simple_spinner_dropdown_item,
					filteredResultCodeData);
			AutoCompleteResultCodeAdapter autoCompleteResultCodeAdapter = new AutoCompleteResultCodeAdapter(
					this, android.R.layout.simple_spinner_dropdown_item,
					filteredResultCodeData);

			sp_addheader_result_code.setAdapter(resultCodeAdapter);
			txt_addheader_result_code.setAdapter(autoCompleteResultCodeAdapter);

			break;

		// Positions index the shared code list, in the same order getEquipCodesStringArray copies
		// it.
		case R.id.sp_addheader_equpcode:
			txt_addheader_equpcode
					.setText(SplashScreenDropDown_Paser._equipmentCodeList
							.get(position).getCode());
			txt_addheader_equpcode.setError(null, null);
			txt_addheader_equpcode.dismissDropDown();

			// The description follows the picked code.
			fed_equp_desc
					.setText(SplashScreenDropDown_Paser._equipmentCodeList
							.get(position).getDescription());

			break;

		// Positions index R.array.estimateCurrency_List, the spinner's array.
		case R.id.sp_addheader_dppcurrency:

			String selecteddppcurrency=this.getResources().getStringArray(R.array.estimateCurrency_List)[position];

			txt_dppcurrency.setText(selecteddppcurrency);
			txt_dppcurrency.setError(null, null);
			txt_dppcurrency.dismissDropDown();
			break;

		// Positions index R.array.estimateTypeList.
		case R.id.sp_addheader_esttype:
			txt_addheader_esttype.setText(this.getResources().getStringArray(R.array.estimateTypeList)[position]);
			txt_addheader_esttype.setError(null, null);
			txt_addheader_esttype.dismissDropDown();

			break;

		// Positions index R.array.equipmentTypeList.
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

	/**
	 * Stores "YES" as RES_TARIFF_STATUS when the customer with this code has the tariff feature
	 * active and "NO" otherwise, as the estimate lists do for an opened estimate.
	 */
	public void writeTariffStatus(String customerCode) {
		String tariffStatus = "NO";
		for (int i = 0; i < SplashScreenDropDown_Paser._CustomerList_data.size(); i++) {
			// Every customer with the code is checked, so any active tariff feature on any of them
			// gives "YES".
			if (!SplashScreenDropDown_Paser._CustomerList_data.get(i).getCustomer_Code().equals(customerCode))
				continue;
			ArrayList<FeatureList> featureListArray = SplashScreenDropDown_Paser._CustomerList_data.get(i).getFeatureLists();
			for (int j = 0; j < featureListArray.size(); j++) {
				// Feature ids are compared as text, so Constants.FEATURE_ID_TARIFF is turned into
				// a string first.
				if (featureListArray.get(j).getFeatureID().equals(Constants.FEATURE_ID_TARIFF + "")
						&& featureListArray.get(j).getIsFeatureActive().toLowerCase().equals("true"))
					tariffStatus = "YES";
			}
		}
		SharedPref.writeString("RES_TARIFF_STATUS", tariffStatus);
	}

	/**
	 * Clears focus from the main fields, then focuses the failing one; a null view leaves nothing
	 * focused.
	 */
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

		if (ff.field_view != null) {
			ff.field_view.requestFocus();
		}

	}

	/**
	 * Counts characters of text equal to s, ignoring case. It can only match when s is a
	 * single character, for example s "-" in "12-34-5" gives 2.
	 */
	private int noOfCharacterCountInString(CharSequence s, String text) {
		// Compares each character as a one-character string.
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			String element = "" + text.charAt(i);
			if (element.equalsIgnoreCase(s.toString())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * AutoCompleteTextView runs isValid during performValidation, which FocusListener calls on
	 * focus loss; when it returns false the text is replaced by fixText's result, "" here, after
	 * the row shakes.
	 */
	class Validator implements AutoCompleteTextView.Validator {
		/**
		 * Lists are rebuilt and sorted on every isValid call, so they follow the current shared
		 * data.
		 */
		private String[] list_equpcodeArr,list_equptypeArr,list_dppcurrencyArr,list_CompanyArr,resultCodeArr,list_esttypeArr;
		String[] list_estcurrencyArr;
        private String[] CustomerListArr;
        int viewID=0;
		/**
		 * The view id picks which list this instance checks.
		 */
		public Validator(int ID) {
			viewID=ID;
		}

		@Override
		public boolean isValid(CharSequence text) {

			// Each case needs non-empty text and an exact match after sorting; anything else falls
			// to false.
			switch (viewID) {

				case R.id.txt_addheader_equpcode:
					list_equpcodeArr=getEquipCodesStringArray();
					Arrays.sort(list_equpcodeArr);
					// The field's length is tested but the text argument is searched;
					// performValidation passes that same field's text.
					if (txt_addheader_equpcode.getText().length() > 0) {
						if (Arrays.binarySearch(list_equpcodeArr,
								text.toString()) > -1) {
							txt_addheader_equpcode.setError(null, null);
							return true;
						}
					}
					break;
					case R.id.txt_addheader_result_code:
						// Result codes come from the bound estimate and are not filtered here, so
						// "ATPC" is accepted if present.
						resultCodeArr = new String[estimateObj.getResultCodeList().size()];
						for (int i = 0; i < estimateObj.getResultCodeList().size(); i++) {
							resultCodeArr[i] = estimateObj.getResultCodeList().get(i).getCMC_Code();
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
					// A valid customer also shows or hides the company row.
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

		/**
		 * Shakes the row of the failing field and returns "", which clears the field.
		 */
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

			return "";
		}
	}


	/**
	 * Returns false, so the field still handles the touch itself; the picker opens on ACTION_UP
	 * only if the finger stayed within SCROLL_THRESHOLD.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {

		// ACTION_MASK strips the pointer index bits so the action can be compared.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {

		// A new press remembers where it began and counts as a tap until it moves.
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			isOnClick = true;
			break;

		case MotionEvent.ACTION_CANCEL:
			isOnClick = false;
			break;

		// Lifting after a tap opens the picker for the touched field.
		case MotionEvent.ACTION_UP:

			if (isOnClick) {

				Log.i("LOG_TAG", "onClick ");

				switch (v.getId()) {

				case R.id.ed_surveyDate:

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

					// The repair date picker is bounded below by the approval date.
					case R.id.id_header_repair_date:

						fed_repairdate.setError(null, null);
						showDatePickerRepairDate(estimateObj.getApprovalDate());
						break;

				default:
					break;
				}
			}
			break;

		// Movement beyond the threshold turns the gesture into a scroll.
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
		return false;
	}

	/**
	 * Reads the cached location; with none, periodic updates start, and since onLocationChanged
	 * ignores them the coordinates stay unset until a later read succeeds.
	 */
	@Override
	public void onConnected(Bundle dataBundle) {

		try {

			mLastLocation = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);

			// Any exception in this method is swallowed.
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

	/**
	 * Required callback; suspension does nothing.
	 */
	@Override
	public void onConnectionSuspended(int i) {
	}

	/**
	 * Required by the older Play services interface; nothing happens.
	 */
	@Override
	public void onDisconnected() {
	}

	/**
	 * Required callback; a failed connection does nothing, and location reads then give null.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}
	
	/**
	 * Requires a cached location; without one it asks to check location settings, and no camera
	 * opens.
	 */
	public void displayCurrentLocation() {

		try {

			mLastLocation = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);

			// Coordinates are stored before the address lookup starts, so the photo caption and
			// upload use them.
			if (mLastLocation != null) {

				stringLatitude = String.valueOf(mLastLocation.getLatitude());
				stringLongitude = String.valueOf(mLastLocation.getLongitude());
				BackgroundHandler backgroundHandler = new BackgroundHandler();
				backgroundHandler.setBackgroundListener(this);
				backgroundHandler.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, WebServices.TAG_LOCATION,
						AddNewHeader.this, mLastLocation);
			} else {
				System.out.println("Location not gett");
				alert.Locationsettingalert(AddNewHeader.this,
						"Please check your location service setting");
			}
		} catch (Throwable e) {

			sendingException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Enter or D-pad centre on a date field opens its picker and consumes the key; other keys
	 * return false and reach the field.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		switch (v.getId()) {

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

			// Only key-down events open the picker, so the matching key-up does not open it again.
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
		// Unhandled keys go on to the field.
		return false;
	}

	/**
	 * Focus on the manufacture date hides the soft keyboard, so only the picker is used.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {

		case R.id.ed_manufdate:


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
	 * Reports the stack trace to analytics with user, estimate and equipment ids, substituting a
	 * fixed note for each one that is empty, plus the service URL resource; false marks it
	 * non-fatal.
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
	 * Leaving a field validates it; entering it clears its error so an old message does not show
	 * while typing.
	 */
	class FocusListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			Log.v("Test", "Focus changed");
			// The switch on the view id picks the field whose error is cleared.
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
}
