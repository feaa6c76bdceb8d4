package com.branerix.data;

/**
 * One material code entry of the code lists that SplashScreenDropDown_Paser fills.
 */
public class MaterialCode_data extends CodeList_data {
}
