/*
 * A view holder with no members beyond its root view, which it exposes as containerView for view
 * lookups.
 */
package com.fenvitix.mvvm.view.adapters.recyclerAdapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

class UserFrameHolder(override val containerView: View) :RecyclerView.ViewHolder(containerView),LayoutContainer {

}
