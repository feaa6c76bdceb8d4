/*
 * Robolectric tests of CustomCameraActivity. A shadow camera returns a known JPEG, and helpers
 * register one or two cameras, start the screen with image, estimate and location extras, and
 * raise or drop its preview surface. Each test clicks the capture, accept, reject and flip
 * controls. It then checks the result intent, the saved file's pixels and which camera is open.
 */
package com.LannoTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.allavan.eos_du_su.R;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Native graphics makes Bitmap encoding and decoding real, so saved pixels can be checked;
 * JpegCamera replaces the camera shadow in every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CustomCameraActivityTest.JpegCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCameraActivityTest {

    /** Robolectric's camera, but its picture is a JPEG: 1600x1200, left half black, right half grey. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            // setPixels writes 800 by 1200 zeros into the left half. JPEG keeps no alpha, so that
            // half comes out black and the right half grey (red 0x88).
            Bitmap frame = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            frame.setPixels(new int[800 * 1200], 0, 800, 0, 0, 800, 1200);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Only the JPEG callback is called.
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /** The device's cameras: a back one, and a front one when there are two. */
    public static void cameras(int count) {
        for (int id = 0; id < count; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Camera 0 faces back and camera 1 front, the values of CAMERA_FACING_BACK and
            // CAMERA_FACING_FRONT.
            info.facing = id;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /** Starts the screen with the header's intent; its preview surface comes up as on a device. */
    public static CustomCameraActivity open(Intent intent) {
        // setup takes the activity through create, start and resume.
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, intent).setup().get();
        surface(camera, true);
        return camera;
    }

    /** The preview surface comes up, or goes away as when the user leaves the app. */
    private static void surface(CustomCameraActivity camera, boolean created) {
        SurfaceView surface = camera.findViewById(R.id.surfaceView);
        // Calling the fake holder's registered callbacks plays the system's part in creating or
        // destroying the surface.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    private static CustomCameraActivity open(int cameras) {
        cameras(cameras);
        // estimateNo and estimateDetailsID come back in the saved file's name as NLRTM01-1001_0_,
        // which acceptAndRead checks.
        return open(new Intent().putExtra("image_name", "/x.png").putExtra("estimateNo", "NLRTM01-1001")
                .putExtra("estimateDetailsID", "0").putExtra("lat_long", "Lat:51.9 Long:4.4"));
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Bitmap acceptAndRead(CustomCameraActivity camera) throws Exception {
        camera.findViewById(R.id.captureImage).performClick();
        assertTrue(shown(camera, R.id.bottom_layout_after_image));
        camera.findViewById(R.id.acceptImage).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals("Success", result.getStringExtra("resultstatus"));
        String path = result.getStringExtra("filepath");
        assertTrue(path, path.endsWith(".jpg") && path.contains("/Eos/NLRTM01-1001_0_"));
        byte[] bytes = Files.readAllBytes(Paths.get(path));
        // A JPEG file starts with the bytes 0xFF 0xD8.
        assertTrue((bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8);
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void acceptSavesTheShrunkPictureStampedWithTheLocation() throws Exception {
        // Picture sizes and focus modes are offered as the comma lists that Camera.Parameters
        // parses.
        Camera.open(0).getParameters().set("picture-size-values", "640x480,1024x768,1280x960,2048x1536");
        Camera.open(0).getParameters().set("focus-mode-values", "auto,continuous-picture");
        CustomCameraActivity camera = open(1);
        assertFalse(shown(camera, R.id.flipCamera));
        assertEquals(1280, Camera.open(0).getParameters().getPictureSize().width);
        assertEquals("continuous-picture", Camera.open(0).getParameters().getFocusMode());
        Bitmap saved = acceptAndRead(camera);
        assertEquals(640, saved.getWidth());
        assertEquals(480, saved.getHeight());
        // The unflipped back picture has black at the top left; the 8 allows for JPEG error.
        assertEquals(0, Color.red(saved.getPixel(5, 5)), 8);
        int stamped = 0;
        // Counts bright pixels in a 140 by 30 box near the bottom right, over the grey half. More
        // than 20 brighter than 0xc0 means text was drawn there.
        for (int x = 500; x < 640; x++) {
            for (int y = 440; y < 470; y++) {
                stamped += Color.red(saved.getPixel(x, y)) > 0xc0 ? 1 : 0;
            }
        }
        assertTrue("no location stamp", stamped > 20);
    }

    @Test
    public void flipTakesWithTheFrontCameraAndMirrors() throws Exception {
        CustomCameraActivity camera = open(2);
        assertTrue(shown(camera, R.id.flipCamera));
        camera.findViewById(R.id.flipCamera).performClick();
        // The flip opens camera 1, the front one that cameras(2) registered.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        Bitmap saved = acceptAndRead(camera);
        // The grey right half now reads at the top left, at 0x88 instead of black.
        assertEquals(0x88, Color.red(saved.getPixel(5, 5)), 8);
    }

    @Test
    public void theFlippedCameraIsReleasedWhenLeftAndStaysOnReturnAndReject() throws Exception {
        CustomCameraActivity camera = open(2);
        camera.findViewById(R.id.flipCamera).performClick();
        // The private camera field is read by reflection to get the Camera object the flip opened.
        Field inUse = CustomCameraActivity.class.getDeclaredField("camera");
        inUse.setAccessible(true);
        Camera front = (Camera) inUse.get(camera);
        // the user leaves the app and comes back: the preview surface goes and comes again
        surface(camera, false);
        // Dropping the surface must release the front camera.
        assertTrue(shadowOf(front).isReleased());
        surface(camera, true);
        // When the surface returns, the front camera is opened again, not the back one.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        camera.findViewById(R.id.captureImage).performClick();
        camera.findViewById(R.id.cancelImage).performClick();
        // Rejecting the picture keeps the front camera.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void rejectGoesBackToThePreviewAndBackReturnsWithoutAPhoto() {
        CustomCameraActivity camera = open(1);
        camera.findViewById(R.id.captureImage).performClick();
        camera.findViewById(R.id.cancelImage).performClick();
        // After a reject the capture controls are back, the screen stays open, and a second
        // capture works.
        assertTrue(shown(camera, R.id.bottom_layout));
        assertFalse(shown(camera, R.id.bottom_layout_after_image));
        assertFalse(camera.isFinishing());
        camera.findViewById(R.id.captureImage).performClick();
        assertTrue(shown(camera, R.id.bottom_layout_after_image));
        // Back from a taken but unaccepted picture cancels the screen with a result intent that
        // has no filepath.
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        assertNull(shadowOf(camera).getResultIntent().getStringExtra("filepath"));
    }
}
