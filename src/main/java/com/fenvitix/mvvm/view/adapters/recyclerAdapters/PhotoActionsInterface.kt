/*
 * Callbacks from the photo grid; photoSelected runs after every selection toggle.
 */
package com.fenvitix.mvvm.view.adapters.recyclerAdapters

interface PhotoActionsInterface {
    fun addPhotoClicked()
    fun photoSelected()
}
