/*
 * Callback receiving an uploaded picture's path and its possibly null Photos result.
 */
package com.fenvitix.mvvm.viewmodel

import com.fenvitix.mvvm.model.Photos

interface PictureUploadedCallback {
    fun onPickUploaded(path: String, result: Photos?)
}
