package com.fenvitix.mvvm.model.request

import com.fenvitix.mvvm.model.Photos

/**
 * Request for change order photos.
 */
data class ChangePhotoOrderRequest(
        var photos: List<Photos>? = null
)
