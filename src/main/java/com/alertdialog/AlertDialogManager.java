/*
 * Builds and shows the app's standard alert dialogs. All but one of them go through showOkAlert,
 * which varies only the title and an optional Runnable that runs after OK closes the dialog. The
 * close-app and move-to-line-items variants act on the activity they were given through that
 * Runnable. Locationsettingalert builds its own two-button dialog.
 */
package com.alertdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.allavan.eos_du_su.AddNewHeader;
import com.allavan.eos_du_su.R;

/**
 * The app's common alerts. Every context passed in must be an activity on screen; the dialogs
 * are not cancellable, so the user closes them with their buttons.
 */
public class AlertDialogManager {

	/**
	 * Message with an OK button that only closes the dialog.
	 */
	public void showAlert(Context context, String message) {
		showOkAlert(context, "Alert", message, null);
	}

	/**
	 * The no-connection message; OK only closes the dialog, the screen stays.
	 */
	public void showNetworkAlert(Context context) {
		showOkAlert(context, "Network Problem", context.getResources().getString(
				R.string.error_Internet_Connection), null);
	}

	/**
	 * Message whose OK closes the activity given as context.
	 */
	public void showAlertForCloseApp(final Context context, String message) {
		// The context is cast to Activity only when OK is pressed, so passing a context that is
		// not an activity fails at that moment, not when the dialog is built.
		showOkAlert(context, "Alert", message, new Runnable() {
			public void run() {
				((Activity) context).finish();
			}
		});
	}

	/**
	 * Message offering the location settings: Settings opens the system's location source
	 * settings, Cancel only closes the dialog.
	 */
	public void Locationsettingalert(final Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle("Location Settings");
		builder.setMessage(message);
		builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Started from the given context once the dialog is gone. Nothing here waits for
				// the user to come back from Settings.
				context.startActivity(new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Message whose OK moves the header screen given as context on to its line items.
	 */
	public void showAlertAndMoveToLineItem(final Context context, String message) {
		// As in showAlertForCloseApp, the cast happens only on OK, so the context must be an
		// AddNewHeader.
		showOkAlert(context, "Alert", message, new Runnable() {
			public void run() {
				((AddNewHeader) context).moveToLineDetails();
			}
		});
	}

	/**
	 * A titled message with one OK button, which closes the dialog and then runs afterOk, if any.
	 */
	private void showOkAlert(Context context, String title, String message, final Runnable afterOk) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(context.getResources().getString(
				R.string.alert_positive_btn_txt), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is closed before afterOk runs, so the action never runs while the
				// dialog is still on screen.
				dialog.dismiss();
				if (afterOk != null) {
					afterOk.run();
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
