/*
 * Exercises the estimate lists as users meet them: the depot user's in-work list with search,
 * pull-to-refresh, retry without a network, swipe-to-delete and tap-to-open; the surveyor's single
 * list; and the depot user's actionable items filtered by status. Each test creates its own
 * estimates through AppDriver and DrataNo. Because loads run on background threads, it then waits
 * for their container numbers to reach the list adapter. Touches are built as MotionEvents with
 * increasing times and dispatched to the list. search waits for the adapter's change notice, so
 * later assertions see the filtered rows. After a tap, the tests read SharedPref and Constants to
 * see what the app handed to the estimate screen.
 */
package com.allavan.eos_du_su;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branerix.Utility.Constants;
import com.branerix.data.EstimateInWork_Data;
import com.dratano.DrataNo;
import com.shared_preference.SharedPref;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EstimateListsTest {

    // ------------------------------------------------------------------ estimates in work (DU)

    @Test
    public void depotUserSeesEstimatesInWorkAndSearchesThem() {
        Intent dashboardIntent = AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD);
        // Customer ids 1 and 3 give two estimates that search can tell apart. The third estimate
        // is sent before the list loads, so it must not appear in work.
        String seatrade = container(save("1")), harbor = container(save("3")), sentId = save("1");
        AppDriver.sendToEos(activity(), sentId);
        EstimateInwork inWork = inWork(AppDriver.launch(dashboardIntent));
        ListView list = inWork.findViewById(R.id.swipeListView1);
        AppDriver.waitUntil("the list", () -> shown(list).contains(seatrade) && shown(list).contains(harbor));
        assertFalse(shown(list).contains(container(sentId)));

        search(inWork, seatrade);
        assertEquals(List.of(seatrade), shown(list));
        View row = list.getChildAt(0);
        assertEquals("SEAT", text(row, R.id.txt_CustomerCode));
        // The row's date uses the same dd-MMM-yyyy US format as today().
        assertEquals(today(), text(row, R.id.txt_EstDate));
        // The depot code is hidden for the depot user; the surveyor's list shows it.
        assertEquals(View.GONE, row.findViewById(R.id.txt_depot_code).getVisibility());
        // Lower-case text still finds the customer 3 estimate and leaves out the one whose code is
        // SEAT.
        search(inWork, "hrbc");
        assertTrue(shown(list).contains(harbor));
        assertFalse(shown(list).contains(seatrade));
        // Search also matches on the date, so today's date finds both estimates.
        search(inWork, today());
        assertTrue(shown(list).containsAll(List.of(seatrade, harbor)));

        // A search that matches nothing shows the empty view. Clearing the text restores the rows
        // and makes the view INVISIBLE, not GONE.
        search(inWork, "NO SUCH CONTAINER");
        TextView empty = inWork.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No estimates found.", empty.getText().toString());
        search(inWork, "");
        assertEquals(View.INVISIBLE, empty.getVisibility());
        assertTrue(shown(list).contains(seatrade));
    }

    @Test
    public void pullToRefreshReloadsTheList() {
        EstimateInwork inWork = inWork(AppDriver.launch(AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD)));
        ListView list = inWork.findViewById(R.id.swipeListView1);
        // A non-null adapter marks the first load as done, so the estimate saved next can only
        // appear after a refresh.
        AppDriver.waitUntil("the first load", () -> list.getAdapter() != null);
        String added = container(save("1"));
        assertFalse(shown(list).contains(added));

        SwipeRefreshLayout refresh = inWork.findViewById(R.id.activity_main_swipe_refresh_layout);
        // Pulls down from y 10 to y 250 in twelve moves (30, 50, ..., 250). The release must start
        // refreshing, as the assertion below checks.
        touch(refresh, MotionEvent.ACTION_DOWN, 100, 10);
        for (int y = 30; y <= 250; y += 20) {
            touch(refresh, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(refresh, MotionEvent.ACTION_UP, 100, 250);
        assertTrue(refresh.isRefreshing());
        // Robolectric does not draw, so the spinner's end of animation, which a device's draw pass
        // reports to the view, is reported here.
        idle(300);
        try {
            // onAnimationEnd is protected on View, so it is reached through reflection. It is
            // called on every child except the list, which leaves the spinner view.
            Method ended = View.class.getDeclaredMethod("onAnimationEnd");
            ended.setAccessible(true);
            for (int n = 0; n < refresh.getChildCount(); n++) {
                if (refresh.getChildAt(n) != list) {
                    ended.invoke(refresh.getChildAt(n));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Gives the refresh listener's work time to start before the wait for the reloaded rows.
        idle(500);
        AppDriver.waitUntil("the reload", () -> shown(list).contains(added));
        // The spinner must stop once the reload has finished.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void withoutConnectionTheListOffersRetry() {
        Intent dashboardIntent = AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD);
        String mine = container(save("1"));
        ConnectivityManager connectivity = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the active network so it can be restored. Setting it to null makes the screen find
        // no connection when it launches.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        EstimateInwork inWork = inWork(AppDriver.launch(dashboardIntent));
        AlertDialog retry = AppDriver.alert();
        assertEquals(inWork.getString(R.string.error_internet_retry), AppDriver.message(retry));

        // The connection is restored before retry is pressed, so the second load can succeed.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = inWork.findViewById(R.id.swipeListView1);
        AppDriver.waitUntil("the list", () -> shown(list).contains(mine));
    }

    @Test
    public void depotUserDeletesAnEstimateBySwipingIt() {
        Intent dashboardIntent = AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD);
        // Two estimates of the same customer; only one is deleted, and the other must remain.
        String kept = container(save("1")), deleted = container(save("1"));
        EstimateInwork inWork = inWork(AppDriver.launch(dashboardIntent));
        ListView list = inWork.findViewById(R.id.swipeListView1);
        AppDriver.waitUntil("the list", () -> shown(list).contains(deleted));
        // Filtering to the estimate being deleted makes its row child 0 of the list.
        search(inWork, deleted);

        View row = list.getChildAt(0);
        // The row's vertical centre in list coordinates, used for the horizontal swipe.
        float y = row.getTop() + row.getHeight() / 2f;
        // A 150 pixel swipe to the left, from x 300 to 150 in two moves, slides the row's front
        // view open; a negative translationX shows that it moved.
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 250, y);
        touch(list, MotionEvent.ACTION_MOVE, 150, y);
        touch(list, MotionEvent.ACTION_UP, 150, y);
        idle(100);
        assertTrue(row.findViewById(R.id.front).getTranslationX() < 0);
        // The delete button lies behind the front view, so the tap is sent through the list, as a
        // finger's would be.
        tap(list, row.findViewById(R.id.delete_estimate_btn));
        AlertDialog confirm = AppDriver.alert();
        assertEquals(inWork.getString(R.string.error_Header_delete_Confirmation), AppDriver.message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waiting for the latest dialog to change keeps the test from reading the confirmation
        // again as the reply.
        AppDriver.waitUntil("the reply", () -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        AlertDialog done = AppDriver.alert();
        assertTrue(AppDriver.message(done), AppDriver.message(done).contains("deleted"));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("the reload", () -> !shown(list).contains(deleted));
        assertTrue(shown(list).contains(kept));
    }

    @Test
    public void tappingARowOpensTheEstimateForEditing() {
        Intent dashboardIntent = AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD);
        // The customer 2 estimate is expected to carry tariff status "YES" and the customer 1
        // estimate "NO".
        String tariffId = save("2"), plainId = save("1");
        String tariff = container(tariffId), plain = container(plainId);
        EstimateInwork inWork = inWork(AppDriver.launch(dashboardIntent));
        ListView list = inWork.findViewById(R.id.swipeListView1);
        AppDriver.waitUntil("the list", () -> shown(list).contains(tariff));

        search(inWork, tariff);
        // The tap writes the estimate's ids and container into SharedPref before it starts the
        // estimate screen, with ReadOnlyFlag false.
        tap(list, list.getChildAt(0));
        Intent opened = AppDriver.nextStarted();
        assertEquals(AddNewEstimateTab.class.getName(), opened.getComponent().getClassName());
        assertFalse(Constants.ReadOnlyFlag);
        assertEquals(tariffId, SharedPref.readString("EST_ID"));
        assertEquals("0", SharedPref.readString("ESTDETAIL_ID"));
        assertEquals(tariff, SharedPref.readString("EquipmentCodeForPhotos"));
        assertEquals(tariffId, SharedPref.readString("EstimateIDForPhotos"));
        assertEquals("YES", SharedPref.readString("RES_TARIFF_STATUS"));
        AddNewEstimateTab estimate = AppDriver.launch(opened);
        // Unlike a new estimate, an opened estimate has its second tab enabled.
        assertTrue(estimate.getTabHost().getTabWidget().getChildTabViewAt(1).isEnabled());

        search(inWork, plain);
        tap(list, list.getChildAt(0));
        AppDriver.nextStarted();
        assertEquals(plainId, SharedPref.readString("EST_ID"));
        assertEquals("NO", SharedPref.readString("RES_TARIFF_STATUS"));
    }

    @Test
    public void aFailedLoadShowsTheServicesMessage() {
        EstimateTabactivity dashboard = AppDriver.launch(AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD));
        // Waits for the first load so that the USER_ID change below affects only the loads that
        // follow.
        AppDriver.waitUntil("the first load", () -> ((ListView) inWork(dashboard).findViewById(R.id.swipeListView1)).getAdapter() != null);
        // The service no longer knows the signed-in user: both lists fail to load.
        SharedPref.writeString("USER_ID", "999");
        // Opening the actionable tab loads with the unknown user and shows the not-found text.
        openTab(dashboard, 1);
        assertEquals(dashboard.getString(R.string.error_search_not_found), AppDriver.message(AppDriver.alert()));
        AlertDialog actionable = AppDriver.alert();
        // That alert is closed with its positive button before the first tab is opened again.
        actionable.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        openTab(dashboard, 0);
        // Back on the first tab, the list reloads and shows the service's own message for the
        // unknown user.
        assertEquals("Unknown user 999.", AppDriver.message(AppDriver.alert()));
    }

    // ------------------------------------------------------------------ estimate list (SU)

    @Test
    public void surveyorSeesAllEstimatesOnItsOwnScreen() {
        AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD);
        String open = container(save("1")), pendingId = save("3"), pending = container(pendingId);
        AppDriver.sendToEos(activity(), pendingId);
        // The surveyor logs in straight onto EstimateInwork instead of the tab dashboard, titled
        // "Estimate List" and without the add icon.
        EstimateInwork list = AppDriver.launch(switchUser(AppDriver.SU, AppDriver.SU_PASSWORD));
        View bar = list.getActionBar().getCustomView();
        assertEquals("Estimate List", text(bar, R.id.customActionbar_title));
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.add_estimateicon).getVisibility());
        ListView rows = list.findViewById(R.id.swipeListView1);
        AppDriver.waitUntil("the list", () -> shown(rows).containsAll(List.of(open, pending)));

        search(list, pending);
        View row = rows.getChildAt(0);
        // For the surveyor, the depot code is visible and holds the depot user's code.
        assertEquals("NLRTM01", text(row, R.id.txt_depot_code));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_depot_code).getVisibility());
        float y = row.getTop() + row.getHeight() / 2f;
        // The same leftward swipe as in the delete test leaves the front view where it was:
        // surveyor rows do not slide open.
        touch(rows, MotionEvent.ACTION_DOWN, 300, y);
        touch(rows, MotionEvent.ACTION_MOVE, 150, y);
        touch(rows, MotionEvent.ACTION_UP, 150, y);
        idle(100);
        assertEquals(0f, row.findViewById(R.id.front).getTranslationX(), 0f);
        tap(rows, row);
        assertEquals(AddNewEstimateTab.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals(pendingId, SharedPref.readString("EST_ID"));

        Button logout = bar.findViewById(R.id.customActionbar_back_btn);
        assertEquals("Logout", logout.getText().toString().trim());
        logout.performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals("", SharedPref.readString("USER_ID"));
    }

    @Test
    public void aDepotWithNoEstimatesShowsTheEmptyView() {
        // A user whose depot has no estimates; both tabs must show their empty view once loaded.
        EstimateTabactivity dashboard = AppDriver.launch(AppDriver.login(EMPTY_DEPOT, EMPTY_DEPOT_PASSWORD));
        TextView inWorkEmpty = inWork(dashboard).findViewById(R.id.empty_view);
        AppDriver.waitUntil("the empty list", () -> inWorkEmpty.getVisibility() == View.VISIBLE);
        openTab(dashboard, 1);
        TextView actionableEmpty = dashboard.getLocalActivityManager().getCurrentActivity().findViewById(R.id.empty_view);
        AppDriver.waitUntil("the empty list", () -> actionableEmpty.getVisibility() == View.VISIBLE);
    }

    // ------------------------------------------------------------------ actionable items (DU)

    @Test
    public void actionableItemsListEachStatusAndOpenReadOnly() {
        AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD);
        // Five estimates, each saved and sent so that all start as Pending.
        String[] ids = new String[5], containers = new String[5];
        for (int n = 0; n < ids.length; n++) {
            ids[n] = save("1");
            containers[n] = container(ids[n]);
            AppDriver.sendToEos(activity(), ids[n]);
        }
        switchUser(AppDriver.SU, AppDriver.SU_PASSWORD);
        // Result codes PHYS, NPHY, REVW and APPR move an estimate to PHY, NPHY, Review and Closed.
        for (int n = 1; n < ids.length; n++) {
            // Estimates 1 to 4 get result code ids 2, 3, 4 and 1, because n + 1 == 5 wraps to 1;
            // estimate 0 stays Pending.
            AppDriver.survey(activity(), ids[n], String.valueOf(n + 1 == 5 ? 1 : n + 1));
        }
        EstimateTabactivity dashboard = AppDriver.launch(switchUser(AppDriver.DU, AppDriver.DU_PASSWORD));
        openTab(dashboard, 1);
        ActionableItems actionable = (ActionableItems) dashboard.getLocalActivityManager().getCurrentActivity();
        ListView list = actionable.findViewById(R.id.ReadonlyListview);
        TextView status = actionable.findViewById(R.id.txt_actionable_items);
        String[] labels = {"Pending", "PHY", "NPHY", "Review", "Closed"};
        // Picker position n selects labels[n], and under that status only containers[n] of the
        // five may be listed.
        for (int n = 0; n < labels.length; n++) {
            // Pending is already shown when the tab opens, so position 0 is not picked in this
            // loop.
            if (n > 0) {
                pickStatus(actionable, n);
            }
            assertEquals(labels[n], status.getText().toString());
            String expected = containers[n];
            AppDriver.waitUntil(labels[n] + " estimates", () -> shown(list).contains(expected));
            for (String other : containers) {
                // The message names the status and container, so a failure shows which estimate
                // was listed in the wrong place.
                assertEquals(labels[n] + " " + other, other.equals(expected), shown(list).contains(other));
            }
        }

        search(actionable, containers[4]);
        assertEquals(List.of(containers[4]), shown(list));
        search(actionable, "NO SUCH CONTAINER");
        assertEquals(View.VISIBLE, actionable.findViewById(R.id.empty_view).getVisibility());
        search(actionable, containers[4]);
        tap(list, list.getChildAt(0));
        assertEquals(AddNewEstimateTab.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // A row opened from actionable items sets ReadOnlyFlag, unlike a row opened from the
        // in-work list.
        assertTrue(Constants.ReadOnlyFlag);
        assertEquals(ids[4], SharedPref.readString("EST_ID"));
        assertEquals(containers[4], SharedPref.readString("EquipmentCodeForPhotos"));
    }

    @Test
    public void pickingTheChosenStatusAgainReloadsIt() {
        EstimateTabactivity dashboard = AppDriver.launch(AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD));
        openTab(dashboard, 1);
        ActionableItems actionable = (ActionableItems) dashboard.getLocalActivityManager().getCurrentActivity();
        ListView list = actionable.findViewById(R.id.ReadonlyListview);
        AppDriver.waitUntil("the pending list", () -> list.getAdapter() != null);
        // Saved and sent after the pending list has loaded, so it is missing until a reload.
        String id = save("1");
        AppDriver.sendToEos(activity(), id);
        assertFalse(shown(list).contains(container(id)));

        // Picking Pending again, though it is already chosen, must still reload the list.
        pickStatus(actionable, 0);
        AppDriver.waitUntil("the reload", () -> shown(list).contains(container(id)));
    }

    // ------------------------------------------------------------------ helpers

    private static final String EMPTY_DEPOT = "antwerp@eos.test", EMPTY_DEPOT_PASSWORD = "antwerp123";

    /** Signs out as the Logout button does and signs in as another user; the screen it opens. */
    private static Intent switchUser(String user, String password) {
        // Clears USER_ID as logout does; the login that follows starts the app again from its
        // splash screen.
        SharedPref.writeString("USER_ID", "");
        return AppDriver.login(user, password);
    }

    /** A tap on the dashboard's tab. */
    private static void openTab(EstimateTabactivity dashboard, int index) {
        dashboard.getTabHost().getTabWidget().getChildTabViewAt(index).performClick();
    }

    private static EstimateInwork inWork(EstimateTabactivity dashboard) {
        return (EstimateInwork) dashboard.getLocalActivityManager().getCurrentActivity();
    }

    private static Activity activity() {
        // An activity that is built but never created or shown, used only as the Context for
        // DrataNo calls.
        return Robolectric.buildActivity(Activity.class).get();
    }

    /** A new estimate of the signed-in depot user for the customer; its id. */
    private static String save(String customerId) {
        return AppDriver.saveEstimate(activity(), customerId);
    }

    private static String container(String estimateId) {
        try {
            // saveEstimate returns only the id, so the container number is read back from the
            // header details. A failed call or a missing field fails the test.
            return new DrataNo(activity()).updategethederdetails(activity(), estimateId).getJSONObject("Data")
                    .getString("ContainerNumber");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the status picker from its button and picks the status at position. */
    private static void pickStatus(ActionableItems actionable, int position) {
        actionable.findViewById(R.id.btn_sp_actionable_items).performClick();
        AlertDialog picker = AppDriver.alert();
        // clickOnItem runs the dialog's item listener for that position, as a tap on the row
        // would.
        shadowOf(picker).clickOnItem(position);
    }

    /** The container numbers of the rows the list shows. */
    private static List<String> shown(ListView list) {
        List<String> shown = new ArrayList<>();
        // Reads the adapter rather than the child views, so rows off screen count too. A list
        // without an adapter gives an empty result.
        for (int n = 0; list.getAdapter() != null && n < list.getAdapter().getCount(); n++) {
            shown.add(((EstimateInWork_Data) list.getAdapter().getItem(n)).getContainerNumber());
        }
        return shown;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String today() {
        // Gives a two-digit day, a three-letter US month and a four-digit year, the form the rows
        // show.
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date());
    }

    /** Types into the screen's search field and waits for the list to show the filter's result. */
    private static void search(Activity screen, String text) {
        // The actionable and in-work screens use different ids for their list and search field.
        boolean actionable = screen instanceof ActionableItems;
        ListView list = screen.findViewById(actionable ? R.id.ReadonlyListview : R.id.swipeListView1);
        boolean[] filtered = {false};
        // The adapter's first change notice after typing is taken as the end of filtering. The
        // observer is registered before setText, so the notice cannot be missed.
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                filtered[0] = true;
            }
        };
        list.getAdapter().registerDataSetObserver(observer);
        ((EditText) screen.findViewById(actionable ? R.id.ed_estimateactionableitems_search_estimate
                : R.id.ed_estimateinwork_search_estimate)).setText(text);
        AppDriver.waitUntil("the filter", () -> filtered[0]);
        list.getAdapter().unregisterDataSetObserver(observer);
        // A short idle lets the list lay out the filtered rows before callers read getChildAt.
        idle(10);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs the tasks due in that span;
        // waitUntil's idle runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Time of the last touch event built by touch.
     */
    private static long time;

    /** A finger's touch on the view at x, y in the view's coordinates. */
    private static void touch(View view, int action, float x, float y) {
        // Each event is at least 20 ms after the previous one and never earlier than the current
        // uptime, so gestures see time pass even while the looper clock stands still. For example,
        // time 1000 and uptime 1005 give 1020.
        time = Math.max(time + 20, SystemClock.uptimeMillis());
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    /** A tap on target's centre, delivered to the list it lies in. */
    private static void tap(ListView list, View target) {
        int[] at = new int[2], origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The target's window position minus the list's gives its offset inside the list, and half
        // its size aims at its centre. For example, a 400 by 80 target at 0,300 in a list at 0,100
        // gives x 200 and y 240.
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // Lets the click that the up event posts run before the caller continues.
        idle(100);
    }
}
