package com.branerix.data;

/**
 * One allocation line code entry of the code lists that SplashScreenDropDown_Paser fills. All values are
 * strings as the service sends them, defaulting to "".
 */
public class AllocationLineCode_data {

	private String Code = "";
	private String Description = "";
	private String ID = "";
	private String CodeDescription = "";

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

	public String getCodeDescription() {
		return CodeDescription;
	}

	public void setCodeDescription(String codeDescription) {
		CodeDescription = codeDescription;
	}
}
