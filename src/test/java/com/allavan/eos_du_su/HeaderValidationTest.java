/*
 * Drives the estimate header screen through its save-time checks, one refusal after another: each
 * step leaves exactly one field wrong, taps Save and expects that field's message and focus. Each
 * refusal is cleared before the next field can be reached, so the test also pins down the order in
 * which the checks run. The depot-user test walks the new-estimate form down to a successful save.
 * The surveyor test reopens an estimate sent on from the depot side and covers the surveyor's
 * fields, then shows that Submit needs a result code that an update does not. Both tests go
 * through the private refused helpers and the shared `header` field.
 */
package com.allavan.eos_du_su;

import static com.allavan.eos_du_su.HeaderTest.closeAlert;
import static com.allavan.eos_du_su.HeaderTest.pick;
import static com.allavan.eos_du_su.HeaderTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.branerix.Utility.DateValidation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The header's input rules (AddNewHeader.input_validation), one message and focus at a time. */
@RunWith(RobolectricTestRunner.class)
public class HeaderValidationTest {

    /**
     * The screen under test; each test sets it before the first refused call, which reads it.
     */
    private AddNewHeader header;

    @Test
    public void depotUserRulesInOrder() throws ParseException {
        header = HeaderTest.header(HeaderTest.newEstimate(HeaderTest.dashboard(AppDriver.DU, AppDriver.DU_PASSWORD)));
        // A blank form is refused first on the equipment ID, so that check comes before every
        // other one.
        refused(R.string.error_Header_empty_equipment_ID, R.id.ed_equp_id);
        type(header, R.id.ed_equp_id, "RULU123456");
        // The ten-character ID still gets the empty-ID message; only after one more character is
        // appended below does validation move on to the customer.
        refused(R.string.error_Header_empty_equipment_ID, R.id.ed_equp_id);
        EditText equipmentId = header.findViewById(R.id.ed_equp_id);
        equipmentId.setSelection(equipmentId.length());
        equipmentId.append("7");
        refused(R.string.error_Header_empty_customer, R.id.txt_addheader_customername);
        type(header, R.id.txt_addheader_customername, "Nobody");
        // A typed name that is not in the customer list gets the Invalid message. Picking the
        // entry from the dropdown gets past it. The same type-then-pick pattern repeats for
        // company, equipment type, code and estimate type.
        refused(R.string.error_Header_Invalid_customer, R.id.txt_addheader_customername);
        pick(header, R.id.btn_sp1_addheader_customername, "SeaTrade");
        refused(R.string.error_Header_empty_company, R.id.txt_addheader_company);
        type(header, R.id.txt_addheader_company, "Nowhere");
        refused(R.string.error_Header_Invalid_company, R.id.txt_addheader_company);
        pick(header, R.id.btn_sp1_addheader_company, "SeaTrade Groningen");
        refused(R.string.error_Header_empty_equipment_type, R.id.txt_addheader_equptype);
        type(header, R.id.txt_addheader_equptype, "BOX");
        refused(R.string.error_Header_Invalid_equipment_type, R.id.txt_addheader_equptype);
        pick(header, R.id.btn_sp1_addheader_equptype, "CONT");
        refused(R.string.error_Header_empty_equipment_code, R.id.txt_addheader_equpcode);
        type(header, R.id.txt_addheader_equpcode, "99X9");
        refused(R.string.error_Header_Invalid_equipment_code, R.id.txt_addheader_equpcode);
        pick(header, R.id.btn_sp1_addheader_equpcode, "45G1");
        refused(R.string.error_Header_empty_labour_rate, R.id.ed_labourrate);
        type(header, R.id.ed_labourrate, "0.00");
        // A zero labour rate is refused as invalid rather than empty.
        refused(R.string.error_Header_Invalid_labour_rate, R.id.ed_labourrate);
        type(header, R.id.ed_labourrate, "28.5");
        refused(R.string.error_Header_Invalid_MD, R.id.ed_manufdate);
        type(header, R.id.ed_manufdate, day(0));
        // Today's date is already refused as a future manufacture date.
        refused(R.string.error_Header_MD_not_be_future, R.id.ed_manufdate);
        type(header, R.id.ed_manufdate, "10-May-2012");
        refused(R.string.error_Header_Invalid_GID, R.id.ed_gateindate);
        type(header, R.id.ed_gateindate, "03-Apr-2021");
        refused(R.string.error_Header_empty_estimate_type, R.id.txt_addheader_esttype);
        type(header, R.id.txt_addheader_esttype, "Crash");
        refused(R.string.error_Header_Invalid_estimate_type, R.id.txt_addheader_esttype);
        pick(header, R.id.btn_sp1_addheader_esttype, "Wear and tear");
        // An on-hire date of tomorrow gets the invalid on-hire message, while the same date as
        // gate-in further down gets the not-future message.
        type(header, R.id.ed_onhiredate, day(1));
        refused(R.string.error_Header_Invalid_OHD, R.id.ed_onhiredate);
        type(header, R.id.ed_onhiredate, "20-Jun-2014");
        type(header, R.id.ed_gateindate, day(1));
        refused(R.string.error_Header_GID_not_be_future, R.id.ed_gateindate);
        type(header, R.id.ed_gateindate, "20-Jun-2014");
        // Gate-in equal to on-hire is already refused, and the focus goes to the on-hire field,
        // not the gate-in field.
        refused(R.string.error_Header_GID_not_be_greater_OHD, R.id.ed_onhiredate);
        type(header, R.id.ed_gateindate, "03-Apr-2021");
        type(header, R.id.ed_manufdate, "20-Jun-2014");
        refused(R.string.error_Header_MD_not_be_greater_OHD, R.id.ed_onhiredate);
        // On-hire is cleared so that its own checks no longer fire and the
        // manufacture-versus-gate-in check is reached; a manufacture date equal to gate-in is
        // refused.
        type(header, R.id.ed_onhiredate, "");
        type(header, R.id.ed_manufdate, "03-Apr-2021");
        refused(R.string.error_Header_MD_not_be_greater_GID, R.id.ed_gateindate);
        type(header, R.id.ed_manufdate, "10-May-2012");
        header.findViewById(R.id.btn_addnewheader_save).performClick();
        assertTrue(closeAlert().endsWith("saved successfully."));
        // no on-hire date, tax rate or DPP: loaded again, the header is unchanged
        HeaderTest.waitLoaded(header);
        // Reloading after the save leaves nothing unsaved, so the fields left empty come back as
        // they were saved.
        assertFalse(header.isSaveNeeded());
    }

    @Test
    public void surveyorRulesInOrder() throws JSONException, ParseException {
        ActivityController<EstimateTabactivity> dashboard = HeaderTest.dashboard(AppDriver.DU, AppDriver.DU_PASSWORD);
        // The depot user first sends an estimate on; its id is what the surveyor opens after the
        // user switch.
        String estimate = HeaderTest.sentToEos(dashboard.get(), "3");
        dashboard = HeaderTest.switchUser(dashboard, AppDriver.SU, AppDriver.SU_PASSWORD);
        header = HeaderTest.header(HeaderTest.open(dashboard, null, estimate));
        type(header, R.id.txt_addheader_result_code, "XXXX");
        refused(R.string.error_Header_Invalid_result_code, R.id.txt_addheader_result_code);
        type(header, R.id.txt_addheader_result_code, "");
        type(header, R.id.ed_surveyDate, "");
        // This message is compared as a literal rather than a resource, so its exact text,
        // trailing space included, must match.
        refused("Please select the survey date. ", R.id.ed_surveyDate);
        type(header, R.id.ed_surveyDate, day(-1));
        // Yesterday is refused for the survey date here, and tomorrow below; only today, set next,
        // passes.
        refused(header.getString(R.string.error_Header_SD_greater_ED), R.id.ed_surveyDate);
        type(header, R.id.ed_surveyDate, day(1));
        refused(header.getString(R.string.error_Header_SD_greater_future), R.id.ed_surveyDate);
        type(header, R.id.ed_surveyDate, day(0));
        type(header, R.id.ed_labourrate, "");
        refused(R.string.error_Header_empty_labour_rate, R.id.ed_labourrate);
        type(header, R.id.ed_labourrate, "0");
        refused(R.string.error_Header_Invalid_labour_rate, R.id.ed_labourrate);
        type(header, R.id.ed_labourrate, "31");
        type(header, R.id.ed_DepreicatedValue, "");
        refused(R.string.error_Header_empty_DepreciatedValue, R.id.ed_DepreicatedValue);
        type(header, R.id.ed_DepreicatedValue, "850");
        type(header, R.id.txt_addheader_esttype, "Crash");
        refused(R.string.error_Header_Invalid_estimate_type, R.id.txt_addheader_esttype);
        type(header, R.id.txt_addheader_esttype, "");
        refused(R.string.error_Header_empty_estimate_type, R.id.txt_addheader_esttype);
        pick(header, R.id.btn_sp1_addheader_esttype, "Damage");
        // an update may leave the result code empty
        header.findViewById(R.id.btn_addnewheader_save).performClick();
        assertTrue(closeAlert().endsWith("updated successfully."));
        HeaderTest.waitLoaded(header);
        // submitting needs one
        header.findViewById(R.id.btn_addnewheader_estsummary).performClick();
        header.popup_estsummary.getContentView().findViewById(R.id.btn_popup_Submit).performClick();
        // Submit checks the result code that Save let through empty, and reports it through an
        // alert with no field focus.
        assertEquals(header.getString(R.string.error_Header_Invalid_result_code), closeAlert());
    }

    private void refused(int message, int focused) {
        // Resolves the resource string on the screen and delegates, so both overloads compare
        // plain text.
        refused(header.getString(message), focused);
    }

    /** Save refused with this message; the field to mend has the focus. */
    private void refused(String message, int focused) {
        // Each call taps Save anew, so the screen must be left in a state where only the expected
        // check fails.
        header.findViewById(R.id.btn_addnewheader_save).performClick();
        assertEquals(message, closeAlert());
        View field = header.findViewById(focused);
        // The failure text names the field by its resource entry name, which tells which field was
        // expected to hold the focus.
        assertTrue(header.getResources().getResourceEntryName(focused) + " focused", field.isFocused());
    }

    /** dd-MMM-yyyy, as the date pickers write it, this many days from today. */
    private static String day(int days) throws ParseException {
        // Locale.US keeps the month abbreviation English whatever the host locale is, matching
        // what getCurrentDate returns. Otherwise the parse would throw ParseException.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        Calendar day = Calendar.getInstance();
        day.setTime(format.parse(new DateValidation().getCurrentDate()));
        // Calendar.add rolls over month and year ends, so day(1) on the last day of a month gives
        // the first of the next month in the same format.
        day.add(Calendar.DATE, days);
        return format.format(day.getTime());
    }
}
