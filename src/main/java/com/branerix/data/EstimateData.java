/*
 * Holds one estimate record in memory as a mutable bean: a long run of String header values plus
 * two lists, one of LineDetails_data line items and one of ResultCodes_data result codes. Every
 * scalar field starts as "", so a fresh instance reports empty text rather than null until a
 * setter stores something else. Each getter returns its own field, and each setter overwrites its
 * own field, with no parsing, validation, trimming or derived values. Nothing links one field to
 * another, so the setters can be called in any order and any number of times. The two lists are
 * created with the object and handed out by reference.
 */
package com.branerix.data;

import java.util.ArrayList;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor and are
 * filled afterwards through the setters or by direct field writes from the package.
 */
public class EstimateData {

	/**
	 * Fields have no access modifier, so any class in com.branerix.data can read or write them
	 * directly, bypassing the accessors.
	 */
	String ApprovalNumber="";
	String AssignedTo = "";
	String AssignedToName ="";
	/**
	 * CMC_Result_Code and CMCResultCode declared further down are two independent fields with
	 * their own accessor pairs. Writing one through setCMC_Result_Code leaves getCMCResultCode
	 * returning its previous value, so callers must agree on which pair they use.
	 */
	String CMC_Result_Code ="";
	String CommentsForSurveyor ="";
	String ContainerNumber ="";
	String Customer ="";
	String CustomerCode ="";
	/**
	 * Customer, CustomerCode, CustomerName and customerId are stored separately and never
	 * cross-checked, so setting one does not fill in or correct the others.
	 */
	String CustomerName ="";
	String Customer_EmailId ="";
	String DPP_Coverage ="";
	/**
	 * Depot, EDI_DepotCode and depot_Name are unrelated slots here; nothing keeps them consistent.
	 */
	String Depot ="";
	String Depriciated_Value  ="";
	String DisplayError =""  ;
	String EDI_DepotCode ="";
	String Equipment_Code ="";
	String Equipment_Desc  ="";
	String Equipment_Type   ="";
	String Estiamte_Status   ="";
	String EstimateDetailID   ="";
	String EstimateType   ="";
	/**
	 * All date-like fields, including this one, On_Hire_Date, SurveyDate, RepairDate and
	 * approvalDate, are plain Strings with no enforced format, so any ordering or comparison has
	 * to parse them first.
	 */
	String Estimate_Date   ="";
	String Estimate_Id   ="";
	String Estimate_Ref_Id   ="";
	String Estimate_Status_Name   ="";
	String Estimate_currency   ="";
	String Estimate_number   ="";
	String FromEmailId   ="";
	/**
	 * The five fields ending in revisedTotalCost and the four ending in _Total each hold their own
	 * text. No sum or relation is computed between them, so updating one never changes another or
	 * estTotal.
	 */
	String IrevisedTotalCost  ="";
	String IsCustomerForDemoExecution  ="";
	String IsHighlightedEstimate  ="";
	/**
	 * Flags such as Isactive, IsHighlightedEstimate, Customer_IsActive and Depot_IsActive are kept
	 * as text, not booleans, so getters return exactly what was stored and callers must compare
	 * the strings themselves.
	 */
	String Isactive  ="";
	/**
	 * Rates are Strings and are never parsed here. A caller that runs Double.parseDouble on an
	 * unset rate gets a NumberFormatException, because the default is "" rather than "0".
	 */
	String Labor_rate  ="";
	String Tax_rate  ="";
	String Lease_out_location  ="";
	String LineNO  ="";
	String Manufacturer_date  ="";
	String Message  ="";
	/**
	 * Note1 to Note5 are five independent text slots with no ordering or overflow between them.
	 * Text too long for one slot is not carried into the next.
	 */
	String Note1  ="";
	String Note2  ="";
	String Note3  ="";
	String Note4  ="";
	String Note5  ="";
	String O_U_Total  ="";
	String On_Hire_Date  ="";
	String OrevisedTotalCost  ="";
	String OriginalAmt  ="";
	String Original_Estimate_date  ="";
	String Owner  ="";
	String PortName  ="";
	String RepairDate  ="";
	String RevisedAmt  ="";
	String Revision_Number  ="";
	String S_Total ="";
	String SrevisedTotalCost = ""; 
	String SurveyDate = "" ;
	String SurveyType  = ""; 
	String SurveyType_ID  =  ""; 
	String T_Total  =  ""; 
	String Trade  =  ""; 
	String TradeCompany  =  ""; 
	String TrevisedTotalCost  =  ""; 
	String TurnInDate  =  ""; 
	String U_Total  =  ""; 
	String Unit_Measure  =  ""; 
	String UpdatedDate  =  ""; 
	String Updated_by  =  "";
	String UrevisedTotalCost  =  "";
	String customerId  =  "";
	String depot_Name  =  "";
	String dppCurr  =  "";
	String dppAmt  =  "";
	String equipmentID = "";
	String Customer_IsActive= "";
	String Depot_IsActive ="";
	String CMCResultCode="" ;
	String lockLineItemStatus = "";
	/**
	 * estTotal is not derived from the line items or any of the total fields. It changes only
	 * through setEstTotal or a direct field write.
	 */
	String estTotal = "";
	String approvalDate = "";
	/**
	 * The ratio is stored as text and is not applied to any amount in this class. For example,
	 * storing "1.5" leaves getEstTotal unchanged; any conversion happens where the caller parses
	 * and multiplies.
	 */
	String currencyConversionRatio= ""; 


	/**
	 * The accessors for currencyConversionRatio, approvalDate and estTotal need this. because
	 * their parameter names match the fields exactly. Without it the assignment would write the
	 * parameter back to itself and leave the field unchanged.
	 */
	public String getCurrencyConversionRatio() {
		return currencyConversionRatio;
	}
	public void setCurrencyConversionRatio(String currencyConversionRatio) {
		this.currencyConversionRatio = currencyConversionRatio;
	}
	public String getApprovalDate() {
		return approvalDate;
	}
	public void setApprovalDate(String approvalDate) {
		this.approvalDate = approvalDate;
	}
	public String getEstTotal() {
		return estTotal;
	}
	public void setEstTotal(String estTotal) {
		this.estTotal = estTotal;
	}




	public String getLockLineItemStatus() {
		return lockLineItemStatus;
	}
	public void setLockLineItemStatus(String lockLineItemStatus) {
		this.lockLineItemStatus = lockLineItemStatus;
	}


	public String getCMCResultCode() {
		return CMCResultCode;
	}
	/**
	 * No this. is needed here because the parameter cMCResultCode differs in case from the field
	 * CMCResultCode, and Java names are case-sensitive. Renaming the parameter to match the field
	 * would turn this line into a self-assignment.
	 */
	public void setCMCResultCode(String cMCResultCode) {
		CMCResultCode = cMCResultCode;
	}

	/**
	 * Public as well as accessor-backed, so code outside the package can replace or mutate the
	 * list without going through the setter. It starts as an empty ArrayList, so a fresh instance
	 * returns size 0 rather than null.
	 */
	public ArrayList<LineDetails_data> ViewEstimateLineItemList = new ArrayList<LineDetails_data>();


	/**
	 * Returns the stored list itself, not a copy. Adding a LineDetails_data to the returned list
	 * changes this object's line items directly.
	 */
	public ArrayList<LineDetails_data> getViewEstimateLineItemList() {
		return ViewEstimateLineItemList;
	}
	/**
	 * Replaces the held reference with the caller's list, so later changes the caller makes to
	 * that list show through this object. Passing null makes getViewEstimateLineItemList return
	 * null from then on.
	 */
	public void setViewEstimateLineItemList(
			ArrayList<LineDetails_data> viewEstimateLineItemList) {
		ViewEstimateLineItemList = viewEstimateLineItemList;
	}
	public String getCustomer_IsActive() {
		return Customer_IsActive;
	}
	public void setCustomer_IsActive(String customer_IsActive) {
		Customer_IsActive = customer_IsActive;
	}
	public String getDepot_IsActive() {
		return Depot_IsActive;
	}
	public void setDepot_IsActive(String depot_IsActive) {
		Depot_IsActive = depot_IsActive;
	}
	public String getEquipmentID() {
		return equipmentID;
	}
	public void setEquipmentID(String equipmentID) {
		this.equipmentID = equipmentID;
	}
	public String getDppCurr() {
		return dppCurr;
	}
	public void setDppCurr(String dppCurr) {
		this.dppCurr = dppCurr;
	}
	public String getDppAmt() {
		return dppAmt;
	}
	public void setDppAmt(String dppAmt) {
		this.dppAmt = dppAmt;
	}
	/**
	 * Like the line-item list, this is public, starts empty and is shared by reference. A newly
	 * built instance therefore has zero result codes until some are added or a list is set.
	 */
	public ArrayList<ResultCodes_data> ResultCodeList = new   ArrayList<ResultCodes_data>();
	
	/**
	 * Returns the live list, so iterating it while another holder of the same reference adds
	 * entries follows ordinary ArrayList behaviour and can throw ConcurrentModificationException.
	 */
	public ArrayList<ResultCodes_data> getResultCodeList() {
		return ResultCodeList;
	}
	/**
	 * Stores the reference as given, with no null check and no copy. A null argument is kept and
	 * returned by the getter.
	 */
	public void setResultCodeList(ArrayList<ResultCodes_data> resultCodeList) {
		ResultCodeList = resultCodeList;
	}
	public String getApprovalNumber() {
		return ApprovalNumber;
	}
	public void setApprovalNumber(String approvalNumber) {
		ApprovalNumber = approvalNumber;
	}
	public String getAssignedTo() {
		return AssignedTo;
	}
	public void setAssignedTo(String assignedTo) {
		AssignedTo = assignedTo;
	}
	public String getAssignedToName() {
		return AssignedToName;
	}
	public void setAssignedToName(String assignedToName) {
		AssignedToName = assignedToName;
	}
	public String getCMC_Result_Code() {
		return CMC_Result_Code;
	}
	public void setCMC_Result_Code(String cMC_Result_Code) {
		CMC_Result_Code = cMC_Result_Code;
	}
	public String getCommentsForSurveyor() {
		return CommentsForSurveyor;
	}
	public void setCommentsForSurveyor(String commentsForSurveyor) {
		CommentsForSurveyor = commentsForSurveyor;
	}
	public String getContainerNumber() {
		return ContainerNumber;
	}
	public void setContainerNumber(String containerNumber) {
		ContainerNumber = containerNumber;
	}
	public String getCustomer() {
		return Customer;
	}
	public void setCustomer(String customer) {
		Customer = customer;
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
	/**
	 * The address is kept verbatim with no format check, so an empty default of "" reaches any
	 * caller that uses it as a recipient unless something upstream sets it.
	 */
	public String getCustomer_EmailId() {
		return Customer_EmailId;
	}
	public void setCustomer_EmailId(String customer_EmailId) {
		Customer_EmailId = customer_EmailId;
	}
	public String getDPP_Coverage() {
		return DPP_Coverage;
	}
	public void setDPP_Coverage(String dPP_Coverage) {
		DPP_Coverage = dPP_Coverage;
	}
	public String getDepot() {
		return Depot;
	}
	public void setDepot(String depot) {
		Depot = depot;
	}
	public String getDepriciated_Value() {
		return Depriciated_Value;
	}
	public void setDepriciated_Value(String depriciated_Value) {
		Depriciated_Value = depriciated_Value;
	}
	/**
	 * DisplayError and Message are free text kept side by side. Setting one does not clear the
	 * other, so a reused instance can carry an earlier message alongside a new error.
	 */
	public String getDisplayError() {
		return DisplayError;
	}
	public void setDisplayError(String displayError) {
		DisplayError = displayError;
	}
	public String getEDI_DepotCode() {
		return EDI_DepotCode;
	}
	public void setEDI_DepotCode(String eDI_DepotCode) {
		EDI_DepotCode = eDI_DepotCode;
	}
	public String getEquipment_Code() {
		return Equipment_Code;
	}
	public void setEquipment_Code(String equipment_Code) {
		Equipment_Code = equipment_Code;
	}
	public String getEquipment_Desc() {
		return Equipment_Desc;
	}
	public void setEquipment_Desc(String equipment_Desc) {
		Equipment_Desc = equipment_Desc;
	}
	public String getEquipment_Type() {
		return Equipment_Type;
	}
	public void setEquipment_Type(String equipment_Type) {
		Equipment_Type = equipment_Type;
	}
	/**
	 * Accessor names follow the field spelling exactly, so getEstiamte_Status reads
	 * Estiamte_Status. Estimate_Status_Name is a separate field with its own pair.
	 */
	public String getEstiamte_Status() {
		return Estiamte_Status;
	}
	public void setEstiamte_Status(String estiamte_Status) {
		Estiamte_Status = estiamte_Status;
	}
	public String getEstimateDetailID() {
		return EstimateDetailID;
	}
	public void setEstimateDetailID(String estimateDetailID) {
		EstimateDetailID = estimateDetailID;
	}
	public String getEstimateType() {
		return EstimateType;
	}
	public void setEstimateType(String estimateType) {
		EstimateType = estimateType;
	}
	public String getEstimate_Date() {
		return Estimate_Date;
	}
	public void setEstimate_Date(String estimate_Date) {
		Estimate_Date = estimate_Date;
	}
	public String getEstimate_Id() {
		return Estimate_Id;
	}
	public void setEstimate_Id(String estimate_Id) {
		Estimate_Id = estimate_Id;
	}
	public String getEstimate_Ref_Id() {
		return Estimate_Ref_Id;
	}
	public void setEstimate_Ref_Id(String estimate_Ref_Id) {
		Estimate_Ref_Id = estimate_Ref_Id;
	}
	public String getEstimate_Status_Name() {
		return Estimate_Status_Name;
	}
	public void setEstimate_Status_Name(String estimate_Status_Name) {
		Estimate_Status_Name = estimate_Status_Name;
	}
	public String getEstimate_currency() {
		return Estimate_currency;
	}
	public void setEstimate_currency(String estimate_currency) {
		Estimate_currency = estimate_currency;
	}
	public String getEstimate_number() {
		return Estimate_number;
	}
	public void setEstimate_number(String estimate_number) {
		Estimate_number = estimate_number;
	}
	public String getFromEmailId() {
		return FromEmailId;
	}
	public void setFromEmailId(String fromEmailId) {
		FromEmailId = fromEmailId;
	}
	public String getIrevisedTotalCost() {
		return IrevisedTotalCost;
	}
	public void setIrevisedTotalCost(String irevisedTotalCost) {
		IrevisedTotalCost = irevisedTotalCost;
	}
	public String getIsCustomerForDemoExecution() {
		return IsCustomerForDemoExecution;
	}
	public void setIsCustomerForDemoExecution(String isCustomerForDemoExecution) {
		IsCustomerForDemoExecution = isCustomerForDemoExecution;
	}
	public String getIsHighlightedEstimate() {
		return IsHighlightedEstimate;
	}
	public void setIsHighlightedEstimate(String isHighlightedEstimate) {
		IsHighlightedEstimate = isHighlightedEstimate;
	}
	public String getIsactive() {
		return Isactive;
	}
	public void setIsactive(String isactive) {
		Isactive = isactive;
	}
	public String getLabor_rate() {
		return Labor_rate;
	}
	public void setLabor_rate(String labor_rate) {
		Labor_rate = labor_rate;
	}
	public String getTax_rate() {
		return Tax_rate;
	}
	public void setTax_rate(String tax_rate) {
		Tax_rate = tax_rate;
	}
	public String getLease_out_location() {
		return Lease_out_location;
	}
	public void setLease_out_location(String lease_out_location) {
		Lease_out_location = lease_out_location;
	}
	/**
	 * LineNO is a single header value on this object and is separate from whatever line numbering
	 * the LineDetails_data entries carry.
	 */
	public String getLineNO() {
		return LineNO;
	}
	public void setLineNO(String lineNO) {
		LineNO = lineNO;
	}
	public String getManufacturer_date() {
		return Manufacturer_date;
	}
	public void setManufacturer_date(String manufacturer_date) {
		Manufacturer_date = manufacturer_date;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getNote1() {
		return Note1;
	}
	public void setNote1(String note1) {
		Note1 = note1;
	}
	public String getNote2() {
		return Note2;
	}
	public void setNote2(String note2) {
		Note2 = note2;
	}
	public String getNote3() {
		return Note3;
	}
	public void setNote3(String note3) {
		Note3 = note3;
	}
	public String getNote4() {
		return Note4;
	}
	public void setNote4(String note4) {
		Note4 = note4;
	}
	public String getNote5() {
		return Note5;
	}
	public void setNote5(String note5) {
		Note5 = note5;
	}
	public String getO_U_Total() {
		return O_U_Total;
	}
	public void setO_U_Total(String o_U_Total) {
		O_U_Total = o_U_Total;
	}
	public String getOn_Hire_Date() {
		return On_Hire_Date;
	}
	public void setOn_Hire_Date(String on_Hire_Date) {
		On_Hire_Date = on_Hire_Date;
	}
	public String getOrevisedTotalCost() {
		return OrevisedTotalCost;
	}
	public void setOrevisedTotalCost(String orevisedTotalCost) {
		OrevisedTotalCost = orevisedTotalCost;
	}
	public String getOriginalAmt() {
		return OriginalAmt;
	}
	public void setOriginalAmt(String originalAmt) {
		OriginalAmt = originalAmt;
	}
	public String getOriginal_Estimate_date() {
		return Original_Estimate_date;
	}
	public void setOriginal_Estimate_date(String original_Estimate_date) {
		Original_Estimate_date = original_Estimate_date;
	}
	public String getOwner() {
		return Owner;
	}
	public void setOwner(String owner) {
		Owner = owner;
	}
	public String getPortName() {
		return PortName;
	}
	public void setPortName(String portName) {
		PortName = portName;
	}
	public String getRepairDate() {
		return RepairDate;
	}
	public void setRepairDate(String repairDate) {
		RepairDate = repairDate;
	}
	public String getRevisedAmt() {
		return RevisedAmt;
	}
	public void setRevisedAmt(String revisedAmt) {
		RevisedAmt = revisedAmt;
	}
	public String getRevision_Number() {
		return Revision_Number;
	}
	public void setRevision_Number(String revision_Number) {
		Revision_Number = revision_Number;
	}
	public String getS_Total() {
		return S_Total;
	}
	public void setS_Total(String s_Total) {
		S_Total = s_Total;
	}
	public String getSrevisedTotalCost() {
		return SrevisedTotalCost;
	}
	public void setSrevisedTotalCost(String srevisedTotalCost) {
		SrevisedTotalCost = srevisedTotalCost;
	}
	public String getSurveyDate() {
		return SurveyDate;
	}
	public void setSurveyDate(String surveyDate) {
		SurveyDate = surveyDate;
	}
	public String getSurveyType() {
		return SurveyType;
	}
	public void setSurveyType(String surveyType) {
		SurveyType = surveyType;
	}
	public String getSurveyType_ID() {
		return SurveyType_ID;
	}
	public void setSurveyType_ID(String surveyType_ID) {
		SurveyType_ID = surveyType_ID;
	}
	public String getT_Total() {
		return T_Total;
	}
	public void setT_Total(String t_Total) {
		T_Total = t_Total;
	}
	public String getTrade() {
		return Trade;
	}
	public void setTrade(String trade) {
		Trade = trade;
	}
	public String getTradeCompany() {
		return TradeCompany;
	}
	public void setTradeCompany(String tradeCompany) {
		TradeCompany = tradeCompany;
	}
	public String getTrevisedTotalCost() {
		return TrevisedTotalCost;
	}
	public void setTrevisedTotalCost(String trevisedTotalCost) {
		TrevisedTotalCost = trevisedTotalCost;
	}
	public String getTurnInDate() {
		return TurnInDate;
	}
	public void setTurnInDate(String turnInDate) {
		TurnInDate = turnInDate;
	}
	public String getU_Total() {
		return U_Total;
	}
	public void setU_Total(String u_Total) {
		U_Total = u_Total;
	}
	public String getUnit_Measure() {
		return Unit_Measure;
	}
	public void setUnit_Measure(String unit_Measure) {
		Unit_Measure = unit_Measure;
	}
	public String getUpdatedDate() {
		return UpdatedDate;
	}
	public void setUpdatedDate(String updatedDate) {
		UpdatedDate = updatedDate;
	}
	public String getUpdated_by() {
		return Updated_by;
	}
	public void setUpdated_by(String updated_by) {
		Updated_by = updated_by;
	}
	public String getUrevisedTotalCost() {
		return UrevisedTotalCost;
	}
	public void setUrevisedTotalCost(String urevisedTotalCost) {
		UrevisedTotalCost = urevisedTotalCost;
	}
	/**
	 * Uses this. because the parameter and field share the name customerId, unlike the capitalised
	 * customer fields whose setters assign without it.
	 */
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	/**
	 * depot_Name also needs this. since the parameter matches the field name exactly. It is
	 * independent of the Depot value returned by getDepot.
	 */
	public String getDepot_Name() {
		return depot_Name;
	}
	public void setDepot_Name(String depot_Name) {
		this.depot_Name = depot_Name;
	}
	 
	
	
	 


	
	
	
}
