/*
 * Parses the app's lookup code lists (component, damage, material, repair, equipment, result,
 * allocation line and customer) from JSON into public static lists that the rest of the program
 * reads. There are two entry paths. getResposeResult parses top-level arrays of a response object
 * straight into the lists. writeEOSCodeToFileSystem first saves the object to the private file
 * "eos_codes.json", then populateEOSCodes reads that file back and parses arrays nested under
 * "Data". Each Parse method clears its own list before filling it, so parsing again replaces the
 * previous contents instead of appending.
 */
package com.branerix.Paser;

import android.content.Context;
import android.util.Log;

import com.branerix.data.AllocationLineCode_data;
import com.branerix.data.CompomentCodes_data;
import com.branerix.data.CustomerList_data;
import com.branerix.data.DamageCode_data;
import com.branerix.data.EquipmentCodes;
import com.branerix.data.FeatureList;
import com.branerix.data.MaterialCode_data;
import com.branerix.data.RepairCodes;
import com.branerix.data.ResultCode_data;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenDropDown_Paser {
    /**
     * Component Codes instance
     */
    public static ArrayList<CompomentCodes_data> _compomentCodeList = new ArrayList<CompomentCodes_data>();
    /**
     * These lists are static, so every instance of this parser and every reader elsewhere share
     * one copy, and a parse through any instance replaces what all of them see.
     */
    public static ArrayList<CustomerList_data> _CustomerList_data = new ArrayList<CustomerList_data>();
    public static ArrayList<ResultCode_data> _ResultCode_data = new ArrayList<ResultCode_data>();
    public static ArrayList<RepairCodes> _RepairCodesList = new ArrayList<RepairCodes>();
    public static ArrayList<DamageCode_data> _damageCodeList = new ArrayList<DamageCode_data>();
    public static ArrayList<MaterialCode_data> _materialCodeList = new ArrayList<MaterialCode_data>();
    public static ArrayList<EquipmentCodes> _equipmentCodeList=new ArrayList<EquipmentCodes>();
    public static ArrayList<AllocationLineCode_data> _allocationCodeList=new ArrayList<AllocationLineCode_data>();

    /**
     * Keys of the top-level arrays read by getResposeResult. The file path in populateEOSCodes
     * uses its own literal keys instead.
     */
    private final String COMPONENT_CODE ="ComponentCodes";

    private final String DAMAGE_CODE ="DamageCodes";
    private final String MATERIAL_CODE ="MaterialCodes";
    private final String REPAIR_CODE ="RepairCodes";
    private final String EQUIPMENT_CODE="EquipmentCodes";
    private final String CUST_LIST="CustomerList";
    private final String ResultCode="ResultCodes";
    /**
     * Per-entry keys shared by the code-list parsers; a missing key makes getString throw
     * JSONException.
     */
    private final String CODE ="Code";
    private final String DESCRIPTION="Description";
    private final String CODE_DESCRIPTION="CodeDescription";
    private final String ID ="ID";

    /**
     * For customerlist
     */
    private final String CUST_ID="CustomerId";
    /**
     * Keys read from each customer entry by ParseCustomerList.
     */
    private final String CUST_NAME="CustomerName";
    private final String CUST_CODE="Customer_Code";

    /**
     * Holds the last object passed to getResposeResult; no shown method reads it back.
     */
    JSONObject Responseobj;
    /**
     * Needed for openFileOutput/openFileInput, which resolve names inside the app's private files
     * directory.
     */
    Context context;

    public SplashScreenDropDown_Paser(Context context) {
        this.context = context;
    }

    /**
     * Empties seven of the shared lists; _allocationCodeList is not cleared here and is only reset
     * inside ParseAllocationCode.
     */
    public void clearData(){
        _compomentCodeList.clear();
        _CustomerList_data.clear();
        _damageCodeList.clear();
        _materialCodeList.clear();
        _equipmentCodeList.clear();
        _RepairCodesList.clear();
        _ResultCode_data.clear();

    }

    private boolean writeContentToFile(String fileName ,String content) throws IOException {
        boolean isWriteSuccess =true;
        FileOutputStream fileOutputStream = null;
        try {
            // MODE_PRIVATE replaces any existing file of the same name, so each save overwrites
            // the previous codes instead of appending.
            fileOutputStream=this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fileOutputStream.write(content.getBytes());
        } catch (Exception e) {
            // Open and write failures are only printed here and the method still returns true;
            // only an exception thrown by close in the finally block reaches the caller.
            e.printStackTrace();
        }finally {
            fileOutputStream.close();
        }
        return isWriteSuccess;
    }

    /**
     * Read file from the internal storage
     */
    public String readJSONStringFromStorage(String fileName) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // Load the file from storage
            InputStream inputStream = context.openFileInput(fileName);
            // The buffer is sized from available() and filled by a single read, so the whole file
            // is expected to arrive in one call.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            outputStream.write(buffer);
            outputStream.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // On any failure the exception is printed, and the method returns whatever bytes were
        // copied so far, decoded with the platform default charset.
        return outputStream.toString();
    }

    /**
     * Write EOS code to file
     */
    public boolean writeEOSCodeToFileSystem(JSONObject jobject)  throws JSONException {
        // A null object returns false without touching the file. Exceptions from populateEOSCodes
        // are caught inside it, so they do not change the result.
        boolean isWriteSuccess=false;
        if(null!=jobject) {
            try {
                String jsonFileString=jobject.toString();
                this.writeContentToFile("eos_codes.json", jsonFileString);
                // Parsing happens after the write and reads the stored file rather than jobject,
                // so the lists reflect exactly what was saved.
                populateEOSCodes();
                isWriteSuccess=true;

            } catch (Exception ex) {
                Log.d(".java", " Exception while writing data to file System" + ex.toString());
            }
        }
        return isWriteSuccess;
    }

    /**
     * Get the eos codes json object from file system
     */
    private JSONObject getEOSCodesJsonObject(){
        JSONObject jobject = null;
        try{
            String detailsString=readJSONStringFromStorage("eos_codes.json");
            Log.d(".java", "Details from file ::" + detailsString);
            // Text that is not valid JSON, such as unreadable or missing file content, throws here
            // and is swallowed, so callers get null.
            jobject = new JSONObject(detailsString);
        }catch (Exception ex){
        }
        return jobject;
    }
    /**
     * Reads a two-level path; for example, ("RepairCodes", "Data", obj) returns
     * obj.Data.RepairCodes. A null jsonObj or a missing key is logged and yields null.
     */
    public JSONArray getJSONArrayFromJSONObject(String tagString, String jsonObjectString, JSONObject jsonObj){
        JSONArray depthLevelArray=null;
        try {
            JSONObject depthLevelObject = jsonObj.getJSONObject(jsonObjectString);
            depthLevelArray = depthLevelObject.getJSONArray(tagString);

        }catch (Exception ex){
            ex.printStackTrace();
            Log.d(".java" ," Exception ::" + ex.toString());
        }
        return depthLevelArray;
    }

    /**
     * Each list is parsed in the order below. If a lookup returns null, the next Parse call clears
     * its list and then throws on length(). The single catch ends the method there, so lists later
     * in the order keep their previous contents.
     */
    public void populateEOSCodes(){
        try {
            JSONObject jObj = getEOSCodesJsonObject();

            JSONArray repairCodesJSONArray = getJSONArrayFromJSONObject("RepairCodes", "Data", jObj);
            ParseRepairCode(repairCodesJSONArray);

            JSONArray damageCodesJSONArray = getJSONArrayFromJSONObject("DamageCodes", "Data", jObj);
             ParseDamageCode(damageCodesJSONArray);

            JSONArray materialCodesJSONArray = getJSONArrayFromJSONObject("MatarialCodes", "Data", jObj);
             ParseMaterialCode(materialCodesJSONArray);

            JSONArray componentCodesJSONArray = getJSONArrayFromJSONObject("ComponentCodes", "Data", jObj);
             ParseComponentCodes(componentCodesJSONArray);

            JSONArray resultCodesJSONArray = getJSONArrayFromJSONObject("ResultCodes", "Data", jObj);
            ParseResultCode(resultCodesJSONArray);

            JSONArray equipmentCodesJSONArray = getJSONArrayFromJSONObject("EquipmentCodes", "Data", jObj);
            ParseEquipmentCode(equipmentCodesJSONArray);

            JSONArray customerListJSONArray = getJSONArrayFromJSONObject("CustomerList", "Data", jObj);
            ParseCustomerList(customerListJSONArray);

            JSONArray allocationLinesCodeJSONArray = getJSONArrayFromJSONObject("AllocationLinesCodeList", "Data", jObj);
            ParseAllocationCode(allocationLinesCodeJSONArray);

        }catch (Exception ex){
            Log.d(".java" ," Exception in populateEOSCodes ::" + ex.toString());
        }

    }
    /**
     * Parse all code lists from the response object
     */
    public boolean getResposeResult(JSONObject Responseobj) throws JSONException {

        this.Responseobj=Responseobj;
        boolean isSuccess =false;
        // A null or key-less object returns false and leaves every list untouched.
        if(Responseobj!=null && Responseobj.length()>0) {

            // If a key is missing, getJSONArray throws and the lists parsed before it stay
            // replaced. Allocation line codes are not parsed on this path; only populateEOSCodes
            // fills them.
            ParseComponentCodes(Responseobj.getJSONArray(COMPONENT_CODE));
            ParseDamageCode(Responseobj.getJSONArray(DAMAGE_CODE));
            ParseMaterialCode(Responseobj.getJSONArray(MATERIAL_CODE));
            ParseRepairCode(Responseobj.getJSONArray(REPAIR_CODE));
            ParseCustomerList(Responseobj.getJSONArray(CUST_LIST));
            ParseResultCode(Responseobj.getJSONArray(ResultCode));
            ParseEquipmentCode(Responseobj.getJSONArray(EQUIPMENT_CODE));
            isSuccess=true;
        }
        else {
            isSuccess =false;
        }
        return isSuccess;
    }



    /**
     * Parse Component Code
     */

    public void ParseComponentCodes(JSONArray arrComponent) throws JSONException {

        // The list is cleared before the loop. If entry i lacks Code, Description or ID, getString
        // throws with entries 0..i-1 already added. For example, a bad third entry leaves two
        // items in the list.
        _compomentCodeList.clear();
        for (int i = 0; i < arrComponent.length(); i++) {
            JSONObject json = arrComponent.getJSONObject(i);

            CompomentCodes_data data = new CompomentCodes_data();
            data.setCode(json.getString(CODE));
            data.setDescription(json.getString(DESCRIPTION));
            data.setID(json.getString(ID));
            _compomentCodeList.add(data);
        }
    }

    /**
     * Parse equipment code
     */
    public void ParseEquipmentCode(JSONArray arrEquipmentCodes) throws JSONException {
        // Same clear-then-fill pattern as the component parser, filling the equipment list.
        _equipmentCodeList.clear();
        for (int i = 0; i < arrEquipmentCodes.length(); i++) {
            JSONObject json = arrEquipmentCodes.getJSONObject(i);
            EquipmentCodes data = new EquipmentCodes();
            data.setCode(json.getString(CODE));
            data.setDescription(json.getString(DESCRIPTION));
            data.setID(json.getString(ID));
            _equipmentCodeList.add(data);
        }
    }

    /**
     * Parse damage code
     */
    public void ParseDamageCode(JSONArray arrDamageCode) throws JSONException {
        // Same clear-then-fill pattern, filling the damage list.
        _damageCodeList.clear();
        for (int i = 0; i < arrDamageCode.length(); i++) {
            JSONObject json = arrDamageCode.getJSONObject(i);
            DamageCode_data data = new DamageCode_data();
            data.setCode(json.getString(CODE));
            data.setDescription(json.getString(DESCRIPTION));
            data.setID(json.getString(ID));

            _damageCodeList.add(data);
        }
    }


    /**
     * Parse materialCode
     */
    public void ParseMaterialCode(JSONArray arrMaterialCode) throws JSONException {
        // Same clear-then-fill pattern, filling the material list.
        _materialCodeList.clear();
        for (int i = 0; i < arrMaterialCode.length(); i++) {
            JSONObject json = arrMaterialCode.getJSONObject(i);
            MaterialCode_data data = new MaterialCode_data();
            data.setCode(json.getString(CODE));
            data.setDescription(json.getString(DESCRIPTION));
            data.setID(json.getString(ID));
            _materialCodeList.add(data);
        }
    }

    /**
     * Parse allocation line code
     */
    public void ParseAllocationCode(JSONArray arrAllocationCode) throws JSONException {
        // Follows the component pattern, but each entry must also carry CodeDescription.
        _allocationCodeList.clear();
        for (int i = 0; i < arrAllocationCode.length(); i++) {
            JSONObject json = arrAllocationCode.getJSONObject(i);

            AllocationLineCode_data data = new AllocationLineCode_data();
            data.setCode(json.getString(CODE));
            data.setDescription(json.getString(DESCRIPTION));
            data.setID(json.getString(ID));
            data.setCodeDescription(json.getString(CODE_DESCRIPTION));

            _allocationCodeList.add(data);
        }
    }

    /**
     * Parse repair code
     */
    public void ParseRepairCode(JSONArray arrRepairCode) throws JSONException {
        // Same clear-then-fill pattern, filling the repair list.
        _RepairCodesList.clear();
        for (int i = 0; i < arrRepairCode.length(); i++) {
            JSONObject json = arrRepairCode.getJSONObject(i);
            RepairCodes data = new RepairCodes();
            data.setCode(json.getString(CODE));
            data.setDescription(json.getString(DESCRIPTION));
            data.setID(json.getString(ID));
            _RepairCodesList.add(data);
        }
    }

    /**
     * Parse Customer list
     */
    public void ParseCustomerList(JSONArray arrCustomerCode) throws JSONException {
        // Each customer entry must carry CustomerId, CustomerName, Customer_Code and a
        // "FetureList" array, or JSONException stops the loop partway.
        _CustomerList_data.clear();
        for (int i = 0; i < arrCustomerCode.length(); i++) {
            JSONObject json = arrCustomerCode.getJSONObject(i);
            CustomerList_data data = new CustomerList_data();
            data.setCustomerId(json.getString(CUST_ID));
            data.setCustomerName(json.getString(CUST_NAME));
            data.setCustomer_Code(json.getString(CUST_CODE));
            // The same feature array is parsed twice: once into a single object and once into a
            // full list. For a two-entry array, the object holds entry 1's values and the list
            // holds both entries.
            data.setFeaturelist_obj(parseFeatureList(json.getJSONArray("FetureList")));
            data.setFeatureLists(parseFeatureListArray(json.getJSONArray("FetureList")));
            _CustomerList_data.add(data);
        }
    }

    /**
     * Parse feature list
     */
    public ArrayList<FeatureList> parseFeatureListArray(JSONArray arrfeaturelist) throws JSONException {

        // An empty input array returns an empty list, not null, which differs from
        // parseFeatureList.
        ArrayList<FeatureList> featureLists=new ArrayList<FeatureList>();

        if(arrfeaturelist.length()>0){
            for (int i = 0; i < arrfeaturelist.length(); i++) {
                FeatureList featuredataobj = new FeatureList();
                JSONObject json = arrfeaturelist.getJSONObject(i);
                featuredataobj.setCan_AMU(json.getString("Can_AMU"));
                featuredataobj.setCan_BOU(json.getString("Can_BOU"));
                featuredataobj.setCan_CAU(json.getString("Can_CAU"));
                featuredataobj.setCan_CU(json.getString("Can_CU"));
                featuredataobj.setCan_DU(json.getString("Can_DU"));
                featuredataobj.setCan_SAU(json.getString("Can_SAU"));
                featuredataobj.setCan_SU(json.getString("Can_SU"));
                featuredataobj.setCustCode(json.getString("CustCode"));
                featuredataobj.setCustName(json.getString("CustName"));
                featuredataobj.setCustomerId(json.getString("CustomerId"));
                featuredataobj.setFeatureID(json.getString("FeatureID"));
                featuredataobj.setIsActive(json.getString("isActive"));
                featuredataobj.setFetureDesc(json.getString("FetureDesc"));
                featuredataobj.setUnique_Name(json.getString("Unique_Name"));
                // The field is read from the upper-case key IS_FEATURE_ACTIVE, while the flag
                // above uses the lower-case key isActive.
                featuredataobj.setIsFeatureActive(json.getString("IS_FEATURE_ACTIVE"));

                //Add the object to the ArrayList.
                featureLists.add(featuredataobj);
            }
        }
        return featureLists;
    }

    /**
     * Parse feature list into a single object; later entries overwrite earlier ones,
     * null when the list is empty
     */
    public FeatureList parseFeatureList(JSONArray arrfeaturelist) throws JSONException {
        FeatureList featuredataobj=new FeatureList();
        if(arrfeaturelist.length()>0){
            for (int i = 0; i < arrfeaturelist.length(); i++) {
                JSONObject json = arrfeaturelist.getJSONObject(i);
                featuredataobj.setCan_AMU(json.getString("Can_AMU"));
                featuredataobj.setCan_BOU(json.getString("Can_BOU"));
                featuredataobj.setCan_CAU(json.getString("Can_CAU"));
                featuredataobj.setCan_CU(json.getString("Can_CU"));
                featuredataobj.setCan_DU(json.getString("Can_DU"));
                featuredataobj.setCan_SAU(json.getString("Can_SAU"));
                featuredataobj.setCan_SU(json.getString("Can_SU"));
                featuredataobj.setCustCode(json.getString("CustCode"));
                featuredataobj.setCustName(json.getString("CustName"));
                featuredataobj.setCustomerId(json.getString("CustomerId"));
                featuredataobj.setFeatureID(json.getString("FeatureID"));
                featuredataobj.setFetureDesc(json.getString("FetureDesc"));
                // isActive and IS_FEATURE_ACTIVE are copied only by parseFeatureListArray, not by
                // this single-object version.
                featuredataobj.setUnique_Name(json.getString("Unique_Name"));
            }
        }else {
            featuredataobj=null;
        }

        return featuredataobj;
    }

    /**
     * Parse result code
     */
    public void ParseResultCode(JSONArray arrResultCode) throws JSONException {
        // Result entries need Code, CodeDescription, ID and Description. A missing key throws
        // after the list has been cleared and partly refilled.
        _ResultCode_data.clear();
        for (int i = 0; i < arrResultCode.length(); i++) {
            JSONObject json = arrResultCode.getJSONObject(i);
            ResultCode_data data = new ResultCode_data();
            data.setCode(json.getString(CODE));
            data.setCodeDescription(json.getString(CODE_DESCRIPTION));
            data.setID(json.getString(ID));
            data.setDescription(json.getString(DESCRIPTION));

            _ResultCode_data.add(data);
        }


    }
}
