/*
 * Holds one message row's data binding so the adapter can reach its views directly.
 */
package com.fenvitix.mvvm.view.adapters.recyclerAdapters

import androidx.recyclerview.widget.RecyclerView

import com.fenvitix.databinding.ItemMessageBinding

class MessageViewHolder(val binding: ItemMessageBinding) :
    RecyclerView.ViewHolder(
        binding.root
    )
