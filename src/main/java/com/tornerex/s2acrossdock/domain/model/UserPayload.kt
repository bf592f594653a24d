/*
 * Holds the body of a user update. Each field starts null and Jackson writes only non-null ones,
 * so a caller sends just the fields it sets; unknown keys are ignored when reading.
 */
package com.tornerex.s2acrossdock.domain.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Body of method 'updateUser'
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class UserPayload {
    var active: Boolean? = null
    var companyId: Int? = null
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var officeId: Int? = null
    var permissionGroupId: Int? = null
    var phone1: String? = null
    var phone2: String? = null
    var scanAssignment: String? = null
}
