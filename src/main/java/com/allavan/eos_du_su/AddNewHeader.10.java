package com.allavan.eos_du_su;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dratano.DrataNo;
import com.alertdialog.AlertDialogManager;
import com.prisalin.BackgroundListener;
import com.prisalin.ImageUploadedListener;
import com.lanrara.BackgroundHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.shared_preference.SharedPref;
import com.branerix.Paser.SplashScreenDropDown_Paser;
import com.branerix.Utility.Constants;
import com.branerix.Utility.DateValidation;
import com.branerix.Utility.LocationData;
import com.branerix.Utility.WebServices;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.data.EstimateData;
import com.branerix.data.EstimateDetailsCollectionData;
import com.branerix.data.Image_data;
import java.util.ArrayList;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * This screen edits an estimate header and its photos. All network work goes through
 * BackgroundHandler, keyed by a WebServices tag: startBackgroundWork makes the call, and
 * endBackgroundWork handles the result.
 */
public class AddNewHeader extends Activity implements OnClickListener,
        BackgroundListener, TextWatcher, OnTouchListener,
        OnItemSelectedListener, ConnectionCallbacks,
        OnConnectionFailedListener, OnKeyListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnFocusChangeListener,
        ImageUploadedListener {
    ProgressDialog pDialog;
    BackgroundHandler backgroundHandler;
    PopupWindow popupWindow;
    LinearLayout myGallery;
    /**
     * Holds the last address resolved by TAG_LOCATION. It is sent with the next TAG_SAVE_IMAGE
     * request.
     */
    String Address;
    DrataNo accessfunction;
    AlertDialogManager alert;
    SetErrorAbleAutoCompleteTextView txt_customername;
    TextView txt_revision_value;
    DisplayImageOptions options;
    EstimateData estimateObj;
    ArrayList<Image_data> Image_list;
    protected ImageLoader imageLoader;
    DateValidation formatDate;
    EstimateDetailsCollectionData EstimateResposeObj;
    /**
     * cust_id is set while saving a header and is reused for header updates.
     */
    String user_id, cust_id, make_revision, stringLongitude, stringLatitude;
    private uk.co.senab.photoview.PhotoViewAttacher mAttacher;

    /**
     * webservicesHandler receives what == 1 once the image list has been parsed. It receives what
     * == 2 after header details are refreshed and whenever an image alert is closed.
     */
    @SuppressLint("HandlerLeak")
    public Handler webservicesHandler;


    /**
     * Every call passes a WebServices tag in objs[0], and every result array starts with the same
     * tag so endBackgroundWork can switch on objs[0]. The other slots depend on the tag. If
     * anything throws, the exception is reported and null is returned instead of an array.
     */
    @Override
    public Object[] startBackgroundWork(Object... objs) {
        try {
            Log.d("Service::", " Sevice:: " + (WebServices) objs[0]);
            switch ((WebServices) objs[0]) {

                case TAG_LOCATION:
                    LocationData getLocationObj = new LocationData();
                    // objs[2] must hold the Location. The resolved address may be empty;
                    // endBackgroundWork handles that case.
                    return new Object[]{WebServices.TAG_LOCATION, getLocationObj.getAddress(this, (Location) objs[2])};
                case TAG_GET_IMAGES:
                    return new Object[]{WebServices.TAG_GET_IMAGES,
                            accessfunction.get_Images_services(this, SharedPref.readString("EST_ID"), SharedPref.readString("ESTDETAIL_ID"))};
                case TAG_GET_UPDATED_HEADER_DETAILS:
                    return new Object[]{WebServices.TAG_GET_UPDATED_HEADER_DETAILS,
                            accessfunction.updategethederdetails(this, SharedPref.readString("EST_ID"))};
                case TAG_UPDATE_LINE_DETAILS:
                    return new Object[]{WebServices.TAG_UPDATE_LINE_DETAILS,
                            accessfunction.updategetlinedetails(this, SharedPref.readString("EST_ID"))};
                case TAG_UPDATE_REPAIR_DATE:
                    return new Object[]{WebServices.TAG_UPDATE_REPAIR_DATE,
                            accessfunction.updateRepairDate(this, (String[]) objs[2])};
                case TAG_SAVE_HEADER:
                    // Find the chosen customer and remember its id and SU feature
                    for (int i = 0; i < SplashScreenDropDown_Paser._CustomerList_data.size(); i++) {
                        // The loop has no break, so if several customers share the name, the last
                        // match wins. If no name matches, cust_id keeps whatever value it had
                        // before, and TAG_UPDATE_HEADER later reuses that same field.
                        if (SplashScreenDropDown_Paser._CustomerList_data.get(i).getCustomerName().equals(txt_customername.getText().toString())) {
                            cust_id = SplashScreenDropDown_Paser._CustomerList_data.get(i).getCustomerId();
                            // The SU feature flag is cleared for "DU" users and for customers
                            // without a feature list, so a value left from an earlier customer
                            // never carries over.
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
                    return new Object[]{WebServices.TAG_SAVE_HEADER,
                            accessfunction.saveheader(this, cust_id, user_id, (EstimateData) objs[2])};
                case TAG_UPDATE_HEADER:
                    // objs[1] is handed back as the third element so endBackgroundWork knows what
                    // asked for the update: TAG_APPROVE, TAG_SENDTOCMC or something else.
                    return new Object[]{WebServices.TAG_UPDATE_HEADER,
                            accessfunction.updateheader(this, cust_id, user_id, (EstimateData) objs[2]), objs[1]};
                case TAG_SENDTOCMC:
                    return new Object[]{WebServices.TAG_SENDTOCMC,
                            accessfunction.approve(this, SharedPref.readString("EST_ID"),
                                    SharedPref.readString("RES_ESTREFID"), SharedPref.readString("USER_ID"), make_revision, txt_revision_value.getText().toString(), estimateObj)};
                case TAG_SENDTOCMC_REVISE:
                    int revisionNo = 0;

                    try {
                        // The revision number sent is the shown revision plus one, so "3" is sent
                        // as "4". Text that does not parse as an integer leaves revisionNo at 0,
                        // which is sent as "0".
                        revisionNo = Integer.parseInt(txt_revision_value.getText().toString()) + 1;
                    } catch (Exception e) {
                        Log.d("REVISE", " An exception occur while colleing a revision no::" + e.toString());
                    }
                    return new Object[]{WebServices.TAG_SENDTOCMC_REVISE,
                            accessfunction.approve(this, SharedPref.readString("EST_ID"),
                                    SharedPref.readString("RES_ESTREFID"), SharedPref.readString("USER_ID"), make_revision, "" + revisionNo, estimateObj)};

                case TAG_SAVE_IMAGE:
                    // objs[1] to objs[3] are converted with toString, so none of them may be null.
                    // The address and coordinates come from fields, not from the arguments.
                    return new Object[]{WebServices.TAG_SAVE_IMAGE,
                            accessfunction.save_Images_services(this, objs[1].toString(), objs[2].toString(), objs[3].toString(), Address, stringLatitude, stringLongitude)};
                case TAG_DELETE_IMAGE:
                    // The order here differs from the other cases: the image view passed in
                    // objs[3] is echoed at index 1, and the service response sits at index 2,
                    // which is where endBackgroundWork reads it.
                    return new Object[]{WebServices.TAG_DELETE_IMAGE, objs[3],
                            accessfunction.delete_Images_services(this, objs[1].toString(), objs[2].toString())};

                case TAG_UPLOAD_IMAGE:
                    return new Object[]{WebServices.TAG_UPLOAD_IMAGE,
                            accessfunction.uploadImageInJSON(this, (String) objs[1], (String[]) objs[2])};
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
        // The progress dialog is dismissed before any result is handled. Dismissing a dialog whose
        // window is already gone throws IllegalArgumentException, which is only logged. The
        // finally block always drops the reference, so no later path reuses a dismissed dialog.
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
            switch ((WebServices) objs[0]) {

                case TAG_LOCATION:
                    // An empty or null address is replaced by the no-address message before the
                    // camera opens. Because of this ordering, a photo saved later with
                    // TAG_SAVE_IMAGE always carries some address text.
                    Address = (String) objs[1];
                    if (Address == null || Address.length() == 0) {
                        Address = getString(R.string.msg_no_address);
                    }
                    captureCameraPhoto();
                    break;
                case TAG_GET_IMAGES:
                    if ((JSONObject) objs[1] != null) {
                        getImages((JSONObject) objs[1]);
                    }
                    break;
                case TAG_GET_UPDATED_HEADER_DETAILS:
                    if ((JSONObject) objs[1] != null && ((JSONObject) objs[1]).getString("IsSuccessful").equals("true")) {
                        bindingEstimateData(EstimateResposeObj.getEstimateDetails((JSONObject) objs[1], formatDate, estimateObj));
                        Message msg = Message.obtain();
                        msg.what = 2;
                        webservicesHandler.sendMessage(msg);
                    } else {
                        alert.showAlert(AddNewHeader.this, ((JSONObject) objs[1]).getString("FailureNotification"));
                    }
                    break;
                case TAG_UPDATE_LINE_DETAILS:
                    ResultUpdateLineDetails((JSONObject) objs[1]);
                    break;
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
                case TAG_SAVE_HEADER:
                    try {
                        // The save-tab flag is reset before parsing, so a failure while parsing
                        // the response does not leave it set.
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
                        // After an update requested for approval, a successful response first
                        // stores the server's updated date and then starts a TAG_SENDTOCMC
                        // request. After an update requested by TAG_SENDTOCMC, nothing more
                        // happens here. Any other caller gets the normal update response handling.
                        // objs[2] must be non-null for this check.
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
                case TAG_SENDTOCMC:
                    // Both send paths choose the result handler by user type: "DU" users get the
                    // send-to-CMC result, and everyone else gets the approval result.
                    if (SharedPref.readString("USER_TYPE").equals("DU")) {
                        ResultOfSendToCMC((JSONObject) objs[1]);
                    } else {
                        ResultOfApproved((JSONObject) objs[1]);
                    }
                    break;
                case TAG_SENDTOCMC_REVISE:
                    if (SharedPref.readString("USER_TYPE").equals("DU")) {
                        ResultOfSendToCMC((JSONObject) objs[1]);
                    } else {
                        ResultOfApproved((JSONObject) objs[1]);
                    }
                    break;


                case TAG_SAVE_IMAGE:
                    SaveImageAlert(AddNewHeader.this, getResources().getString(R.string.Image_success_MSG));
                    break;

                case TAG_DELETE_IMAGE:
                    // optString yields an empty string for a missing key, so a response without
                    // "IsSuccessful" shows the failure notification.
                    SaveImageAlert(AddNewHeader.this, ((JSONObject) objs[2]).optString("IsSuccessful").equals("true") ? ((JSONObject) objs[2]).optString("SuccessNotification") : ((JSONObject) objs[2]).optString("FailureNotification"));
                    break;
                case TAG_UPLOAD_IMAGE:
                    if ((JSONObject) objs[1] != null) {
                        uploadImageAlert(AddNewHeader.this, ((JSONObject) objs[1]).optString("IsSuccessful").equals("true") ? ((JSONObject) objs[1]).optString("SuccessNotification") : ((JSONObject) objs[1]).optString("FailureNotification"));
                    } else {
                        // A null response is reported to the user as a slow connection.
                        uploadImageAlert(AddNewHeader.this, "Internet is too slow process the request.");
                    }
                    break;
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
     * The gallery views and Image_list are cleared together so the gallery never shows entries the
     * list no longer holds.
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
        try {
            // If "Data" or "UpdatedDate" is missing, the estimate keeps its previous updated date
            // and the problem is only logged. The approve request that follows sends estimateObj,
            // so this value travels with it.
            String updatedDateForSubmission = json.getJSONObject("Data").getString("UpdatedDate");
            estimateObj.setUpdatedDate(updatedDateForSubmission);
            Log.d(".java", " updatedDateForSubmission ::" + updatedDateForSubmission);
        } catch (Exception e) {
            Log.d(".java", " Exception while reading updated date for submission" + e.toString());
        }
    }

    public void SaveImageAlert(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled, so the only way out is the positive button. That button
        // posts message 2 to webservicesHandler.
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

    public void uploadImageAlert(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // As with SaveImageAlert, closing this dialog is the only way out, and doing so always
        // posts message 2 to webservicesHandler.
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

    private void getImages(JSONObject getImagesOBj2) {
        try {

            // The parser is handed the current list and its returned list replaces the field. The
            // gallery is filled from the handler once message 1 arrives.
            Image_list = EstimateResposeObj.getImages(getImagesOBj2, Image_list);
            Message msg = Message.obtain();
            msg.what = 1;
            webservicesHandler.sendMessage(msg);
        } catch (Throwable e) {
            sendingException(e);
            e.printStackTrace();
        }
    }

    /**
     * Views are appended to whatever the gallery already holds. clearImagegallery empties the
     * views and the list together so they stay in step. The zoom-image path is used both as the
     * thumbnail and as the full image.
     */
    public void Imagesgallery(ArrayList<Image_data> list) {
        Log.d("List Size", " " + list.size());
        for (int i = 0; i < list.size(); i++) {
            myGallery.addView(insertPhoto(list.get(i).ServerPathForZoomImage, list.get(i).ServerPathForZoomImage, i, list.get(i).ImagePathid, list.get(i).Address, list.get(i).Latitude, list.get(i).Longitude));
        }
    }

    View insertPhoto(String thumbnail, final String fullimage, int position, final String ImagePathid, final String Address, String Lat, String Long) {
        LinearLayout layout = new LinearLayout(getApplicationContext());
        // Sizes are raw pixels: a 120 by 120 cell around a 100 by 100 centre-cropped thumbnail.
        layout.setLayoutParams(new LayoutParams(120, 120));
        layout.setGravity(Gravity.CENTER);

        final ImageView imageView = new ImageView(getApplicationContext());
        imageView.setLayoutParams(new LayoutParams(100, 100));
        imageView.setScaleType(ScaleType.CENTER_CROP);
        Log.d("thumbnail link", " " + thumbnail);
        imageLoader.displayImage(thumbnail, imageView, options);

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
                // The popup fills the screen. Only the latest popup is kept in the field, and the
                // close button dismisses whatever that field holds.
                popupWindow = new PopupWindow(
                        popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                popupWindow.showAtLocation(parent, Gravity.CENTER, 50, 25);
                final PhotoView fullImageView = (PhotoView) popupView.findViewById(R.id.Popup_imageView);
                fullImageView.getLayoutParams().width = getWidth(AddNewHeader.this);
                fullImageView.getLayoutParams().height = getHeight(AddNewHeader.this);

                mAttacher = new PhotoViewAttacher(fullImageView);
                mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
                mAttacher.setOnPhotoTapListener(new PhotoTapListener());

                closebtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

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

                // The scale type is set on the attacher after loading has started, not on the
                // view.
                mAttacher.setScaleType(ScaleType.CENTER);
            }
        });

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
                        // The server is given only the file name after the last slash, so
                        // ".../img/a1.jpg" becomes "a1.jpg". A path without any slash is sent
                        // whole, because lastIndexOf returns -1 and -1 + 1 = 0.
                        String formattedname = fullimage.substring(fullimage.lastIndexOf("/") + 1);
                        // The image view travels along as objs[3] and comes back at index 1 of the
                        // result.
                        backgroundHandler.execute(WebServices.TAG_DELETE_IMAGE, formattedname, ImagePathid, imageView);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

                // Returning true consumes the long press, so the click listener does not also open
                // the popup.
                return true;
            }
        });


        layout.addView(imageView);
        return layout;
    }

    /**
     * This listener does nothing on purpose; photo taps are ignored.
     */
    private class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
        }
    }

    /**
     * This listener does nothing on purpose; zoom and pan changes are ignored.
     */
    private class MatrixChangeListener implements uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }


}
