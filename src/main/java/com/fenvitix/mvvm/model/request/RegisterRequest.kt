/*
 * Holds registration fields for Gson serialization; only firstName and birthDate get renamed JSON
 * keys, while the others use their property names.
 */
package com.fenvitix.mvvm.model.request

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("first_name") var firstName: String? = null,
    var email: String? = null,
    var password: String? = null,
    @SerializedName("birthdate") var birthDate: String? = null,
    var city: String? = null,
    var sex: String? = null
)
