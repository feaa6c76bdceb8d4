/*
 * Converts date strings between the formats the app receives, shows and sends, and compares two
 * dd-MMM-yyyy dates. Input comes as MM/dd/yyyy hh:mm:ss a, yyyy-MM-dd hh:mm:ss, or a form with T.
 * Display output is dd-MMM-yyyy, and outgoing output is MM/dd/yyyy or six-digit yyMMdd. Each call
 * builds its own SimpleDateFormat, so no formatter is shared between threads. Most methods turn
 * bad input into "" or false, but the webServices and manufdate converters call equals outside any
 * try and throw on null. Month names follow the default locale except in getCurrentDate.
 */
package com.branerix.Utility;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateValidation {
    @SuppressLint("SimpleDateFormat")
    public String displayDateFormat(String date) {
        return date;
    }

    /**
     * Parses MM/dd/yyyy hh:mm:ss a and outputs dd-MMM-yyyy. Empty input gives "". Null, a parse
     * failure or a missing AM/PM marker are caught and also give "".
     */
    @SuppressLint("SimpleDateFormat")
    public String displayDateNewFormat(String date) {
        String dateResult = null;
        try {
            if (!date.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
                Date testDate;

                // A T between date and time is replaced by a space, so both branches run the same
                // parse.
                if (date.contains("T"))
                    testDate = sdf.parse(date.contains("T") ? date.replace("T", " ") : date);
                else
                    testDate = sdf.parse(date);

                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

                dateResult = formatter.format(testDate);
            } else
                dateResult = "";
        } catch (Exception ex) {
            ex.printStackTrace();
            dateResult = "";
        }
        return dateResult;
    }

    /**
     * Parses yyyy-MM-dd hh:mm:ss, allowing a T in place of the space. Only a single space counts
     * as blank: an empty string reaches parse, fails, and is caught, so it also gives "".
     */
    public String displaySurveyDateNewFormat(String date) {
        String dateResult = null;
        try {
            if (!date.equals(" ")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

                Date testDate = sdf.parse(date.contains("T") ? date.replace("T", " ") : date);

                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

                dateResult = formatter.format(testDate);
            } else
                dateResult = "";
        } catch (Exception ex) {
            ex.printStackTrace();
            dateResult = "";
        }
        return dateResult;
    }

    /**
     * Expects a literal T, so a space-separated value fails and gives "". Null, the text null in
     * any case, and a single space all give "" without parsing.
     */
    public String convertDateFormat(String date) {
        String dateResult = null;
        try {
            Log.d("DATE", "Date for conversion::" + date + "<--");
            if (date != null && !date.equalsIgnoreCase("null")) {
                if (!date.equals(" ")) {
                    Date testDate = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss").parse(date);

                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

                    dateResult = formatter.format(testDate);
                } else
                    dateResult = "";
            } else
                dateResult = "";
        } catch (Exception ex) {
            ex.printStackTrace();
            dateResult = "";
        }
        return dateResult;
    }

    /**
     * Any failure, null input included, returns null, so callers must check the result.
     */
    public Date setDate(String date) {
        Date testDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

            testDate = sdf.parse(date);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return testDate;
    }

    @SuppressLint("SimpleDateFormat")
    public String webServicesDateFormat(String date) {
        String dateResult = null;
        // A null input throws here, outside any try. Input that does not parse as dd-MMM-yyyy
        // leaves testDate null and gives "", as the other conversions here do.
        if (!date.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            Date testDate = null;
            try {
                // The month abbreviation must match the default locale's short month names, or
                // parsing fails.
                testDate = sdf.parse(date);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

            dateResult = testDate == null ? "" : formatter.format(testDate);
        } else
            dateResult = "";
        return dateResult;
    }

    /**
     * Returns the same result as webServicesDateFormat for every input, including throwing on
     * null.
     */
    public String webServicesDateFormatForUpdateDate(String date) {
        String dateResult = null;
        if (!date.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            Date testDate = null;
            try {
                testDate = sdf.parse(date);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

            dateResult = testDate == null ? "" : formatter.format(testDate);
        } else
            dateResult = "";
        return dateResult;
    }

    @SuppressLint("SimpleDateFormat")
    public String manufdatewebServicesDateFormat(String date) {
        String dateResult = null;
        if (!date.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            Date testDate = null;
            try {
                testDate = sdf.parse(date);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");

            dateResult = testDate == null ? "" : formatter.format(testDate);
        } else
            dateResult = "";
        return dateResult;
    }

    @SuppressLint("SimpleDateFormat")
    public String manufdateDisplayDateFormat(String date) {
        String dateResult;
        if (!date.equals("")) {

            // Input containing "/" is returned as-is, other input that is not yyMMdd gives "". A
            // yyMMdd year resolves to within 80 years before and 20 years after the current date.
            if (!date.contains("/")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
                Date testDate = null;
                try {
                    testDate = sdf.parse(date);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

                dateResult = testDate == null ? "" : formatter.format(testDate);
                System.out.println("manufdateDisplayDateFormat.....Date..." + dateResult);
            } else {
                dateResult = date;
            }
        } else
            dateResult = "";

        return dateResult;
    }

    @SuppressLint("SimpleDateFormat")
    public boolean dateCompare(String date1, String cureentDate, String messege) {
        boolean flag = false;
        try {
            if (!date1.equals("") && !cureentDate.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

                Date firstDate = sdf.parse(date1);
                Date secondDate = sdf.parse(cureentDate);

                if (firstDate.after(secondDate)) {
                    flag = false;
                    Log.e("date", "dateCompare...After....Date " + date1);
                    Log.e("date", "dateCompare.......messege " + messege);
                } else if (firstDate.compareTo(secondDate) > 0) {
                    flag = false;
                    Log.e("date", "dateCompare...before....Date " + date1);
                    Log.e("date", "dateCompare.......messege " + messege);
                } else if (firstDate.compareTo(secondDate) != 0) {
                    flag = true;
                    Log.e("date", "dateCompare.......Successfull " + messege);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    @SuppressLint("SimpleDateFormat")
    public boolean dateEstimateDateCompare(String date1, String cureentDate, String messege) {
        boolean flag = false;
        try {
            if (!date1.equals("") && !cureentDate.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

                Date firstDate = sdf.parse(date1);
                Date secondDate = sdf.parse(cureentDate);

                if (firstDate.after(secondDate)) {
                    flag = false;
                    Log.e("date", "dateCompare...After....Date " + date1);
                    Log.e("date", "dateCompare.......messege " + messege);
                } else if (firstDate.compareTo(secondDate) > 0) {
                    flag = false;
                    Log.e("date", "dateCompare...before....Date " + date1);
                    Log.e("date", "dateCompare.......messege " + messege);
                } else if (firstDate.compareTo(secondDate) == 0) {
                    flag = true;
                } else {
                    flag = true;
                    Log.e("date", "dateCompare.......Successfull " + messege);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    /**
     * Today in the default time zone, with month abbreviations fixed to Locale.US.
     */
    public String getCurrentDate() {

        String manufdate_format = "dd-MMM-yyyy";
        Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat sdf_manufdate = new SimpleDateFormat(manufdate_format, Locale.US);
        return sdf_manufdate.format(myCalendar.getTime()).toString();

    }

    /**
     * Returns the same result as dateEstimateDateCompare, without logging.
     */
    public boolean dateCompareCurrent(String date1, String cureentDate, String messege) {
        boolean flag = false;
        try {
            if (!date1.equals("") && !cureentDate.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                Date firstDate = sdf.parse(date1);
                Date secondDate = sdf.parse(cureentDate);

                if (firstDate.compareTo(secondDate) <= 0) {
                    if (firstDate.compareTo(secondDate) == 0) {
                        flag = true;
                    } else
                        flag = true;
                } else
                    flag = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    /**
     * True only when date1 is strictly before. Equal dates set false, and later ones keep the
     * initial false.
     */
    public boolean dateOnhireDateCompareGateinDtae(String date1, String cureentDate, String messege) {
        boolean flag = false;
        try {
            if (!date1.equals("") && !cureentDate.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

                Date firstDate = sdf.parse(date1);
                Date secondDate = sdf.parse(cureentDate);

                if (firstDate.compareTo(secondDate) <= 0) {
                    if (firstDate.compareTo(secondDate) == 0) {
                        flag = false;
                    } else
                        flag = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }
}
