package com.branerix.data;

/**
 * One damage code entry of the code lists that SplashScreenDropDown_Paser fills.
 */
public class DamageCode_data extends CodeList_data {
}
