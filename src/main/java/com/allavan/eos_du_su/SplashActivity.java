/*
 * Launch screen that, when a network connection is present, fetches drop-down data in the
 * background, stores it, and then opens the next screen based on saved user details. onCreate
 * either starts the fetch with service ID 2 or shows a network alert whose only button closes the
 * activity. The activity registers itself as the BackgroundListener: beforeBackgroundWork shows a
 * shared progress dialog, startBackgroundWork builds a two-slot array of service ID and response
 * JSON, and endBackgroundWork dismisses the dialog and reads that array. A null response leads to
 * a retry dialog that reruns the same service ID, while a response marked unsuccessful or not
 * saved leads to a close-app alert.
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
import android.view.Menu;
import android.view.Window;

import com.dratano.DrataNo;
import com.alertdialog.AlertDialogManager;
import com.prisalin.BackgroundListener;
import com.lanrara.BackgroundHandler;
import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.EasyTracker;
import com.shared_preference.SharedPref;
import com.branerix.Paser.SplashScreenDropDown_Paser;
import com.branerix.Utility.ConnectionDetector;

import io.fabric.sdk.android.Fabric;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

public class SplashActivity extends Activity implements BackgroundListener {

	AlertDialogManager alert;
	private SharedPref sp;
	DrataNo access_function;
	ProgressDialog pDialog;

	/**
	 * Service ID for the drop-down fetch; it is autoboxed to Integer wherever it is compared with
	 * the Object slots of the parameter and result arrays.
	 */
	private final int TAG_ALL_DROPDOWN = 2;

	BackgroundHandler backgroundHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Fabric.with(this, new Crashlytics());
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		// Window features must be requested before content is set, so this has to come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		alert = new AlertDialogManager();
		sp = new SharedPref(SplashActivity.this);
		access_function = new DrataNo(SplashActivity.this);

		// Without a connection no fetch is started at all; the user can only dismiss the alert,
		// which finishes the activity.
		if (ConnectionDetector.isConnectingToInternet(this)) {

			setbackground();
		} else {

			Context context = SplashActivity.this;

			showNetworkAlert(context);

		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics sees each visible period of this screen.
		EasyTracker.getInstance().activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();

		// The progress dialog is created lazily in beforeBackgroundWork, so it may still be null
		// if the activity stops before any fetch began.
		if (pDialog != null) {
			pDialog.dismiss();
		}

		EasyTracker.getInstance().activityStop(this);
	}

	private void setbackground() {
		int serviceID = TAG_ALL_DROPDOWN;

		setBackgroundNetworkCall(serviceID);
	}

	private void setBackgroundNetworkCall(int serviceID) {

		// A new handler is built on every call, including retries, since an AsyncTask-style task
		// can be executed only once.
		backgroundHandler = new BackgroundHandler();
		backgroundHandler.setBackgroundListener(this);
		// The serial executor runs queued tasks one at a time, so a retry cannot overlap a fetch
		// still running on it.
		backgroundHandler.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
				serviceID);

	}

	/**
	 * Only the generic unexpected-error message is shown; the service ID is passed on so the retry
	 * button repeats the same fetch.
	 */
	private void handleServiceFailure(int serviceID) {
		showRetryAlertOnServiceFailure(
				getString(R.string.alert_message_unexpected_error), serviceID);

	}

	/**
	 * 
	 * Method to show alert after service failure,displays positive button for
	 * reloading the previous service and negative button for closing the app.
	 * 
	 * @param messageToShow
	 * @param serviceID
	 */
	public void showRetryAlertOnServiceFailure(String messageToShow,
			final int serviceID) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(messageToShow);

		builder.setPositiveButton(
				getString(R.string.alert_positive_confirmation_btn_txt),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Repeats the failed fetch with the same ID, which shows the progress
						// dialog again through beforeBackgroundWork.
						setBackgroundNetworkCall(serviceID);

					}
				});

		builder.setNegativeButton(
				getString(R.string.alert_negative_confirmation_btn_txt),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Declining the retry closes only this activity; no other screen is
						// started.
						finish();
					}
				});

		AlertDialog alert = builder.create();
		if (!alert.isShowing()) {
			alert.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	public void beforeBackgroundWork() {
		// The dialog is created once and reused, so a retry only reshows the existing instance
		// instead of stacking a second one.
		if (pDialog == null) {

			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Loading Data. Please wait...");
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		} else if (!pDialog.isShowing()) {
			pDialog.show();
		}
	}

	@Override
	public Object[] startBackgroundWork(Object... params) {

		Object[] responseObject;

		try {
			// equals matches only an Integer of value 2, for example the boxed ID passed by
			// setBackgroundNetworkCall.
			if (params[0].equals(TAG_ALL_DROPDOWN)) {
				JSONObject dropDownresponsejson = access_function
						.dropdown(SplashActivity.this);
				System.out.println("Dropdownjson::" + dropDownresponsejson);

				responseObject = new Object[] { TAG_ALL_DROPDOWN,
						dropDownresponsejson };

			} else {
				// Unknown service IDs give {null, null}.
				responseObject = new Object[] { null, null };
			}

		} catch (Throwable e) {
			// The report carries the URL string resource, or a placeholder when it is empty, plus
			// the full stack trace, and is flagged as non-fatal.
			EasyTracker.getTracker().sendException(
					"Screen Name:-Splash Screen" + "Web services URL:- "
							+ (getResources().getString(R.string.URL).equals(
									"") ? "\"URL not found\"" : getResources()
									.getString(R.string.URL))
							+ "\n\n\nException is = "
							+ ExceptionUtils.getStackTrace(e), false);
			e.printStackTrace();
			// A failed request keeps its service ID, so the end offers its retry.
			responseObject = new Object[] { params[0], null };

		}
		return responseObject;

	}

	@Override
	public void endBackgroundWork(Object... result) {
		try {
			if (pDialog != null) {
				pDialog.dismiss();
			}

			// Slot 0 is the service ID and slot 1 the JSON, as built by startBackgroundWork.
			if (result[0].equals(TAG_ALL_DROPDOWN)) {
				SplashScreenDropDown_Paser responseobj = new SplashScreenDropDown_Paser(
						SplashActivity.this);

				JSONObject jsonobj = (JSONObject) result[1];

				if (jsonobj != null) {
					// IsSuccessful is compared as the text "true"; a missing key makes getString
					// throw, which lands in the catch below and is only reported.
					if (jsonobj.getString("IsSuccessful").equals("true")) {

						// Save the drop-down response to the file system
						boolean completeStatus = responseobj
								.writeEOSCodeToFileSystem(jsonobj);

						// Navigation happens only after the response has been written to the file
						// system.
						if (completeStatus) {

							// A non-empty stored USER_ID picks the screen by USER_TYPE: "DU" opens
							// EstimateTabactivity and any other value opens EstimateInwork; an
							// empty USER_ID opens LoginActivity. Each branch finishes the splash
							// so Back does not return to it.
							if (!SharedPref.readString("USER_ID").equals("")) {

								if (SharedPref.readString("USER_TYPE").equals(
										"DU")) {
									Intent mainIntent = new Intent(
											SplashActivity.this,
											EstimateTabactivity.class);
									SplashActivity.this.startActivity(mainIntent);
									SplashActivity.this.finish();
								} else {
									Intent mainIntent = new Intent(
											SplashActivity.this,
											EstimateInwork.class);
									SplashActivity.this.startActivity(mainIntent);
									SplashActivity.this.finish();
								}

							} else {
								Intent mainIntent = new Intent(
										SplashActivity.this,
										LoginActivity.class);
								SplashActivity.this.startActivity(mainIntent);
								SplashActivity.this.finish();

							}

						} else {

							// Saving the response failed, show the failure
							// message and close the app
							alert.showAlertForCloseApp(
									SplashActivity.this,
									jsonobj.getString("FailureNotification")
											+ " Please try after sometime.");
						}
					} else {

						// Service reported a failure, show its message and
						// close the app
						alert.showAlertForCloseApp(
								SplashActivity.this,
								jsonobj.getString("FailureNotification")
										+ " Please try after sometime.");
					}
				} else { // -------- if result is null ------ //
					// A null JSON comes from a caught exception in startBackgroundWork or a null
					// result from dropdown; both offer the retry.
					handleServiceFailure((Integer) result[0]);
				}

			}
		} catch (Throwable e) {
			EasyTracker.getTracker().sendException(
					"Screen Name:-Splash Screen" + "Web services URL:- "
							+ (getResources().getString(R.string.URL).equals(
									"") ? "\"URL not found\"" : getResources()
									.getString(R.string.URL))
							+ "\n\n\nException is = "
							+ ExceptionUtils.getStackTrace(e), false);
			e.printStackTrace();
		}
	}

	/**
	 * The dialog cannot be cancelled, so its single button, which finishes the activity, is the
	 * only way out.
	 */
	public void showNetworkAlert(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle("Network Problem");
		builder.setMessage(context.getResources().getString(
				R.string.error_Internet_Connection));

		builder.setPositiveButton(context.getResources().getString(
				R.string.alert_positive_btn_txt), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
