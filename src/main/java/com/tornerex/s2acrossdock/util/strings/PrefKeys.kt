/*
 * Key strings for stored settings: login and remember-me data, tokens, session and printer
 * settings, the current scan assignment, and the signed-in employee's details. Writer and reader
 * must use the same constant for a value to be found.
 */
package com.tornerex.s2acrossdock.util.strings

object PrefKeys {

    const val refreshToken = "refreshToken"
    const val rememberMeEmail = "rememberMeEmail"
    const val rememberMePassword = "rememberMePassword"
    const val rememberMeIsChecked = "rememberMeIsChecked"
    /**
     * Its text, "bbaPreferences", differs from the constant name, so search by the text when
     * tracing stored data.
     */
    const val bba = "bbaPreferences"

    //General Information
    const val accessToken = "accessToken"
    const val active = "active"
    const val instruction = "instruction"
    const val resellerId = "resellerId"
    const val manifestNo = "manifestNo"
    const val consignmentNumber = "consignmentNumber"
    const val bbaReferenceNumber = "bbaReferenceNumber"
    /**
     * The stored text differs from the constant name; for example, printerPaperWidth is stored
     * under "printWidth". Changing the text would leave values saved under the old key unread.
     */
    const val printerPaperWidth = "printWidth"
    const val printerPaperHeight = "printHeight"
    const val printerPaperMeasureUnit = "printMeasureUnit"
    const val defaultPrinter = "defaultPrinter"
    const val printerList = "printerList"

    //ResellerData
    const val currentScanAssignment = "currentScanAssignment"
    const val currentUser = "currentUser"
    /**
     * scanSummary is stored under "lastPackageScanned", not under its own name.
     */
    const val scanSummary = "lastPackageScanned"

    //EmployeeData
    const val currentEmail = "currentEmail"
    const val currentFirstName = "currentFirstName"
    const val currentLastName = "currentLastName"
    const val currentPhone1 = "currentPhone1"
    const val currentPhone2 = "currentPhone2"
    const val currentOfficeId = "currentOfficeId"
    const val currentLocation = "currentLocation"
    const val currentPermissionGroupId = "currentPermissionGroupId"
    const val currentPermissionGroup = "currentPermissionGroup"
    const val currentCompanyId = "currentCompanyId"
    const val currentCompany = "currentCompany"
}
