/*
 * Shows a blocking progress dialog, then on a background thread opens an FTP session and returns
 * "Done". The session uses host and credentials from string resources, port 21, binary mode and
 * the /AndroidImages/ directory. The caller gets no success or failure signal, since onPostExecute
 * only closes the dialog.
 */
package com.branerix.Utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.ImageView;

import com.allavan.eos_du_su.AddNewHeader;
import com.allavan.eos_du_su.AddNewLineitem;
import com.allavan.eos_du_su.R;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.File;

public class FtpUpload extends AsyncTask<String, Void, String> {
    FTPClient client;
    float downx = 0, downy = 0, upx = 0, upy = 0;
    Button btn_upload, btn_camera;
    ImageView img_photo;
    Bitmap bitmap;
    Paint paint;
    ProgressDialog pDialog;
    Canvas canvas;
    float touchX, touchY;
    Context context;
    Uri fileUri;

    File mediaFile;

    /**
     * The context both builds the progress dialog and supplies the FTP settings, so it must be
     * able to host a dialog.
     */
    public FtpUpload(Context _context, File _mediaFile) {
        mediaFile = _mediaFile;
        context = _context;
    }


    @Override
    protected void onPostExecute(String result) {
        // pDialog is always set here because AsyncTask runs onPreExecute before doInBackground and
        // onPostExecute.
        pDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Uploading Image. Please wait...");
        // Neither back nor an outside tap closes the dialog, so it stays up until onPostExecute.
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    protected String doInBackground(String... params) {


        client = new FTPClient();
        try {
            client.connect(context.getString(R.string.FTP_HOST), 21);
            client.login(context.getString(R.string.FTP_USER), context.getString(R.string.FTP_PASS));
            client.setType(FTPClient.TYPE_BINARY);
            client.changeDirectory("/AndroidImages/");
            if (context instanceof AddNewHeader) {

            } else if (context instanceof AddNewLineitem) {

            }


        } catch (Exception e) {
            e.printStackTrace();
            try {

                // A failure at any step lands here; a second failure while closing is printed and
                // ignored.
                client.disconnect(true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // "Done" is returned whether or not the steps above threw.
        return "Done";
    }

}
