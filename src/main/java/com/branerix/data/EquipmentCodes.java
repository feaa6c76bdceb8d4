package com.branerix.data;

/**
 * One equipment code entry of the code lists that SplashScreenDropDown_Paser fills.
 */
public class EquipmentCodes extends CodeList_data {
}
