/*
 * Shows a list of notifications, each with its author's name and age, a relative time and the
 * author's photo, and reports taps on a row to an optional OnUserClickListener. Callers push data
 * only through addItems. addItems merges new items ahead of old ones, drops duplicate ids and
 * re-sorts newest first before redrawing everything. Binding reads from that same list by
 * position. The click handler looks up the row's position again at tap time, so it always reads
 * the item currently shown.
 */
package com.fenvitix.mvvm.view.adapters.recyclerAdapters

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.imageLoader
import coil.request.ImageRequest

import com.fenvitix.R
import com.fenvitix.mvvm.model.NotificationObject
import com.fenvitix.utils.Utils

import java.text.ParseException

import kotlinx.android.extensions.LayoutContainer

class NotificationRecyclerAdapter(private val onUserClickListener: OnUserClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The backing list for every position used by binding and clicks. Only addItems changes it.
     */
    private val notifications = mutableListOf<NotificationObject>()

    class NotificationHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),LayoutContainer


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_notification_layout, parent, false)
        val holder = NotificationHolder(view)

        holder.containerView.setOnClickListener {
            try {
                // The position is read when the tap happens, not when the holder is created,
                // because holders are reused across rows. If the holder has no position (-1), the
                // index lookup throws. The empty catch then makes the tap do nothing.
                val author = notifications[holder.absoluteAdapterPosition].author
                onUserClickListener?.onUserClick(author)
            } catch (ex: Exception) {

            }
        }

        return holder
    }

    override fun getItemCount(): Int {
        return notifications.size

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotificationHolder) {
            val notification = notifications[position]
            // A missing author passes null for the name and for the birthdate conversion. Whatever
            // those produce goes straight into the name_age format.
            holder.containerView.findViewById<TextView>(R.id.userNameAge).text =
                holder.containerView.context.getString(
                    R.string.name_age,
                    notification.author?.firstName,
                    Utils.convertServerBirthDateToYears(notification.author?.birthdate)
                )

            holder.containerView.findViewById<TextView>(R.id.subLabel).text = notification.subLabel
            try {
                // A notification with no timestamp is shown relative to the current time, so it
                // reads as happening now.
                val time = notification.timestamp?.time ?: System.currentTimeMillis()
                val ts = DateUtils.getRelativeTimeSpanString(time)
                holder.containerView.findViewById<TextView>(R.id.agoTv).text = ts
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            val imgUrl = notification.author?.imageUrl
            holder.containerView.findViewById<ImageView>(R.id.userPhoto).apply {
                // Coil loads the author's image into this view. If the load fails, the placeholder
                // is picked by an exact match on "male". Any other value, including a null author,
                // gets the female placeholder.
                context.imageLoader.enqueue(ImageRequest.Builder(context).data(imgUrl)
                .target(this).error(
                    if(notification.author?.sex=="male")
                        R.drawable.img_placeholder_full_male
                    else R.drawable.img_placeholder_full_female
                ).build())
            }

        }

    }

    fun addItems(newItems: List<NotificationObject>) {
        notifications.addAll(0, newItems)
        // New items are put before the old ones, and distinctBy keeps the first occurrence. An id
        // already in the list therefore takes the new object. For example, existing 1(t=5) plus
        // new 2(null) and 1(t=9) gives [1(t=9), 2]. Missing timestamps sort as 0, so they go
        // last.
        notifications.toMutableList().also { list ->
            notifications.clear()
            notifications.addAll(
                list.distinctBy { it.id }.sortedByDescending { it.timestamp?.time ?: 0 }
            )
        }
        // A full refresh is used because the merge can reorder and remove rows anywhere in the
        // list.
        notifyDataSetChanged()

    }


}
