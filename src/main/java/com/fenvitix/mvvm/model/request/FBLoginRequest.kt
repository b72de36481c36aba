package com.fenvitix.mvvm.model.request

import com.google.gson.annotations.SerializedName

/**
 * Request for login with facebook token.
 */
data class FBLoginRequest(
        @SerializedName("facebook_token") val facebookToken: String
)
