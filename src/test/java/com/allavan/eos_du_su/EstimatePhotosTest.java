/*
 * Robolectric tests of the estimate header's photo flow. Each test opens a saved estimate through
 * its tab screen and simulates a GPS fix, for which the Places shadow of Geocoder supplies an
 * address. It then drives the camera screen to capture and accept, and feeds the camera's result
 * back to the header. The checks read the stored image records back through DrataNo and inspect
 * the header's gallery, its zoom popup and its delete prompt. A location has to be simulated
 * before the camera icon is tapped; with none, the header shows the location-settings alert and
 * starts nothing.
 */
package com.allavan.eos_du_su;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.LannoTia.CustomCameraActivity;
import com.LannoTia.CustomCameraActivityTest;
import com.branerix.Utility.Constants;
import com.dratano.DrataNo;
import com.shared_preference.SharedPref;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CustomCameraActivityTest.JpegCamera.class, EstimatePhotosTest.Places.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EstimatePhotosTest {

    /** The device's geocoding service: the address known at each place, none elsewhere. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Keyed by latitude and longitude joined with a comma, using Java's double-to-string form.
         * So locatedAt(51.9, 4.4, ...) stores under "51.9,4.4", and a lookup with the same doubles
         * finds it. The map is static so that the shadow instance made for any Geocoder sees what
         * locatedAt put.
         */
        static final Map<String, String> ADDRESSES = new HashMap<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // A missing key and a key mapped to null both give null here, and both end in the
            // empty list below.
            String line = ADDRESSES.get(latitude + "," + longitude);
            Address address = new Address(Locale.US);
            address.setAddressLine(0, line);
            // The Address is built even for null but returned only when a line was found. The test
            // that passes null expects the stored address to read "Address not available".
            return line == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    /** Saves a new estimate and opens it as the list's row tap does; returns its header. */
    private static AddNewHeader openSavedEstimate() {
        // Logs in as the depot user and saves an estimate with "1" from the launched list screen.
        // Its id becomes EST_ID, and ESTDETAIL_ID "0" marks no detail row.
        Activity list = AppDriver.launch(AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD));
        SharedPref.writeString("EST_ID", AppDriver.saveEstimate(list, "1"));
        SharedPref.writeString("ESTDETAIL_ID", "0");
        // These flags are static, so they are set right before the tab is built, overriding
        // whatever earlier work in the process left in them.
        Constants.new_intent_flag = false;
        Constants.ReadOnlyFlag = false;
        Constants.changeOnlyFlag = true;
        AddNewEstimateTab tab = Robolectric.buildActivity(AddNewEstimateTab.class).setup().get();
        // The header is the activity the tab screen hosts in its current tab.
        AddNewHeader header = (AddNewHeader) tab.getLocalActivityManager().getCurrentActivity();
        // Tests tap the camera icon only after this, once the progress dialog has been cleared and
        // the icon is enabled.
        AppDriver.waitUntil("the header", () -> header.pDialog == null && header.hearder_camera_icon.isEnabled());
        return header;
    }

    /** The device is at the place; the geocoder knows its address, or none when null. */
    private static void locatedAt(double latitude, double longitude, String address) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        // The fix goes through the shadow of the app's own LocationManager. The address is then
        // registered under the same coordinates so the geocoder lookup for this fix finds it.
        shadowOf(AppDriver.app().getSystemService(LocationManager.class)).simulateLocation(here);
        Places.ADDRESSES.put(latitude + "," + longitude, address);
    }

    /** The newest alert that is not a progress dialog, waited for; its OK pressed. */
    private static String answer(int button) {
        // Progress dialogs are skipped because one can be the latest dialog while work is still
        // running; the wait lasts until a real alert is showing.
        AppDriver.waitUntil("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String message = AppDriver.message(dialog);
        // The message is read before the given button is pressed, and the button need not be OK:
        // the location test passes BUTTON_NEGATIVE.
        dialog.getButton(button).performClick();
        return message;
    }

    private static ViewGroup gallery(AddNewHeader header, int photos) {
        // Waits until the gallery holds exactly this many entries, so a caller can count on the
        // new photo's entry being present.
        AppDriver.waitUntil(photos + " photos", () -> header.myGallery.getChildCount() == photos);
        return header.myGallery;
    }

    private static ImageView thumbnail(ViewGroup gallery, int index) {
        // Each gallery entry is a ViewGroup whose first child is the ImageView.
        return (ImageView) ((ViewGroup) gallery.getChildAt(index)).getChildAt(0);
    }

    /** The camera icon, the camera screen driven for real, its result handed back, the upload's OK. */
    private static void takePhoto(AddNewHeader header, int photos) {
        header.hearder_camera_icon.performClick();
        // The intent the header started is handed to CustomCameraActivityTest.open, so the camera
        // runs with the request the header actually made.
        Intent request = AppDriver.nextStarted();
        CustomCameraActivity camera = CustomCameraActivityTest.open(request);
        camera.findViewById(R.id.captureImage).performClick();
        camera.findViewById(R.id.acceptImage).performClick();
        // Delivers the camera's result code and data intent to the header as the result of that
        // same request.
        shadowOf(header).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Each upload ends in this confirmation, and only after it is accepted does the gallery
        // wait for the new count.
        assertEquals("Image uploaded successfully.", answer(DialogInterface.BUTTON_POSITIVE));
        gallery(header, photos);
    }

    private static JSONArray stored(AddNewHeader header) throws Exception {
        // Reads the estimate's images back through get_Images_services with detail id "0", taking
        // its "Data" array.
        return new DrataNo(header).get_Images_services(header, SharedPref.readString("EST_ID"), "0").getJSONArray("Data");
    }

    @Test
    public void takePhotoUploadsItWithItsLocationAndTheGalleryShowsIt() throws Exception {
        CustomCameraActivityTest.cameras(2);
        AddNewHeader header = openSavedEstimate();
        locatedAt(51.9, 4.4, "Waalhaven 1, Rotterdam");
        takePhoto(header, 1);
        JSONObject photo = stored(header).getJSONObject(0);
        // Coordinates come back as strings equal to the simulated doubles' text form.
        assertEquals("51.9", photo.getString("Latitude"));
        assertEquals("4.4", photo.getString("Longitude"));
        assertEquals("Waalhaven 1, Rotterdam", photo.getString("Address"));
        ImageView thumbnail = thumbnail(header.myGallery, 0);
        // The class is matched by simple name, so the check needs no reference to that drawable
        // type.
        AppDriver.waitUntil("the thumbnail", () -> thumbnail.getDrawable() != null && thumbnail.getDrawable().getClass().getSimpleName().equals("RoundedDrawable"));
    }

    @Test
    public void galleryZoomsAPhotoWithItsAddressAndDeletesOne() throws Exception {
        CustomCameraActivityTest.cameras(1);
        AddNewHeader header = openSavedEstimate();
        locatedAt(51.95, 4.05, null);
        takePhoto(header, 1);
        locatedAt(51.9, 4.4, "Waalhaven 1, Rotterdam");
        takePhoto(header, 2);
        // Index 0 is the first photo, taken where the geocoder had no address.
        assertEquals("Address not available", stored(header).getJSONObject(0).getString("Address"));
        ViewGroup gallery = gallery(header, 2);
        // Thumbnail 1 is the second photo, so its zoom should show the known address.
        thumbnail(gallery, 1).performClick();
        PopupWindow zoom = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(zoom.isShowing());
        assertEquals("Waalhaven 1, Rotterdam",
                ((TextView) zoom.getContentView().findViewById(R.id.Address_id)).getText().toString());
        PhotoView picture = zoom.getContentView().findViewById(R.id.Popup_imageView);
        AppDriver.waitUntil("the full picture", () -> picture.getDrawable() != null);
        zoom.getContentView().findViewById(R.id.close).performClick();
        assertFalse(zoom.isShowing());
        // A long press on the first thumbnail asks to delete it. The two OKs confirm the prompt
        // and then the success message, leaving one entry both on screen and in storage.
        thumbnail(gallery, 0).performLongClick();
        assertEquals("Do you want to delete this image?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Image deleted successfully.", answer(DialogInterface.BUTTON_POSITIVE));
        gallery(header, 1);
        assertEquals(1, stored(header).length());
        assertEquals("Waalhaven 1, Rotterdam", stored(header).getJSONObject(0).getString("Address"));
    }

    @Test
    public void cameraWithNoLocationKnownShowsTheLocationSettingsAlert() {
        AddNewHeader header = openSavedEstimate();
        header.hearder_camera_icon.performClick();
        // No location was simulated in this test, so the camera is refused. Pressing the negative
        // button leaves, and no activity is started.
        assertEquals("Please check your location service setting", answer(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(null, shadowOf(AppDriver.app()).getNextStartedActivity());
    }
}
