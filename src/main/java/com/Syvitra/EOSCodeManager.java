/*
 * Reads a JSON codes file from app storage, first copying it from a raw resource if it is absent,
 * and passes each array under "Data" to SplashScreenDropDown_Paser. populateEOSCodes and
 * getEOSCodesVersion both call copyEOSCodesToStorageIfMissing before reading, so the read never
 * comes before the copy. The file name and resource id are static, set only by the three-argument
 * constructor and shared by all instances, so objects built with the one-argument constructor use
 * whatever an earlier three-argument call set.
 */
package com.Syvitra;

import android.content.Context;
import android.util.Log;

import com.branerix.Paser.SplashScreenDropDown_Paser;

import org.json.JSONArray;

public class EOSCodeManager {
	
	 Context context;
	 static String FILE_NAME = "";	
	 static int fileResCode;
	
	public EOSCodeManager(Context context,String environmentInstanceFile,int rawResCode) {
		this.context = context;
		FILE_NAME=environmentInstanceFile;
		fileResCode=rawResCode;
	}
	public EOSCodeManager(Context context) {
		this.context = context;
	}
	public void populateEOSCodes() {
		try {
			
			EOSStorageFileManager eosStorageFileManager = new EOSStorageFileManager(
					context);
			// Must come before the read below so that a first run finds the file.
			copyEOSCodesToStorageIfMissing();

			String jsonStringEosCodes = eosStorageFileManager
					.ReadJSONStringFromStorage(FILE_NAME);
			
			JSONManager objJSONManager = new JSONManager();
			objJSONManager.initJSONObject(jsonStringEosCodes);
			// The version is only logged here; it does not decide whether the codes are parsed.
			String versionOfEOSCodes = objJSONManager
						.getValueForTag("Version");
			Log.d(".java", " Current Version ::" + versionOfEOSCodes);
		
			SplashScreenDropDown_Paser splashScreenDropDown_paser = new SplashScreenDropDown_Paser(
						context);
			
			
				// Each lookup yields null when "Data" or its key is missing, and that null is
				// passed straight to the parser.
				JSONArray repairCodesJSONArray = objJSONManager.getJSONArrayFromJSONObject("RepairCodes", "Data");
				splashScreenDropDown_paser.ParseRepairCode(repairCodesJSONArray);
				JSONArray damageCodesJSONArray = objJSONManager.getJSONArrayFromJSONObject("DamageCodes", "Data");
				splashScreenDropDown_paser.ParseDamageCode(damageCodesJSONArray);		
				JSONArray materialCodesJSONArray = objJSONManager.getJSONArrayFromJSONObject("MatarialCodes", "Data");
				splashScreenDropDown_paser.ParseMaterialCode(materialCodesJSONArray);
				JSONArray componentCodesJSONArray = objJSONManager.getJSONArrayFromJSONObject("ComponentCodes", "Data");
				splashScreenDropDown_paser.ParseComponentCodes(componentCodesJSONArray);
				JSONArray resultCodesJSONArray = objJSONManager.getJSONArrayFromJSONObject("ResultCodes", "Data");
				splashScreenDropDown_paser.ParseResultCode(resultCodesJSONArray);
				//Data->EquipmentCodes
				JSONArray equipmentCodesJSONArray = objJSONManager.getJSONArrayFromJSONObject("EquipmentCodes", "Data");
				splashScreenDropDown_paser.ParseEquipmentCode(equipmentCodesJSONArray);
				//Data->Customer List
				JSONArray customerListJSONArray = objJSONManager.getJSONArrayFromJSONObject("CustomerList", "Data");
				splashScreenDropDown_paser.ParseCustomerList(customerListJSONArray);
		}

		catch (Exception e) {
			// Any failure, such as a null JSON object after initJSONObject fails, is only logged,
			// and the remaining parse calls are skipped.
			Log.d(".java", " Exception in populateEOSCodes ::" + e.toString());
		}
	}

	// Copies the codes file from the raw resource into storage if it is not there yet
	private void copyEOSCodesToStorageIfMissing() {
		EOSStorageFileManager eosStorageFileManager = new EOSStorageFileManager(
				context);
		boolean isFileExist = eosStorageFileManager.isFileExists(FILE_NAME);
		if (!isFileExist) {
			eosStorageFileManager.writeFileFromRaw(fileResCode,FILE_NAME);
		}
	}
	
	/**
	 * Has no catch, so a failure reaches the caller; if parsing failed, getValueForTag throws on
	 * the unset JSON object.
	 */
	public String getEOSCodesVersion()
	{
		EOSStorageFileManager eosStorageFileManager = new EOSStorageFileManager(
				context);
		copyEOSCodesToStorageIfMissing();

		String jsonStringEosCodes = eosStorageFileManager
				.ReadJSONStringFromStorage(FILE_NAME);
		
		JSONManager objJSONManager = new JSONManager();
		objJSONManager.initJSONObject(jsonStringEosCodes);
		String versionOfEOSCodes = objJSONManager
					.getValueForTag("Version");
		Log.d(".java", " Current Version ::" + versionOfEOSCodes);
		return versionOfEOSCodes;
	}

}
