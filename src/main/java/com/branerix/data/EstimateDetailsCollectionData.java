/*
 * Turns JSON responses from estimate service calls into EstimateData, LineDetails_data,
 * ResultCodes_data and Image_data objects by changing the objects the caller passes in. Every
 * method except getImages first checks that json is not null and that the "IsSuccessful" value is
 * the string "true". Only then does it read "Data". On failure, the save and update handlers store
 * a message, and getEstimateDetails returns null. The "USER_TYPE" value read from SharedPref
 * changes what responseOfUpdateService copies and how getEstimateDetails treats the manufacturer
 * date. The class keeps no state of its own.
 */
package com.branerix.data;

import com.shared_preference.SharedPref;
import com.branerix.Utility.DateValidation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstimateDetailsCollectionData {


    /**
     * On success this stores SuccessNotification as the message and the plain "Data" string as the
     * estimate id. Otherwise it stores FailureNotification, or "Fatal Error" when json is null.
     * The null check comes first in the condition, so a null json never reaches getString.
     */
    public void responseOfSave_UpdateService(JSONObject json, EstimateData estimateObj) throws Exception{
        if (json!=null && json.getString("IsSuccessful").equals("true")) {
            estimateObj.setMessage(json.getString("SuccessNotification"));
            estimateObj.setEstimate_Id(json.getString("Data"));
        } else {
            estimateObj.setMessage(json != null ? json.getString("FailureNotification") : "Fatal Error");
        }
    }


    /**
     * Success and failure are decided the same way as in responseOfSave_UpdateService. An "SU"
     * user gets only the success message. Any other user type also reads "Data" as an object,
     * which supplies currency, equipment code, container number (from the "EirNum" key) and
     * estimate id. Any missing key makes getString throw to the caller.
     */
    public void responseOfUpdateService(JSONObject json, EstimateData estimateObj) throws Exception{
        if (SharedPref.readString("USER_TYPE").equals("SU")) {


            if (json!=null && json.getString("IsSuccessful").equals("true")) {

                estimateObj.setMessage(json.getString("SuccessNotification"));

            } else {
                estimateObj.setMessage(json != null ? json.getString("FailureNotification") : "Fatal Error");

            }
        } else {


            if (json!=null && json.getString("IsSuccessful").equals("true")) {

                // For users other than "SU", "Data" must be a JSON object, not the id string that
                // responseOfSave_UpdateService expects.
                JSONObject Final_result_obj = json.getJSONObject("Data");

                estimateObj.setMessage(json.getString("SuccessNotification"));

                estimateObj.setEstimate_currency(Final_result_obj.getString("BasCurr"));
                estimateObj.setEquipment_Code(Final_result_obj.getString("EquipCode"));
                estimateObj.setContainerNumber(Final_result_obj.getString("EirNum"));

                estimateObj.setEstimate_Id(Final_result_obj.getString("EstimateId"));


            } else {
                estimateObj.setMessage(json != null ? json.getString("FailureNotification") : "Fatal Error");
            }
        }


    }

    /**
     * Returns the same estimateObj after filling it, or null when json is null or not successful.
     * Every header and line-item key is read with getString, so one missing key throws and leaves
     * estimateObj partly filled. Dates go through the DateValidation passed in.
     */
    public EstimateData getEstimateDetails(JSONObject json, DateValidation formatDate, EstimateData estimateObj) throws Exception{
        // Stays null when DPP_Coverage is empty, which later makes both DppCurr and DppAmt the
        // empty string.
        String[] update_dppcurramt = null;
        if (json!=null && json.getString("IsSuccessful").equals("true")) {
            JSONObject updateheaderdetails_obj = json.getJSONObject("Data");

            // Splits on single spaces: "USD 500" gives ["USD","500"], so DppCurr is "USD" and
            // DppAmt is "500". "USD" alone gives a one-element array, so DppAmt becomes "".
            if (!updateheaderdetails_obj.getString("DPP_Coverage").equals(""))
                update_dppcurramt = updateheaderdetails_obj.getString("DPP_Coverage").split(" ");


            estimateObj.setCustomer_IsActive(updateheaderdetails_obj.getString("Customer_IsActive"));
            estimateObj.setDepot_IsActive(updateheaderdetails_obj.getString("Depot_IsActive"));

            estimateObj.setT_Total(updateheaderdetails_obj.getString("T_Total"));
            estimateObj.setO_U_Total(updateheaderdetails_obj.getString("O_U_Total"));
            estimateObj.setU_Total(updateheaderdetails_obj.getString("U_Total"));
            estimateObj.setS_Total(updateheaderdetails_obj.getString("S_Total"));


            estimateObj.setEstTotal(updateheaderdetails_obj.getString("EstTotal"));


            estimateObj.setEstimate_Status_Name(updateheaderdetails_obj.getString("EstimateStatus_Name"));


            estimateObj.setEstiamte_Status(updateheaderdetails_obj.getString("EstimateStatus"));
            estimateObj.setEstimate_Ref_Id(updateheaderdetails_obj.getString("Estimate_Ref_Id"));


            estimateObj.setContainerNumber(updateheaderdetails_obj.getString("ContainerNumber"));
            estimateObj.setEquipment_Code(updateheaderdetails_obj.getString("Equipment_Code"));
            estimateObj.setEquipment_Type(updateheaderdetails_obj.getString("Equipment_Type"));


            estimateObj.setEquipment_Desc(updateheaderdetails_obj.getString("Equipment_Desc"));
            estimateObj.setEstimate_number(updateheaderdetails_obj.getString("Estimate_number"));
            estimateObj.setRevision_Number(updateheaderdetails_obj.getString("Revision_Number"));
            estimateObj.setUpdatedDate(updateheaderdetails_obj.getString("UpdatedDateOriginal"));


            estimateObj.setCustomer(updateheaderdetails_obj.getString("Customer"));
            estimateObj.setEstimateType(updateheaderdetails_obj.getString("EstimateType"));
            estimateObj.setTrade(updateheaderdetails_obj.getString("Trade"));
            estimateObj.setEstimate_currency(updateheaderdetails_obj.getString("Estimate_currency"));
            // An empty On_Hire_Date is kept as "" without formatting. TurnInDate, Estimate_Date
            // and RepairDate get no such check and are always passed to the formatter.
            estimateObj.setOn_Hire_Date(updateheaderdetails_obj.getString("On_Hire_Date").equals("") ? "" : formatDate.displayDateNewFormat(updateheaderdetails_obj.getString("On_Hire_Date")));
            estimateObj.setTurnInDate(formatDate.displayDateNewFormat(updateheaderdetails_obj.getString("TurnInDate")));
            estimateObj.setLabor_rate(updateheaderdetails_obj.getString("Labor_rate"));
            estimateObj.setCurrencyConversionRatio(updateheaderdetails_obj.getString("CurrencyConversionRatio"));

            estimateObj.setTax_rate(updateheaderdetails_obj.getString("Tax_Rate"));
            estimateObj.setApprovalDate(updateheaderdetails_obj.getString("ApprovalDate"));

            estimateObj.setDPP_Coverage(updateheaderdetails_obj.getString("DPP_Coverage"));

            // The length checks stop a one-part or empty split from indexing past the end of the
            // array.
            estimateObj.setDppCurr(update_dppcurramt != null && update_dppcurramt.length > 0 ? update_dppcurramt[0] : "");
            estimateObj.setDppAmt(update_dppcurramt != null && update_dppcurramt.length > 1 ? update_dppcurramt[1] : "");


            // For "SU" users, a manufacturer date that already contains "-", "/" or the literal
            // "NaN091" is stored as received. Every other value, and every value for other user
            // types, goes through manufdateDisplayDateFormat.
            if (SharedPref.readString("USER_TYPE").equals("SU")) {
                if (updateheaderdetails_obj.getString("Manufacturer_date").contains("-") || updateheaderdetails_obj.getString("Manufacturer_date").contains("/") || updateheaderdetails_obj.getString("Manufacturer_date").contains("NaN091")) {
                    estimateObj.setManufacturer_date(updateheaderdetails_obj.getString("Manufacturer_date"));
                } else {

                    estimateObj.setManufacturer_date(formatDate.manufdateDisplayDateFormat(updateheaderdetails_obj.getString("Manufacturer_date")));
                }

            }else {
                estimateObj.setManufacturer_date(formatDate.manufdateDisplayDateFormat((updateheaderdetails_obj.getString("Manufacturer_date"))));

            }
            estimateObj.setOwner(updateheaderdetails_obj.getString("Owner"));

            estimateObj.setTradeCompany(updateheaderdetails_obj.getString("TradeCompany"));

            estimateObj.setNote1(updateheaderdetails_obj.getString("Note1"));
            // CMC_Result_Code starts as the raw value here. The ResultCodesList loop below may
            // replace it with the matching entry's CMC_Code, while CMCResultCode keeps the raw
            // value.
            estimateObj.setCMC_Result_Code(updateheaderdetails_obj.getString("CMC_Result_Code"));

            estimateObj.setCMCResultCode(updateheaderdetails_obj.getString("CMCResultCode"));

            // When Survey_Date is the string "null" or a single space, the current time from
            // getCurrentDate is formatted instead. An empty string is not replaced and goes
            // straight to the formatter.
            estimateObj.setSurveyDate(formatDate.displaySurveyDateNewFormat(updateheaderdetails_obj.getString("Survey_Date").equals("null") || updateheaderdetails_obj.getString("Survey_Date").equals(" ") ? getCurrentDate() : updateheaderdetails_obj.getString("Survey_Date")));



            estimateObj.setSurveyType(updateheaderdetails_obj.getString("SurveyType"));
            estimateObj.setSurveyType_ID(updateheaderdetails_obj.getString("SurveyType_ID"));

            estimateObj.setEstimate_Date(formatDate.displayDateNewFormat(updateheaderdetails_obj.getString("Estimate_Date")));

            estimateObj.setDepriciated_Value(updateheaderdetails_obj.getString("Depreciated_Value"));
            estimateObj.setCommentsForSurveyor(updateheaderdetails_obj.getString("CommentsForSurveyor"));
            estimateObj.setDepot_Name(updateheaderdetails_obj.getString("depot_Name"));

            estimateObj.setLockLineItemStatus(updateheaderdetails_obj.getString("LockLineItem"));

            estimateObj.setRepairDate(formatDate.convertDateFormat(updateheaderdetails_obj.getString("RepairDate")));


            // Each array element becomes a new LineDetails_data. The array is looked up again by
            // key on every pass and for the length check in the loop condition.
            if (updateheaderdetails_obj.getJSONArray("ViewEstimateLineItemList").length() > 0) {
                // looping through All results
                for (int i = 0; i < updateheaderdetails_obj.getJSONArray("ViewEstimateLineItemList").length(); i++) {
                    LineDetails_data lineitem = new LineDetails_data();

                    JSONObject LineitemJsonObject = updateheaderdetails_obj
                            .getJSONArray("ViewEstimateLineItemList")
                            .getJSONObject(i);



                    lineitem.setEstimate_Id((LineitemJsonObject.getString("Estimate_Id")));
                    lineitem.setImagePath_Id((LineitemJsonObject.getString("ImagePath_Id")));
                    lineitem.setEstimate_Detail_Id((LineitemJsonObject.getString("Estimate_Detail_Id")));
                    lineitem.setEstimate_number((LineitemJsonObject.getString("Estimate_number")));
                    lineitem.setItem_Number((LineitemJsonObject.getString("Item_Number")));
                    lineitem.setComponent_code((LineitemJsonObject.getString("Component_code")));
                    lineitem.setDamage_Code((LineitemJsonObject.getString("Damage_Code")));
                    // The material code comes from the "Mat_code" key, not from a key spelled like
                    // the setter.
                    lineitem.setMaterial_Code((LineitemJsonObject.getString("Mat_code")));
                    lineitem.setLocation_code((LineitemJsonObject.getString("Location_code")));
                    lineitem.setRepair_Code((LineitemJsonObject.getString("Repair_Code")));
                    lineitem.setLength((LineitemJsonObject.getString("Length")));
                    lineitem.setWidth((LineitemJsonObject.getString("Width")));
                    lineitem.setHeight((LineitemJsonObject.getString("Height")));
                    lineitem.setQuantity((LineitemJsonObject.getString("Quantity")));
                    lineitem.setParty((LineitemJsonObject.getString("Party")));
                    lineitem.setHours((LineitemJsonObject.getString("Hours")));


                    lineitem.setLabor_Cost((LineitemJsonObject.getString("Labor_Cost")));
                    lineitem.setMaterial_Cost((LineitemJsonObject.getString("Material_Cost")));
                    lineitem.setTotal_Cost((LineitemJsonObject.getString("Total_Cost")));
                    lineitem.setLabor_Rate((LineitemJsonObject.getString("Labor_Rate")));
                    lineitem.setRepeats((LineitemJsonObject.getString("Repeats")));
                    lineitem.setIs_Active((LineitemJsonObject.getString("Is_Active")));
                    lineitem.setDamDescription((LineitemJsonObject.getString("DamDescription")));
                    lineitem.setRepairDescription((LineitemJsonObject.getString("RepairDescription")));
                    lineitem.setComponentDescription((LineitemJsonObject.getString("ComponentDescription")));
                    lineitem.setUnit((LineitemJsonObject.getString("Unit")));
                    lineitem.setEstimate_currency((LineitemJsonObject.getString("Estimate_currency")));
                    lineitem.setRepeat_Flag((LineitemJsonObject.getString("Repeat_Flag")));
                    lineitem.setImagePaths(LineitemJsonObject.getString("ImagePaths"));
                    lineitem.setOriginalAmount((LineitemJsonObject.getString("OriginalAmount")));
                    lineitem.setLineItemComment(LineitemJsonObject.getString("LineItemComment"));
                    lineitem.setUpdated_By(LineitemJsonObject.getString("Updated_By"));

                    //Original details

                    lineitem.setOriginal_Estimate_Id(LineitemJsonObject.getString("Original_Estimate_Id"));
                    lineitem.setOriginal_Estimate_Detail_Id(LineitemJsonObject.getString("Original_Estimate_Detail_Id"));
                    lineitem.setOriginal_Item_Number(LineitemJsonObject.getString("Original_Item_Number"));
                    lineitem.setOriginal_Estimate_number(LineitemJsonObject.getString("Original_Estimate_number"));
                    lineitem.setOriginal_Party(LineitemJsonObject.getString("Original_Party"));
                    lineitem.setOriginal_Hours(LineitemJsonObject.getString("Original_Hours"));
                    lineitem.setOriginal_Labor_Cost(LineitemJsonObject.getString("Original_Labor_Cost"));
                    lineitem.setOriginal_Material_Cost(LineitemJsonObject.getString("Original_Material_Cost"));

                    //liability and damagecause

                    lineitem.setLiabilityPartyId(LineitemJsonObject.getString("LiabilityPartyId"));
                    lineitem.setLiabilityParty(LineitemJsonObject.getString("LiabilityParty"));

                    lineitem.setDamageCauseId(LineitemJsonObject.getString("DamageCauseId"));
                    lineitem.setDamageCause(LineitemJsonObject.getString("DamageCause"));



                    // Items are added to estimateObj's existing list, which is never cleared here,
                    // so calling this twice on one object keeps the items from the first call.
                    estimateObj.ViewEstimateLineItemList.add(lineitem);


                }
            }

            // This tests the value's string form against "null", so a JSON null skips the block
            // and keeps the old ResultCodeList. Otherwise the list is cleared and rebuilt, unlike
            // ViewEstimateLineItemList.
            if (!updateheaderdetails_obj.getString("ResultCodesList").equals("null")) {
                estimateObj.ResultCodeList.clear();

                for (int i = 0; i < updateheaderdetails_obj
                        .getJSONArray("ResultCodesList").length(); i++) {
                    JSONObject c = updateheaderdetails_obj
                            .getJSONArray("ResultCodesList").getJSONObject(i);

                    ResultCodes_data resultCodeObj = new ResultCodes_data();


                    resultCodeObj.setCMC_Code(c.getString("CMC_Code"));
                    resultCodeObj.setDepot_Update(c.getString("Depot_Update"));
                    resultCodeObj.setDescription(c.getString("Description"));
                    resultCodeObj.setEst_status(c.getString("Est_status"));
                    resultCodeObj.setId(c.getString("Id"));
                    resultCodeObj.setIs_ACTIVE(c.getString("Is_ACTIVE"));
                    resultCodeObj.setSURVEY_TYPE_ID(c.getString("SURVEY_TYPE_ID"));
                    resultCodeObj.setSurvey_Type(c.getString("Survey_Type"));
                    resultCodeObj.setWL_Update(c.getString("WL_Update"));
                    estimateObj.ResultCodeList.add(resultCodeObj);
                    // Maps the stored result id to its code. For example, if CMC_Result_Code is
                    // "7" and an entry has Id "7" and CMC_Code "AB", the field becomes "AB". Later
                    // entries are compared against "AB", not "7".
                    if (c.getString("Id").equals(estimateObj.getCMC_Result_Code())) {
                        estimateObj.setCMC_Result_Code(c.getString("CMC_Code"));
                    }

                }
            }


        } else {
            // Callers detect failure by the null return. The object they passed in is left
            // untouched in this branch.
            estimateObj = null;
        }
        return estimateObj;

    }
    /**
     * Formats the current time in the default time zone with Locale.US. Because "hh" is the
     * 12-hour field and the pattern has no AM/PM marker, 15:30:00 becomes "03:30:00".
     */
    public String getCurrentDate() {
        String manufdate_format = "yyyy-MM-dd hh:mm:ss";
        Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat sdf_manufdate = new SimpleDateFormat(manufdate_format, Locale.US);

        return sdf_manufdate.format(myCalendar.getTime());

    }

    /**
     * Adds entries to the given list and returns that same list. imagesResponse must not be null,
     * because getString is called on it directly. If "Data" is missing or not an array,
     * optJSONArray gives null and nothing is added. optString gives "" for any missing child key,
     * so each Image_data field ends up a string even when the key is absent.
     */
    public ArrayList<Image_data> getImages(JSONObject imagesResponse,ArrayList<Image_data> image_list) throws Exception{

        if (imagesResponse.getString("IsSuccessful").equals("true")) {
            JSONArray dataArray = imagesResponse.optJSONArray("Data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonChildNode = dataArray.getJSONObject(i);
                    Image_data obj                       = new Image_data();
                    obj.EstimateId                       = jsonChildNode.optString("EstimateId");
                    obj.ServerPathForThumbnailImage      = jsonChildNode.optString("ServerPathForThumbnailImage");
                    obj.ServerPathForZoomImage              = jsonChildNode.optString("ServerPathForZoomImage");
                    // The JSON key is "ImagePathID", while the field is spelled ImagePathid.
                    obj.ImagePathid                         = jsonChildNode.optString("ImagePathID");
                    obj.Address                         = jsonChildNode.optString("Address");
                    obj.Latitude                         = jsonChildNode.optString("Latitude");
                    obj.Longitude                         = jsonChildNode.optString("Longitude");
                    image_list.add(obj);
                    System.out.println("Address is@@@@@@"+obj.Address);
                }
            }

        }

        return image_list;
    }
}
