/*
 * A callback that delivers the User behind a tapped row to its listener.
 */
package com.fenvitix.mvvm.view.adapters.recyclerAdapters

import com.fenvitix.mvvm.model.User

interface UserClickListener {

    fun onUserClick(user: User)
}
