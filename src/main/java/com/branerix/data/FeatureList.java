/*
 * Holds one feature record: its id, description, unique name, customer details, active flags and
 * seven Can_ flags. Every field is a String that starts as "" and has a plain getter and setter
 * with no checks. Flags are kept as text, so callers compare strings, not booleans.
 */
package com.branerix.data;

public class FeatureList {
    /**
     * The Can_ fields, like isActive and isFeatureActive, hold text, not booleans. A flag that was
     * never set reads as "", not null.
     */
    private String Can_AMU="";
    private String Can_BOU="";
    private String Can_CAU="";
    private String Can_CU="";
    private String Can_DU="";
    private String Can_SAU="";
    private String Can_SU="";
    private String CustCode="";
    private String CustName="";
    private String CustomerId="";
    private String FeatureID="";
    /**
     * The field name is spelled FetureDesc, and its getter and setter match that spelling.
     */
    private String FetureDesc="";
    private String Unique_Name="";
    private String isActive="";
    private String isFeatureActive="";

    public String getIsFeatureActive() {
        return isFeatureActive;
    }

    public void setIsFeatureActive(String isFeatureActive) {
        this.isFeatureActive = isFeatureActive;
    }

    public String getCan_AMU() {
        return Can_AMU;
    }

    public void setCan_AMU(String can_AMU) {
        Can_AMU = can_AMU;
    }

    public String getCan_BOU() {
        return Can_BOU;
    }

    public void setCan_BOU(String can_BOU) {
        Can_BOU = can_BOU;
    }

    public String getCan_CAU() {
        return Can_CAU;
    }

    public void setCan_CAU(String can_CAU) {
        Can_CAU = can_CAU;
    }

    public String getCan_CU() {
        return Can_CU;
    }

    public void setCan_CU(String can_CU) {
        Can_CU = can_CU;
    }

    public String getCan_DU() {
        return Can_DU;
    }

    public void setCan_DU(String can_DU) {
        Can_DU = can_DU;
    }

    public String getCan_SAU() {
        return Can_SAU;
    }

    public void setCan_SAU(String can_SAU) {
        Can_SAU = can_SAU;
    }

    public String getCan_SU() {
        return Can_SU;
    }

    public void setCan_SU(String can_SU) {
        Can_SU = can_SU;
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getFeatureID() {
        return FeatureID;
    }

    public void setFeatureID(String featureID) {
        FeatureID = featureID;
    }

    public String getFetureDesc() {
        return FetureDesc;
    }

    public void setFetureDesc(String fetureDesc) {
        FetureDesc = fetureDesc;
    }

    public String getUnique_Name() {
        return Unique_Name;
    }

    public void setUnique_Name(String unique_Name) {
        Unique_Name = unique_Name;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
