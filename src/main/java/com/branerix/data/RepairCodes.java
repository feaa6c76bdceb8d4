package com.branerix.data;

/**
 * One repair code entry of the code lists that SplashScreenDropDown_Paser fills.
 */
public class RepairCodes extends CodeList_data {
}
