/*
 * Request model holding a single integer rating value.
 */
package com.fenvitix.mvvm.model.request

data class HotRatingRequest(
        var rating: Int
)
