/*
 * Adds a code description string to the inherited code, description and id, stored as its setter
 * gets it and returned unchanged.
 */
package com.branerix.data;

/**
 * One allocation line code entry of the code lists that SplashScreenDropDown_Paser fills. All values are
 * strings as the service sends them, defaulting to "".
 */
public class AllocationLineCode_data extends CodeList_data {

	private String CodeDescription = "";

	public String getCodeDescription() {
		return CodeDescription;
	}

	public void setCodeDescription(String codeDescription) {
		CodeDescription = codeDescription;
	}
}
