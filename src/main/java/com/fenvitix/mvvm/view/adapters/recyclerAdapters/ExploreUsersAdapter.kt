/*
 * Shows users in a grid or list of RecyclerView rows, with a native ad row placed before every
 * fourteenth user when the viewer is not VIP. addItems appends new users, removes every entry
 * whose id is null or not above zero (this includes earlier ad placeholders), rebuilds the list
 * with fresh placeholders, and then redraws everything. getItemViewType marks placeholders by
 * their negative localId. onCreateViewHolder and onBindViewHolder then turn them into AdHolder
 * rows that AdsManager fills, while each real user gets a Glide photo and a name-age line. A click
 * on a user row hands the user at that row's current position to the UserClickListener.
 */
package com.fenvitix.mvvm.view.adapters.recyclerAdapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenvitix.R
import com.fenvitix.managers.AdsManager
import com.fenvitix.mvvm.model.User
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Utils

import kotlinx.android.synthetic.main.ad_row.view.*
import kotlinx.android.synthetic.main.user_frame.view.*

class ExploreUsersAdapter(val userClickListener: UserClickListener, val adsManager: AdsManager,
                          val isVip: Boolean): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private val users = mutableListOf<User>()
    private val TAG = javaClass.simpleName
    // This sets the ad spacing. A placeholder goes before each user whose index in the filtered
    // list is a nonzero multiple of this value, such as indexes 14 and 28.
    val PER_USERS = 14

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Every held user has a positive id and every placeholder has a distinct negative id, so
        // the two kinds never collide as stable ids.
        return users[position].id ?: position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_AD) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.ad_row, parent, false)
            return AdHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.user_frame, parent, false)
            val userFrame = UserFrameHolder(view)
            userFrame.containerView.setOnClickListener {
                // The position is read when the click happens, so it still matches after later
                // inserts shift the rows. A row with no position yet (tapped before the next layout)
                // opens nothing.
                if (userFrame.absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                userClickListener.onUserClick(users[(userFrame.absoluteAdapterPosition)])
            }
            return userFrame
        }
    }

    override fun getItemCount(): Int  = users.size

    // VIP viewers never get ad rows, and row 0 is always a user. Otherwise a negative localId
    // marks a placeholder.
    override fun getItemViewType(position: Int): Int {
        return when {
            isVip -> TYPE_USER
            position == 0 -> TYPE_USER
            users[position].localId < 0 -> TYPE_AD
            else -> TYPE_USER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UserFrameHolder -> {
                val user = users[position]
                // The old image is cleared first so a recycled row does not show the previous
                // user's photo while Glide loads. A user with no photos loads a null model, so
                // Glide shows errorResourceId.
                holder.containerView.userPhoto.setImageDrawable(null)
                Glide.with(holder.containerView.userPhoto)
                    .load(user.photos?.firstOrNull()?.url)
                    .error(user.errorResourceId)
                    .into(holder.containerView.userPhoto)
                holder.containerView.userNameAge.text = holder.containerView.context.getString(R.string.name_age,
                    user.first_name, Utils.convertServerBirthDateToYears(user.birthdate))
            }
            is AdHolder -> {
                // Each bind asks AdsManager to fill this row's adContainer for the
                // AD_NATIVE_EXPLORE key.
                adsManager.provideNativeAd(holder.containerView.context, holder.containerView.adContainer
                , Constants.AD_NATIVE_EXPLORE)
            }
        }
    }

    // Example: with 20 users already held and 10 new ones, the 30 kept users get placeholders
    // before indexes 14 and 28, which gives 32 rows. Duplicate users are not removed.
    fun addItems(users: List<User>) {
        this.users.addAll(users)
        // Old placeholders are dropped so the ads are worked out again from the whole user list
        // rather than stacked on top of earlier ones.
        val usersWithoutAd = this.users.filter {
            //no ad
            (it.id ?: 0L) > 0L
        }.toMutableList()
        this.users.clear()
        val usersWithAd = mutableListOf<User>()
        for ((index, user) in usersWithoutAd.withIndex()) {
            if (!isVip && index != 0 && index % PER_USERS == 0) {
                // Placeholder row. getItemViewType picks it out by its localId of -1, and the id
                // filter above drops it on the next rebuild. Its id, minus its index, is a stable
                // id of its own.
                usersWithAd.add(User(
                    id = -index.toLong(),
                    localId = -1,
                    first_name = "",
                    birthdate = null,
                    regdate = null,
                    profile_photo_state = null,
                    city = null,
                    sex = null,
                    info = null,
                    keywords = null,
                    likes = null,
                    is_vip = null,
                    photos = null,
                    status = null,
                    liked_me = null,
                    is_liked = null,
                    fb_profile = null,
                    average_hotness = null
                ))
            }
            usersWithAd.add(user)
        }
        this.users.addAll(usersWithAd)
        // All rows are redrawn because the placeholder positions can shift whenever users are
        // appended.
        notifyDataSetChanged()
    }

    // This removes users and placeholders alike, so the next addItems starts its ad spacing from
    // index 0.
    fun clear() {
        users.clear()
        notifyDataSetChanged()
    }

    // These view types are returned by getItemViewType and checked in onCreateViewHolder.
    companion object {
        val TYPE_AD = 0
        val TYPE_USER = 1
    }
}
