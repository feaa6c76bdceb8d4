/*
 * Holds app-wide constants and mutable static state: request codes, flags, numbered action and
 * status codes, and lookup tables. Fields without final are plain static variables, so any code
 * can reassign them and every reader in the process sees the change. Several tables are read by
 * position, either through the INDEX_ constants or by matching array positions.
 */
package com.branerix.Utility;

public class Constants {

    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final String IMAGE_DIRECTORY_NAME = "Eos";
    /**
     * These flags start false and are shared by all code in the process. Nothing here resets them.
     */
    public static boolean new_intent_flag = false;
    public static boolean send_tocmc_flag = false;
    public static boolean ReadOnlyFlag = false;
    public static boolean changeOnlyFlag = false;
    public static boolean islineItemPresent = false;
    public static boolean newLineItem = false;
    /**
     * These start as empty strings rather than null, so calling equals on them does not throw.
     */
    public static String cutomerFeatureCanSU = "";
    public static boolean set_tab = false;
    public static String DepotCode = "";

    //------------------------ Actions ------------------------
    public static int VALIDATION_OPTION_ACTION_DU_SAVE_NEW_HEADER = 0;
    /**
     * Each id is the previous one plus one, evaluated in order at class load: DU_SAVE_NEW_HEADER
     * 0, DU_UPDATE_HEADER 1, SU_UPDATE_HEADER 2, POPUP_SUBMIT 3, SEND_TO_EOS 4, REVISE 5,
     * ALERT_SEND_TO_EOS 6, UPDATE_REPAIR_DATE 7. Inserting one renumbers every id after it.
     */
    public static int VALIDATION_OPTION_ACTION_DU_UPDATE_HEADER = VALIDATION_OPTION_ACTION_DU_SAVE_NEW_HEADER + 1;
    public static int VALIDATION_OPTION_ACTION_SU_UPDATE_HEADER = VALIDATION_OPTION_ACTION_DU_UPDATE_HEADER + 1;
    public static int VALIDATION_OPTION_ACTION_POPUP_SUBMIT = VALIDATION_OPTION_ACTION_SU_UPDATE_HEADER + 1;
    public static int VALIDATION_OPTION_ACTION_SEND_TO_EOS = VALIDATION_OPTION_ACTION_POPUP_SUBMIT + 1;
    public static int VALIDATION_OPTION_ACTION_REVISE = VALIDATION_OPTION_ACTION_SEND_TO_EOS + 1;
    public static int VALIDATION_OPTION_ACTION_ALERT_SEND_TO_EOS = VALIDATION_OPTION_ACTION_REVISE + 1;
    public static int VALIDATION_OPTION_ACTION_UPDATE_REPAIR_DATE = VALIDATION_OPTION_ACTION_ALERT_SEND_TO_EOS + 1;

    /**
     * DOT and COMMA double as positions in DECIMAL_SEPARATOR, so DECIMAL_SEPARATOR[DECIMAL_COMMA]
     * is a comma. NONE is -1 and is not a valid index.
     */
    public static final int DECIMAL_DOT = 0;
    public static final int DECIMAL_COMMA = 1;
    public static final int DECIMAL_NONE = -1;

    public static final CharSequence[] DECIMAL_SEPARATOR = {".", ","};
    /**
     * Each row holds group separator, decimal separator, language and country, read with
     * INDEX_GROUP_SEPARATOR through INDEX_COUNTRY. For example, the de/DE row groups with a dot
     * and uses a comma for decimals.
     */
    public static final String[][] GLOBAL_NUMBER_FORMATS = {{",", ".", "en", "US"},
            {".", ",", "de", "DE"}, {"'", ".", "de", "CH"},
            {" ", ",", "pl", "PL"}, {",", "/", "fa", "IR"},
            {" ", "-", "kk", "KZ"}, {" ", ".", "et", "EE"}};

    /**
     * These indices run 0 to 5 while SURVEY_TYPES holds 1 to 6. So
     * SURVEY_TYPES[INDEX_SURVEY_TYPE_OFF_HIRE] is 2.
     */
    public static final int INDEX_SURVEY_TYPE_INSERVICE = 0;
    public static final int INDEX_SURVEY_TYPE_OFF_HIRE = 1;
    public static final int INDEX_SURVEY_TYPE_IN_SERVICE_SPOT_CHECK = 2;
    public static final int INDEX_SURVEY_TYPE_OFF_HIRE_SPOT_CHECK = 3;
    public static final int INDEX_SURVEY_TYPE_PRE_OFF_HIRE = 4;
    public static final int INDEX_SURVEY_TYPE_PRE_REPAIR = 5;

    /**
     * Differs from CAMERA_CAPTURE_IMAGE_REQUEST_CODE, which is 100.
     */
    public static final int REQUEST_CODE_CAMERA = 0;

    public static final int INDEX_GROUP_SEPARATOR = 0;
    public static final int INDEX_DECIMAL_SEPARATOR = 1;
    public static final int INDEX_LANGUAGE = 2;
    public static final int INDEX_COUNTRY = 3;
    public static int[] SURVEY_TYPES = {1, 2, 3, 4, 5, 6};
    /**
     * Equp_code and Equp_desc are parallel arrays of 19 entries, where a description belongs to
     * the code at the same position. Edit both together to keep them aligned.
     */
    public static String[] Equp_code = {"20G0", "20G1", "20H0", "20P1", "20T3", "20T4", "20T5", "20T6", "20T7", "20T8", "20T0", "20T1", "20T2", "2210", "22B0", "22G0", "22G1", "22H0", "22P3"};
    public static String[] Equp_desc = {"20í x 8í General Purpose Cont.", "20í x 8í General Purpose Cont.", "20í x 8í Insulated Container", "20í x 8í Flat (Fixed Ends)", "20í x 8í Tank Container", "20í x 8í Tank Container", "20í x 8í Tank Container", "20í x 8í Tank Container", "20í x 8í Tank Container", "20í x 8í Tank Container", "20í x 8í Tank Container", "20í x 8í Tank Container", "20í x 8í Tank Container", "20í x 8í 6î General Purpose Container", "20í x 8í 6î Bulk Container", "20í x 8í 6î General Purpose Container", "20í x 8í 6î General Purpose Container", "20í x 8í 6î Insulated Container", "20í x 8í 6î Flat (Collapsible)"};

    public static final String SECTION_HEADER = "HEADER";
    public static final String SECTION_LINE = "LINE";

    /**
     * Estimate statuses are strings from 0 to 7, not ints.
     */
    public static String ESTIMATE_ALL = "0";
    public static String ESTIMATE_OPEN = "1";
    public static String ESTIMATE_PENDING = "2";
    public static String ESTIMATE_PHY = "3";
    public static String ESTIMATE_NPHY = "4";
    public static String ESTIMATE_REVIEW = "5";
    public static String ESTIMATE_CLOSED = "6";
    public static String ESTIMATE_REVISION = "7";
    public static final int MAX_PARAMETER_IMAGE_ATTACH = 8;
    public static final int MAX_PARAMETER_IMAGE_DELETE = 3;
    //------------------------ Location Characters ------------------------
    public static int INDEX_FIRST_LETTER_STRING = 0;
    /**
     * Each row of LOCATION_CHARACTERS_INFO holds two strings, read at INDEX_FIRST_LETTER_STRING
     * (0) and INDEX_SECOND_LETTER_STRING (1).
     */
    public static int INDEX_SECOND_LETTER_STRING = INDEX_FIRST_LETTER_STRING + 1;
    public static String[][] LOCATION_CHARACTERS_INFO = {{"A", "AFHILMDZPSBNX"}, {"G", "LEDFUZONWX"},
            {"C", "ABFYKGLZRUNX"}, {"EI", "X"}, {"BDFLMRTUNX", "XBHLGRTN"}};
    //------------------------ Feature Ids ------------------------
    public static int FEATURE_ID_TPC = 1;
    public static int FEATURE_ID_TARIFF = 3;
}
