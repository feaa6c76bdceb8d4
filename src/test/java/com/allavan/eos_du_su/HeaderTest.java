/*
 * Robolectric tests of the estimate header screen as a depot user and a surveyor drive it: login,
 * the dashboard's lists, the tab screen with its header and line-details tabs, dialogs and popups.
 * Other estimates are prepared through AppDriver and sentToEos, and screens are reached the way a
 * user reaches them, through the helpers in the lower half. Those helpers share a pattern: act,
 * run the main looper or wait on a condition, then find the newest dialog. State also lives
 * outside the screens, in the EST_ID shared preference, in AddNewHeader.EstimateStatus and in
 * static flags that dashboard resets before every login. Switching users goes through logout and a
 * fresh login, and the dashboard is rebuilt after each switch.
 */
package com.allavan.eos_du_su;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerix.Utility.DateValidation;
import com.branerix.data.EstimateInWork_Data;
import com.dratano.DrataNo;
import com.shared_preference.SharedPref;

import java.time.Duration;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

/** The estimate header (AddNewEstimateTab, AddNewHeader) as depot users and surveyors run it. */
@RunWith(RobolectricTestRunner.class)
public class HeaderTest {

    @Test
    public void newHeaderIsCheckedSavedAndOpensLineDetails() {
        AddNewEstimateTab tab = newEstimate(dashboard(AppDriver.DU, AppDriver.DU_PASSWORD));
        AddNewHeader header = header(tab);
        // The line-details tab stays disabled until the new header has been saved.
        assertFalse(lineDetails(tab).isEnabled());
        // the owner code's letters come from a text keyboard in capitals
        type(header, R.id.ed_equp_id, "SE");
        // Masking with TYPE_MASK_CLASS compares only the input class and ignores flag bits such as
        // capitalisation.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) header.findViewById(R.id.ed_equp_id)).getInputType() & InputType.TYPE_MASK_CLASS);
        // A ten-character equipment ID is refused at save with the empty-ID error and focus goes
        // back to the field. The eleven-character one below is accepted.
        type(header, R.id.ed_equp_id, "SEAU123456");
        pick(header, R.id.btn_sp1_addheader_customername, "SeaTrade");
        pick(header, R.id.btn_sp1_addheader_company, "SeaTrade Holland");
        pick(header, R.id.btn_sp1_addheader_equptype, "CONT");
        // the row beside the button opens the list too, with no field focused
        assertEquals(null, header.getCurrentFocus());
        // Here the list is opened by clicking the row rather than its button.
        pick(header, R.id.linear_addheader_equpcode, "22G1");
        type(header, R.id.ed_labourrate, "30");
        type(header, R.id.ed_taxrate, "10");
        type(header, R.id.ed_manufdate, "15-Jan-2015");
        type(header, R.id.ed_onhiredate, "01-Feb-2016");
        type(header, R.id.ed_gateindate, "01-Mar-2020");
        pick(header, R.id.btn_sp1_addheader_dppcurrency, "EUR");
        type(header, R.id.ed_dppcoverage_amt, "500");
        pick(header, R.id.btn_sp1_addheader_esttype, "Damage");
        header.findViewById(R.id.btn_addnewheader_save).performClick();
        assertEquals(header.getString(R.string.error_Header_empty_equipment_ID), closeAlert());
        assertTrue(header.findViewById(R.id.ed_equp_id).isFocused());

        type(header, R.id.ed_equp_id, "SEAU1234567");
        // with no reply from the service the save says so
        AppDriver.withServiceUnreachable(() -> {
            header.findViewById(R.id.btn_addnewheader_save).performClick();
            assertEquals("Fatal Error", closeAlert());
        });
        header.findViewById(R.id.btn_addnewheader_save).performClick();
        assertTrue(closeAlert().endsWith("saved successfully."));
        // A successful save replaces EST_ID with the new estimate's id.
        assertFalse(SharedPref.readString("EST_ID").equals("0"));
        assertTrue(lineDetails(tab).isEnabled());
        // the saved estimate, loaded again by its new id
        waitLoaded(header);
        assertEquals("SEAU1234567", text(header, R.id.ed_equp_id));
        assertEquals("SeaTrade Holland", text(header, R.id.txt_addheader_company));
        assertEquals("500", text(header, R.id.ed_dppcoverage_amt));
        // A loaded estimate's save button reads "Update".
        assertEquals("Update", text(header, R.id.btn_addnewheader_save));
        touch(lineDetails(tab));
        assertTrue(tab.getLocalActivityManager().getCurrentActivity() instanceof LineDetailsTab);
    }

    @Test
    public void existingHeaderLoadsUpdatesAndAsksToSaveOnlyWhenChanged() {
        ActivityController<EstimateTabactivity> dashboard = dashboard(AppDriver.DU, AppDriver.DU_PASSWORD);
        // Two estimates are saved with "3" and "2". The first is only viewed; the second is edited
        // and discarded, then updated.
        String unchanged = AppDriver.saveEstimate(dashboard.get(), "3");
        String changed = AppDriver.saveEstimate(dashboard.get(), "2");
        AddNewEstimateTab tab = open(dashboard, null, unchanged);
        AddNewHeader header = header(tab);
        assertEquals("Harbor Containers", text(header, R.id.txt_addheader_customername));
        assertEquals("22G1", text(header, R.id.txt_addheader_equpcode));
        assertEquals("30", text(header, R.id.ed_labourrate));
        assertEquals("01-Jan-2015", text(header, R.id.ed_manufdate));
        assertEquals("02-Jan-2026", text(header, R.id.ed_gateindate));
        assertEquals("EUR", text(header, R.id.txt_addheader_dppcurrency));
        back(tab);
        // Backing out with no edits finishes at once, with no prompt.
        assertTrue(tab.isFinishing());

        tab = open(dashboard, null, changed);
        type(header(tab), R.id.ed_header_Comment, "Dent in the left side panel");
        back(tab);
        assertEquals("Do you want to save Changes?", message(alert()));
        press(alert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(tab.isFinishing());
        // the device's back key asks the same
        tab = open(dashboard, null, changed);
        type(header(tab), R.id.ed_header_Comment, "Dent in the left side panel");
        tab.onBackPressed();
        assertEquals("Do you want to save Changes?", message(alert()));
        press(alert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(tab.isFinishing());

        // Update: the screen stays and shows the header as saved
        header = header(open(dashboard, null, changed));
        // The comment is empty because the edits were discarded with the negative button both
        // times.
        assertEquals("", text(header, R.id.ed_header_Comment));
        type(header, R.id.ed_labourrate, "42.5");
        // A cleared tax rate comes back from the reload as "0".
        type(header, R.id.ed_taxrate, "");
        pick(header, R.id.btn_sp1_addheader_dppcurrency, "USD");
        type(header, R.id.ed_dppcoverage_amt, "1500");
        pick(header, R.id.btn_sp1_addheader_esttype, "Pre-trip");
        header.findViewById(R.id.btn_addnewheader_save).performClick();
        assertTrue(closeAlert().endsWith("updated successfully."));
        waitLoaded(header);
        assertFalse(header.isFinishing());
        assertEquals("42.5", text(header, R.id.ed_labourrate));
        assertEquals("0", text(header, R.id.ed_taxrate));
        assertEquals("USD", text(header, R.id.txt_addheader_dppcurrency));
        assertEquals("1500", text(header, R.id.ed_dppcoverage_amt));
        assertEquals("Pre-trip", text(header, R.id.txt_addheader_esttype));
        // After a reload the header reports nothing to save.
        assertFalse(header.isSaveNeeded());

        type(header, R.id.ed_header_Comment, "Dent in the left side panel");
        header.onBackPressed();
        assertEquals("Do you want to save Changes?", message(alert()));
        // Answering yes saves, and once the success alert is closed the header finishes.
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(closeAlert().endsWith("updated successfully."));
        // the header is the tab screen's content: finishing it closes the screen
        assertTrue(header.isFinishing());
        assertEquals("Dent in the left side panel", text(header(open(dashboard, null, changed)), R.id.ed_header_Comment));
    }

    @Test
    public void surveyorUpdatesResultCodeSurveyDateDepreciationAndComment() throws JSONException {
        ActivityController<EstimateTabactivity> dashboard = dashboard(AppDriver.DU, AppDriver.DU_PASSWORD);
        // The estimate is sent by the depot user and then opened by the surveyor, so its status is
        // PENDING and it has no result code yet.
        String estimate = sentToEos(dashboard.get(), "2");
        dashboard = switchUser(dashboard, AppDriver.SU, AppDriver.SU_PASSWORD);
        AddNewHeader header = header(open(dashboard, null, estimate));
        assertEquals("PENDING", text(header, R.id.ed_EstimateStatus));
        assertEquals("", text(header, R.id.txt_addheader_result_code));
        assertFalse(header.isSaveNeeded());
        pick(header, R.id.btn_sp1_addheader_result_code, "REVW");
        touch(header.findViewById(R.id.ed_surveyDate));
        // Accepting the date picker's default date gives today's date, the value
        // DateValidation().getCurrentDate() returns.
        press(datePicker(), DialogInterface.BUTTON_POSITIVE);
        type(header, R.id.ed_DepreicatedValue, "1200.50");
        type(header, R.id.ed_header_Comment, "Surveyed on site");
        header.findViewById(R.id.btn_addnewheader_save).performClick();
        assertTrue(closeAlert().endsWith("updated successfully."));
        waitLoaded(header);
        assertEquals("REVW", text(header, R.id.txt_addheader_result_code));
        assertEquals(new DateValidation().getCurrentDate(), text(header, R.id.ed_surveyDate));
        assertEquals("1200.50", text(header, R.id.ed_DepreicatedValue));
        assertEquals("Surveyed on site", text(header, R.id.ed_header_Comment));
        assertFalse(header.isSaveNeeded());
    }

    @Test
    public void sendToEosNeedsALineItemAndAsksFirst() throws JSONException {
        ActivityController<EstimateTabactivity> dashboard = dashboard(AppDriver.DU, AppDriver.DU_PASSWORD);
        // Three estimates are saved with the same "3". Only withLine gets a line here, so estimate
        // and withoutLine start with none.
        String estimate = AppDriver.saveEstimate(dashboard.get(), "3");
        String withoutLine = AppDriver.saveEstimate(dashboard.get(), "3");
        String withLine = AppDriver.saveEstimate(dashboard.get(), "3");
        AppDriver.saveLine(dashboard.get(), withLine, "O", "L", "2", "5");
        AddNewEstimateTab tab = open(dashboard, null, estimate);
        AddNewHeader header = header(tab);
        header.findViewById(R.id.btn_addnewheader_sendtocmc).performClick();
        assertEquals(header.getString(R.string.error_Header_estimate_least_One_LineItem), message(alert()));
        // The line is saved while the error alert is still up. Its OK then switches the tab screen
        // to line details, and going back to the header tab reloads it with the line counted.
        AppDriver.saveLine(header, estimate, "O", "L", "2", "5");
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        LineDetailsTab lines = (LineDetailsTab) tab.getLocalActivityManager().getCurrentActivity();
        AppDriver.waitUntil("the line list", () -> lines.pDialog == null);
        touch(tab.getTabHost().getTabWidget().getChildTabViewAt(0));
        waitLoaded(header);
        header.findViewById(R.id.btn_addnewheader_sendtocmc).performClick();
        assertEquals(header.getString(R.string.conf_Header_estimate_sendToEos), message(alert()));
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Estimate sent to EOS successfully.", closeAlert());
        waitLoaded(header);
        // EstimateStatus is static, so this reads the status the last header load left there.
        assertEquals("PENDING", AddNewHeader.EstimateStatus);
        // each estimate opened from the list is judged by its own line items, not the last one seen
        header = header(open(dashboard, null, withoutLine));
        header.findViewById(R.id.btn_addnewheader_sendtocmc).performClick();
        assertEquals(header.getString(R.string.error_Header_estimate_least_One_LineItem), closeAlert());
        // For an estimate with no lines, closing the error starts the add-line-item screen.
        assertEquals(AddNewLineitem.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        header = header(open(dashboard, null, withLine));
        header.findViewById(R.id.btn_addnewheader_sendtocmc).performClick();
        assertEquals(header.getString(R.string.conf_Header_estimate_sendToEos), message(alert()));
        // meanwhile it is sent from elsewhere: the header update fails, its failure shows and no send follows
        AppDriver.sendToEos(header, withLine);
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        String refused = "Estimate " + withLine + " has been sent to EOS and can no longer be changed.";
        assertEquals(refused, closeAlert());
        // a failed update keeps the edits on screen
        type(header, R.id.ed_header_Comment, "Scratch on the door");
        header.findViewById(R.id.btn_addnewheader_save).performClick();
        assertEquals(refused, closeAlert());
        waitLoaded(header);
        // The refused save's reload leaves the typed comment on screen.
        assertEquals("Scratch on the door", text(header, R.id.ed_header_Comment));
    }

    @Test
    public void surveyorSubmitsFromTheSummaryPopup() throws JSONException {
        ActivityController<EstimateTabactivity> dashboard = dashboard(AppDriver.DU, AppDriver.DU_PASSWORD);
        String estimate = sentToEos(dashboard.get(), "3");
        dashboard = switchUser(dashboard, AppDriver.SU, AppDriver.SU_PASSWORD);
        AddNewHeader header = header(open(dashboard, null, estimate));
        // The estimate's first line item carries material code "MS".
        assertEquals("MS", header.estimateObj.getViewEstimateLineItemList().get(0).getMaterial_Code());
        pick(header, R.id.btn_sp1_addheader_result_code, "APPR");
        header.findViewById(R.id.btn_addnewheader_estsummary).performClick();
        PopupWindow popup = header.popup_estsummary;
        assertTrue(popup.isShowing());
        View summary = popup.getContentView();
        assertEquals(text(header, R.id.ed_equp_id), ((TextView) summary.findViewById(R.id.txt_popup_equpid)).getText().toString());
        assertEquals("PENDING", ((TextView) summary.findViewById(R.id.txt_popup_eststatus)).getText().toString());
        assertEquals("APPR", ((TextView) summary.findViewById(R.id.popup_resultCode)).getText().toString());
        // one line: 2 h x 30 labour, 5 material, 10 % tax on the labour
        assertEquals("71.00", ((TextView) summary.findViewById(R.id.txt_popup_sltotal)).getText().toString());
        summary.findViewById(R.id.btn_popup_Submit).performClick();
        // Submitting with result code APPR closes the popup and the estimate, and the header shows
        // CLOSED after reloading.
        assertEquals("Estimate submitted as CLOSED.", closeAlert());
        assertFalse(popup.isShowing());
        waitLoaded(header);
        assertEquals("CLOSED", text(header, R.id.ed_EstimateStatus));
    }

    @Test
    public void depotUserRevisesAnEstimateSentBackForReview() throws JSONException {
        ActivityController<EstimateTabactivity> dashboard = dashboard(AppDriver.DU, AppDriver.DU_PASSWORD);
        String estimate = sentToEos(dashboard.get(), "2");
        dashboard = switchUser(dashboard, AppDriver.SU, AppDriver.SU_PASSWORD);
        // The surveyor's survey with "4" sends the estimate back, and the depot user then finds it
        // under the "Review" status.
        AppDriver.survey(dashboard.get(), estimate, "4");
        dashboard = switchUser(dashboard, AppDriver.DU, AppDriver.DU_PASSWORD);
        AddNewHeader header = header(open(dashboard, "Review", estimate));
        assertEquals("0", text(header, R.id.ed_revisionvalue));
        header.findViewById(R.id.btn_addnewheader_revise).performClick();
        assertEquals(header.getString(R.string.conf_Header_estimate_revised), message(alert()));
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Revision 1 sent to EOS successfully.", closeAlert());
        waitLoaded(header);
        // Revising raises the revision from 0 to 1, puts the status back to PENDING and hides the
        // revise button.
        assertEquals("1", text(header, R.id.ed_revisionvalue));
        assertEquals("PENDING", AddNewHeader.EstimateStatus);
        assertFalse(header.findViewById(R.id.btn_addnewheader_revise).isShown());
    }

    @Test
    public void depotUserEntersTheRepairDateOfAnApprovedEstimate() throws JSONException {
        ActivityController<EstimateTabactivity> dashboard = dashboard(AppDriver.DU, AppDriver.DU_PASSWORD);
        String estimate = sentToEos(dashboard.get(), "3");
        dashboard = switchUser(dashboard, AppDriver.SU, AppDriver.SU_PASSWORD);
        // Surveying with "1" puts the estimate under "Closed", where only the repair date is open
        // to the depot user.
        AppDriver.survey(dashboard.get(), estimate, "1");
        dashboard = switchUser(dashboard, AppDriver.DU, AppDriver.DU_PASSWORD);
        // The framework's clock under the host starts at the epoch and stands still between idles,
        // while the service stamps the approval with the wall clock; the date picker takes its
        // time of day from the framework's clock and may not start before the approval.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystem.currentTimeMillis()));
        AddNewHeader header = header(open(dashboard, "Closed", estimate));
        View repairDate = header.findViewById(R.id.id_header_repair_date);
        assertTrue(repairDate.isShown() && repairDate.isEnabled());
        touch(repairDate);
        press(datePicker(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(new DateValidation().getCurrentDate(), text(header, R.id.id_header_repair_date));
        header.findViewById(R.id.btn_addnewheader_save).performClick();
        assertEquals("Repair date updated successfully.", closeAlert());
        // Once saved, the repair date is disabled, and it stays disabled when the estimate is
        // opened again.
        assertFalse(repairDate.isEnabled());
        repairDate = header(open(dashboard, "Closed", estimate)).findViewById(R.id.id_header_repair_date);
        assertEquals(new DateValidation().getCurrentDate(), ((TextView) repairDate).getText().toString());
        assertFalse(repairDate.isEnabled());
    }

    @Test
    public void actionableItemsOpenTheHeaderReadOnly() throws JSONException {
        ActivityController<EstimateTabactivity> dashboard = dashboard(AppDriver.DU, AppDriver.DU_PASSWORD);
        String estimate = sentToEos(dashboard.get(), "2");
        AddNewHeader header = header(open(dashboard, "Pending", estimate));
        // A sent estimate opened from the pending actionable items is locked for the depot user
        // and again for the surveyor, who also gets no summary button.
        assertLocked(header);
        assertFalse(header.isSaveNeeded());
        dashboard = switchUser(dashboard, AppDriver.SU, AppDriver.SU_PASSWORD);
        header = header(open(dashboard, "Pending", estimate));
        assertLocked(header);
        assertFalse(header.findViewById(R.id.btn_addnewheader_estsummary).isShown());
        assertFalse(header.isSaveNeeded());
    }

    private static void assertLocked(AddNewHeader header) {
        // Covers every field, list button and action button of the header.
        int[] controls = {R.id.ed_equp_id, R.id.txt_addheader_customername, R.id.txt_addheader_company,
                R.id.txt_addheader_equptype, R.id.txt_addheader_equpcode, R.id.ed_labourrate, R.id.ed_taxrate,
                R.id.ed_manufdate, R.id.ed_onhiredate, R.id.ed_gateindate, R.id.txt_addheader_dppcurrency,
                R.id.ed_dppcoverage_amt, R.id.txt_addheader_esttype, R.id.ed_header_Comment,
                R.id.txt_addheader_result_code, R.id.ed_surveyDate, R.id.ed_DepreicatedValue, R.id.id_header_repair_date,
                R.id.btn_sp1_addheader_customername, R.id.btn_sp1_addheader_company, R.id.btn_sp1_addheader_equptype,
                R.id.btn_sp1_addheader_equpcode, R.id.btn_sp1_addheader_dppcurrency, R.id.btn_sp1_addheader_esttype,
                R.id.btn_sp1_addheader_result_code, R.id.btn_addnewheader_save, R.id.btn_addnewheader_sendtocmc,
                R.id.btn_addnewheader_revise};
        for (int id : controls) {
            View control = header.findViewById(id);
            // A control passes if it is hidden or disabled. The failure message is the control's
            // resource entry name, so a failure names the offending control.
            assertFalse(header.getResources().getResourceEntryName(id), control.isShown() && control.isEnabled());
        }
    }

    // ------------------------------------------------------------------ driving the screens

    /** Logs in and shows the dashboard (estimates in work, actionable items), as in a new process. */
    static ActivityController<EstimateTabactivity> dashboard(String user, String password) {
        // the host keeps the app's static fields from earlier tests
        EstimateTabactivity.new_insert_state = false;
        // Resets the static send-button state that earlier tests may have left on.
        AddNewHeader.enablesendtocmcbutton(false);
        // setup runs the dashboard through create, start and resume with the login's intent.
        return Robolectric.buildActivity(EstimateTabactivity.class, AppDriver.login(user, password)).setup();
    }

    /** Logout on the dashboard, then login as another user. */
    static ActivityController<EstimateTabactivity> switchUser(ActivityController<EstimateTabactivity> dashboard,
            String user, String password) {
        // The action bar's back button on the dashboard is the logout. It starts the login screen,
        // which is launched and filled in here.
        dashboard.get().getActionBar().getCustomView().findViewById(R.id.customActionbar_back_btn).performClick();
        LoginActivity login = AppDriver.launch(AppDriver.nextStarted());
        type(login, R.id.ed_login_email, user);
        type(login, R.id.ed_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // The dashboard is rebuilt from the intent that the login started.
        return Robolectric.buildActivity(EstimateTabactivity.class, AppDriver.nextStarted()).setup();
    }

    /** The add icon's "add estimates": a new header. */
    static AddNewEstimateTab newEstimate(ActivityController<EstimateTabactivity> dashboard) {
        dashboard.get().getActionBar().getCustomView().findViewById(R.id.add_estimateicon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is called directly with the "add estimates" item, rather than
        // tapping the popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_add_estimates));
        return AppDriver.launch(AppDriver.nextStarted());
    }

    /**
     * Back on the dashboard (it reloads), the estimate's row of estimates in work (status null)
     * or of the actionable items of that status, tapped; the tab screen it opens, header loaded.
     */
    static AddNewEstimateTab open(ActivityController<EstimateTabactivity> dashboard, String status, String estimateId) {
        // Pausing and resuming the dashboard makes it reload, so rows saved since its last load
        // can appear.
        dashboard.pause().resume();
        // Tab 0 lists estimates in work and tab 1 the actionable items; a null status selects tab
        // 0.
        dashboard.get().getTabHost().getTabWidget().getChildTabViewAt(status == null ? 0 : 1).performClick();
        Activity list = dashboard.get().getLocalActivityManager().getCurrentActivity();
        ListView rows = list.findViewById(status == null ? R.id.swipeListView1 : R.id.ReadonlyListview);
        if (status != null) {
            ActionableItems items = (ActionableItems) list;
            // A null dialog does not satisfy this wait, so the load must have started and finished
            // before a status is picked.
            AppDriver.waitUntil("the actionable items", () -> items.pDialog != null && !items.pDialog.isShowing());
            pick(list, R.id.btn_sp_actionable_items, status);
        }
        // A one-element array lets the lambda hand the found row out of the wait.
        View[] row = new View[1];
        // rowOf returns null until the row exists as a view, so the wait repeats across layouts
        // until it does.
        AppDriver.waitUntil("the estimate in the list", () -> (row[0] = rowOf(rows, estimateId)) != null);
        // The tap goes to the row's "front" view, not the row itself.
        row[0].findViewById(R.id.front).performClick();
        AddNewEstimateTab tab = AppDriver.launch(AppDriver.nextStarted());
        waitLoaded(header(tab));
        return tab;
    }

    private static View rowOf(ListView rows, String estimateId) {
        // The adapter is checked on every pass, so a list with no adapter yet gives null rather
        // than an exception.
        for (int position = 0; rows.getAdapter() != null && position < rows.getAdapter().getCount(); position++) {
            if (((EstimateInWork_Data) rows.getAdapter().getItem(position)).getEstimateID().equals(estimateId)) {
                // Maps the adapter position to a child index. For example, position 12 with first
                // visible position 8 is child 4, and a position off screen gives null.
                View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
                if (row == null) {
                    // scrolled into view at the next layout
                    rows.setSelection(position);
                }
                return row;
            }
        }
        return null;
    }

    /** The header: the tab screen's hosted activity of its first tab. */
    static AddNewHeader header(AddNewEstimateTab tab) {
        // Found by the "Header" tag rather than as the current activity, so it works even when
        // line details is the tab showing.
        return (AddNewHeader) tab.getLocalActivityManager().getActivity("Header");
    }

    static View lineDetails(AddNewEstimateTab tab) {
        return tab.getTabHost().getTabWidget().getChildTabViewAt(1);
    }

    static void waitLoaded(AddNewHeader header) {
        // Loaded means the estimate number is filled in and the progress dialog has been cleared.
        AppDriver.waitUntil("the header loaded", () -> text(header, R.id.ed_estnumber).length() > 0 && header.pDialog == null);
    }

    static void back(AddNewEstimateTab tab) {
        tab.getActionBar().getCustomView().findViewById(R.id.customActionbar_back_btn).performClick();
    }

    /** The "List" button beside a field, then the item of its spinner's list (or "item-description"). */
    static void pick(Activity screen, int button, String item) {
        screen.findViewById(button).performClick();
        // alert() waits for the list dialog that the button opens.
        ListView list = alert().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter, which presumes the rows are
            // TextViews.
            String row = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
            // A row matches on exact text or on the item followed by "-". So "REVW" matches
            // "REVW-" plus a description but not a longer code that only starts with "REVW".
            if (row.equals(item) || row.startsWith(item + "-")) {
                shadowOf(list).performItemClick(i);
                // Runs the work that the item click posts, so the choice is on screen when pick
                // returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test rather than going on without a selection.
        fail("no " + item + " to pick");
    }

    static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    static String text(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at (5, 5) with the same timestamp form a tap that passes through
            // the view's touch handling, unlike performClick.
            MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Running the looper lets the tap's posted click take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest alert on screen, waited for; progress dialogs and date pickers do not count. */
    static AlertDialog alert() {
        AlertDialog[] shown = new AlertDialog[1];
        AppDriver.waitUntil("an alert", () -> (shown[0] = shown(AlertDialog.class)) != null);
        return shown[0];
    }

    /**
     * Unlike alert(), this does not wait: the picker must already be showing.
     */
    static DatePickerDialog datePicker() {
        DatePickerDialog picker = shown(DatePickerDialog.class);
        assertNotNull(picker);
        return picker;
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Searches from newest to oldest, so the most recent matching dialog wins.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            // ProgressDialog and DatePickerDialog are both AlertDialogs. They are excluded unless
            // date pickers are what was asked for, so alert() never returns a progress dialog or a
            // picker.
            if (dialog.isShowing() && type.isInstance(dialog) && (type == DatePickerDialog.class
                    || !(dialog instanceof ProgressDialog || dialog instanceof DatePickerDialog))) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    static String message(AlertDialog dialog) {
        return AppDriver.message(dialog);
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs what the button posted, such as the next alert or a screen change, before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest alert's message, closed with its OK. */
    static String closeAlert() {
        AlertDialog alert = alert();
        String message = message(alert);
        press(alert, DialogInterface.BUTTON_POSITIVE);
        return message;
    }

    // ------------------------------------------------------------------ estimates made elsewhere

    /** A depot user's estimate with one line, sent to EOS as the header sends it (DrataNo.approve). */
    static String sentToEos(Activity screen, String customerId) {
        // The estimate is saved from the given screen with customerId and then sent; its id is
        // returned for opening later.
        String estimate = AppDriver.saveEstimate(screen, customerId);
        AppDriver.sendToEos(screen, estimate);
        return estimate;
    }
}
