/*
 * Callback receiving the Photos item behind a tapped pager page.
 */
package com.fenvitix.mvvm.view.adapters.viewpagerAdapters

import com.fenvitix.mvvm.model.Photos

fun interface OnPictureClickListener {
    fun onPictureClick(photo: Photos)
}
