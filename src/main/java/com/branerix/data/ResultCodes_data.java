/*
 * Holds one result-code record as nine text fields with plain getters and setters, without
 * parsing, validation or derived values.
 */
package com.branerix.data;

public class ResultCodes_data {

	/**
	 * The empty constructor leaves each field as empty text until a setter or package code assigns
	 * it.
	 */
	public ResultCodes_data() {
	}
	
	/**
	 * Package-private fields can be set directly from com.branerix.data, bypassing the setters.
	 */
	String CMC_Code = "";
	String Depot_Update = "";
	String Description = "";
	String Est_status = "";
	String Id = "";
	String Is_ACTIVE = "";
	String SURVEY_TYPE_ID = "";
	String Survey_Type = "";
	String WL_Update = "";
	
	
	public String getCMC_Code() {
		return CMC_Code;
	}
	public void setCMC_Code(String cMC_Code) {
		CMC_Code = cMC_Code;
	}
	public String getDepot_Update() {
		return Depot_Update;
	}
	public void setDepot_Update(String depot_Update) {
		Depot_Update = depot_Update;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getEst_status() {
		return Est_status;
	}
	public void setEst_status(String est_status) {
		Est_status = est_status;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	/**
	 * Kept as a String, not a boolean, so callers compare the text themselves.
	 */
	public String getIs_ACTIVE() {
		return Is_ACTIVE;
	}
	public void setIs_ACTIVE(String is_ACTIVE) {
		Is_ACTIVE = is_ACTIVE;
	}
	/**
	 * SURVEY_TYPE_ID and Survey_Type are independent fields, and nothing here keeps them
	 * consistent.
	 */
	public String getSURVEY_TYPE_ID() {
		return SURVEY_TYPE_ID;
	}
	public void setSURVEY_TYPE_ID(String sURVEY_TYPE_ID) {
		SURVEY_TYPE_ID = sURVEY_TYPE_ID;
	}
	public String getSurvey_Type() {
		return Survey_Type;
	}
	public void setSurvey_Type(String survey_Type) {
		Survey_Type = survey_Type;
	}
	public String getWL_Update() {
		return WL_Update;
	}
	public void setWL_Update(String wL_Update) {
		WL_Update = wL_Update;
	}
	
	
	
}
