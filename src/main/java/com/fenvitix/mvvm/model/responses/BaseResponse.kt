/*
 * Holds an optional error list; Error resolves to this package's class, not kotlin.Error.
 */
package com.fenvitix.mvvm.model.responses

data class BaseResponse(
    val errors: List<Error>? = null
)
