/*
 * Wraps one User parsed from a response body.
 */
package com.fenvitix.mvvm.model.responses

import com.fenvitix.mvvm.model.User

data class UserResponse(val user: User)
