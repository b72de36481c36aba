/*
 * A callback for a tapped notification row, receiving its author, which may be null.
 */
package com.fenvitix.mvvm.view.adapters.recyclerAdapters

import com.fenvitix.mvvm.model.AuthorObject

interface OnUserClickListener {
    fun onUserClick(authorObject: AuthorObject?)
}
