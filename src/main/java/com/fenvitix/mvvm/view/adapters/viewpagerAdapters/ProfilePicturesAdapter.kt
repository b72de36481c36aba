/*
 * Feeds an activity's ViewPager2 one PictureFragment per photo; addItems replaces the list, photo
 * ids key the pages, and taps on a bound page go to onPictureClickListener.
 */
package com.fenvitix.mvvm.view.adapters.viewpagerAdapters

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.view.fragments.PictureFragment

class ProfilePicturesAdapter(val activity: AppCompatActivity, private val fillPictures:Boolean = true) : FragmentStateAdapter(activity) {
    /**
     * Read only when a page's fragment is created, so set it before addItems; later changes skip
     * existing pages.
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
            // The listener is read at tap time, so it may be set or replaced after binding.
            onPictureClickListener?.onPictureClick(photos[position])
        }
    }

    // Stable ids based on the photo id so fragments survive list updates
    override fun getItemId(position: Int): Long = photos[position].id.toLong()

    /**
     * Must agree with getItemId: ids absent from the new list let the pager discard their saved
     * fragments.
     */
    override fun containsItem(itemId: Long): Boolean = photos.any { it.id.toLong() == itemId }

    fun addItems(photos: List<Photos>) {
        this.photos.clear()
        this.photos.addAll(photos)
        notifyDataSetChanged()
    }
}
