/*
 * Holds one row of an in-work estimate list and orders rows by a parsed estimate date. Most string
 * fields start as a single space, and Revision starts empty. InitializeUsingJson fills a few
 * fields from JSON and stores a formatted date string. compareTo reads only EstimateDateObj, which
 * only setDateTime assigns, so sorting needs setDateTime called on each row first.
 */
package com.branerix.data;

import android.annotation.SuppressLint;

import com.branerix.Utility.DateValidation;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class EstimateInWork_Data implements Comparable<EstimateInWork_Data> {
    String CustomerCode = " ";
    String CustomerName = " ";
    String DepotName = " ";
    String EquipmentNo = " ";
    String EstimateDate = " ";
    String EstimateID = " ";
    String EstimateNO = " ";
    String EstimateStatus = " ";
    String EstimateStatusMessage = " ";
    String ISactive = " ";
    String RevisionNo = " ";
    String ResultCode = " ";
    /**
     * Null until setDateTime parses a value successfully. A failed parse leaves the previous value
     * in place.
     */
    Date EstimateDateObj;
    String UpdatedDate = " ";
    String ContainerNumber = " ";
    String Revision = "";

    public String getContainerNumber() {
        return ContainerNumber;
    }

    public void setContainerNumber(String containerNumber) {
        ContainerNumber = containerNumber;
    }

    public String getRevision() {
        return Revision;
    }

    public void setRevision(String revision) {
        Revision = revision;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        UpdatedDate = updatedDate;
    }

    public String getResultCode() {
        return ResultCode;
    }

    public void setResultCode(String resultCode) {
        ResultCode = resultCode;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        CustomerCode = customerCode;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getDepotName() {
        return DepotName;
    }

    public void setDepotName(String depotName) {
        DepotName = depotName;
    }

    public String getEquipmentNo() {
        return EquipmentNo;
    }

    public void setEquipmentNo(String equipmentNo) {
        EquipmentNo = equipmentNo;
    }

    public String getEstimateDate() {
        return EstimateDate;
    }

    public void setEstimateDate(String estimateDate) {
        EstimateDate = estimateDate;
    }

    public String getEstimateID() {
        return EstimateID;
    }

    public void setEstimateID(String estimateID) {
        EstimateID = estimateID;
    }

    public String getEstimateNO() {
        return EstimateNO;
    }

    public void setEstimateNO(String estimateNO) {
        EstimateNO = estimateNO;
    }

    public String getEstimateStatus() {
        return EstimateStatus;
    }

    public void setEstimateStatus(String estimateStatus) {
        EstimateStatus = estimateStatus;
    }

    public String getEstimateStatusMessage() {
        return EstimateStatusMessage;
    }

    public void setEstimateStatusMessage(String estimateStatusMessage) {
        EstimateStatusMessage = estimateStatusMessage;
    }

    public String getISactive() {
        return ISactive;
    }

    public void setISactive(String iSactive) {
        ISactive = iSactive;
    }

    public String getRevisionNo() {
        return RevisionNo;
    }

    public void setRevisionNo(String revisionNo) {
        RevisionNo = revisionNo;
    }



    /**
     * Orders rows by ascending date. If either row has a null date, the result is 0, so such a row
     * counts as equal to every other row.
     */
    @Override
    public int compareTo(EstimateInWork_Data ToCompare) {

        if (this.getDateTime() != null && ToCompare.getDateTime() != null ) {
            return this.getDateTime().compareTo(ToCompare.getDateTime());
        } else {
            return 0;
        }

    }

    public Date getDateTime() {
        return EstimateDateObj;
    }

    /**
     * Expects "MM/dd/yyyy hh:mm:ss a": month first, a 12-hour clock and an AM/PM marker read in
     * the default locale. On ParseException the stack trace is printed and nothing is assigned.
     */
    @SuppressLint("SimpleDateFormat")
    public void setDateTime(String datetime) {
        SimpleDateFormat sdf = null;
        try {

            sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
            // parse yields a java.util.Date; the field holds a java.sql.Date
            this.EstimateDateObj = new Date(sdf.parse(datetime).getTime());


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads container number, customer code, id, revision, depot name (from the "Depot" key) and
     * estimate date, formatted by DateValidation.displayDateFormat. A missing key throws
     * JSONException, which is caught and printed. Fields set before that key keep their new values
     * and the rest keep their defaults. EstimateDateObj is not touched here.
     */
    public void InitializeUsingJson(JSONObject c) {

        try {

            setContainerNumber(c.getString("ContainerNumber"));
            setCustomerCode(c.getString("CustomerCode"));
            setEstimateID(c.getString("EstimateID"));
            setRevision(c.getString("Revision"));
            setDepotName(c.getString("Depot"));
            DateValidation dateValidation = new DateValidation();



            setEstimateDate(dateValidation.displayDateFormat(c.getString("EstimateDate")));


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
