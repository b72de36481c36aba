/*
 * Same photo pager as ProfilePicturesAdapter but hosted by a Fragment, so its page fragments live
 * under that fragment's child fragment manager and lifecycle.
 */
package com.fenvitix.mvvm.view.adapters.viewpagerAdapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.view.fragments.PictureFragment

class ProfilePicturesAdapterFromFragment(val fragment: Fragment, private val fillPictures:Boolean = true) : FragmentStateAdapter(fragment) {
    /**
     * Applied only to fragments created after it is set; existing pages keep the value they were
     * built with.
     */
    var errorPic: Int = 0

    private val photos: MutableList<Photos> = mutableListOf()

    override fun getItemCount(): Int = photos.size

    override fun createFragment(position: Int): Fragment {
        val photo = photos[position]
        return PictureFragment.newInstance(photo, errorPic, fillPictures)
    }

    var onPictureClickListener:OnPictureClickListener? = null

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        holder.itemView.setOnClickListener {
            onPictureClickListener?.onPictureClick(photos[position])
        }
    }

    // Stable ids based on the photo id so fragments survive list updates
    override fun getItemId(position: Int): Long = photos[position].id.toLong()

    /**
     * Linear scan over photos on each call; ids must be unique for pages to map one-to-one.
     */
    override fun containsItem(itemId: Long): Boolean = photos.any { it.id.toLong() == itemId }

    /**
     * Replaces rather than appends; an empty list empties the pager, and notifyDataSetChanged
     * rebinds every page.
     */
    fun addItems(photos: List<Photos>) {
        this.photos.clear()
        this.photos.addAll(photos)
        notifyDataSetChanged()
    }
}
