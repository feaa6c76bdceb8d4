/*
 * Holds one customer's details as mutable string properties, plus a list of FeatureList entries
 * and a single FeatureList object. Every string starts as "", so a getter returns empty text
 * rather than null until a setter stores null.
 */
package com.branerix.data;

import java.util.ArrayList;

/*
 *<p>
 *This class contains getter and setter methods for the customer values
 *</p>
 */

public class CustomerList_data {

	/**
	 * ZipCodeString and ZipCode are separate fields with separate setters; setting one leaves the
	 * other unchanged.
	 */
	private String ZipCodeString = "";
	private String WorkPhone = "";
	private String Password = "";
	private String Location = "";
	private String UserId = "";
	private String LogoPathDropDown = "";
	private String Country = "";
	private String ZipCode = "";
	private String CustomerName = "";
	private String HomePhone = "";
	private String LogoPath = "";
	private String State = "";
	private String IsActive = "";
	private String CustomerId = "";
	private String Address2 = "";
	private String Address1 = "";
	/**
	 * Usertypeid is a String, so any user-type check is a text comparison.
	 */
	private String Usertypeid = "";
	private String Mobile = "";
	private String EmailId = "";
	private String Customer_Code = "";

	/**
	 * featureLists has no initializer and stays null until setFeatureLists is called, so callers
	 * iterating getFeatureLists() must set it first or check for null.
	 */
	ArrayList<FeatureList> featureLists;
	/**
	 * Unlike featureLists, this starts as a fresh FeatureList for each instance, so
	 * getFeaturelist_obj() is non-null unless a setter passes null.
	 */
	FeatureList featurelist_obj = new FeatureList();

	public ArrayList<FeatureList> getFeatureLists() {
		return featureLists;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through
	 * getFeatureLists().
	 */
	public void setFeatureLists(ArrayList<FeatureList> featureLists) {
		this.featureLists = featureLists;
	}

	public FeatureList getFeaturelist_obj() {
		return featurelist_obj;
	}

	public void setFeaturelist_obj(FeatureList featurelist_obj) {
		this.featurelist_obj = featurelist_obj;
	}

	public String getZipCodeString() {
		return ZipCodeString;
	}

	/**
	 * Assignments in these setters target the capitalised fields; the lower-case parameters differ
	 * from them only in case.
	 */
	public void setZipCodeString(String zipCodeString) {
		ZipCodeString = zipCodeString;
	}

	public String getWorkPhone() {
		return WorkPhone;
	}

	public void setWorkPhone(String workPhone) {
		WorkPhone = workPhone;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getLogoPathDropDown() {
		return LogoPathDropDown;
	}

	public void setLogoPathDropDown(String logoPathDropDown) {
		LogoPathDropDown = logoPathDropDown;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getHomePhone() {
		return HomePhone;
	}

	public void setHomePhone(String homePhone) {
		HomePhone = homePhone;
	}

	public String getLogoPath() {
		return LogoPath;
	}

	public void setLogoPath(String logoPath) {
		LogoPath = logoPath;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getIsActive() {
		return IsActive;
	}

	public void setIsActive(String isActive) {
		IsActive = isActive;
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getAddress2() {
		return Address2;
	}

	public void setAddress2(String address2) {
		Address2 = address2;
	}

	public String getAddress1() {
		return Address1;
	}

	public void setAddress1(String address1) {
		Address1 = address1;
	}

	public String getUsertypeid() {
		return Usertypeid;
	}

	public void setUsertypeid(String usertypeid) {
		Usertypeid = usertypeid;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getEmailId() {
		return EmailId;
	}

	public void setEmailId(String emailId) {
		EmailId = emailId;
	}

	public String getCustomer_Code() {
		return Customer_Code;
	}

	/**
	 * Customer_Code is independent of CustomerId; each holds whatever value was set last.
	 */
	public void setCustomer_Code(String customer_Code) {
		Customer_Code = customer_Code;
	}

}
