/*
 * Builds unique PNG paths under the public Pictures/Eos directory and uploads the most recently
 * built one over FTP. The static path builders store their result in the static mediaFile, which
 * doInBackground uploads, so a path must be built before execute(). onPreExecute shows a
 * non-cancelable dialog and passes it to the calling activity. doInBackground returns "Success",
 * or "Failure:" plus a reason. Success reaches the activity through the transfer listener's
 * completed(), and failure through onPostExecute. Both routes pick AddNewHeader, AddNewLineitem or
 * AddContainer by instanceof.
 */
package com.branerix.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.allavan.eos_du_su.AddContainer;
import com.allavan.eos_du_su.AddNewHeader;
import com.allavan.eos_du_su.AddNewLineitem;
import com.allavan.eos_du_su.R;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class ImageFunactionality extends AsyncTask<String, Void, String> {

    /**
     * Shared by every instance and overwritten by each successful path build, so only the last
     * built path is uploaded.
     */
    static File mediaFile;
    ProgressDialog pDialog;
    Context ctx;


    private Uri fileUri;
    Activity activity;

    public ImageFunactionality(Activity _activity) {
        activity = _activity;
        ctx = activity.getApplicationContext();
    }


    /**
     * Returns only a File path; nothing is written to disk. For estimateNumber "E12" and id "7"
     * the name is E12_7_<uuid>.png.
     */
    public static File getOutputMediaFile(int type, String estimateNumber, String estimateDeatilsId) {

        File imageFile = null;
        // External sdcard location
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Eos");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the directory cannot be made, it returns null and leaves mediaFile as it was.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Eos", "Oops! Failed create Eos directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // A random UUID keeps repeated photos for the same estimate from overwriting each other.
        String image_Name = getRandomUUIDForImageName();
        // Any other type returns null and leaves mediaFile unchanged.
        if (type == Constants.MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + estimateNumber + "_" + estimateDeatilsId + "_" + image_Name + ".png");

            imageFile = mediaFile;

        }
        return imageFile;
    }

    public static String getRandomUUIDForImageName() {
        return UUID.randomUUID().toString();
    }


    /**
     * Same directory rules as getOutputMediaFile. Prefix "C5" gives C5_<uuid>.png.
     */
    public static File getOutputMediaFileForContainer(int type, String imagNamePrefix) {

        File imageFile = null;
        // External sdcard location
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Eos");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Eos", "Oops! Failed create Eos directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()).replaceAll("_", "-");
        String image_Name = getRandomUUIDForImageName();
        if (type == Constants.MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + imagNamePrefix + "_" + image_Name + ".png");

            imageFile = mediaFile;

        }
        return imageFile;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(".java", "Rsult ::" + result);
        // Every failure result starts with "Failure:", which contains "fail" case-insensitively,
        // while "Success" does not.
        if (result.toLowerCase().contains("fail")) {
            // Takes the text after the first colon. "Failure:Failed to Connect. ..." gives "Failed
            // to Connect. ...".
            int index = result.indexOf(':');
            String error_msg = result.substring(index + 1, result.length());
            if (activity instanceof AddNewHeader) {

                ((AddNewHeader) activity).ImageUploaded(false, error_msg);

            } else if (activity instanceof AddNewLineitem) {
                ((AddNewLineitem) activity).ImageUploaded(false, error_msg);

            } else if (activity instanceof AddContainer) {
                ((AddContainer) activity).ImageUploaded(false, error_msg);

            } else {
                System.out.println(" failed ...!@@!@!@!");
            }
        }
        // Both outcomes close the dialog here; a successful upload has already told the activity
        // through the listener.
        pDialog.dismiss();

    }

    /**
     * Hands the dialog to the activity so it can refer to it while the task runs; other activity
     * types get nothing.
     */
    public void setProgressDialog(ProgressDialog pDialog) {
        if (activity instanceof AddNewHeader) {
            ((AddNewHeader) activity).setForeignProgressDialog(pDialog);
        } else if (activity instanceof AddNewLineitem) {
            ((AddNewLineitem) activity).setForeignProgressDialog(pDialog);
        } else if (activity instanceof AddContainer) {
            ((AddContainer) activity).setForeignProgressDialog(pDialog);
        }
    }

    @Override
    protected void onPreExecute() {
        pDialog = new ProgressDialog(activity);

        // The activity receives the dialog before show(), so it already holds it once the dialog
        // is visible.
        setProgressDialog(pDialog);

        pDialog.setMessage("Uploading Image. Please wait...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    protected String doInBackground(String... params) {

        // The "Failure:" prefix lets each catch block append a reason that onPostExecute later
        // cuts off after the colon.
        String answer = "Failure:";
        FTPClient client = new FTPClient();

        try {
            // Connect, login and setup client parameters
            client.connect(activity.getResources().getString(R.string.FTP_HOST), 21);
            client.login(activity.getResources().getString(R.string.FTP_USER), activity.getResources().getString(R.string.FTP_PASS));
            client.setType(FTPClient.TYPE_BINARY);
            client.changeDirectory("/");

            // Upload image. Use new MyTransferListener object
            client.upload(mediaFile, new MyTransferListener());
            // Reached only when upload returns without throwing, after the listener's completed()
            // has already run.
            answer = "Success";



        } catch (SocketException e) {
            // This block must stay before the general Exception catch, since SocketException is a
            // subclass and would otherwise be unreachable.
            answer += "Failed to Connect. Please check your network connection.";
            e.printStackTrace();
        } catch (Exception e) {
            answer += "Unexpected Error! Please Contact System Administrator";
            e.printStackTrace();
        } finally {
            // One way or another, always disconnect client
            try {
                // Runs after success and failure alike, so the connection is always closed. Close
                // errors are only logged, so the result stays unchanged.
                client.disconnect(true);
            } catch (Exception e1) {
                Log.d("ImageFunactionality", "12" + e1.toString());
            }
        }

        return answer;
    }

    // Notifies the calling activity when the upload has completed
    public class MyTransferListener implements FTPDataTransferListener {
        public void started() {
        }

        public void transferred(int length) {
        }

        /**
         * Called from inside client.upload when the transfer finishes. It gives the activity a
         * success flag and a string-resource message.
         */
        public void completed() {

            if (activity instanceof AddNewHeader) {
                System.out.println(" completed AddNewHeader...@!@!@!@!");

                ((AddNewHeader) activity).ImageUploaded(true, activity.getString(R.string.alert_message_image_upload_success));

            } else if (activity instanceof AddNewLineitem) {
                System.out.println(" completed AddNewLineitem ...@!@!@!@!");

                ((AddNewLineitem) activity).ImageUploaded(true, activity.getString(R.string.alert_message_image_upload_success));

            } else if (activity instanceof AddContainer) {
                System.out.println(" completed AddContainer Image ...@!@!@!@!");

                ((AddContainer) activity).ImageUploaded(true, activity.getString(R.string.alert_message_image_upload_success));

            } else {
                System.out.println(" failed ...!@@!@!@!");
            }


        }

        /**
         * Aborted and failed transfers report nothing here; those cases reach the activity through
         * doInBackground's catch blocks and onPostExecute.
         */
        public void aborted() {
        }

        public void failed() {
        }
    }

}
