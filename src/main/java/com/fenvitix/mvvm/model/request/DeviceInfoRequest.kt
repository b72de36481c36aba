package com.fenvitix.mvvm.model.request

/**
 * Request for device info.
 */
data class DeviceInfoRequest(
        val gcmToken: String,
        var pushPreferences: Array<String>
)
