/*
 * Single-field response holding a mutable status string.
 */
package com.fenvitix.mvvm.model.responses

data class StatusResponse(var status: String)
