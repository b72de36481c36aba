/*
 * Shows a grid of user photos that can be selected by tapping and that display upload progress.
 * Photos arrive through addAll, which sorts each batch by order. Tapping a row flips a selection
 * flag stored by adapter position in a SparseBooleanArray. getSelectedItems later maps those
 * positions back to items. While a photo uploads, its url field holds a local file path and a
 * progress bar shows. markUploaded finds the photo by that path and swaps in the server url. The
 * caller must pass the same path string for the match to work.
 */
package com.fenvitix.mvvm.view.adapters.recyclerAdapters

import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import coil.imageLoader
import coil.request.ImageRequest

import com.fenvitix.R
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.utils.Logger

import java.io.File

class PhotosAdapter(
    private val photoActionsInterface: PhotoActionsInterface?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = this.javaClass.simpleName
    private val items = mutableListOf<Photos>()
    /**
     * Maps an adapter position to a selected flag. Keys are positions, not photo ids. Rows toggled
     * back off stay as false entries. It is emptied only by addAll with clear set to true.
     */
    private val selectedItems: SparseBooleanArray = SparseBooleanArray()
    /**
     * Assigning a new value redraws every row, so already bound photos pick up the new error
     * drawable.
     */
    var errorPhoto: Int = R.mipmap.ic_launcher
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_photo, null)
        val photoHolder = PhotoHolder(view)
        photoHolder.containerView.setOnClickListener {
            // A holder with no position yet (tapped before the next layout) selects nothing.
            if (photoHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // A position with no entry counts as unselected. An absent entry becomes true, true
            // becomes false, and false becomes true again.
            val isNowSelected = !selectedItems.indexOfKey(photoHolder.adapterPosition)
                    .let { it >= 0 && selectedItems.get(photoHolder.adapterPosition) }

            selectedItems.put(photoHolder.adapterPosition, isNowSelected)
            notifyItemChanged(photoHolder.adapterPosition)
            photoActionsInterface?.photoSelected()
        }
        return photoHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Walks the stored keys in ascending order and keeps only those set to true. For example,
     * {0:true, 2:false, 3:true} returns items[0] then items[3].
     */
    fun getSelectedItems(): List<Photos> {
        val list = mutableListOf<Photos>()
        val size = selectedItems.size()
        for (x in 0 until size) {
            val index = selectedItems.keyAt(x)
            if (selectedItems.valueAt(x)) {
                items[index].let { list.add(it) }
            }
        }
        return list
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoHolder) {
            val photo = items[position]

            Logger.d(TAG, "photo url: ${photo.url}")
            photo.url?.let { url ->

                if (photo.uploading) {
                    holder.containerView.findViewById<ImageView>(R.id.userPhoto).apply {

                        val file = File(url)
                        context.imageLoader.enqueue(
                            ImageRequest.Builder(context).data(file)
                                .target(this).build()
                        )
                    }
                } else {
                    holder.containerView.findViewById<ImageView>(R.id.userPhoto).apply {
                        context.imageLoader.enqueue(
                            ImageRequest.Builder(context).data(url)
                                .target(this).error(errorPhoto)
                                .build()
                        )
                    }
                }

            }
            holder.containerView.findViewById<ProgressBar>(R.id.uploadProgress).visibility =
                if (photo.uploading) View.VISIBLE else View.GONE
            // The tag is set to the photo's id on the row view.
            holder.containerView.tag = photo.id

            Logger.d(TAG, "selected $selectedItems")
            var isSelected = false
            // Both branches set both views, because recycled holders still carry the state of the
            // row they showed before.
            if (selectedItems.indexOfKey(position) >= 0) {
                isSelected = selectedItems.get(position)
                holder.containerView.findViewById<View>(R.id.photoSelector).isSelected = isSelected
                holder.containerView.findViewById<ImageView>(R.id.checker).isSelected = isSelected
            } else {
                // no selection state stored for this position: show it as unselected
                holder.containerView.findViewById<ImageView>(R.id.checker).isSelected = false
                holder.containerView.findViewById<View>(R.id.photoSelector).isSelected = false
            }
        }
    }

    /**
     * Only the incoming batch is sorted before it is appended. Existing items stay in front. For
     * example, existing [a(order 1)] plus [c(3), b(2)] gives [a, b, c]. With clear set, the
     * selection is dropped along with the items, so stale positions don't carry over.
     */
    fun addAll(photos: List<Photos>, clear: Boolean = false) {
        if (clear) {
            items.clear()
            selectedItems.clear()
        }
        items.addAll(photos.sortedBy { it.order })
        notifyDataSetChanged()
    }

    /**
     * Finds the first photo whose url equals the local upload path. It ends the uploading state
     * and replaces url with the server url, or with null if result is null. Then it redraws just
     * that row. If nothing matches, nothing happens.
     */
    fun markUploaded(path: String, result: Photos?) {

        items.indexOfFirst { it.url == path }.let {
            if (it >= 0) {
                items[it].uploading = false
                items[it].url = result?.url
                notifyItemChanged(it)
            }

        }
    }
}
