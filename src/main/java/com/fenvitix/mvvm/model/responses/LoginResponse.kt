/*
 * Holds a login result with a status, Credentials and User; Gson fills these fields by reflection,
 * so their non-null Kotlin types are not enforced when parsing.
 */
package com.fenvitix.mvvm.model.responses

import com.google.gson.annotations.SerializedName
import com.fenvitix.mvvm.model.Credentials
import com.fenvitix.mvvm.model.User

data class LoginResponse(
        @SerializedName("status") val status: String,
        @SerializedName("credentials") val credentials: Credentials,
        @SerializedName("user") val user: User
)
