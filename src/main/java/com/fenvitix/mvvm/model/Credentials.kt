/*
 * Gson target for an OAuth token reply; MyOauthInterceptor saves access_token and refresh_token
 * after a refresh.
 */
package com.fenvitix.mvvm.model

import com.google.gson.annotations.SerializedName

data class Credentials(
        @SerializedName("access_token")
        val access_token: String,
        @SerializedName("expires_in")
        val expires_in: Int,
        @SerializedName("token_type")
        val token_type: String,
        @SerializedName("scope")
        val scope: String,
        @SerializedName("refresh_token")
        val refresh_token: String
)
