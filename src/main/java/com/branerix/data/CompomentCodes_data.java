package com.branerix.data;

/**
 * One component code entry of the code lists that SplashScreenDropDown_Paser fills.
 */
public class CompomentCodes_data extends CodeList_data {
}
