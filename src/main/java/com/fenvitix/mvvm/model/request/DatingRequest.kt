/*
 * Request model holding a single non-null answer string.
 */
package com.fenvitix.mvvm.model.request

data class DatingRequest(
        var answer: String
)
