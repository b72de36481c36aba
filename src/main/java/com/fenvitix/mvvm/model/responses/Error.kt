/*
 * Maps the error_code and error_description JSON keys to code and desc.
 */
package com.fenvitix.mvvm.model.responses

import com.google.gson.annotations.SerializedName

data class Error(
        @SerializedName("error_code") val code: Int,
        @SerializedName("error_description") val desc: String)
