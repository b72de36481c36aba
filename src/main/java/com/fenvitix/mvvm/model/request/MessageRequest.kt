/*
 * Request model with optional text and image strings, both defaulting to null.
 */
package com.fenvitix.mvvm.model.request

data class MessageRequest(
        val text: String? = null,
        val image: String? = null
)
