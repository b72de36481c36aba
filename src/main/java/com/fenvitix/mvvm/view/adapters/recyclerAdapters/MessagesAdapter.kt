/*
 * Shows a chat thread in a RecyclerView, with one data-bound row per Message. addMessages replaces
 * the whole list and addMessage appends one message, and both redraw every row. Setting
 * currentUser also redraws every row, because it decides which side each row is drawn on. Each
 * bind places the bubble at the end or start edge by comparing sender ids, loads any attached
 * image with Coil, and fills the time and seen text according to isPro. Tapping a row that has an
 * image passes that image to OnPhotoClickListener as a Photos value.
 */
package com.fenvitix.mvvm.view.adapters.recyclerAdapters

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.fenvitix.R
import com.fenvitix.databinding.ItemMessageBinding
import com.fenvitix.mvvm.model.Message
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.view.diffCallbacks.MessageDiffCallback
import com.fenvitix.mvvm.view.activities.BuyVipActivity
import com.fenvitix.mvvm.view.fragments.OnPhotoClickListener
import com.fenvitix.utils.Logger

import java.text.DateFormat
import java.util.Date

class MessagesAdapter(private val onPhotoClickListener: OnPhotoClickListener?): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Setting this redraws every row, because each row's side, background and seen line depend on
     * this user's id.
     */
    var currentUser: User? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * This is only read during bind, so changing it alone does not redraw the rows that are
     * already shown.
     */
    var isPro = false

    private val TAG = javaClass.simpleName
    val items = mutableListOf<Message>()
    /**
     * Messages not sent today use a medium date with a short time, while today's messages use
     * sdfDateTimeToday.
     */
    var sdfDateTime = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM,
        DateFormat.SHORT
    )
    var sdfDateTimeToday = DateFormat.getTimeInstance(DateFormat.SHORT)

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Message.id serves as the stable id, so ids must be unique within items.
        return items[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ItemMessageBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_message,
            parent,
            false
        )

        val holder = MessageViewHolder(binding)
        holder.itemView.setOnClickListener {
            // The position is resolved at click time. Only messages with a non-empty image open
            // the photo viewer. A holder with no position yet (tapped before the next layout) does
            // nothing.
            if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val message = items[holder.absoluteAdapterPosition]
            Logger.d(TAG, "pressed message $message")
            if (!message.image.isNullOrEmpty()) {
                // Only message.image comes from the message; the other Photos arguments are fixed
                // values.
                val photo = Photos(0, message.image, 0, false)
                onPhotoClickListener?.onPhotoClicked(photo)
            }
        }
        return holder
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MessageViewHolder -> {
                val messageFrameBg = holder.binding.messageFrameBg
                val params = messageFrameBg.layoutParams as ConstraintLayout.LayoutParams
                val message = items[position]
                // This is true when the sender's id differs from currentUser's id, and also when
                // currentUser is null but the sender has an id. Such rows go to the end edge with
                // the right-corner background and hide seenLayout.
                val isUserMessage = currentUser?.id != message.user?.id

                // picProgress is hidden on every bind, and nothing in this adapter shows it.
                holder.binding.picProgress.visibility = View.GONE
                holder.binding.message = message
                // Holders are recycled, so both horizontal constraints are set on every bind. UNSET
                // clears the constraint on the other side.
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                //comes from different parts
                if (isUserMessage) {
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    params.startToStart = ConstraintLayout.LayoutParams.UNSET
                    holder.binding.messageFrameBg.setBackgroundResource(R.drawable.right_corner_shape_message)
                } else {
                    params.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    holder.binding.messageFrameBg.setBackgroundResource(R.drawable.left_corner_shape_message)

                }
                // The old picture is cleared before loading so a recycled row does not flash the
                // previous image. The error resource falls back to 0 when currentUser is null.
                holder.binding.picture.setImageDrawable(null)
                if (message.image.isNullOrEmpty()) {
                    holder.binding.picture.visibility = View.GONE
                } else {
                    holder.binding.picture.visibility = View.VISIBLE
                    holder.binding.picture.load(message.image) {
                        error(currentUser?.errorResourceId ?: 0)
                    }
                }

                holder.binding.seenLayout.visibility =
                    if (isUserMessage) View.GONE else View.VISIBLE

                // The changed params are set back and a layout is requested so the new constraints
                // take effect on the reused view.
                holder.binding.messageFrameBg.layoutParams = params
                holder.binding.messageFrameBg.requestLayout()

                adoptLayoutToPro(holder.binding, message)
                // A message with a null timestamp shows the current time.
                holder.binding.timeTv.text = getFormattedDate(message.timestamp ?: Date())
            }
        }
    }

    /**
     * Example: a message sent today shows only the short time, while one sent yesterday shows the
     * medium date and the short time, both in the device locale.
     */
    private fun getFormattedDate(date: Date): String {
        if (DateUtils.isToday(date.time)) {
            return sdfDateTimeToday.format(date)
        }
        return sdfDateTime.format(date)
    }

    /**
     * Pro users see the seen text built from the message timestamp. Their listener is set to null
     * because a recycled row may still carry the purchase listener from an earlier bind. Everyone
     * else gets a prompt that opens BuyVipActivity.showBuyVip when tapped.
     */
    private fun adoptLayoutToPro(containerView: ItemMessageBinding, message: Message) {
        if (isPro) {
            containerView.seenTv.text = containerView.root.context.getString(
                R.string.seen_at,
                getFormattedDate(message.timestamp ?: Date())
            )
            containerView.seenTv.setOnClickListener(null)
        } else {
            containerView.seenTv.text = containerView.root.context.getString(R.string.want_to_know)
            containerView.seenTv.setOnClickListener {
                BuyVipActivity.showBuyVip(containerView.root.context)
            }
        }
    }

    /**
     * A null list is ignored. Otherwise the held list is replaced by messages rather than added
     * to, and every row is redrawn.
     */
    fun addMessages(messages: List<Message>?) {
        if (messages != null) {
            val diffCallback = MessageDiffCallback(this.items, messages)
            DiffUtil.calculateDiff(diffCallback)
            this.items.clear()
            this.items.addAll(messages)
            notifyDataSetChanged()
        }
    }

    /**
     * This appends one message at the end and redraws all rows, so the new message picks up the
     * current currentUser and isPro values.
     */
    fun addMessage(message: Message) {
        items.add(message)
        notifyDataSetChanged()
    }
}
