/*
 * A view holder for PhotosAdapter rows, giving access to the inflated item view as containerView.
 */
package com.fenvitix.mvvm.view.adapters.recyclerAdapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

class PhotoHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView),LayoutContainer
