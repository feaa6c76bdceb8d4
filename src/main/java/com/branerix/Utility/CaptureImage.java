/*
 * Stamps camera photos with the current date and time and a latitude/longitude line. Both preview
 * methods decode the photo at a reduced size and pass it to a private step that copies it and
 * draws two white lines near the bottom right. SaveIamge then writes PNG back over the same path
 * and starts ImageFunactionality, while getImageByteArray returns Base64 JPEG text and leaves the
 * file untouched. rotateImage, getCameraPhotoOrientation and convertToPixels are standalone
 * helpers.
 */
package com.branerix.Utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaptureImage {
    
    Activity act;
    
    public CaptureImage(Activity activity) {
        this.act = activity;
    }

    /**
     * The photo file is replaced by the smaller stamped image, so a second call samples it down
     * again and draws a second pair of lines.
     */
    public void previewCapturedImage(Uri fileUri, String stringLatitude, String stringLongitude, Activity act) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // downsizing image
        options.inSampleSize = 7;

        // The decoder rounds inSampleSize down to a power of two, so 7 acts as 4: a 4000x3000
        // photo decodes to about 1000x750. decodeFile returns null when the path cannot be
        // decoded.
        final Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
        SaveIamge(bitmap, fileUri.getPath(), stringLatitude, stringLongitude, act);
    }
    
    /**
     * Decodes and stamps exactly as previewCapturedImage does, but returns the result as text
     * instead of writing the file.
     */
    public String  previewCapturedImageByteArray(Uri fileUri, String stringLatitude, String stringLongitude, Activity act) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // downsizing image
        options.inSampleSize = 7;

        final Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
        return getImageByteArray(bitmap, fileUri.getPath(), stringLatitude, stringLongitude, act);
    }

    // Rotates a landscape image by 90 degrees and overwrites the file
    public void rotateImage(Uri fileUri) throws IOException {

        // This pass fills only outWidth and outHeight, without allocating pixels. They match the
        // full decode below because opts sets no sample size.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileUri.getPath(), bounds);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Full-size pixels are loaded here with no downsampling.
        Bitmap bm = BitmapFactory.decodeFile(fileUri.getPath(), opts);

        int rotationAngle = 0;
        // Only landscape bitmaps turn: 4000x3000 becomes 3000x4000. Portrait or square ones keep
        // angle 0 but are still rewritten as PNG.
        if (bm.getHeight() < bm.getWidth()) {
            rotationAngle = 90;
        }

        Log.d(".java", "Rotation angle of the image::" + rotationAngle);

        Matrix matrix = new Matrix();
        // createBitmap shifts the rotated rectangle back to the origin, so the pivot does not
        // offset the output.
        matrix.postRotate(rotationAngle, (((float) bm.getWidth()) / 2),
                (((float) bm.getHeight()) / 2));
        // rotate Bitmap

        Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0,
                bounds.outWidth, bounds.outHeight, matrix, true);

        // Overwrites the source path. PNG is lossless, so the quality 100 argument has no effect.
        FileOutputStream fos = new FileOutputStream(fileUri.getPath());
        rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
    }

    /**
     * Maps the EXIF orientation tag to degrees. NORMAL, undefined or other tag values, and any
     * exception, yield 0.
     */
    @SuppressWarnings("deprecation")
    public static int getCameraPhotoOrientation(Context context,
                                                Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            // Notifies observers of imageUri before the read. The EXIF data itself comes only from
            // imagePath.
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    rotate = 0;
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }
    

    /**
     * The date text has a two-digit day, a month abbreviation in the default locale, a four-digit
     * year and a 24-hour time.
     */
    @SuppressLint("SimpleDateFormat")
    private void SaveIamge(Bitmap finalBitmap, String imageaName, String stringLatitude, String stringLongitude, Activity act) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        String currentDateandTime = sdf.format(new Date());

        // A null coordinate is concatenated as the text null, so the stamp still draws.
        String lat_long_str = "Lat: " + stringLatitude + " Long: " + stringLongitude;
        finalBitmap = writeTextOnDrawable(finalBitmap, currentDateandTime, lat_long_str, act);

        Log.d("Image Path ", "Path " + Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "Eos/" + imageaName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageaName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The stamped PNG is written before ImageFunactionality is created, so the file already
        // holds it when execute runs.
        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        ImageFunactionality uploadImage = new ImageFunactionality(act);
        uploadImage.execute("");

        System.out.println("Size of the image is@@@$$$$@@$@$@#$" + imageaName);
    }
    
    @SuppressLint("SimpleDateFormat")
    private String getImageByteArray(Bitmap finalBitmap, String imageaName, String stringLatitude, String stringLongitude, Activity act) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        String currentDateandTime = sdf.format(new Date());

        String lat_long_str = "Lat: " + stringLatitude + " Long: " + stringLongitude;
        finalBitmap = writeTextOnDrawable(finalBitmap, currentDateandTime, lat_long_str, act);
        
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 JPEG. Base64 DEFAULT wraps the output with line breaks every 76
        // characters.
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Returns a new bitmap with the text; nothing is drawn on the argument.
     */
    private Bitmap writeTextOnDrawable(Bitmap finalbitmap, String date, String lat_long, Activity activity) {

        Bitmap workingBitmap = Bitmap.createBitmap(finalbitmap);
        // Canvas needs a mutable bitmap, and createBitmap(Bitmap) returns an immutable one, so
        // this copy is what gets drawn on.
        Bitmap bm = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Typeface tf = Typeface.create("Helvetica", Typeface.NORMAL);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        // Right alignment makes xPos each line's right edge, 5 pixels in from the border.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(convertToPixels(activity, 7));

        Rect textRect = new Rect();
        paint.getTextBounds(date, 0, date.length(), textRect);

        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(Color.WHITE);
        paint1.setTypeface(tf);
        paint1.setTextAlign(Paint.Align.RIGHT);
        paint1.setTextSize(convertToPixels(activity, 7));

        Rect textRect1 = new Rect();
        paint1.getTextBounds(lat_long, 0, lat_long.length(), textRect1);
        // Only the date is measured. If it comes within 4 pixels of the canvas width, its paint
        // drops to 4dp, while the coordinates keep 7dp.
        Canvas canvas = new Canvas(bm);

        // If the text is bigger than the canvas , reduce the font size
        if (textRect.width() >= (canvas.getWidth() - 4))
            paint.setTextSize(convertToPixels(activity, 4));

        // Calculate the positions
        int xPos = (canvas.getWidth() - 5);//this is the text drawning place from right side

        // Ascent is negative, so subtracting the half-sum moves the baseline down to centre the
        // date 35 pixels above the bottom. With ascent -18 and descent 5, the shift is +6.5,
        // giving height minus 28 after truncation. The offsets are pixels, not dp.
        @SuppressWarnings("SuspiciousNameCombination")
        int yPos = (int) ((canvas.getHeight() - 35) - ((paint.descent() + paint.ascent()) / 2));

        canvas.drawText(date, xPos, yPos, paint);

        // Drawn 15 pixels lower, about height minus 13 in that example, with its own unshrunk
        // paint.
        canvas.drawText(lat_long, xPos, yPos + 15, paint1);

        return bm;
    }

    /**
     * Adds 0.5 before truncating to round. For example, 7dp at density 2.75 is 19.25, plus 0.5
     * gives 19.75, which returns 19.
     */
    public static int convertToPixels(Context context, int nDP) {
        final float conversionScale = context.getResources().getDisplayMetrics().density;

        return (int) ((nDP * conversionScale) + 0.5f);
    }
}
