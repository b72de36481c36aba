package com.fenvitix.mvvm.model.request

import com.google.gson.annotations.SerializedName

/**
 * Request for edit profile.
 */
data class EditProfileRequest(
        @SerializedName("first_name") var firstName: String? = null,
        var birthdate: String? = null,
        var city: String? = null,
        var info: String? = null,
        var keywords: List<String?>? = null
)
