/*
 * Holds one user profile, filled from JSON by Gson through the @SerializedName keys, and makes it
 * Parcelable so it can be passed between Android components. writeToParcel and
 * CREATOR.createFromParcel share one strict field order: each field written must be read back at
 * the same position, so adding or moving a field means changing both in step. Each element of
 * photos is written inline through its own writeToParcel and read back through Photos.CREATOR.
 * errorResourceId picks a placeholder image from the sex field.
 */
package com.fenvitix.mvvm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.fenvitix.R
import com.fenvitix.utils.Constants

data class User(
    var localId: Long,
    @SerializedName("id")
    val id: Long?,
    @SerializedName("first_name")
    val first_name: String?,
    @SerializedName("birthdate")
    val birthdate: String?,
    @SerializedName("regdate")
    val regdate: String?,
    @SerializedName("profile_photo_state")
    val profile_photo_state: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("sex")
    val sex: String?,
    @SerializedName("info")
    val info: String?,
    @SerializedName("keywords")
    val keywords: List<String>?,
    @SerializedName("likes")
    val likes: Int?,
    @SerializedName("is_vip")
    val is_vip: Boolean?,
    @SerializedName("photos")
    var photos: ArrayList<Photos>?,
    @SerializedName("status")
    val status: Boolean?,
    @SerializedName("liked_me")
    val liked_me: Boolean?,
    @SerializedName("is_liked")
    var is_liked: Boolean?,
    @SerializedName("fb_profile")
    val fb_profile: String?,
    @SerializedName("average_hotness")
    val average_hotness: Int?,
) : Parcelable {

    /**
     * Only an exact match with Constants.SEX.MALE gives the male placeholder; any other value,
     * including null, gives the female one.
     */
    val errorResourceId: Int get() {
        return if (sex == Constants.SEX.MALE) {
            R.drawable.img_placeholder_full_male
        } else {
            R.drawable.img_placeholder_full_female
        }
    }

    // Nullable values are written as a presence flag (1/0) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // localId is non-nullable, so it takes no presence flag, and it must stay first because
        // createFromParcel reads it first.
        parcel.writeLong(localId)
        // The local copy lets the compiler smart-cast the property to non-null inside the branch.
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        // Parcel.writeString stores null by itself and readString returns it, so the String fields
        // need no extra flag.
        parcel.writeString(first_name)
        parcel.writeString(birthdate)
        parcel.writeString(regdate)
        parcel.writeString(profile_photo_state)
        parcel.writeString(city)
        parcel.writeString(sex)
        parcel.writeString(info)
        // writeStringList also records a null list, which createStringArrayList reads back as
        // null; a non-null list comes back as an ArrayList.
        parcel.writeStringList(keywords)
        val likes = this.likes
        if (likes != null) {
            parcel.writeInt(1)
            parcel.writeInt(likes)
        } else {
            parcel.writeInt(0)
        }
        val is_vip = this.is_vip
        if (is_vip != null) {
            parcel.writeInt(1)
            // A Boolean takes two ints when present: for example, false is written as 1 then 0,
            // while null is written as a single 0.
            parcel.writeInt(if (is_vip) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val photos = this.photos
        if (photos != null) {
            parcel.writeInt(1)
            // The count goes before the elements so the reader knows how many Photos to rebuild;
            // an empty list writes 1 then 0 and reads back as an empty list, not null.
            parcel.writeInt(photos.size)
            for (photo in photos) {
                photo.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        val status = this.status
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (status) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val liked_me = this.liked_me
        if (liked_me != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (liked_me) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val is_liked = this.is_liked
        if (is_liked != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (is_liked) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(fb_profile)
        val average_hotness = this.average_hotness
        if (average_hotness != null) {
            parcel.writeInt(1)
            parcel.writeInt(average_hotness)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User {
                val localId = parcel.readLong()
                // Every read below mirrors writeToParcel in the same order; a single mismatch
                // shifts every later read and corrupts the rest of the object.
                val id = if (parcel.readInt() != 0) parcel.readLong() else null
                val first_name = parcel.readString()
                val birthdate = parcel.readString()
                val regdate = parcel.readString()
                val profile_photo_state = parcel.readString()
                val city = parcel.readString()
                val sex = parcel.readString()
                val info = parcel.readString()
                val keywords = parcel.createStringArrayList()
                val likes = if (parcel.readInt() != 0) parcel.readInt() else null
                val is_vip = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                // The photo count read first decides how many times Photos.CREATOR is called, and
                // each call consumes that photo's own fields from the parcel.
                val photos = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = ArrayList<Photos>(size)
                    repeat(size) {
                        list.add(Photos.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else {
                    null
                }
                val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                val liked_me = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                val is_liked = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                val fb_profile = parcel.readString()
                val average_hotness = if (parcel.readInt() != 0) parcel.readInt() else null
                return User(
                    localId,
                    id,
                    first_name,
                    birthdate,
                    regdate,
                    profile_photo_state,
                    city,
                    sex,
                    info,
                    keywords,
                    likes,
                    is_vip,
                    photos,
                    status,
                    liked_me,
                    is_liked,
                    fb_profile,
                    average_hotness,
                )
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }
}
