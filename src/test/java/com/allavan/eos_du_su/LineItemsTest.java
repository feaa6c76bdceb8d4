/*
 * Exercises the line-item list of a saved estimate and the screen that adds and edits lines, as
 * the depot user sees them. openLineDetails builds the whole path each test needs: it logs in,
 * saves an estimate with seeded lines, taps its row, and selects the Line Details tab. That path
 * leaves `tabs`, `lines` and `estimateId` set for the other helpers. The helpers imitate the user
 * with real touch events, dropdown picks and key-by-key input, and advance the paused main looper
 * with idle. They wait on the screens' pDialog fields to tell when loading or saving is done.
 * Started activities are picked up from AppDriver.nextStarted and run by hand, with results handed
 * back through backToList.
 */
package com.allavan.eos_du_su;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branerix.data.EstimateInWork_Data;
import com.branerix.data.LineDetails_data;
import com.branerix.swipelistview.SwipeListView;
import com.shared_preference.SharedPref;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A depot user works on the line items of a saved estimate (LineDetailsTab, AddNewLineitem),
 * opened from the estimate list as its row tap opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LineItemsTest {

    /**
     * Set by openLineDetails; lineScreen and backToList pause and restart it around each line
     * screen.
     */
    private ActivityController<AddNewEstimateTab> tabs;
    /**
     * Reassigned on each showLineDetails, since touching the tab may bring back a different
     * activity instance.
     */
    private LineDetailsTab lines;
    private String estimateId;

    @Test
    public void listOpensAddAtOnceWhenEmptyShowsLinesAndRefreshes() {
        // With no seeded lines, the list starts the add screen as soon as it loads, numbering the
        // first line "1".
        openLineDetails("1");
        Intent add = AppDriver.nextStarted();
        assertEquals(AddNewLineitem.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("LINENUMBER"));
        // backing out of the first line leads back to the header
        AddNewLineitem screen = lineScreen(add);
        // Backing out of the first line when none is saved returns to tab 0, the header, not the
        // empty list.
        screen.onBackPressed();
        backToList(screen, add);
        assertEquals(0, tabs.get().getTabHost().getCurrentTab());

        // The line is saved behind the screen's back, so showLineDetails is needed to load the
        // list again. In each row, the third field is the party passed as the first value to
        // saveLine.
        AppDriver.saveLine(lines, estimateId, "O", "L", "1", "0");
        showLineDetails();
        assertEquals("1|PAA|O|DT|RP", row(0));
        // another device adds a line; a pull on the list shows it
        AppDriver.saveLine(lines, estimateId, "U", "N", "2", "5");
        pullToRefresh();
        assertEquals("2|PAA|U|DT|RP", row(1));
    }

    @Test
    public void addThreeLinesForTwoPartiesRefusingAnInvalidCode() {
        openLineDetails("1");
        Intent add = AppDriver.nextStarted();
        AddNewLineitem screen = lineScreen(add);

        // A damage code not in the list is cleared when the field loses focus. An animation is
        // started on its container, which the non-empty animation list confirms.
        type(screen, R.id.txt_addlineitem_damage, "ZZ-Nothing");
        assertEquals("", text(screen, R.id.txt_addlineitem_damage));
        assertFalse(shadowOf((View) screen.findViewById(R.id.linear_addlineitem_damage)).getAnimations().isEmpty());

        fill(screen, "U-User", "L-Labour", "2", "40");
        // The expected 106.00 is 40 material plus the labour for 2 hours plus the tax on the
        // labour-taxed part, all worked out by the screen as the fields are keyed.
        assertEquals("106.00", text(screen, R.id.ed_addlineitem_totalcost));
        save(screen, R.id.btn_addlineitem_add);
        // After "Save & Add" the form is cleared for the next line, starting with the component.
        assertEquals("", text(screen, R.id.txt_addlineitem_comp));
        fill(screen, "O-Owner", "B-Both", "1.5", "20");
        save(screen, R.id.btn_addlineitem_add);
        fill(screen, "U-User", "M-Material", "1", "10");
        save(screen, R.id.btn_addlineitem_add);
        // Back after "Save & Add" still reports the saved lines, so the list stays on its tab
        screen.onBackPressed();
        backToList(screen, add);

        assertEquals(1, tabs.get().getTabHost().getCurrentTab());
        assertEquals("1|PAA|U|DT|RP", row(0));
        assertEquals("2|PAA|O|DT|RP", row(1));
        assertEquals("3|PAA|U|DT|RP", row(2));
        LineDetails_data second = lines.lineDetails_List.get(1);
        // The both-taxed second line keeps its hours and material cost as decimals, and length and
        // width exactly as keyed in fill.
        assertEquals("B|1.5|20.0|120|30.5", second.getTaxRule() + "|" + second.getHours() + "|"
                + second.getMaterial_Cost() + "|" + second.getLength() + "|" + second.getWidth());
    }

    @Test
    public void rowOpensLineFilledInAndChangeIsSaved() {
        openLineDetails("1", new String[] { "U", "L", "2", "40" });
        // Tapping the row's front view opens the edit screen, which is filled with the stored
        // values; hours come back formatted as a decimal.
        frontOf(0).performClick();
        Intent edit = AppDriver.nextStarted();
        AddNewLineitem screen = lineScreen(edit);
        assertEquals("PAA-Side panel", text(screen, R.id.txt_addlineitem_comp));
        assertEquals("U-User", text(screen, R.id.txt_addlineitem_party));
        assertEquals("L-Labour", text(screen, R.id.txt_addlineitem_tax_rule));
        assertEquals("2.0", text(screen, R.id.ed_addlineitem_hours));

        pick(screen, R.id.btn_sp1_addlineitem_damage, "BR-Broken");
        save(screen, R.id.btn_addlineitem_save);
        backToList(screen, edit);
        assertEquals("1|PAA|U|BR|RP", row(0));
    }

    @Test
    public void swipeDeletesALineAndADeletedLineSaysSo() {
        openLineDetails("1", new String[] { "U", "L", "2", "40" }, new String[] { "X", "N", "1", "0" });
        // The swipe reveals the delete button behind the front view, which rowView's child then
        // finds.
        swipeLeft(0);
        rowView(0).findViewById(R.id.delete_LineItem_btn).performClick();
        AlertDialog confirm = AppDriver.alert();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        listLoaded();
        // A second alert reports the outcome after the list reloads, and it has to be closed
        // before the list settles.
        AlertDialog done = AppDriver.alert();
        assertEquals("Line item deleted successfully.", AppDriver.message(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        listLoaded();
        // The line of party X remains in the list after the delete; trying to delete it again
        // gives the already-deleted message at once instead of a confirm.
        assertEquals(1, lines.lineDetails_List.size());
        // what is left is the line deleted before (party X)
        assertEquals("1|PAA|X|DT|RP", row(0));

        swipeLeft(0);
        rowView(0).findViewById(R.id.delete_LineItem_btn).performClick();
        assertEquals(lines.getString(R.string.alert_deleted_lineitem), AppDriver.message(AppDriver.alert()));
    }

    @Test
    public void deletingTheLastLineEmptiesTheListAndOpensAdd() {
        openLineDetails("1", new String[] { "U", "L", "2", "40" });
        swipeLeft(0);
        rowView(0).findViewById(R.id.delete_LineItem_btn).performClick();
        AppDriver.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        listLoaded();
        AppDriver.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        listLoaded();
        assertEquals(0, lines.lineDetails_List.size());
        // Once the list is empty the add screen starts again, told that there are no lines yet.
        assertEquals("0", AppDriver.nextStarted().getStringExtra("MAXLINES"));
    }

    @Test
    public void costSummaryTotalsLinesPerPartyLeavingDeletedOut() {
        openLineDetails("1", new String[] { "U", "L", "2", "40" }, new String[] { "O", "B", "1.5", "20" },
                new String[] { "U", "M", "1", "10" }, new String[] { "X", "B", "4", "100" });
        lines.findViewById(R.id.btn_cost_summary).performClick();
        assertTrue(lines.popupcost_summary.isShowing());
        View popup = lines.popupcost_summary.getContentView();
        // U has 2 + 1 = 3.00 hours, 40 + 10 = 50.00 material and 7.00 tax, giving 90.00 + 50.00 +
        // 7.00 = 147.00. The X line is in no row, and the totals row is U plus O: 147.00 + 71.50 =
        // 218.50.
        assertEquals("3.00|50.00|90.00|7.00|147.00", figures(popup, R.id.t_uhours, R.id.t_umcost, R.id.t_ulcost,
                R.id.tv_u_tax, R.id.t_utcost));
        assertEquals("1.50|20.00|45.00|6.50|71.50", figures(popup, R.id.t_ohours, R.id.t_omcost, R.id.t_olcost,
                R.id.tv_o_tax, R.id.t_otcost));
        assertEquals("-|-|-|-|-", figures(popup, R.id.t_dhours, R.id.t_dmcost, R.id.t_dlcost, R.id.tv_d_tax,
                R.id.t_dtcost));
        assertEquals("4.50|70.00|135.00|13.50|218.50", figures(popup, R.id.total_hours, R.id.total_mcost,
                R.id.total_lcost, R.id.total_tax, R.id.total_tcost));
        popup.findViewById(R.id.btn_popup_close).performClick();
        assertFalse(lines.popupcost_summary.isShowing());
    }

    @Test
    public void tariffPopupShowsTheLinesTariffFigures() {
        // customer 2 (Blue Ocean Leasing) has the tariff feature; its job for PAA/RP is 120 USD + 10 %
        openLineDetails("2", new String[] { "U", "L", "2", "40" });
        assertEquals(View.VISIBLE, lines.findViewById(R.id.id_tv_tariffLabel).getVisibility());
        View icon = rowView(0).findViewById(R.id.iv_tarriff_status);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        View popup = latestPopup();
        // 110.40 is the 120 tariff times the 0.92 conversion rate; the tolerance is shown on its
        // own as 10.00.
        assertEquals("110.40|10.00|0.92", figures(popup, R.id.id_tv_total_tariff_cost, R.id.id_tv_tolerance_rate,
                R.id.id_tv_currency_conversion_rate));
    }

    // ------------------------------------------------------------------ driving the screens

    /**
     * Logs in as the depot user, saves an estimate for the customer with the given lines
     * ({party, tax rule, hours, material cost}), taps its row in the estimate list and opens the
     * Line Details tab of the estimate screen.
     */
    private void openLineDetails(String customerId, String[]... seeded) {
        // The host keeps the app's static fields from earlier tests; a new process has no new
        // estimate being inserted.
        EstimateTabactivity.new_insert_state = false;
        ActivityController<EstimateTabactivity> dashboard = Robolectric.buildActivity(EstimateTabactivity.class,
                AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD)).setup();
        estimateId = AppDriver.saveEstimate(dashboard.get(), customerId);
        for (String[] line : seeded) {
            AppDriver.saveLine(dashboard.get(), estimateId, line[0], line[1], line[2], line[3]);
        }
        // The dashboard goes through pause and resume before its list is searched for the new
        // estimate.
        dashboard.pause().resume();
        EstimateInwork list = (EstimateInwork) dashboard.get().getLocalActivityManager().getCurrentActivity();
        SwipeListView rows = list.findViewById(R.id.swipeListView1);
        AppDriver.waitUntil("the estimate in the list", () -> estimateRow(rows) != null);
        estimateRow(rows).findViewById(R.id.front).performClick();
        // The row tap starts the estimate screen through an intent, which is run here as a
        // separate controller.
        tabs = Robolectric.buildActivity(AddNewEstimateTab.class, AppDriver.nextStarted()).setup();
        // A non-empty lock status in shared preferences is taken as the sign that the header has
        // loaded.
        AppDriver.waitUntil("the header", () -> SharedPref.readString("Estimate_LockStatus").length() > 0);
        showLineDetails();
    }

    /** The estimate's row, scrolled into sight. */
    private View estimateRow(SwipeListView rows) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (((EstimateInWork_Data) rows.getItemAtPosition(i)).getEstimateID().equals(estimateId)) {
                // setSelection scrolls the row into view, and the idle lets the list lay it out.
                // Adapter position minus the first visible position then gives the child index.
                // Null means the estimate is not listed yet, so waitUntil keeps polling.
                rows.setSelection(i);
                idle(100);
                return rows.getChildAt(i - rows.getFirstVisiblePosition());
            }
        }
        return null;
    }

    private void showLineDetails() {
        View lineTab = tabs.get().getTabHost().getTabWidget().getChildTabViewAt(1);
        // Touch down and up on the tab view selects it as a user tap does; the list tab is index
        // 1.
        touch(lineTab, MotionEvent.ACTION_DOWN, 5, 5);
        touch(lineTab, MotionEvent.ACTION_UP, 5, 5);
        lines = (LineDetailsTab) tabs.get().getLocalActivityManager().getCurrentActivity();
        listLoaded();
    }

    private void listLoaded() {
        // A null pDialog marks the end of the list load; the idle then runs work posted after it.
        AppDriver.waitUntil("the line list", () -> lines.pDialog == null);
        idle(100);
    }

    /** The line screen the list started, run as the system runs it: it covers the estimate screen. */
    private AddNewLineitem lineScreen(Intent intent) {
        // Pausing and stopping the estimate screen matches what happens when a new activity covers
        // it, and backToList reverses this.
        tabs.pause().stop();
        return Robolectric.buildActivity(AddNewLineitem.class, intent).setup().get();
    }

    /**
     * The line screen is done: the list gets its result, the estimate screen comes back and every
     * "Loading Data" dialog closes again.
     */
    private void backToList(AddNewLineitem screen, Intent intent) {
        assertTrue(screen.isFinishing());
        // The result is handed straight to the list activity, because the tab host does not route
        // it there in this setup.
        shadowOf(lines).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        tabs.restart().resume();
        // Only dialogs still showing count, since getShownDialogs also keeps ones already closed.
        AppDriver.waitUntil("no dialog left showing", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        idle(100);
    }

    /**
     * A pull down on the list. The host draws no frames, so the spinner's view animation is ended
     * as its last frame ends it (the view's onAnimationEnd), which starts the refresh.
     */
    private void pullToRefresh() {
        ViewGroup refresh = lines.findViewById(R.id.activity_main_swipe_refresh_layout);
        touch(refresh, MotionEvent.ACTION_DOWN, 100, 10);
        // Thirty moves of 20 pixels pull the spinner down 580 pixels, which puts the layout into
        // the refreshing state the assertion checks.
        for (int y = 20; y <= 600; y += 20) {
            touch(refresh, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(refresh, MotionEvent.ACTION_UP, 100, 600);
        assertTrue(((SwipeRefreshLayout) refresh).isRefreshing());
        ReflectionHelpers.callInstanceMethod(refresh.getChildAt(1), "onAnimationEnd");
        // The refresh's load is given time to start before listLoaded waits on pDialog, which
        // would otherwise be read as already done.
        idle(600);
        listLoaded();
        assertFalse(((SwipeRefreshLayout) refresh).isRefreshing());
    }

    private void swipeLeft(int position) {
        SwipeListView list = lines.findViewById(R.id.estimatelinedetails_listview);
        View row = rowView(position);
        // The swipe runs along the row's vertical centre, from x 300 to 20 in 20-pixel steps.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        for (int x = 280; x >= 20; x -= 20) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, 20, y);
        idle(100);
        // A negative translation shows the front view slid left, uncovering the row's back view.
        assertTrue(frontOf(position).getTranslationX() < 0);
    }

    private View rowView(int position) {
        SwipeListView list = lines.findViewById(R.id.estimatelinedetails_listview);
        // Null when the position is scrolled out of view.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private View frontOf(int position) {
        return rowView(position).findViewById(R.id.front);
    }

    private String row(int position) {
        View row = rowView(position);
        return text(row, R.id.txt_line) + "|" + text(row, R.id.txt_comp) + "|" + text(row, R.id.txt_loc) + "|"
                + text(row, R.id.txt_damage) + "|" + text(row, R.id.txt_repair);
    }

    /** Fills a line: codes picked from their lists or typed, then sizes and costs keyed in. */
    private void fill(AddNewLineitem screen, String party, String taxRule, String hours, String materialCost) {
        pick(screen, R.id.btn_sp1_addlineitem_comp, "PAA-Side panel");
        type(screen, R.id.txt_addlineitem_damage, "DT-Dented");
        pick(screen, R.id.btn_sp1_addlineitem_repair, "RP-Repair");
        type(screen, R.id.txt_addlineitem_material_code, "MS-Mild steel");
        pick(screen, R.id.btn_sp1_addlineitem_allocation, "MSK-Maersk Line");
        pick(screen, R.id.btn_sp1_addlineitem_party, party);
        type(screen, R.id.txt_addlineitem_tax_rule, taxRule);
        pick(screen, R.id.btn_sp1_addlineitem_unit, "CM-Centimetre");
        key(screen, R.id.ed_addlineitem_length, "120");
        key(screen, R.id.ed_addlineitem_width, "30.5");
        key(screen, R.id.ed_addlineitem_hours, hours);
        key(screen, R.id.ed_addlineitem_materialcost, materialCost);
    }

    /** The dropdown button opens the list; the user taps the entry. */
    private static void pick(AddNewLineitem screen, int button, String entry) {
        screen.findViewById(button).performClick();
        ListView list = AppDriver.alert().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(entry)) {
                // A fresh view from the adapter is passed, so the click does not depend on the
                // dialog's list having been laid out. The assertion below shows that a pick closes
                // the dialog.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                assertFalse(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).isShowing());
                return;
            }
        }
        // An entry missing from the list fails the test here instead of leaving the field unset.
        throw new AssertionError(entry + " is not in the list");
    }

    /** Types into a code field and leaves it, which validates it. */
    private static void type(AddNewLineitem screen, int field, String text) {
        EditText edit = screen.findViewById(field);
        edit.requestFocus();
        edit.setText(text);
        // Moving the focus to the comment field makes the code field lose it, which is what
        // triggers its validation.
        screen.findViewById(R.id.ed_addlineitem_comment).requestFocus();
    }

    /** Keys a number in one character at a time, through the field's decimal filter. */
    private static void key(AddNewLineitem screen, int field, String number) {
        EditText edit = screen.findViewById(field);
        edit.requestFocus();
        edit.setText("");
        for (char c : number.toCharArray()) {
            // Appending one character at a time runs the field's input filter on each keystroke,
            // as typing would. The assertion then fails if the filter dropped any character.
            edit.getText().append(c);
        }
        assertEquals(number, edit.getText().toString());
    }

    private static void save(AddNewLineitem screen, int button) {
        screen.findViewById(button).performClick();
        // A progress dialog right after the click proves the save started; its clearing marks the
        // save as done.
        assertTrue(screen.pDialog != null);
        AppDriver.waitUntil("the line saved", () -> screen.pDialog == null);
    }

    private static String text(AddNewLineitem screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String figures(View parent, int... ids) {
        StringBuilder figures = new StringBuilder();
        for (int id : ids) {
            // The separator is added only before the second and later values, so there is no
            // leading bar.
            figures.append(figures.length() == 0 ? "" : "|").append(text(parent, id));
        }
        return figures.toString();
    }

    /** The content of the newest popup window on the screen. */
    private static View latestPopup() {
        // The window manager's root view list is read by reflection; the last entry is the window
        // added most recently.
        java.util.List<View> views = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; recycle returns the event to the pool
        // after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle(10);
    }

    private static void idle(long millis) {
        // Advances the paused main looper clock by this much, running every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
