/*
 * Wraps one parsed JSONObject that initJSONObject must set first, reporting parse failure by
 * returning false. getValueForTag throws if the object was never set, while
 * getJSONArrayFromJSONObject reads the array named by its first argument inside the object named
 * by its second and returns null on any failure.
 */
package com.Syvitra;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONManager {
	JSONObject jsonObj;
	public boolean initJSONObject(String jsonString)
	{
		boolean isInitSuccessful=true;
		
		try {
			jsonObj = new JSONObject(jsonString);
		} catch (JSONException e) {
			isInitSuccessful=false;
			e.printStackTrace();
		}
		catch (Exception e) {
			isInitSuccessful=false;
			e.printStackTrace();
		}
		return isInitSuccessful;
	
	}
	public String getValueForTag(String tagString) 
	{
		return jsonObj.optString(tagString);
	}
	
	
	public JSONArray getJSONArrayFromJSONObject(String tagString,String jsonObjectString)
	{
		JSONArray jsonArray=null;
		JSONObject depthLevelObject=null;
		try {
			depthLevelObject=jsonObj.getJSONObject(jsonObjectString);
			jsonArray=depthLevelObject.getJSONArray(tagString);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(".java", " Exception ::" + e.toString());
		}
		return jsonArray;
	}
}
