package com.allavan.eos_du_su;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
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
import com.lanrara.BackgroundHandler;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shared_preference.SharedPref;
import com.branerix.Application.EOS_DU_Application;
import com.branerix.CustomView.MySpinner;
import com.branerix.CustomView.ObservableScrollView;
import com.branerix.Utility.CaptureImage;
import com.branerix.Utility.DateValidation;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.Validation.SetErrorAbleEditText;
import com.branerix.adapters.AutoCompleteCustomerSpinner;
import com.branerix.data.EstimateData;
import com.branerix.data.EstimateDetailsCollectionData;
import com.branerix.data.FieldFocus;
import com.branerix.data.Image_data;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * This activity is its own listener for clicks, touches, keys, focus, text changes, spinner
 * selections, location updates and image uploads, so each such callback is one method shared by
 * every view that registers it and has to tell the source apart. onConnected and
 * onConnectionFailed have the same signatures in the Play services client and the GoogleApiClient
 * interfaces, so one implementation answers both.
 */
public class AddNewHeader extends Activity implements View.OnClickListener, BackgroundListener, TextWatcher, View.OnTouchListener, AdapterView.OnItemSelectedListener
, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, View.OnKeyListener,LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnFocusChangeListener, ImageUploadedListener {
	MySpinner sp_customername,sp_equpcode,sp_equptype,sp_addheader_company,sp_header_esttype,sp_addheader_result_code,sp_dppcurrency;
	String cust_id ;
     /**
      * Static, so every instance of this activity shares these two button references and the last
      * assignment wins.
      */
     static Button save_header,send_to_cmc;
     Button btn_customername, btn_equpcode,  btn_equptype,btn_revised,btn_estsummary_popup,btn_sp1_addheader_company,btn_sp1_addheader_esttype,btn_sp1_addheader_resultCode;
     Button btn_dppcurrency;
      TextView lblSLTotal;
     TextView lblOriginalSLTotal;
     SetErrorAbleEditText fedDepreciatedValue;

     EOS_DU_Application globalApp;
     PopupWindow popupWindow;
     PopupWindow popup_estsummary;
     LinearLayout myGallery;
     SetErrorAbleEditText fedSurveyDate,fed_dppcoverage_amt,fed_onhiredate,fed_depotcode,fed_repairdate ;
     SetErrorAbleEditText fed_gateindate,fed_manufdate,fed_estnumber, fed_revisionno,fed_equp_id, fed_header_Comment,fed_CommentForSurveyor;
     SetErrorAbleEditText fed_cust_name,fed_labourrate,fed_equp_desc,fed_taxrate;
    TextView ed_Trade,ed_Owner,txt_revision_value,txt_depotlocation;
     /**
      * Public static, so other classes read and write it without an instance, and its value
      * outlives any one activity.
      */
     public static String EstimateStatus = "";
     SetErrorAbleAutoCompleteTextView txt_customername, txt_equptype  , txt_addheader_equpcode, txt_dppcurrency, txt_addheader_esttype, txt_addheader_company,
                                                                    txt_addheader_result_code;


     AutoCompleteCustomerSpinner autoCompleteAdapter;
     EstimateData estimateObj;
     Calendar onHireDateCalendar,gateInDateCalendar, ManuDateCalendar, surveyDateCalendar,repairDateCalendar;

     AddNewEstimateTab tabActivity;

     /**
      * Blank finals must each be assigned exactly once before construction ends, so these cannot
      * change afterwards.
      */
     final int ACTION_NONE;
     final int ACTION_MOVE_BACK;

     int actionAfterSave;

     Animation animationShake;
     AlertDialogManager alert;
     EstimateDetailsCollectionData EstimateResposeObj;

     boolean repairDateUpdateAvailable;
     String repairDateUpdateEstimateRefID ;

     FieldFocus ff;

     String revised_status, make_revision;
     boolean returnFromCameraActivity;
     /**
      * A boxed Boolean shared by all instances; if it is ever set to null, unboxing it in a
      * condition throws NullPointerException.
      */
     static Boolean Send_to_EOS = false;
   /**
    * Turns off lint's HandlerLeak check, which flags non-static handlers because queued messages
    * keep the enclosing activity reachable.
    */
   @SuppressLint("HandlerLeak")
   public Handler webservicesHandler;

    DrataNo accessfunction;
    BackgroundHandler backgroundHandler;
    private String[] CustomerListArr;
    TextView txtEstimateDate,txtEstimateStatus,txtOriginalSLTotal,txtSLTotal,txt_estimate_curr,txtSurvey;
    private float mDownX;
    private float mDownY;
    private float SCROLL_THRESHOLD;

    private boolean isOnClick;

    private GoogleApiClient mGoogleApiClient;
    String stringLatitude;
    String stringLongitude;
    String country;
    String user_id;
    InputMethodManager inputMethodManager;


    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    SharedPref sp;

    private Uri fileUri;

    CaptureImage imageSaveFunctioanlity;

    ArrayList<Image_data> Image_list;

    String imgname,img_estid,img_detailid;

    DisplayImageOptions options;
    protected ImageLoader imageLoader;
    String Address;

    /**
     * %.2f prints two decimals and %% a literal percent sign, so 12.5 and 50 give "Photo Tap! X:
     * 12.50 % Y:50.00 %".
     */
    static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
    /**
     * The trailing f is a literal letter, so 1.5 gives "Scaled to: 1.50f".
     */
    static final String SCALE_TOAST_STRING = "Scaled to: %.2ff";
    private PhotoViewAttacher mAttacher;

    ObservableScrollView Estimate_ScrollView;
    ImageView folderIcon;
    ImageView hearder_camera_icon;
    ProgressDialog pDialog;
    DateValidation formatDate;
    public String[] numberStrings;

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

    ProgressDialog cameraPDialog;

    File MediaFile;

		LinearLayout linear_addheader_equptype,linear_addheader_esttype,linear_addheader_equpcode,linear_addheader_customername,
                linear_addheader_dppcurrency,linear_addheader_result_code,linear_addheader_company;

    DatePickerDialog.OnDateSetListener hiredate;
    DatePickerDialog.OnDateSetListener manufdate;
    DatePickerDialog.OnDateSetListener surveyDate;
    DatePickerDialog.OnDateSetListener repairDate;
    DatePickerDialog.OnDateSetListener gateindate;

    InputFilter filter;

    InputFilter decimalfilter;
    InputFilter dppCoverageAmountFilter;

    InputFilter taxRatefilter;

    InputFilter depreciatedValuefilter;

}
