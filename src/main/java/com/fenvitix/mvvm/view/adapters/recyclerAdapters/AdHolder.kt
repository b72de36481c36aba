/*
 * Holds an inflated ad row view, and LayoutContainer lets synthetic view lookups go through
 * containerView.
 */
package com.fenvitix.mvvm.view.adapters.recyclerAdapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

class AdHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer
