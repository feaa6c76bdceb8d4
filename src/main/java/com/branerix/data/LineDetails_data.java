/*
 * Holds one estimate line item as text fields and can fill a subset of them from a JSON object.
 * intializeUsingJson copies named keys through the setters, renaming several on the way and
 * storing material cost in numeric text form. Fields it does not name keep whatever they already
 * held. Every value stays a String, so code such as PartyType.SetTotal parses hours, labour rate
 * and material cost itself.
 */
package com.branerix.data;

import org.json.JSONException;
import org.json.JSONObject;

public class LineDetails_data {

    public LineDetails_data() {
    }

    /**
     * Every field is a String that starts as empty text rather than null. No setter checks or
     * converts its argument.
     */
    private String Original_Hours = "";
    private String Original_Estimate_Detail_Id = "";
    private String Estimate_Detail_Id = "";
    private String Damage_Code = "";
    private String Material_Code = "";
    private String Allocation_Code = "";
    private String DamageCause = "";
    private String DamageCauseId = "";
    private String Component_code = "";
    private String Original_Material_Cost = "";
    private String Estiamte_Status = "";
    private String LineItemComment = "";
    private String Location_code = "";
    private String RepairDescription = "";
    private String Unit = "";
    private String OriginalAmount = "";
    /**
     * After intializeUsingJson this holds the text of a double, for example "12.0" for a JSON
     * value of 12.
     */
    private String Material_Cost = "";
    private String Total_Cost = "";
    private String Repeat_Flag = "";
    private String Original_Labor_Cost = "";
    private String Updated_By = "";
    private String Repair_Code = "";
    private String ImagePath_Id = "";
    /**
     * PartyType multiplies this by Hours after parsing both as floats to get the labour cost.
     */
    private String Labor_Rate = "";
    /**
     * This is separate from TaxRule. The tax step in LineDetailsCollection_Data uses TaxRule and
     * the rate from shared preferences, not this field.
     */
    private String Tax_Rate = "";
    private String Width = "";
    private String Original_Estimate_number = "";
    private String Original_Item_Number = "";
    private String Original_Party = "";
    private String Original_Estimate_Id = "";
    private String Estimate_currency = "";
    private String Quantity = "";
    private String DamDescription = "";
    private String Estimate_number = "";
    /**
     * intializeUsingJson does not set this. The party totals compute labour from Hours and
     * Labor_Rate instead of reading it.
     */
    private String Labor_Cost = "";
    private String ImagePaths = "";
    /**
     * CalculateTotals compares this exactly against U, I, T, O, X, S and D to choose which
     * accumulator the item joins.
     */
    private String Party = "";
    /**
     * The tax step reads only the first character of this value.
     */
    private String TaxRule = "";
    /**
     * The totals parse this with Float.parseFloat, so it must hold float text before the item is
     * totalled.
     */
    private String Hours = "";
    private String Height = "";
    private String Repeats = "";
    private String Item_Number = "";
    private String Length = "";
    /**
     * CalculateTotals groups items by Party, not by this field.
     */
    private String LiabilityParty = "";
    private String LiabilityPartyId = "";
    private String Estimate_Id = "";
    private String ComponentDescription = "";
    private String Line_No = "";
    private String Is_Active = "";
    private String comment = "";
    private String sucess_updatemsg = "";
    private String sucess_messgae = "";
    private String eqp_id = "";
    private String updateest_updatedby = "";
    private String est_idforupdatedetails = "";
    private String assoTariiffJobId = "";
    private String isValidPerTariff = "";
    private String totalTariffCost = "";
    private String toleranceRate = "";
    private String applicableExchangeRateForTariff = "";



    /**
     * The tariff values are kept as raw text, and nothing in this class parses or compares them.
     */
    public String getTotalTariffCost() {
        return totalTariffCost;
    }

    public void setTotalTariffCost(String totalTariffCost) {
        this.totalTariffCost = totalTariffCost;
    }

    public String getToleranceRate() {
        return toleranceRate;
    }

    public void setToleranceRate(String toleranceRate) {
        this.toleranceRate = toleranceRate;
    }

    public String getApplicableExchangeRateForTariff() {
        return applicableExchangeRateForTariff;
    }

    public void setApplicableExchangeRateForTariff(String applicableExchangeRateForTariff) {
        this.applicableExchangeRateForTariff = applicableExchangeRateForTariff;
    }

    /**
     * This is a String, not a boolean, so callers interpret the text themselves.
     */
    public String getIsValidPerTariff() {
        return isValidPerTariff;
    }

    public void setIsValidPerTariff(String isValidPerTariff) {
        this.isValidPerTariff = isValidPerTariff;
    }

    public String getAssoTariiffJobId() {
        return assoTariiffJobId;
    }

    public void setAssoTariiffJobId(String assoTariiffJobId) {
        this.assoTariiffJobId = assoTariiffJobId;
    }

    /**
     * Reads twenty-six keys in order, all with getString except Material_Cost. A missing key
     * throws JSONException, and fields set before the failing key keep their new values.
     */
    public  void intializeUsingJson (JSONObject c) throws JSONException {

        setEstimate_Detail_Id(c.getString("Estimate_Detail_Id"));
        setComponent_code(c.getString("Component_code"));
        setLocation_code(c.getString("Location_code"));
        setDamage_Code(c.getString("Damage_Code"));
        // The JSON key is Allocation, while the field is Allocation_Code. Likewise Mat_code fills
        // Material_Code on the next line.
        setAllocation_Code(c.getString("Allocation"));
        setMaterial_Code(c.getString("Mat_code"));
        setRepair_Code(c.getString("Repair_Code"));
        // Party, Hours, Labor_Rate, TaxRule and Material_Cost are all read by PartyType.SetTotal,
        // so an item filled here has every input the totals need.
        setParty(c.getString("Party"));
        setUnit(c.getString("Unit"));
        setLength(c.getString("Length"));
        setHours(c.getString("Hours"));
        setWidth(c.getString("Width"));
        setHeight(c.getString("Height"));
        setLabor_Rate(c.getString("Labor_Rate"));
        // The key Tax_Rule fills TaxRule and leaves Tax_Rate as it was.
        setTaxRule(c.getString("Tax_Rule"));
        setRepeats(c.getString("Repeats"));
        setLineItemComment(c.getString("LineItemComment"));
        // Material cost is read as a double and turned back into text, so it later parses back
        // with Float.parseFloat.
        setMaterial_Cost(String.valueOf(c.getDouble("Material_Cost")));
        // Copied as text; the party totals build their own total and do not read this value.
        setTotal_Cost(c.getString("Total_Cost"));
        setDamageCause(c.getString("DamageCause"));
        setLiabilityParty(c.getString("LiabilityParty"));
        // The JSON key names here keep the same spellings as the setters they feed.
        setAssoTariiffJobId(c.getString("Asso_Tariiff_Job_Id"));
        setIsValidPerTariff(c.getString("IsValidPerTariff"));
        setTotalTariffCost(c.getString("TotalTariffCost"));
        setToleranceRate(c.getString("Tolerance_Rate"));
        setApplicableExchangeRateForTariff(c.getString("Applicable_ExchangeRateForTariff"));


    }

    /**
     * Filled from the DamageCause key. Its companion DamageCauseId is not set by
     * intializeUsingJson.
     */
    public String getDamageCause() {
        return DamageCause;
    }

    public void setDamageCause(String damageCause) {
        DamageCause = damageCause;
    }

    public String getDamageCauseId() {
        return DamageCauseId;
    }

    public void setDamageCauseId(String damageCauseId) {
        DamageCauseId = damageCauseId;
    }

    public String getLiabilityParty() {
        return LiabilityParty;
    }

    public void setLiabilityParty(String liabilityParty) {
        LiabilityParty = liabilityParty;
    }


    /**
     * intializeUsingJson does not fill this, so it holds only what a caller sets directly.
     */
    public String getLiabilityPartyId() {
        return LiabilityPartyId;
    }

    public void setLiabilityPartyId(String liabilityPartyId) {
        LiabilityPartyId = liabilityPartyId;
    }

    /**
     * No Original_ field is touched by intializeUsingJson; each holds only what a caller sets
     * directly.
     */
    public String getOriginal_Hours() {
        return Original_Hours;
    }

    public void setOriginal_Hours(String original_Hours) {
        Original_Hours = original_Hours;
    }

    public String getOriginal_Estimate_Detail_Id() {
        return Original_Estimate_Detail_Id;
    }

    public void setOriginal_Estimate_Detail_Id(String original_Estimate_Detail_Id) {
        Original_Estimate_Detail_Id = original_Estimate_Detail_Id;
    }

    public String getEstimate_Detail_Id() {
        return Estimate_Detail_Id;
    }

    public void setEstimate_Detail_Id(String estimate_Detail_Id) {
        Estimate_Detail_Id = estimate_Detail_Id;
    }

    public String getMaterial_Code() {
        return Material_Code;
    }

    public void setMaterial_Code(String material_Code) {
        Material_Code = material_Code;
    }

    public String getDamage_Code() {
        return Damage_Code;
    }

    public void setDamage_Code(String damage_Code) {
        Damage_Code = damage_Code;
    }

    public String getComponent_code() {
        return Component_code;
    }

    public void setComponent_code(String component_code) {
        Component_code = component_code;
    }

    public String getOriginal_Material_Cost() {
        return Original_Material_Cost;
    }

    public void setOriginal_Material_Cost(String original_Material_Cost) {
        Original_Material_Cost = original_Material_Cost;
    }

    public String getEstiamte_Status() {
        return Estiamte_Status;
    }

    public void setEstiamte_Status(String estiamte_Status) {
        Estiamte_Status = estiamte_Status;
    }

    public String getLineItemComment() {
        return LineItemComment;
    }

    public void setLineItemComment(String lineItemComment) {
        LineItemComment = lineItemComment;
    }

    public String getLocation_code() {
        return Location_code;
    }

    public void setLocation_code(String location_code) {
        Location_code = location_code;
    }

    public String getRepairDescription() {
        return RepairDescription;
    }

    public void setRepairDescription(String repairDescription) {
        RepairDescription = repairDescription;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getOriginalAmount() {
        return OriginalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        OriginalAmount = originalAmount;
    }

    /**
     * PartyType.SetTotal parses this twice per item, once for the material sum and once for the
     * total.
     */
    public String getMaterial_Cost() {
        return Material_Cost;
    }

    public void setMaterial_Cost(String material_Cost) {
        Material_Cost = material_Cost;
    }

    public String getTotal_Cost() {
        return Total_Cost;
    }

    public void setTotal_Cost(String total_Cost) {
        Total_Cost = total_Cost;
    }

    public String getRepeat_Flag() {
        return Repeat_Flag;
    }

    public void setRepeat_Flag(String repeat_Flag) {
        Repeat_Flag = repeat_Flag;
    }

    public String getOriginal_Labor_Cost() {
        return Original_Labor_Cost;
    }

    public void setOriginal_Labor_Cost(String original_Labor_Cost) {
        Original_Labor_Cost = original_Labor_Cost;
    }

    public String getUpdated_By() {
        return Updated_By;
    }

    public void setUpdated_By(String updated_By) {
        Updated_By = updated_By;
    }

    public String getRepair_Code() {
        return Repair_Code;
    }

    public void setRepair_Code(String repair_Code) {
        Repair_Code = repair_Code;
    }

    public String getImagePath_Id() {
        return ImagePath_Id;
    }

    public void setImagePath_Id(String imagePath_Id) {
        ImagePath_Id = imagePath_Id;
    }

    /**
     * Returned unparsed; a value that is not float text makes the party totals throw
     * NumberFormatException.
     */
    public String getLabor_Rate() {
        return Labor_Rate;
    }

    public void setLabor_Rate(String labor_Rate) {
        Labor_Rate = labor_Rate;
    }

    /**
     * The shown tax calculation never reads this value.
     */
    public String getTax_Rate() {
        return Tax_Rate;
    }

    public void setTax_Rate(String tax_Rate) {
        Tax_Rate = tax_Rate;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }

    public String getOriginal_Estimate_number() {
        return Original_Estimate_number;
    }

    public void setOriginal_Estimate_number(String original_Estimate_number) {
        Original_Estimate_number = original_Estimate_number;
    }

    public String getOriginal_Item_Number() {
        return Original_Item_Number;
    }

    public void setOriginal_Item_Number(String original_Item_Number) {
        Original_Item_Number = original_Item_Number;
    }

    public String getOriginal_Party() {
        return Original_Party;
    }

    public void setOriginal_Party(String original_Party) {
        Original_Party = original_Party;
    }

    public String getOriginal_Estimate_Id() {
        return Original_Estimate_Id;
    }

    public void setOriginal_Estimate_Id(String original_Estimate_Id) {
        Original_Estimate_Id = original_Estimate_Id;
    }

    public String getEstimate_currency() {
        return Estimate_currency;
    }

    public void setEstimate_currency(String estimate_currency) {
        Estimate_currency = estimate_currency;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getDamDescription() {
        return DamDescription;
    }

    public void setDamDescription(String damDescription) {
        DamDescription = damDescription;
    }

    public String getEstimate_number() {
        return Estimate_number;
    }

    public void setEstimate_number(String estimate_number) {
        Estimate_number = estimate_number;
    }

    /**
     * This holds only what a caller sets directly; the party totals do not read it.
     */
    public String getLabor_Cost() {
        return Labor_Cost;
    }

    public void setLabor_Cost(String labor_Cost) {
        Labor_Cost = labor_Cost;
    }

    public String getImagePaths() {
        return ImagePaths;
    }

    public void setImagePaths(String imagePaths) {
        ImagePaths = imagePaths;
    }

    /**
     * Returned exactly as stored, so surrounding spaces or a lower-case letter keep the item out
     * of every party total.
     */
    public String getParty() {
        return Party;
    }

    public void setParty(String party) {
        Party = party;
    }

    /**
     * Returned unparsed; PartyType.SetTotal parses it twice per item.
     */
    public String getHours() {
        return Hours;
    }

    public void setHours(String hours) {
        Hours = hours;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getRepeats() {
        return Repeats;
    }

    public void setRepeats(String repeats) {
        Repeats = repeats;
    }

    public String getItem_Number() {
        return Item_Number;
    }

    public void setItem_Number(String item_Number) {
        Item_Number = item_Number;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public String getEstimate_Id() {
        return Estimate_Id;
    }

    public void setEstimate_Id(String estimate_Id) {
        Estimate_Id = estimate_Id;
    }

    public String getComponentDescription() {
        return ComponentDescription;
    }

    public void setComponentDescription(String componentDescription) {
        ComponentDescription = componentDescription;
    }

    /**
     * This is a String, not a boolean, and no conversion happens here.
     */
    public String getIs_Active() {
        return Is_Active;
    }

    public void setIs_Active(String is_Active) {
        Is_Active = is_Active;
    }

    public String getLine_No() {
        return Line_No;
    }

    public void setLine_No(String line_No) {
        Line_No = line_No;
    }

    /**
     * This field is separate from LineItemComment, which is the one filled from JSON.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    /**
     * The status message fields are plain stored text and are not set by intializeUsingJson.
     */
    public String getSucess_messgae() {
        return sucess_messgae;
    }

    public void setSucess_messgae(String sucess_messgae) {
        this.sucess_messgae = sucess_messgae;
    }

    public String getSucess_updatemsg() {
        return sucess_updatemsg;
    }

    public void setSucess_updatemsg(String sucess_updatemsg) {
        this.sucess_updatemsg = sucess_updatemsg;
    }

    public String getEqp_id() {
        return eqp_id;
    }

    public void setEqp_id(String eqp_id) {
        this.eqp_id = eqp_id;
    }

    public String getUpdateest_updatedby() {
        return updateest_updatedby;
    }

    public void setUpdateest_updatedby(String updateest_updatedby) {
        this.updateest_updatedby = updateest_updatedby;
    }

    public String getEst_idforupdatedetails() {
        return est_idforupdatedetails;
    }

    public void setEst_idforupdatedetails(String est_idforupdatedetails) {
        this.est_idforupdatedetails = est_idforupdatedetails;
    }

    /**
     * The tax step matches only the first character of this rule. Any first character it does not
     * recognise gives zero tax.
     */
    public String getTaxRule() {
        return TaxRule;
    }

    public void setTaxRule(String taxRule) {
        TaxRule = taxRule;
    }

    /**
     * Filled from the JSON key Allocation, not Allocation_Code.
     */
    public String getAllocation_Code() {
        return Allocation_Code;
    }

    public void setAllocation_Code(String allocation_Code) {
        Allocation_Code = allocation_Code;
    }



}
