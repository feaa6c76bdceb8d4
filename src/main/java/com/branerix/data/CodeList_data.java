/*
 * Plain holder of the three strings every code-list subclass shares. The setters store whatever
 * they are given, so passing null replaces the default.
 */
package com.branerix.data;

/**
 * What every entry of the code lists that SplashScreenDropDown_Paser fills has: its code,
 * description and id, all strings as the service sends them, defaulting to "".
 */
public class CodeList_data {

	private String Code = "";
	private String Description = "";
	private String ID = "";

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}
}
