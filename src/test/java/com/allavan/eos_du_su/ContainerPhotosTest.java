/*
 * Tests the container photo screen end to end. Each test logs in as the depot user, opens the
 * screen from the dashboard menu or from an estimate's header, and picks a container. It then
 * feeds a GPS fix, returns a JPEG as the camera result, and inspects ContainerImagesManager's list
 * and the files in the stub FTP home. The manager is a singleton that the screen fills, so counts
 * are compared with a value read before each shot rather than with fixed numbers. settled and
 * waitUntil bridge the screen's requests and uploads, which run on real threads, and native
 * graphics mode gives the app real bitmaps to decode and draw on.
 */
package com.allavan.eos_du_su;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.LannoTia.CustomCameraActivity;
import com.branerix.data.ContainerImagesManager;
import com.shared_preference.SharedPref;

import eosstub.StubServers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContainerPhotosTest {

    /**
     * The same singleton the screen fills; the tests read its list to see which photos the screen
     * holds.
     */
    private final ContainerImagesManager photos = ContainerImagesManager.getInstance();

    /** Logs in as the depot user and opens container photos from the dashboard's add menu. */
    private static AddContainer openFromDashboard() {
        EstimateTabactivity tabs = AppDriver.launch(AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD));
        tabs.add_estimate.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the menu item, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_add_edit_container));
        return settled(AppDriver.launch(AppDriver.nextStarted()));
    }

    /** Waits until the screen's requests and uploads are done. */
    private static AddContainer settled(AddContainer screen) {
        // The screen is treated as idle when pDialog is null and cameraPDialog is absent or
        // hidden; both fields are read between looper idles.
        AppDriver.waitUntil("the container screen to settle", () -> screen.pDialog == null
                && (screen.cameraPDialog == null || !screen.cameraPDialog.isShowing()));
        return screen;
    }

    /** Takes a photo: the camera hands back a JPEG file, as CustomCameraActivity does. */
    private AddContainer takePhoto(AddContainer screen) throws IOException {
        // The fix is fed to the shadow LocationManager before the camera opens, so the screen has
        // coordinates for the stamp it draws.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.9);
        here.setLongitude(4.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(AppDriver.app().getSystemService(LocationManager.class)).simulateLocation(here);
        // The list may already hold photos of this container, so the count is taken just before
        // the shot.
        int before = photos.getContainerImagesCount();
        screen.btn_camera.performClick();
        Intent camera = AppDriver.nextStarted();
        assertEquals(CustomCameraActivity.class.getName(), camera.getComponent().getClassName());
        File picture = new File(AppDriver.app().getCacheDir(), "camera.jpg");
        // The camera result points to a 640 by 480 black JPEG written to the app's cache
        // directory.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // Delivers the result to the screen with the file's path under the "filepath" extra, as if
        // the camera activity had finished with RESULT_OK.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("filepath", picture.getPath()));
        // Exactly one more entry is expected; if none appears, the wait times out.
        AppDriver.waitUntil("the photo to be listed", () -> photos.getContainerImagesCount() == before + 1);
        return settled(screen);
    }

    @Test
    public void choosesADepotContainerAndShowsItsPhotosAsThumbnails() throws IOException {
        AddContainer screen = openFromDashboard();
        assertTrue(screen.containerList.contains("CSQU3054383"));
        // On opening, the screen chooses the first container in its spinner.
        assertEquals(screen.containerList.get(0), screen.containerNumber);
        // Changing the selection makes the screen load that container's photos; settled waits for
        // that request to finish.
        screen.sp_container.setSelection(screen.containerList.indexOf("SCZU1234561"));
        settled(screen);
        assertEquals("SCZU1234561", screen.containerNumber);
        takePhoto(screen);
        // Every listed photo must belong to the chosen container, not only the new one, which
        // shows the list was replaced on selection.
        for (int i = 0; i < photos.getContainerImagesCount(); i++) {
            assertEquals("SCZU1234561", photos.getContainerImage(i).getContainerNumber());
        }
        assertTrue(photos.getThumbnailImagePathForObjectAtIndex(0).contains("/thumbs/"));
        ImageView thumbnail = screen.grid_photos.getChildAt(0).findViewById(R.id.add_container_item_image);
        // The loading, empty and failure images are 48 x 48; the thumbnail is the uploaded photo.
        BufferedImage photo = ImageIO.read(new File(StubServers.ftpHome(), photos.getContainerImage(0).getImageNameWithExtention()));
        // The thumbnail loads asynchronously, so this waits until its bitmap has the uploaded
        // file's exact width and height, which the 48 by 48 placeholders cannot have.
        AppDriver.waitUntil("the thumbnail", () -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == photo.getWidth()
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getHeight() == photo.getHeight());
    }

    @Test
    public void photosTakenForTwoContainersAreUploadedAndListed() throws IOException {
        AddContainer screen = openFromDashboard();
        // Two containers in one screen session; each new photo's file name must begin with its own
        // container number and an underscore, for example TGHU4819200_.
        for (String container : new String[]{"TGHU4819200", "MSKU9021144"}) {
            screen.sp_container.setSelection(screen.containerList.indexOf(container));
            takePhoto(settled(screen));
            String name = photos.getContainerImage(photos.getContainerImagesCount() - 1).getImageNameWithExtention();
            assertTrue(name, name.startsWith(container + "_"));
            // The camera's picture is all black: the stamp (date, coordinates) is drawn on it.
            BufferedImage uploaded = ImageIO.read(new File(StubServers.ftpHome(), name));
            int[] pixels = uploaded.getRGB(0, 0, uploaded.getWidth(), uploaded.getHeight(), null, 0, uploaded.getWidth());
            // Masking with 0xffffff drops alpha, so any pixel that is not black counts as drawn.
            assertTrue(Arrays.stream(pixels).anyMatch(pixel -> (pixel & 0xffffff) != 0));
        }
    }

    /** Chooses the photo at position in the grid, as a tap on it does. */
    private static void choose(AddContainer screen, int position) {
        // performItemClick with the child view, its position and an id equal to the position runs
        // the grid's item click listener, as a tap would.
        screen.grid_photos.performItemClick(screen.grid_photos.getChildAt(position), position, position);
    }

    @Test
    public void deletesTheChosenPhotosOnly() throws IOException {
        AddContainer screen = openFromDashboard();
        screen.sp_container.setSelection(screen.containerList.indexOf("SCZU7654324"));
        // Two photos are taken so that one remains after the other is deleted.
        takePhoto(takePhoto(settled(screen)));
        // Pressing delete with nothing chosen only shows the choose-photos message and removes
        // nothing.
        screen.btn_delete.performClick();
        assertEquals(screen.getString(R.string.container_choose_photos), AppDriver.message(AppDriver.alert()));
        AppDriver.alert().dismiss();

        int count = photos.getContainerImagesCount();
        // Remembers the id of the last listed photo, the one chosen next, so the test can check
        // afterwards that it is gone.
        String deleted = photos.getContainerImage(count - 1).getImagePathID();
        choose(screen, count - 1);
        screen.btn_delete.performClick();
        // Confirms the deletion with the dialog's positive button.
        AppDriver.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settled(screen);
        assertEquals(count - 1, photos.getContainerImagesCount());
        // Every remaining photo has a different id, so only the chosen photo was removed.
        for (int i = 0; i < count - 1; i++) {
            assertNotEquals(deleted, photos.getContainerImage(i).getImagePathID());
        }
    }

    @Test
    public void attachesAChosenPhotoToTheEstimateOpenInTheHeader() throws IOException {
        Intent dashboard = AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD);
        // The dashboard intent is launched once here, only to give saveEstimate an activity; it is
        // launched again below as the screen whose list must show the new estimate.
        String estimateId = AppDriver.saveEstimate(AppDriver.launch(dashboard), "1");
        EstimateTabactivity tabs = AppDriver.launch(dashboard);
        EstimateInwork list = (EstimateInwork) tabs.getLocalActivityManager().getCurrentActivity();
        // Set by the lambda below and -1 until the estimate's row is found; if several rows match,
        // the last match wins.
        int[] row = {-1};
        AppDriver.waitUntil("the estimate's row", () -> {
            for (int i = 0; EstimateInwork.estimate_List != null && i < EstimateInwork.estimate_List.size(); i++) {
                if (EstimateInwork.estimate_List.get(i).getEstimateID().equals(estimateId)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        String container = EstimateInwork.estimate_List.get(row[0]).getContainerNumber();
        // Calls the row's click handler directly with its position and data, which starts the
        // estimate screen.
        list.onClickFrontView(row[0], EstimateInwork.estimate_List.get(row[0]));
        ActivityController<AddNewEstimateTab> estimate = Robolectric.buildActivity(AddNewEstimateTab.class, AppDriver.nextStarted()).setup();
        AddNewHeader header = (AddNewHeader) estimate.get().getLocalActivityManager().getCurrentActivity();
        // A non-empty Estimate_Number in SharedPref is taken as the sign that the header has
        // loaded the estimate.
        AppDriver.waitUntil("the header", () -> SharedPref.readString("Estimate_Number").length() > 0);

        header.findViewById(R.id.id_iv_addheader_folder).performClick();
        // Opened from the header, the screen shows the estimate's own container number instead of
        // a spinner choice.
        AddContainer screen = settled(AppDriver.launch(AppDriver.nextStarted()));
        assertEquals(container, screen.txt_container_number.getText().toString());
        takePhoto(screen);
        // Chooses position 0 before attaching; the header's gallery must later hold exactly one
        // photo.
        choose(screen, 0);
        screen.btn_attach.performClick();
        settled(screen);
        assertEquals("Images attached to the estimate successfully.", AppDriver.message(AppDriver.alert()));

        // Pauses and resumes the estimate screen, as leaving and coming back would; after that the
        // header's gallery is expected to show the attached photo.
        estimate.pause().resume();
        AppDriver.waitUntil("the photo in the header's gallery", () -> header.myGallery.getChildCount() == 1);
    }
}
