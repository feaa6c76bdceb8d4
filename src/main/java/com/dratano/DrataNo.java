/*
 * Wraps each call the app makes to its estimate, line-item and container-image web service. A
 * method builds a URL from the R.string.URL base plus an endpoint string, adds query values or a
 * JSON body, and passes both with the calling Activity to the one shared JSONParser, returning the
 * JSONObject it gives back. A NullPointerException, and in most methods a JSONException, is
 * reported to Google Analytics through EasyTracker as a non-fatal exception, and the method then
 * returns null, so callers must check for null. Several methods read USER_ID and USER_TYPE from
 * SharedPref, and a USER_TYPE of "SU" changes which fields a payload carries. The date helpers
 * turn date strings into the "/Date(ms)/" text placed in those payloads, each with its own pattern
 * and time zone.
 */
package com.dratano;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alertdialog.AlertDialogManager;
import com.allavan.eos_du_su.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.json.parsedata.JSONParser;
import com.shared_preference.SharedPref;
import com.branerix.Utility.Constants;
import com.branerix.data.EstimateData;
import com.branerix.data.LineDetails_data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the parser and the objects made in the constructor. Each method builds its URL, query
 * and body in local variables, so calls share no per-request state through fields.
 */
public class DrataNo {

    /**
     * Used only to create the JSONParser. The requests themselves read their resource strings
     * through the Activity passed to each method.
     */
    Context _context;
    /**
     * Every request in this class goes through this single parser instance.
     */
    private JSONParser jsonParser;
    AlertDialogManager alert;

    /**
     * Positions inside the imageMetaData array read by saveContainerImageBase64Service. The array
     * must hold at least eight entries, indexed 0 to 7.
     */
    private final int INDEX_EST_ID = 0;
    private final int INDEX_EST_DETAIL_ID = 1;

    private final int INDEX_IMAGE_NAME = 2;
    /**
     * Latitude, longitude and address sit at 3, 4 and 5. uploadImageInJSON reads its parameters
     * array in the same order, although both JSON bodies list Address before Latitude.
     */
    private final int INDEX_LATITUDE = 3;
    private final int INDEX_LONGITUDE = 4;
    private final int INDEX_ADDRESS = 5;
    private final int INDEX_CONTAINER_NO = 6;
    private final int INDEX_DEPOTCODE = 7;


    /**
     * Builds the parser from the given context once, and every later request reuses it.
     */
    public DrataNo(Context contexts) {

        this._context = contexts;
        this.jsonParser = new JSONParser(_context);
        this.alert = new AlertDialogManager();
    }

    /**
     * Sends a GET with no body to the dropdown endpoint and returns the parser's result unchanged.
     * Only a NullPointerException is caught here, and after one the method returns null.
     */
    public JSONObject dropdown(Activity act) {
        JSONObject jsonObject = null;
        try {
            // The URL is the base string followed directly by the endpoint string, with no
            // separator added. Most methods join the two pieces the same way.
            jsonObject = jsonParser.makeHttpRequest(
                    act,
                    act.getResources().getString(R.string.URL)
                            + act.getResources().getString(
                            R.string.AllDropdwnURL), "GET",
                    null);
            Log.d("DrataNo.java",
                    "The Response JSON::" + jsonObject);
        } catch (NullPointerException e) {
            Log.d(".java",
                    " Exception while fetching DropDown ::" + e.toString());
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Posts {"objdata":{"Username":..., "Password":...}} to the login endpoint. The caller reads
     * the outcome from the returned object, which is null after any caught exception.
     */
    public JSONObject login(Activity act, String Username, String Password) {
        JSONObject jsonObject = null;
        try {
            JSONObject login_values = new JSONObject();
            JSONObject login_obj = new JSONObject();

            // The keys are fixed, non-null literals, so put fails only in unusual cases. A null
            // argument makes Android's JSONObject.put drop that key rather than store a JSON null.
            login_values.put("Username", Username);
            login_values.put("Password", Password);
            login_obj.put("objdata", login_values);
            jsonObject = jsonParser
                    .makeHttpRequest(
                            act,
                            act.getResources().getString(R.string.URL)
                                    + act.getResources().getString(
                                    R.string.LoginURL), "POST", login_obj);
        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
        } catch (JSONException e1) {

            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
        }
        // jsonObject stays null when an exception occurs before the parser returns, so every
        // caught failure ends in null.
        return jsonObject;

    }

    // to get estimate of inwork list
    public JSONObject estimateinwork(Activity act, String Userid, String tab) {
        // Sends a GET with the query "?userid=<Userid>&statusid=<tab>" appended to the
        // Estimatelist endpoint. A null Userid or tab makes String.concat throw a
        // NullPointerException, which is reported and returns null.
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonParser.makeHttpRequest(
                    act,
                    act.getResources().getString(R.string.URL)
                            + act.getResources().getString(
                            R.string.Estimatelist).concat("?userid=")
                            .concat(Userid).concat("&statusid=").concat(tab),
                    "GET", null);
        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sends a GET that carries the estimate id, its status and the stored USER_ID in the query.
     * The deletion is asked for through the URL alone, and no body is sent.
     */
    public JSONObject deleteEstimate(Activity act, String estimateID,
                                     String EstimateStatus) {
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonParser.makeHttpRequest(
                    act,
                    act.getResources().getString(R.string.URL)
                            + act.getResources()
                            .getString(R.string.DeleteEstimateHeader)
                            .concat("?EstimateID=").concat(estimateID)
                            .concat("&EstimateStatus=").concat(EstimateStatus)
                            .concat("&userid=").concat(SharedPref.readString("USER_ID")), "GET", null);
        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Fetches the header of one estimate for editing. This method and updategetlinedetails insert
     * "/" between the base URL and the endpoint string, while the other methods do not.
     */
    public JSONObject updategethederdetails(Activity act, String estimateid) {
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonParser.makeHttpRequest(
                    act,
                    act.getResources().getString(R.string.URL).concat("/")
                            + act.getResources().getString(R.string.UpdatehederDetails)
                            .concat("?estimateid").concat("=").concat(estimateid).concat("&userid=").concat(SharedPref.readString("USER_ID")), "GET", null);
        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Fetches the line items of one estimate through the same "/"-joined URL form. The query is
     * "?estimateid=<id>" only, with no userid, unlike get_LineDetails.
     */
    public JSONObject updategetlinedetails(Activity act, String estimateid) {
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonParser
                    .makeHttpRequest(
                            act,
                            act.getResources().getString(R.string.URL).concat(
                                    "/")
                                    + act.getResources().getString(
                                    R.string.UpdatelineDetails)
                                    .concat("?").concat("estimateid")
                                    .concat("=").concat(estimateid), "GET", null);
        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The array is read by position: [0] estimate reference id, [1] repair date, [2] updated date,
     * [3] updated by. Fewer than four entries throws ArrayIndexOutOfBoundsException, which neither
     * catch block handles, so it reaches the caller. The body is {"myType":{...}}.
     */
    public JSONObject updateRepairDate(Activity act, String[] repairDateInputArray) {
        JSONObject jsonObject = null;
        try {
            JSONObject header_values = new JSONObject();
            JSONObject header_obj = new JSONObject();
            JSONObject header_values2 = new JSONObject();

            header_values.put("EstimateRefId", repairDateInputArray[0]);
            // Both dates go through the GMT+00:00 parser, so "1970-01-02 01:00:00" is sent as
            // "/Date(90000000)/". The same text sent through webServicesUpdatedDateFormat would be
            // 19800000 lower.
            header_values.put("RepairDate", webServicesUpdatedDateFormatInRepair(repairDateInputArray[1]));
            header_values.put("UpdatedDate", webServicesUpdatedDateFormatInRepair(repairDateInputArray[2]));
            header_values.put("UpdatedBy", repairDateInputArray[3]);
            header_obj.put("myType", header_values);
            Log.d(".java", "Request JSON ::" + header_obj.toString());
            jsonObject = jsonParser
                    .makeHttpRequest(
                            act,
                            act.getResources().getString(R.string.URL)
                                    + act.getResources().getString(
                                    R.string.save_repair), "POST", header_obj);
            // A null response makes toString throw a NullPointerException. That is caught,
            // reported and returned as null, so the result is the same null, but an exception is
            // also sent to analytics.
            Log.d(".java", "Response JSON ::" + jsonObject.toString());
        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Posts a new estimate header to the SaveHeader endpoint as two objects: objheader with the
     * estimate's fields and objViewEstimate with the updater, customer and trade company.
     * updateheader posts to the same endpoint.
     */
    public JSONObject saveheader(Activity act, String cust_id, String user_id,
                                 EstimateData EstimateObj) {
        JSONObject jsonObject = null;

        try {
            JSONObject header_values = new JSONObject();
            JSONObject header_obj = new JSONObject();
            // Goes out as objViewEstimate: Updated_by, customerId and TradeCompany.
            JSONObject header_values2 = new JSONObject();
            header_values.put("EstimateId", EstimateObj.getEstimate_Id());
            header_values.put("EirNum", EstimateObj.getContainerNumber());
            header_values.put("EquipType", EstimateObj.getEquipment_Type());
            header_values.put("EquipCode", EstimateObj.getEquipment_Code());
            header_values.put("EquipDesc", EstimateObj.getEquipment_Desc());
            header_values.put("Revision", EstimateObj.getRevision_Number());
            header_values.put("LaborRate", EstimateObj.getLabor_rate());
            header_values.put("BasCurr",
                    EstimateObj.getEstimate_currency());
            header_values.put("ManuDate", EstimateObj.getManufacturer_date());
            header_values.put("TaxRate", EstimateObj.getTax_rate());
            // Compares against the literal text "null", so an on-hire date stored as that word
            // leaves Lastohdat out of the body. A real null reference throws a
            // NullPointerException, and the whole call then returns null.
            if (!EstimateObj.getOn_Hire_Date().equals("null")) {
                header_values.put("Lastohdat", webServicesDateFormat(EstimateObj.getOn_Hire_Date()));
            }
            // TermDate is not guarded like Lastohdat. An empty turn-in date becomes "", and text
            // that does not parse as MM/dd/yyyy becomes "/Date(0)/".
            header_values.put("TermDate", webServicesDateFormat(EstimateObj.getTurnInDate()));
            header_values.put("DppCurr",
                    EstimateObj.getDppCurr());
            header_values.put("DppAmt", EstimateObj.getDppAmt());
            header_values.put("Condition", EstimateObj.getEstimateType());
            header_values2.put("Updated_by", user_id);
            Log.d("customerId", "customerId " + cust_id);
            header_values2.put("customerId", cust_id);
            header_values2
                    .put("TradeCompany", EstimateObj.getTradeCompany());

            // Both nested objects are attached only after all their fields are set. The request is
            // built only when every put before it succeeds.
            header_obj.put("objheader", header_values);
            header_obj.put("objViewEstimate", header_values2);
            System.out.println("Estimate Currency is@#@#@#@#@#"
                    + EstimateObj.getEstimate_currency());
            Log.d(".java", "Here in save ::" + header_obj.toString());
            jsonObject = jsonParser.makeHttpRequest(act, act.getResources()
                    .getString(R.string.URL)
                    + act.getResources().getString(R.string.SaveHeader),
                    "POST", header_obj);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }


    /**
     * Reads "MM/dd/yyyy" as midnight at GMT+05:30 and returns "/Date(ms)/". Example: "01/02/1970"
     * gives 86400000 minus 19800000, so "/Date(66600000)/". Empty input returns "", null throws a
     * NullPointerException, and unparsable text returns "/Date(0)/" because miliseconds keeps its
     * starting value.
     */
    public String webServicesDateFormat(String date) {

        SimpleDateFormat formatter = null;
        long miliseconds = 0;


        if (!date.equals("")) {

            // SimpleDateFormat is lenient by default, so an out-of-range month such as 13 rolls
            // into the next year instead of failing.
            formatter = new SimpleDateFormat("MM/dd/yyyy");
            try {
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
                Date convertedDate = formatter.parse(date);
                miliseconds = convertedDate.getTime();
                Log.d("Time Zone", "" + miliseconds);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "/Date(" + miliseconds + ")/";
        } else {
            return "";
        }

    }


    /**
     * Same as webServicesDateFormat, but for the "dd-MMM-yyyy" pattern. "02-Jan-1970" also gives
     * "/Date(66600000)/". No Locale is given, so the month abbreviation is matched in the device's
     * default language.
     */
    public String webServicesSUDateFormat(String date) {

        SimpleDateFormat formatter = null;
        long miliseconds = 0;

        if (!date.equals("")) {

            formatter = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
                Date convertedDate = formatter.parse(date);
                miliseconds = convertedDate.getTime();
                Log.d("Time Zone", "" + miliseconds);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "/Date(" + miliseconds + ")/";
        } else {
            return "";
        }

    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as a GMT+05:30 wall-clock time into "/Date(ms)/". Example:
     * "1970-01-02 01:00:00" gives "/Date(70200000)/", which is 90000000 minus 19800000. Empty
     * input gives "", null throws NullPointerException, and an unparsable value is sent as
     * "/Date(0)/".
     */
    public String webServicesUpdatedDateFormat(String date) {

        SimpleDateFormat formatter = null;
        long miliseconds = 0;

        if (!date.equals("")) {

            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {

                formatter.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));

                // Replacing "T" with a space lets an ISO form such as "1970-01-02T01:00:00" parse
                // to the same value as the spaced form. DateFormat.parse ignores text after the
                // seconds, so a fraction or zone suffix is dropped, not rejected.
                if (date.contains("T")) {
                    Date convertedDate = formatter.parse(date.replace("T", " "));
                    miliseconds = convertedDate.getTime();

                } else {
                    Date convertedDate = formatter.parse(date);
                    miliseconds = convertedDate.getTime();
                }
                Log.d("Time Zone", "" + miliseconds);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "/Date(" + miliseconds + ")/";
        } else {
            return "";
        }

    }

    /**
     * Identical to webServicesUpdatedDateFormat except that the text is read as GMT+00:00.
     * "1970-01-02 01:00:00" gives "/Date(90000000)/". It is used for the repair-date request.
     */
    public String webServicesUpdatedDateFormatInRepair(String date) {

        SimpleDateFormat formatter = null;
        long miliseconds = 0;

        if (!date.equals("")) {

            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {

                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

                // The "T" replacement works as in webServicesUpdatedDateFormat. Text after the
                // seconds is ignored, and unparsable input gives "/Date(0)/".
                if (date.contains("T")) {
                    Date convertedDate = formatter.parse(date.replace("T", " "));
                    miliseconds = convertedDate.getTime();

                } else {
                    Date convertedDate = formatter.parse(date);
                    miliseconds = convertedDate.getTime();
                }
                Log.d("Time Zone", "" + miliseconds);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "/Date(" + miliseconds + ")/";
        } else {
            return "";
        }

    }

    /**
     * Takes the device-local wall-clock fields of millis and reads them again as UTC, so the
     * result moves by the local zone offset. Example: on a GMT+05:30 device, 0 (05:30 local)
     * becomes "/Date(19800000)/". On a UTC device the value stays the same. Milliseconds are
     * dropped. Date.UTC expects the year minus 1900, which is what getYear returns, so the two
     * match.
     */
    public String convertToJSONDate(long millis) {

        Date dt = new Date(millis);
        Date newDate = new Date(Date.UTC(dt.getYear(), dt.getMonth(),
                dt.getDate(), dt.getHours(), dt.getMinutes(), dt.getSeconds()));
        return "/Date(" + newDate.getTime() + ")/";
    }

    /**
     * Posts an edited header to the same SaveHeader endpoint as saveheader. The USER_TYPE value
     * decides the payload: "SU" sends a survey-oriented subset, and any other value sends the full
     * header like saveheader plus Note1.
     */
    public JSONObject updateheader(Activity act, String cust_id,
                                   String user_id, EstimateData estimateDataobj) {
        JSONObject jsonObject = null;

        try {
            JSONObject update_values = new JSONObject();
            JSONObject update_obj = new JSONObject();
            JSONObject update_values2 = new JSONObject();

            // If the stored USER_TYPE is null, equals throws a NullPointerException, and the
            // method reports it and returns null without sending anything.
            if (SharedPref.readString("USER_TYPE").equals("SU")) {
                Log.d("Manufacturer_date", "" + estimateDataobj.getManufacturer_date());
                update_values.put("EstimateId",
                        estimateDataobj.getEstimate_Id());
                update_values.put("ManuDate",
                        estimateDataobj.getManufacturer_date());
                update_values.put("CMC_Result_Code",
                        estimateDataobj.getCMC_Result_Code());
                update_values.put("EquipType",
                        estimateDataobj.getEquipment_Type());
                update_values.put("LaborRate", estimateDataobj.getLabor_rate());
                update_values.put("TaxRate", estimateDataobj.getTax_rate());
                update_values.put("Condition", estimateDataobj.getEstimateType());
                update_values.put("DepriciatedValue", estimateDataobj.getDepriciated_Value());
                update_values.put("Note1", estimateDataobj.getNote1());
                // The survey date must be "dd-MMM-yyyy" text. isFromSU goes out as the string
                // "true", not a JSON boolean.
                update_values.put("Survey_Date", webServicesSUDateFormat(estimateDataobj.getSurveyDate()));
                update_values.put("isFromSU", "true");

                // In this branch objViewEstimate carries only Updated_by. cust_id is not read, and
                // no TradeCompany is sent.
                update_values2.put("Updated_by", user_id);
            } else {
                update_values.put("EstimateId",
                        estimateDataobj.getEstimate_Id());
                update_values.put("EirNum",
                        estimateDataobj.getContainerNumber());
                update_values.put("EquipType",
                        estimateDataobj.getEquipment_Type());
                update_values.put("EquipCode",
                        estimateDataobj.getEquipment_Code());
                update_values.put("EquipDesc",
                        estimateDataobj.getEquipment_Desc());
                update_values.put("Revision",
                        estimateDataobj.getRevision_Number());
                update_values.put("LaborRate", estimateDataobj.getLabor_rate());
                update_values.put("TaxRate", estimateDataobj.getTax_rate());
                update_values.put("BasCurr",
                        estimateDataobj.getEstimate_currency());
                update_values.put("ManuDate",
                        estimateDataobj.getManufacturer_date());
                // Same "null"-text guard as in saveheader. A null reference here aborts the
                // request through the NullPointerException catch.
                if (!estimateDataobj.getOn_Hire_Date().equals("null")) {
                    update_values.put("Lastohdat", webServicesDateFormat(estimateDataobj.getOn_Hire_Date()));
                }
                update_values.put("TermDate", webServicesDateFormat(estimateDataobj.getTurnInDate()));
                update_values.put("DppCurr", estimateDataobj.getDppCurr());
                update_values.put("DppAmt", estimateDataobj.getDppAmt());
                update_values.put("Condition", estimateDataobj.getEstimateType());
                update_values.put("Note1", estimateDataobj.getNote1());
                update_values2.put("Updated_by", user_id);
                update_values2.put("customerId", cust_id);
                update_values2
                        .put("TradeCompany", estimateDataobj.getTradeCompany());

            }
            update_obj.put("objheader", update_values);
            update_obj.put("objViewEstimate", update_values2);
            System.out.println("Update Header object is@!@!@!" + update_obj);
            Log.d(".java", "Here in save ::" + update_obj.toString());
            jsonObject = jsonParser.makeHttpRequest(act, act.getResources()
                    .getString(R.string.URL)
                    + act.getResources().getString(R.string.SaveHeader),
                    "POST", update_obj);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Sends an estimate onward through the Sendtocmcservice endpoint. For "SU" users every body
     * field comes from estimateObj, and est_ID, EstimateRefrenceID and revision_number are not
     * read. For other users only those parameters are used, and estimateObj is never dereferenced,
     * so it may be null.
     */
    public JSONObject approve(Activity act, String est_ID,
                              String EstimateRefrenceID, String UserId, String make_revision, String revision_number,
                              EstimateData estimateObj) {
        JSONObject jsonObject = null;
        // Stays "false" unless the SU branch runs. It travels in the query string, not in the
        // body.
        String isFromSU = "false";

        try {
            JSONObject sendtocmc_values = new JSONObject();
            JSONObject sendtocmc_obj = new JSONObject();

            if (SharedPref.readString("USER_TYPE").equals("SU")) {
                isFromSU = "true";
                sendtocmc_values.put("Estimate_Ref_Id",
                        estimateObj.getEstimate_Ref_Id());
                // The status display name is turned back into its Constants code. A name not in
                // the table sends "".
                sendtocmc_values.put("EstimateStatus", getEstimateStatusCode(estimateObj.getEstimate_Status_Name()));
                // The updated date is read as GMT+05:30 wall-clock time, unlike the GMT+00:00
                // reading in updateRepairDate.
                sendtocmc_values.put("UpdatedDate", webServicesUpdatedDateFormat(estimateObj.getUpdatedDate()));
            } else {
                sendtocmc_values
                        .put("Estimate_Ref_Id", EstimateRefrenceID);
                sendtocmc_values.put("Estimate_Id", est_ID);
                sendtocmc_values.put("Revision_Number", revision_number);
            }

            sendtocmc_obj.put("objdata", sendtocmc_values);

            jsonObject = jsonParser
                    .makeHttpRequest(
                            act,
                            act.getResources().getString(R.string.URL)
                                    + act.getResources()
                                    .getString(R.string.Sendtocmcservice)
                                    .concat("?userid=").concat(UserId).concat("&makeRevision=").concat(make_revision).concat("&isFromSU=").concat(isFromSU), "POST", sendtocmc_obj);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Reverse lookup: the table maps each Constants code to a fixed uppercase name. The method
     * returns the code whose name equals the input, so "OPEN" gives Constants.ESTIMATE_OPEN. The
     * match is case-sensitive, so "open", an unknown name or null all give "".
     */
    public String getEstimateStatusCode(String estimateStatus) {
        // Rebuilt on every call. If two Constants values were equal, the later put would replace
        // the earlier entry under that key.
        HashMap<String, String> estimateStatusCode = new HashMap<String, String>();
        estimateStatusCode.put(Constants.ESTIMATE_ALL, "ALL");
        estimateStatusCode.put(Constants.ESTIMATE_OPEN, "OPEN");
        estimateStatusCode.put(Constants.ESTIMATE_PENDING, "PENDING");
        estimateStatusCode.put(Constants.ESTIMATE_PHY, "PHY");
        estimateStatusCode.put(Constants.ESTIMATE_NPHY, "NPHY");
        estimateStatusCode.put(Constants.ESTIMATE_REVIEW, "REVIEW");
        estimateStatusCode.put(Constants.ESTIMATE_CLOSED, "CLOSED");
        estimateStatusCode.put(Constants.ESTIMATE_REVISION, "REVISION");

        if (estimateStatusCode.containsValue(estimateStatus)) {
            for (Map.Entry<String, String> code : estimateStatusCode.entrySet()) {
                if (code.getValue().equals(estimateStatus)) {
                    return code.getKey();
                }
            }
        }
        return "";
    }

    /**
     * Formats the current time in the device's default zone as "MM/dd/yyyy", with month and day
     * padded to two digits. The US locale keeps the digits Western, and the result is the form
     * webServicesDateFormat expects.
     */
    public String getCurrentDate() {
        String manufdate_format = "MM/dd/yyyy";
        Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat sdf_manufdate = new SimpleDateFormat(manufdate_format,
                Locale.US);
        return sdf_manufdate.format(myCalendar.getTime());

    }

    /**
     * Posts one line item to SaveLinedetails as {"objlinedetail":{...}}. Estimate_Id comes from
     * the line item object, while Estimate_Detail_Id comes from the parameter. Updated_By is
     * always the stored USER_ID, not a value from the item.
     */
    public JSONObject savelinedetail(Activity act, String estimatedetail_id,
                                     String est_no, String revision,
                                     LineDetails_data lineitemdataobj) {
        JSONObject jsonObject = null;

        try {
            JSONObject linedetail_values = new JSONObject();
            JSONObject linedetail_obj = new JSONObject();

            linedetail_values.put("Estimate_Id",
                    lineitemdataobj.getEstimate_Id());
            linedetail_values.put("Estimate_Detail_Id", estimatedetail_id);
            linedetail_values.put("Labor_Rate",
                    lineitemdataobj.getLabor_Rate());
            linedetail_values.put("Repair_Code",
                    lineitemdataobj.getRepair_Code());
            linedetail_values.put("Repeats", lineitemdataobj.getRepeats());
            linedetail_values.put("Damage_Code",
                    lineitemdataobj.getDamage_Code());
            linedetail_values.put("Mat_code",
                    lineitemdataobj.getMaterial_Code());
            linedetail_values.put("Component_code",
                    lineitemdataobj.getComponent_code());
            linedetail_values.put("Location_code",
                    lineitemdataobj.getLocation_code());
            linedetail_values.put("Length", lineitemdataobj.getLength());
            linedetail_values.put("Width", lineitemdataobj.getWidth());
            linedetail_values.put("Height", lineitemdataobj.getHeight());
            linedetail_values.put("Hours", lineitemdataobj.getHours());
            linedetail_values.put("Material_Cost",
                    lineitemdataobj.getMaterial_Cost());
            linedetail_values.put("Party", lineitemdataobj.getParty());
            linedetail_values.put("Tax_Rule", lineitemdataobj.getTaxRule());
            linedetail_values.put("Updated_By", SharedPref.readString("USER_ID"));
            linedetail_values.put("LineItemComment",
                    lineitemdataobj.getComment());

            // SU users send liability and damage-cause ids instead of Unit and the item numbering
            // fields.
            if (SharedPref.readString("USER_TYPE").equals("SU")) {
                linedetail_values.put("LiabilityPartyId", lineitemdataobj.getLiabilityPartyId());
                linedetail_values.put("DamageCauseId", lineitemdataobj.getDamageCauseId());

            } else {
                linedetail_values.put("Unit", lineitemdataobj.getUnit());
                // Constants.newLineItem is a static flag read at call time, so the caller must set
                // it before calling. When true, the body gets an empty Refrence and the item's
                // line number. When false, it gets the revision parameter instead.
                if (Constants.newLineItem) {
                    linedetail_values.put("Refrence", "");
                    linedetail_values.put("Item_Number",
                            lineitemdataobj.getLine_No());
                } else {
                    linedetail_values.put("Revision", revision);
                }
            }
            // Allocation is added after the branch, so it is sent for every user type.
            linedetail_values
                    .put("Allocation", lineitemdataobj.getAllocation_Code());
            linedetail_obj.put("objlinedetail", linedetail_values);
            System.out.println("JSON object is savelinedetail@@@@@@@@@@@@"
                    + linedetail_obj);
            jsonObject = jsonParser.makeHttpRequest(act, act.getResources()
                    .getString(R.string.URL)
                    + act.getResources().getString(R.string.SaveLinedetails),
                    "POST", linedetail_obj);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Posts to the same SaveLinedetails endpoint as savelinedetail but does not check USER_TYPE.
     * Revision, Unit, LiabilityPartyId and DamageCauseId are always included, EstimateDate is
     * always "", and both ids come from the parameters instead of the data object.
     */
    public JSONObject updatelinedetail(Activity act, String est_id,
                                       String est_detailid, String revision_no,
                                       LineDetails_data updatelineitemdataobj) {
        JSONObject jsonObject = null;

        try {
            JSONObject linedetail_values = new JSONObject();
            JSONObject linedetail_obj = new JSONObject();

            linedetail_values.put("Estimate_Id", est_id);
            linedetail_values.put("Estimate_Detail_Id", est_detailid);
            linedetail_values.put("Revision", revision_no);
            linedetail_values.put("Labor_Rate",
                    updatelineitemdataobj.getLabor_Rate());
            linedetail_values.put("Repair_Code",
                    updatelineitemdataobj.getRepair_Code());
            linedetail_values
                    .put("Repeats", updatelineitemdataobj.getRepeats());
            linedetail_values.put("Damage_Code",
                    updatelineitemdataobj.getDamage_Code());
            linedetail_values.put("Mat_code",
                    updatelineitemdataobj.getMaterial_Code());
            linedetail_values.put("Component_code",
                    updatelineitemdataobj.getComponent_code());
            linedetail_values.put("Location_code",
                    updatelineitemdataobj.getLocation_code());
            linedetail_values.put("Length", updatelineitemdataobj.getLength());
            linedetail_values.put("Width", updatelineitemdataobj.getWidth());
            linedetail_values.put("Height", updatelineitemdataobj.getHeight());
            linedetail_values.put("Unit", updatelineitemdataobj.getUnit());
            linedetail_values.put("Hours", updatelineitemdataobj.getHours());
            linedetail_values.put("Material_Cost",
                    updatelineitemdataobj.getMaterial_Cost());
            linedetail_values.put("Party", updatelineitemdataobj.getParty());
            linedetail_values.put("LiabilityPartyId", updatelineitemdataobj.getLiabilityPartyId());
            linedetail_values.put("DamageCauseId", updatelineitemdataobj.getDamageCauseId());
            linedetail_values.put("Tax_Rule", updatelineitemdataobj.getTaxRule());
            // Updated_By is taken from SharedPref as in savelinedetail, so both save paths record
            // the logged-in user the same way.
            linedetail_values.put("Updated_By", SharedPref.readString("USER_ID"));
            linedetail_values.put("LineItemComment",
                    updatelineitemdataobj.getComment());
            linedetail_values.put("EstimateDate", "");
            linedetail_values.put("Allocation",
                    updatelineitemdataobj.getAllocation_Code());
            linedetail_obj.put("objlinedetail", linedetail_values);

            jsonObject = jsonParser.makeHttpRequest(act, act.getResources()
                    .getString(R.string.URL)
                    + act.getResources().getString(R.string.SaveLinedetails),
                    "POST", linedetail_obj);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Fetches the images of one line item with a GET whose query is
     * "?estimateid=...&estimateDetailid=...&userid=...". Joining with + turns a null id into the
     * text "null" instead of throwing, unlike the concat-built URLs.
     */
    public JSONObject get_Images_services(Activity act, String est_id,
                                          String est_detailid) {
        JSONObject jsonObject = null;

        try {

            JSONObject get_Imageslinedetail_values = new JSONObject();
            // The JSONException catch covers these two put calls. The request itself goes out with
            // a null body.
            get_Imageslinedetail_values.put("EstimateID", est_id);
            get_Imageslinedetail_values.put("EstimateDetailID", est_detailid);

            jsonObject = jsonParser
                    .makeHttpRequest(
                            act,
                            act.getResources()
                                    .getString(R.string.URL)
                                    + act.getResources().getString(
                                    R.string.get_Images_services)
                                    + "?estimateid=" + est_id
                                    + "&estimateDetailid=" + est_detailid
                                    + "&userid=" + SharedPref.readString("USER_ID"),
                            "GET", null);
            System.err.println(jsonObject);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Sends a GET for the container list of one depot, with the depot code in the query. A null
     * depotCode becomes the text "null" in the URL, because + is used instead of concat.
     */
    public JSONObject getContainersListForDepots(Activity act, String depotCode) {
        JSONObject containerList = null;

        try {

            JSONObject get_ContainerList_values = new JSONObject();
            get_ContainerList_values.put("depotcode", depotCode);

            containerList = jsonParser.makeHttpRequest(act, act.getResources().getString(R.string.URL) + act.getResources().getString(R.string.depotContainerNumberList) + "?depotcode=" + depotCode, "GET", null);
            System.err.println(containerList);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            containerList = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            containerList = null;
        }

        return containerList;
    }

    /**
     * Sends a GET for a container's photos, keyed by container number, depot code and user id. The
     * user id is the parameter, not the stored USER_ID. Only a NullPointerException is caught.
     */
    public JSONObject getContainersPhotos(Activity act, String containerNo, String depotCode, String userId) {
        JSONObject containerList = null;

        try {

            JSONObject get_ContainerList_values = new JSONObject();

            containerList = jsonParser.makeHttpRequest(act, act.getResources().getString(R.string.URL) + act.getResources().getString(R.string.containerPhotos) + "?containerNumber=" + containerNo + "&depotcode=" + depotCode + "&userid=" + userId, "GET", null);
            System.err.println(containerList);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            containerList = null;
        }

        return containerList;
    }

    /**
     * Posts metadata for one uploaded line-item image as {"objdata":{...}}, with UserID taken from
     * SharedPref.
     */
    public JSONObject save_Images_services(Activity act, String est_id,
                                           String est_detailid, String ImageNameWithExtention, String Address, String Latitude, String Longitude) {
        JSONObject jsonObject = null;

        try {

            JSONObject parentObj = new JSONObject();

            JSONObject childobj = new JSONObject();

            // Each key is added once to a new object, so accumulate stores a plain value exactly
            // as put would. A repeated key would instead turn the value into a JSON array.
            childobj.accumulate("EstimateId", est_id);
            childobj.accumulate("EstimateDetailId", est_detailid);
            childobj.accumulate("ImageNameWithExtention", ImageNameWithExtention);
            childobj.accumulate("Address", Address);
            childobj.accumulate("Latitude", Latitude);
            childobj.accumulate("Longitude", Longitude);
            childobj.accumulate("UserID", SharedPref.readString("USER_ID"));

            parentObj.accumulate("objdata", childobj);

            System.out.println("save_Images_services object is%##%#%" + parentObj);

            jsonObject = jsonParser
                    .makeHttpRequest(
                            act,
                            act.getResources().getString(R.string.URL)
                                    + act.getResources().getString(
                                    R.string.SaveImages_services), "POST",
                            parentObj);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Same as save_Images_services plus ContainerNumber and DepotCode, posted to the
     * saveContainerImage endpoint instead.
     */
    public JSONObject saveContainerImageService(Activity act, String est_id,
                                                String est_detailid, String ImageNameWithExtention, String Address, String Latitude, String Longitude, String containerNo, String depotCode) {
        JSONObject jsonObject = null;

        try {

            JSONObject parentObj = new JSONObject();

            JSONObject childobj = new JSONObject();

            childobj.accumulate("EstimateId", est_id);
            childobj.accumulate("EstimateDetailId", est_detailid);
            childobj.accumulate("ImageNameWithExtention", ImageNameWithExtention);
            childobj.accumulate("Address", Address);
            childobj.accumulate("Latitude", Latitude);
            childobj.accumulate("Longitude", Longitude);
            childobj.accumulate("ContainerNumber", containerNo);
            childobj.accumulate("DepotCode", depotCode);
            childobj.accumulate("UserID", SharedPref.readString("USER_ID"));

            parentObj.accumulate("objdata", childobj);

            System.out.println("save_Images_services object is%##%#%" + parentObj);

            jsonObject = jsonParser
                    .makeHttpRequest(
                            act,
                            act.getResources().getString(R.string.URL)
                                    + act.getResources().getString(
                                    R.string.saveContainerImage), "POST",
                            parentObj);

            Log.d("Container", "JSON while save image:" + jsonObject);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Posts to the same saveContainerImage endpoint as saveContainerImageService, but takes the
     * metadata from imageMetaData by the INDEX constants and adds the encoded image as ImageBase.
     * An array shorter than eight throws ArrayIndexOutOfBoundsException, which is not caught here.
     */
    public JSONObject saveContainerImageBase64Service(Activity act, String imageData, String[] imageMetaData) {
        JSONObject jsonObject = null;

        try {

            JSONObject parentObj = new JSONObject();

            JSONObject childobj = new JSONObject();

            childobj.accumulate("EstimateId", imageMetaData[INDEX_EST_ID]);
            childobj.accumulate("EstimateDetailId", imageMetaData[INDEX_EST_DETAIL_ID]);
            childobj.accumulate("ImageNameWithExtention", imageMetaData[INDEX_IMAGE_NAME]);
            childobj.accumulate("Address", imageMetaData[INDEX_ADDRESS]);
            childobj.accumulate("Latitude", imageMetaData[INDEX_LATITUDE]);
            childobj.accumulate("Longitude", imageMetaData[INDEX_LONGITUDE]);
            childobj.accumulate("ContainerNumber", imageMetaData[INDEX_CONTAINER_NO]);
            childobj.accumulate("DepotCode", imageMetaData[INDEX_DEPOTCODE]);
            childobj.accumulate("UserID", SharedPref.readString("USER_ID"));
            // ImageBase is set with put, while the other fields use accumulate. On this new object
            // both give the same single value.
            childobj.put("ImageBase", imageData);
            parentObj.accumulate("objdata", childobj);

            System.out.println("save_Images_services object is%##%#%" + parentObj);

            jsonObject = jsonParser
                    .makeHttpRequest(
                            act,
                            act.getResources().getString(R.string.URL)
                                    + act.getResources().getString(
                                    R.string.saveContainerImage), "POST",
                            parentObj);

            Log.d("Container", "JSON while save image:" + jsonObject);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * parameters.length / Constants.MAX_PARAMETER_IMAGE_DELETE (3) truncates, so seven entries
     * send two images and drop the last entry.
     * An empty array sends an empty objdata array. A null array throws NullPointerException, which
     * is reported and returns null.
     */
    public JSONObject deleteContainerImages(Activity act, String[] parameters) {
        JSONObject jsonObject = null;

        try {

            JSONObject parentObj = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            JSONObject childobj;

            // Shared by all iterations and moved three places per loop, so image n reads entries
            // 3n, 3n+1 and 3n+2.
            int paramIndex = 0;

            // each image takes three consecutive entries: name, path id, user id
            for (int i = 0; i < parameters.length / Constants.MAX_PARAMETER_IMAGE_DELETE; i++) {

                childobj = new JSONObject();
                childobj.put("ImageNameWithExtention", parameters[paramIndex++]);
                childobj.put("ImagePathID", parameters[paramIndex++]);
                childobj.put("UserID", parameters[paramIndex++]);
                jsonArray.put(childobj);
            }

            // parentObj is new, so accumulate stores the array itself under objdata rather than
            // wrapping it in another array.
            parentObj.accumulate("objdata", jsonArray);

            jsonObject = jsonParser
                    .makeHttpRequest(
                            act,
                            act.getResources().getString(R.string.URL)
                                    + act.getResources().getString(
                                    R.string.deleteContainerImages), "POST",
                            parentObj);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Posts one encoded image with its metadata to uploadImageWithHttp. parameters must hold six
     * entries in the order estimate id, detail id, image name, latitude, longitude and address.
     */
    public JSONObject uploadImageInJSON(Activity act, String imageData,
                                        String[] parameters) {
        JSONObject jsonObject = null;

        try {

            JSONObject parentObj = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            JSONObject childobj;

            int paramIndex = 0;

            childobj = new JSONObject();

            childobj.put("EstimateId", parameters[paramIndex++]);
            childobj.put("EstimateDetailId", parameters[paramIndex++]);
            childobj.put("ImageNameWithExtention", parameters[paramIndex++]);
            childobj.put("Latitude", parameters[paramIndex++]);
            childobj.put("Longitude", parameters[paramIndex++]);
            childobj.put("Address", parameters[paramIndex++]);
            childobj.put("ImageBase", imageData);
            jsonArray.put(childobj);
            // objdata holds the single image object, not jsonArray, so the body is
            // {"objdata":{...}}.
            parentObj.accumulate("objdata", childobj);
            jsonObject = jsonParser
                    .makeHttpRequest(
                            act,
                            act.getResources().getString(R.string.URL)
                                    + act.getResources().getString(
                                    R.string.uploadImageWithHttp), "POST",
                            parentObj);

        } catch (NullPointerException e) {
            Log.d(".java", " Exception ::" + e.toString());
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Log.d(".java", " Exception 1 ::" + e1.toString());
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        } catch (Exception e) {
            Log.d(".java", " Exception 2 ::" + e.toString());
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Widens each signed byte to its unsigned value in 0 to 255 by masking with 0xFF. So -1
     * becomes 255, -128 becomes 128 and 127 stays 127. A null array throws a NullPointerException.
     */
    int[] getUnsignedIntByteArray(byte[] b) {
        int[] convertedUnsignedInt = new int[b.length];
        for (int i = 0; i < convertedUnsignedInt.length; i++) {
            convertedUnsignedInt[i] = (b[i] & 0xFF);
        }

        return convertedUnsignedInt;
    }

    /**
     * Eight entries per image, in the key order below: Address first and UserID last. This is not
     * the order used by saveContainerImageBase64Service. parameters.length /
     * Constants.MAX_PARAMETER_IMAGE_ATTACH (8) truncates, so 17 entries send two images and drop
     * the last entry.
     */
    public JSONObject attachContainerImagesToEstimate(Activity act, String[] parameters) {
        JSONObject jsonObject = null;

        try {

            JSONObject parentObj = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            JSONObject childobj;

            // Moves eight places per image, so image n reads entries 8n through 8n+7.
            int paramIndex = 0;

            // each image takes eight consecutive entries
            for (int i = 0; i < parameters.length / Constants.MAX_PARAMETER_IMAGE_ATTACH; i++) {

                childobj = new JSONObject();
                childobj.put("Address", parameters[paramIndex++]);
                childobj.put("EstimateDetailId", parameters[paramIndex++]);
                childobj.put("EstimateId", parameters[paramIndex++]);
                childobj.put("ImageNameWithExtention", parameters[paramIndex++]);
                childobj.put("ImagePathID", parameters[paramIndex++]);
                childobj.put("Latitude", parameters[paramIndex++]);
                childobj.put("Longitude", parameters[paramIndex++]);
                childobj.put("UserID", parameters[paramIndex++]);
                jsonArray.put(childobj);
            }

            // As in deleteContainerImages, objdata is the array itself, and an empty parameters
            // array sends an empty array.
            parentObj.accumulate("objdata", jsonArray);

            jsonObject = jsonParser
                    .makeHttpRequest(
                            act,
                            act.getResources().getString(R.string.URL)
                                    + act.getResources().getString(
                                    R.string.attachContainerImagesToEstimates), "POST",
                            parentObj);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }


    /**
     * Deletes one stored image with a POST whose values all sit in the query string: imagepathid,
     * formatttedImageName and the stored USER_ID. The body is null, and childobj is never sent.
     */
    public JSONObject delete_Images_services(Activity act,
                                             String formatttedImageName, String imagepathid) {
        JSONObject jsonObject = null;

        try {

            JSONObject childobj = new JSONObject();

            childobj.accumulate("formatttedImageName", formatttedImageName);
            childobj.accumulate("imagepathid", imagepathid);
            childobj.accumulate("userid", SharedPref.readString("USER_ID"));

            jsonObject = jsonParser.makeHttpRequest(act, act.getResources()
                    .getString(R.string.URL)
                    + act.getResources()
                    .getString(R.string.DeleteImages_services)
                    .concat("?imagepathid").concat("=").concat(imagepathid)
                    .concat("&formatttedImageName")
                    .concat("=").concat(formatttedImageName).concat("&userid").concat("=").concat(SharedPref.readString("USER_ID")), "POST", null);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
        } catch (JSONException e1) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e1.getMessage(), false);
            e1.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Fetches the line items of an estimate with a GET on the LineItem endpoint, adding the stored
     * USER_ID. Unlike the other GET calls here, it passes an empty JSONObject as the body argument
     * instead of null.
     */
    public JSONObject get_LineDetails(Activity act, String est_id) {
        JSONObject jsonobject = null;

        try {

            // The logged URL stops after the estimate id, so it differs from the one actually
            // requested, which also carries userid.
            Log.d("url ", act.getResources().getString(R.string.URL)
                    + act.getResources().getString(R.string.LineItem)
                    .concat("?").concat("estimateid")
                    .concat("=").concat(est_id));

            jsonobject = jsonParser
                    .makeHttpRequest(
                            act,
                            act.getResources().getString(R.string.URL)
                                    + act.getResources()
                                    .getString(R.string.LineItem)
                                    .concat("?").concat("estimateid")
                                    .concat("=").concat(est_id)
                                    .concat("&userid").concat("=").concat(SharedPref.readString("USER_ID")), "GET",
                            new JSONObject());

            // Logged at error level on every call, including a successful one, and prints "null"
            // when no object came back.
            Log.e("get_LineDetails", jsonobject + "");

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
            jsonobject = null;
        }

        return jsonobject;
    }

    /**
     * Deletes one line item with a GET whose query carries the estimate detail id and the stored
     * USER_ID. Only a NullPointerException is caught, and it leaves the result null.
     */
    public JSONObject deleteLineItem(Activity act, String EstimateDetailID) {
        JSONObject jsonObject = null;

        try {

            jsonObject = jsonParser.makeHttpRequest(act, act.getResources()
                    .getString(R.string.URL)
                    + act.getResources().getString(R.string.deletelineitem)
                    .concat("?estimatedetailid").concat("=").concat(EstimateDetailID).concat("&userid=").concat(SharedPref.readString("USER_ID")), "GET", null);

        } catch (NullPointerException e) {
            Tracker myTracker = EasyTracker.getTracker();
            myTracker.sendException(e.getMessage(), false);
            e.printStackTrace();
        }

        return jsonObject;
    }

}
