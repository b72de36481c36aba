/*
 * A response body that carries one list of users.
 */
package com.fenvitix.mvvm.model.responses

import com.fenvitix.mvvm.model.User

data class UserListResponse(val users: List<User>)
