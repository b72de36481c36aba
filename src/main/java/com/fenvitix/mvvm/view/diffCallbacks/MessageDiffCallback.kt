/*
 * Tells DiffUtil how two message lists differ. Rows match by id, and a matched row counts as
 * changed when its text, image, loading flag or seen time differ.
 */
package com.fenvitix.mvvm.view.diffCallbacks

import androidx.recyclerview.widget.DiffUtil
import com.fenvitix.mvvm.model.Message

class MessageDiffCallback(
    private val oldMessages: List<Message>,
    private val newMessages: List<Message>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldMessages.size

    override fun getNewListSize() = newMessages.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldMessages[oldItemPosition].id == newMessages[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldMessages[oldItemPosition]
        val new = newMessages[newItemPosition]
        // For example, a photo message whose loading flips from true to false is redrawn even
        // though its id stays the same.
        return old.text == new.text && old.image == new.image && old.loading == new.loading &&
                old.seenAt == new.seenAt
    }
}
