/*
 * Extends the inherited code, description and id with a separate code description, stored as its
 * setter gets it and returned unchanged by its getter.
 */
package com.branerix.data;

/**
 * One result code entry of the code lists that SplashScreenDropDown_Paser fills. All values
 * are strings as the service sends them, defaulting to "". Not to be confused with
 * ResultCodes_data, the result-code rows that come with an estimate.
 */
public class ResultCode_data extends CodeList_data {

	private String CodeDescription = "";

	public String getCodeDescription() {
		return CodeDescription;
	}

	public void setCodeDescription(String codeDescription) {
		CodeDescription = codeDescription;
	}
}
