/*
 * Callback that receives the Photos item a user clicked.
 */
package com.fenvitix.mvvm.view.fragments

import com.fenvitix.mvvm.model.Photos

interface OnPhotoClickListener {
    fun onPhotoClicked(photo: Photos)
}
