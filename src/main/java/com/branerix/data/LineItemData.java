/*
 * Holds one estimate line item as plain text fields, each with a getter and setter and no logic of
 * its own. Nothing is parsed or validated: setters store whatever they receive, including null,
 * and getters return it unchanged.
 */
package com.branerix.data;

/**
 * No constructor is declared, so the default one leaves every field as empty text until it is set.
 */
public class LineItemData {
	
	/**
	 * Fields are package-private, so code in com.branerix.data can set them directly without the
	 * setters. Names differ from LineDetails_data (labourrate against Labor_Rate, linno against
	 * Line_No, materialcost against Material_Cost).
	 */
	String est_id="",est_detailid="",eqp_id="",revision="",
			labourrate="",linno="",repaircode="",repeats="",damagecode="",compcode="",
			location="",length="",width="",units="",hours="",materialcost="",
			party="",updateby="",sucess_messgae="",sucess_updatemsg="",
			totalCost = "",comment="",est_idforupdatedetails = "",updateest_updatedby="";

	public String getEst_id() {
		return est_id;
	}

	public void setEst_id(String est_id) {
		this.est_id = est_id;
	}

	public String getEst_detailid() {
		return est_detailid;
	}

	public void setEst_detailid(String est_detailid) {
		this.est_detailid = est_detailid;
	}

	public String getEqp_id() {
		return eqp_id;
	}

	public void setEqp_id(String eqp_id) {
		this.eqp_id = eqp_id;
	}

	/**
	 * LineDetails_data has no revision field, so this value has no counterpart there.
	 */
	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	/**
	 * CalculateTotals accepts only LineDetails_data, so this rate, the hours and the material cost
	 * are totalled only after being copied into that type.
	 */
	public String getLabourrate() {
		return labourrate;
	}

	public void setLabourrate(String labourrate) {
		this.labourrate = labourrate;
	}

	public String getLinno() {
		return linno;
	}

	public void setLinno(String linno) {
		this.linno = linno;
	}

	public String getRepaircode() {
		return repaircode;
	}

	public void setRepaircode(String repaircode) {
		this.repaircode = repaircode;
	}

	public String getRepeats() {
		return repeats;
	}

	public void setRepeats(String repeats) {
		this.repeats = repeats;
	}

	public String getDamagecode() {
		return damagecode;
	}

	public void setDamagecode(String damagecode) {
		this.damagecode = damagecode;
	}

	public String getCompcode() {
		return compcode;
	}

	public void setCompcode(String compcode) {
		this.compcode = compcode;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	/**
	 * Kept as text; nothing here multiplies it by the labour rate.
	 */
	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	/**
	 * Stored exactly as given; no numeric form is produced here.
	 */
	public String getMaterialcost() {
		return materialcost;
	}

	public void setMaterialcost(String materialcost) {
		this.materialcost = materialcost;
	}

	/**
	 * No check is made that this is one of the party letters the totals recognise.
	 */
	public String getParty() {
		return party;
	}

	public void setParty(String party) {
		this.party = party;
	}

	public String getUpdateby() {
		return updateby;
	}

	public void setUpdateby(String updateby) {
		this.updateby = updateby;
	}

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

	/**
	 * Set only through the setter or direct field access, and never derived from hours, rate or
	 * material cost.
	 */
	public String getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Plain stored text, as in LineDetails_data; nothing here links it to est_id.
	 */
	public String getEst_idforupdatedetails() {
		return est_idforupdatedetails;
	}

	public void setEst_idforupdatedetails(String est_idforupdatedetails) {
		this.est_idforupdatedetails = est_idforupdatedetails;
	}

	public String getUpdateest_updatedby() {
		return updateest_updatedby;
	}

	public void setUpdateest_updatedby(String updateest_updatedby) {
		this.updateest_updatedby = updateest_updatedby;
	}

	
	
	
	
}
