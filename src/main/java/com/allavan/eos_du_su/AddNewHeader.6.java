package com.allavan.eos_du_su;
import android.app.Activity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.alertdialog.AlertDialogManager;
import com.prisalin.BackgroundListener;
import com.prisalin.ImageUploadedListener;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.shared_preference.SharedPref;
import com.branerix.Application.EOS_DU_Application;
import com.branerix.Paser.SplashScreenDropDown_Paser;
import com.branerix.Utility.Constants;
import com.branerix.Utility.DateValidation;
import com.branerix.Utility.ValidationException;
import com.branerix.Validation.SetErrorAbleAutoCompleteTextView;
import com.branerix.Validation.SetErrorAbleEditText;
import com.branerix.data.EstimateData;
import com.branerix.data.FieldFocus;
import com.branerix.data.ResultCodes_data;
import java.util.Arrays;

public class AddNewHeader extends Activity implements View.OnClickListener,BackgroundListener, TextWatcher, View.OnTouchListener, AdapterView.OnItemSelectedListener , GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener ,
                                                      View.OnKeyListener , LocationListener , GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,View.OnFocusChangeListener ,
                                                      ImageUploadedListener
{

    SetErrorAbleAutoCompleteTextView txt_customername ,txt_equptype ,txt_addheader_result_code,txt_addheader_esttype,txt_addheader_company ,txt_addheader_equpcode, txt_dppcurrency;

    AlertDialogManager alert;

    TextView  txtEstimateDate, txt_estimate_curr;
    SetErrorAbleEditText fed_equp_id ,fed_gateindate ,fed_onhiredate ,fed_labourrate ,fed_taxrate ,fed_dppcoverage_amt ,fed_manufdate ,fed_repairdate ,
            fed_equp_desc ,fed_header_Comment ,fedSurveyDate , fedDepreciatedValue ,fed_estnumber ;

    FieldFocus  ff;
    EstimateData estimateObj;
    DateValidation formatDate;
    EOS_DU_Application globalApp;
    String user_id;
    private String[] CustomerListArr  ;
    TextView txt_revision_value;


    /**
     * Runs the header checks in a fixed order chosen by user type. The first failing check throws
     * ValidationException, which is caught here. Its allValid and field_view are copied into ff
     * and its message is shown, so the user sees one error at a time. Later checks run only after
     * earlier ones passed. ff is returned in every case.
     */
    private FieldFocus input_validation(int validationOption)
    {
        // A fresh FieldFocus on each call keeps results from an earlier run from carrying over.
        // The field ff also points to it.
        ff=new FieldFocus();
        if(SharedPref.readString("USER_TYPE").equals("DU"))
        {
            String[] es =getResources().getStringArray(R.array.estimateCurrency_List);
            Arrays.sort(es);
            checkForEOSCodes();
            // Customer names come from the list held by SplashScreenDropDown_Paser, and the typed
            // name must match one exactly.
            CustomerListArr = new String[SplashScreenDropDown_Paser._CustomerList_data.size()];
            for (int i = 0; i < SplashScreenDropDown_Paser._CustomerList_data.size(); i++) {
                CustomerListArr[i] = SplashScreenDropDown_Paser._CustomerList_data.get(i).getCustomerName();
            }

            Arrays.sort(CustomerListArr);
            try
            {
                RequiredFieldValidation(fed_equp_id, getResources().getString(R.string.error_Header_empty_equipment_ID), ff);
                // The equipment ID must be exactly 11 characters. A wrong length reuses the
                // empty-ID message.
                if(fed_equp_id.getText().toString().length()!=11)
                {
                    ff.allValid=false;
                    ff.field_view=fed_equp_id;
                    throw new ValidationException(getResources().getString(R.string.error_Header_empty_equipment_ID), ff);
                }
                RequiredFieldValidation(txt_customername,getResources().getString(R.string.error_Header_empty_customer), ff);
               checkLengthValidation(txt_customername, getResources().getString(R.string.error_Header_Invalid_customer), ff, 0, !CorrectInput(CustomerListArr, txt_customername));

                // The company is required only when a depot code is stored and the customer-name
                // check returns true.
                if((!SharedPref.readString("DepotCode").equals("")) && CustomerNameisSeatrade(txt_customername.getText().toString())
                        && txt_addheader_company.getText().toString().length() <= 0)
                {
                        ff.allValid=false;
                        ff.field_view=txt_addheader_company;
                        throw new ValidationException(getResources().getString(R.string.error_Header_empty_company), ff);
                }
                Log.d("txt_customername ","txt_customername 3");
                    checkLengthValidation(txt_addheader_company, getResources().getString(R.string.error_Header_Invalid_company), ff, 0, !CorrectInput(getResources().getStringArray(R.array.CompanyList), txt_addheader_company));

                RequiredFieldValidation(txt_equptype, getResources().getString(R.string.error_Header_empty_equipment_type), ff);
                checkLengthValidation(txt_equptype, getResources().getString(R.string.error_Header_Invalid_equipment_type), ff, 0, !CorrectInput(getResources().getStringArray(R.array.equipmentTypeList),txt_equptype));
                RequiredFieldValidation(txt_addheader_equpcode, getResources().getString(R.string.error_Header_empty_equipment_code), ff);
                checkLengthValidation(txt_addheader_equpcode, getResources().getString(R.string.error_Header_Invalid_equipment_code), ff, 0, !CorrectInput(getEquipCodesStringArray(),txt_addheader_equpcode));


                RequiredFieldValidation(fed_labourrate, getResources().getString(R.string.error_Header_empty_labour_rate), ff);
                // The labour rate must be in the locale number format before the zero check below
                // runs, so the zero texts compared there are already in that format.
                if(!globalApp.isValidEOSLocaleFormat(fed_labourrate.getText().toString()))
                {
                    ff.allValid=false;
                    ff.field_view=fed_labourrate;
                    throw new ValidationException(getResources().getString(R.string.error_Header_Invalid_labour_rate), ff);
                }
                // Zero is caught only as the literal texts "0", "0.0" and "0.00". For example,
                // "00" or "0.000" gets past this check.
                if(((!fed_labourrate.getText().toString().equals(""))&&fed_labourrate.getText().toString().equals("0"))||fed_labourrate.getText().toString().equals("0.0")||fed_labourrate.getText().toString().equals("0.00"))
                {
                    ff.allValid=false;
                    ff.field_view=fed_labourrate;
                    throw new ValidationException(getResources().getString(R.string.error_Header_Invalid_labour_rate), ff);
                }

                // The tax rate is optional; its format is checked only when it has non-whitespace
                // content.
                if((fed_taxrate.getText().toString().trim().length())>0 && !globalApp.isValidEOSLocaleFormat(fed_taxrate.getText().toString()))
                {
                    ff.allValid=false;
                    ff.field_view=fed_taxrate;
                    throw new ValidationException(getResources().getString(R.string.error_Header_Invalid_tax_rate), ff);
                }
                // Required. Once present, it must pass dateCompare against the current date, or
                // the future-date message is shown.
                RequiredFieldValidation(fed_manufdate, getResources().getString(R.string.error_Header_Invalid_MD), ff);
                if ((fed_manufdate.getText().toString().length()) > 0)
                {
                    boolean mfd = formatDate.dateCompare(fed_manufdate.getText().toString(),
                            formatDate.getCurrentDate(),
                            getResources().getString(R.string.error_Header_MD_not_be_future));
                    if (!mfd)
                    {
                        ff.allValid = false;
                        ff.field_view = fed_manufdate;
                        throw new ValidationException(getResources().getString(R.string.error_Header_MD_not_be_future), ff);
                    }
                }

                RequiredFieldValidation(fed_gateindate, getResources().getString(R.string.error_Header_Invalid_GID), ff);

                // Membership is checked before presence here, the reverse of the other fields.
                // When both would fail, whichever runs first decides the message.
                checkLengthValidation(txt_addheader_esttype, getResources().getString(R.string.error_Header_Invalid_estimate_type), ff, 0, !CorrectInput(getResources().getStringArray(R.array.estimateTypeList),txt_addheader_esttype));
                RequiredFieldValidation(txt_addheader_esttype, getResources().getString(R.string.error_Header_empty_estimate_type), ff);


                checkLengthValidation(      fed_onhiredate, getResources().getString(R.string.error_Header_Invalid_OHD), ff, 0, !formatDate.dateCompareCurrent(
                                                      fed_onhiredate.getText().toString(),
                                                      formatDate.getCurrentDate(),getResources().getString(R.string.error_Header_Invalid_OHD)));
                checkLengthValidation(  fed_gateindate, getResources().getString(R.string.error_Header_GID_not_be_future), ff, 0, !formatDate.dateCompareCurrent(
                                                    fed_gateindate.getText().toString(),
                                                      formatDate.getCurrentDate(),getResources().getString(R.string.error_Header_GID_not_be_future)));
                // This runs after both dates were checked against today, so a failure here is
                // about their order alone: on-hire against gate-in.
                checkLengthValidation(      fed_onhiredate, getResources().getString(R.string.error_Header_GID_not_be_greater_OHD), ff, 0, !formatDate.dateOnhireDateCompareGateinDtae(
                                                    fed_onhiredate.getText().toString(),
                                                    fed_gateindate.getText().toString(),
                                                    getResources().getString(R.string.error_Header_GID_not_be_greater_OHD)));

                // The manufacture date must not come after the on-hire date (checked only when one
                // is given) or after the gate-in date.
                if((fed_manufdate.getText().toString().length())>0)
                {
                    if(!fed_onhiredate.getText().toString().equals(""))
                    {
                        boolean omfd = formatDate.dateCompare(fed_manufdate.getText().toString(),fed_onhiredate.getText().toString(),
                                getResources().getString(R.string.error_Header_MD_not_be_greater_OHD));
                        if (!omfd)
                        {
                            ff.allValid = false;
                            ff.field_view =fed_onhiredate;
                            throw new ValidationException(getResources().getString(R.string.error_Header_MD_not_be_greater_OHD), ff);
                        }
                    }
                    boolean ogmfd = formatDate.dateCompare(fed_manufdate.getText().toString(),fed_gateindate.getText().toString(),
                            getResources().getString(R.string.error_Header_MD_not_be_greater_GID));
                    if (!ogmfd)
                    {
                        ff.allValid = false;
                        throw new ValidationException(getResources().getString(R.string.error_Header_MD_not_be_greater_GID), ff);
                    }
                }
                else
                {
                    Log.e("allValid" ,"allValid  true");
                }
            }
            catch(ValidationException e)
            {
                ff.allValid = e.fieldobj.allValid;
                ff.field_view = e.fieldobj.field_view;
                Log.e("Message", e.errorMessage);
                alert.showAlert(this,e.errorMessage);
            }
        }
        else
        {
            // Every user type other than DU takes this branch.
            try
            {
                // Valid result codes are the CMC codes from estimateObj's result code list, sorted
                // for the binary search in CorrectInput.
                String[] result_array = new String[estimateObj.getResultCodeList().size()];
                for(int i=0 ;i< estimateObj.getResultCodeList().size();i++)
                {
                    result_array[i]=((ResultCodes_data) estimateObj.getResultCodeList().get(i)).getCMC_Code();
                }

                Arrays.sort(result_array);

                checkLengthValidation(txt_addheader_result_code, getResources().getString(R.string.error_Header_Invalid_result_code), ff, 0, !CorrectInput(result_array, txt_addheader_result_code));

                // On a header update the result code may be left empty; otherwise it is required.
                // The membership check above runs in both cases.
                if (validationOption != Constants.VALIDATION_OPTION_ACTION_SU_UPDATE_HEADER)    // checking for header updation
                {
                    RequiredFieldValidation(txt_addheader_result_code, getResources().getString(R.string.error_Header_Invalid_result_code), ff);
                }
                // The survey date is required for this user type and is checked before any date
                // comparison.
                if (fedSurveyDate.getText().toString().length() <= 0)
                {
                    ff.allValid = false;
                    ff.field_view = fedSurveyDate;
                    throw new ValidationException("Please select the survey date. ", ff);
                }
                // The survey date is compared with the estimate date before it is compared with
                // today.
                if (!formatDate.dateEstimateDateCompare(
                        txtEstimateDate.getText().toString(),
                        fedSurveyDate.getText().toString(),getResources().getString(R.string.error_Header_SD_greater_ED)))
                {
                    ff.allValid = false;
                    ff.field_view = fedSurveyDate;
                    throw new ValidationException(getResources().getString(R.string.error_Header_SD_greater_ED), ff);
                }
                checkLengthValidation(fedSurveyDate, getResources().getString(R.string.error_Header_SD_greater_future), ff, 0, !formatDate.dateCompareCurrent(fedSurveyDate.getText().toString(),
                                                    formatDate.getCurrentDate(),getResources().getString(R.string.error_Header_SD_greater_future)));
                RequiredFieldValidation(fed_labourrate, getResources().getString(R.string.error_Header_empty_labour_rate), ff);

                if(((!fed_labourrate.getText().toString().equals(""))&&fed_labourrate.getText().toString().equals("0"))||fed_labourrate.getText().toString().equals("0.0")||fed_labourrate.getText().toString().equals("0.00"))
                {
                    ff.allValid=false;
                    ff.field_view=fed_labourrate;
                    throw new ValidationException(getResources().getString(R.string.error_Header_Invalid_labour_rate), ff);
                }
                if((fed_taxrate.getText().toString().trim().length())>0 && !globalApp.isValidEOSLocaleFormat(fed_taxrate.getText().toString()))
                {
                    ff.allValid=false;
                    ff.field_view=fed_taxrate;
                    throw new ValidationException(getResources().getString(R.string.error_Header_Invalid_tax_rate), ff);
                }
                RequiredFieldValidation(fedDepreciatedValue, getResources().getString(R.string.error_Header_empty_DepreciatedValue), ff);
                checkLengthValidation(txt_addheader_esttype, getResources().getString(R.string.error_Header_Invalid_estimate_type), ff, 0, !CorrectInput(getResources().getStringArray(R.array.estimateTypeList), txt_addheader_esttype));
                RequiredFieldValidation(txt_addheader_esttype, getResources().getString(R.string.error_Header_empty_estimate_type), ff);

            } catch (ValidationException e)
            {
                ff.allValid = e.fieldobj.allValid;
                ff.field_view = e.fieldobj.field_view;
                Log.e("Message", e.errorMessage);
                alert.showAlert(this, e.errorMessage);
            }
        }
        return ff;
    }

    /**
     * Only checks that the repair date is not blank or whitespace. Any other exception is logged,
     * and ff is returned as created.
     */
    private FieldFocus input_validationForRepairDateUpdate(int validationOption)
    {
        ff=new FieldFocus();
        try
        {
            // repair date validation
            if(fed_repairdate.getText().toString().trim().length()==0)
            {
                ff.allValid=false;
                ff.field_view=fed_repairdate;
                throw new ValidationException(getString(R.string.error_Header_empty_repair_date), ff);
            }
        }
        catch(ValidationException e)
        {
            Log.d(".java","Exception while repair date validation::"+e.toString());
            ff.allValid=e.fieldobj.allValid;
            ff.field_view=e.fieldobj.field_view;
            alert.showAlert(this,e.errorMessage);
        }
        catch(Exception ex)
        {
            Log.e("Message", ex.toString());
        }
        return ff;
    }


    /**
     * Returns true only on an exact, case-sensitive match. The array is sorted in place first
     * because binarySearch needs sorted input. binarySearch gives an index of 0 or more on a hit
     * and a negative insertion point on a miss, so r > -1 means found.
     */
    private boolean CorrectInput(String[] list,SetErrorAbleAutoCompleteTextView txt) {
        Log.e("Text", txt.getText().toString());
        Arrays.sort(list);

        int r = Arrays.binarySearch(list, txt.getText().toString());
        if (r > -1)
        {
            return true;
        } else
        {
            return false;
        }

    }



    private EstimateData buildparameter()
    {
        EstimateData estimateDataSaveHeaderObj = new EstimateData();

        // A new record goes out with estimate id "0"; an update uses the EST_ID stored in
        // SharedPref.
        if(EstimateTabactivity.new_insert_state == true)     // if new record is inserting
        {
            Log.e("new ", "new ");
            estimateDataSaveHeaderObj.setEstimate_Id("0");
        }
        else
        {
            Log.e("Update ", "Update ");
            estimateDataSaveHeaderObj.setEstimate_Id(SharedPref.readString("EST_ID"));
        }

        user_id = SharedPref.readString("USER_ID");

        estimateDataSaveHeaderObj.setContainerNumber(fed_equp_id.getText().toString());
        estimateDataSaveHeaderObj.setEquipment_Code(txt_addheader_equpcode.getText().toString());
        estimateDataSaveHeaderObj.setEquipment_Type(txt_equptype.getText().toString());
        estimateDataSaveHeaderObj.setEquipment_Desc(fed_equp_desc.getText().toString());
        estimateDataSaveHeaderObj.setCustomer(txt_customername.getText().toString());
        estimateDataSaveHeaderObj.setTradeCompany(txt_addheader_company.getText().toString());
        estimateDataSaveHeaderObj.setEstimate_number(fed_estnumber.getText().toString());
        estimateDataSaveHeaderObj.setNote1(fed_header_Comment.getText().toString());
        // An empty on-hire date is sent as the four-letter string "null", not as a Java null.
        estimateDataSaveHeaderObj.setOn_Hire_Date(fed_onhiredate.getText().toString().length()>0 ? formatDate.webServicesDateFormat(fed_onhiredate.getText().toString()) : "null");
        estimateDataSaveHeaderObj.setRevision_Number(txt_revision_value.getText().toString());
        estimateDataSaveHeaderObj.setTurnInDate(formatDate.webServicesDateFormat(fed_gateindate.getText().toString()));

        // Rates and amounts are converted with convertToEOSLocale before sending; dates go through
        // the web-service formatters instead.
        String labourRateConverted = globalApp.convertToEOSLocale(fed_labourrate.getText().toString());
        estimateDataSaveHeaderObj.setLabor_rate(labourRateConverted);

        String taxRateConverted = globalApp.convertToEOSLocale(fed_taxrate.getText().toString());
        String taxRateValue = taxRateConverted;
        // The emptiness test is on the converted text, so a blank tax rate goes out as "0".
        if (taxRateValue.length() == 0)
        {
            taxRateConverted = "0";
        }
        estimateDataSaveHeaderObj.setTax_rate(taxRateConverted);
        // An empty DPP coverage amount becomes "0" before locale conversion. The depreciated value
        // below gets the same treatment.
        String dppCoverageAmountConverted = globalApp.convertToEOSLocale((fed_dppcoverage_amt.getText().toString().equals(""))? "0":fed_dppcoverage_amt.getText().toString());
        estimateDataSaveHeaderObj.setDppAmt(dppCoverageAmountConverted);

        String adjustedManufactureDate = adjustManufactureDate(fed_manufdate.getText().toString());
        if(SharedPref.readString("USER_TYPE").equals("DU"))
        {
           estimateDataSaveHeaderObj.setManufacturer_date(formatDate.manufdatewebServicesDateFormat(adjustedManufactureDate));
        }
        else
        {
            Log.d("fed_manufdate","adjustedManufactureDate::"+adjustedManufactureDate);
            // When the raw text holds both "/" and "NaN091", the adjusted date is sent without
            // web-service formatting. Every other value, and every DU value, goes through
            // manufdatewebServicesDateFormat.
            if(fed_manufdate.getText().toString().contains("/") && fed_manufdate.getText().toString().contains("NaN091"))
            {
                estimateDataSaveHeaderObj.setManufacturer_date(adjustedManufactureDate);
            }
            else
            {
                estimateDataSaveHeaderObj.setManufacturer_date(formatDate.manufdatewebServicesDateFormat(adjustedManufactureDate));
            }
        }
        estimateDataSaveHeaderObj.setEstimate_currency(txt_estimate_curr.getText().toString());
        estimateDataSaveHeaderObj.setDppCurr(txt_dppcurrency.getText().toString());

        if(SharedPref.readString("USER_TYPE").equals("SU"))
        {
                boolean isResultcodeAvailable = false;
                for(int i=0;i< estimateObj.getResultCodeList().size();i++)
                {
                    // Maps the typed CMC code to its id. The loop does not stop on a match, so
                    // with duplicate codes the id of the last match is sent.
                    if(((ResultCodes_data) estimateObj.getResultCodeList().get(i)).getCMC_Code().equals(txt_addheader_result_code.getText().toString()))
                    {
                        isResultcodeAvailable = true;
                        estimateDataSaveHeaderObj.setCMC_Result_Code(((ResultCodes_data) estimateObj.getResultCodeList().get(i)).getId());
                    }
                }

                if (!isResultcodeAvailable) // result code is not available in server sending id 0
                {
                    estimateDataSaveHeaderObj.setCMC_Result_Code("0");
                }
                // The survey date is sent as typed, not through webServicesDateFormat like the
                // on-hire and gate-in dates.
                estimateDataSaveHeaderObj.setSurveyDate(fedSurveyDate.getText().toString());
                String depreciatedValueConverted = globalApp.convertToEOSLocale((fedDepreciatedValue.getText().toString().equals(""))?"0": fedDepreciatedValue.getText().toString());
                estimateDataSaveHeaderObj.setDepriciated_Value(depreciatedValueConverted);
        }
        estimateDataSaveHeaderObj.setEstimateType(txt_addheader_esttype.getText().toString());
        return estimateDataSaveHeaderObj;
    }


}
