/*
 * Default label and file name parts, and the URI schemes for phone and email links.
 */
package com.tornerex.s2acrossdock.util.strings

object DefaultStrings {

    var customPackagingLabel = "Custom Box"
    var svg = ".svg"
    var labelNameBMP: String = " Label.bmp"
    val labelNamePDF = "Label.pdf"

    //URI
    var telUri = "tel:"
    var emailUri = "mailto:"
}
