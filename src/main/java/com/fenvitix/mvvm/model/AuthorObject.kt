/*
 * A Gson-mapped, Parcelable summary of a message author, built empty, from an id, from a User or
 * from a NewMessage, with a missing id stored as 0. writeToParcel and CREATOR must agree on one
 * order: a marker int, then id, firstName, imageUrl, sex, isVip as an int and birthdate.
 */
package com.fenvitix.mvvm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.fenvitix.mvvm.model.push.NewMessage

class AuthorObject() : Parcelable {
    var id: Long = 0
    @SerializedName("first_name")
    var firstName: String? = null
    @SerializedName("image_url")
    var imageUrl: String? = null
    var sex: String? = null
    var isVip: Boolean = false
    var birthdate: String? = null

    /**
     * A null id becomes 0, so AuthorObject(null) has id 0.
     */
    constructor(id: Long?) : this() {
        this.id = id ?: 0
    }

    /**
     * firstName stays null here; imageUrl is the first photo's url, or null when the user has no
     * photos.
     */
    constructor(user: User) : this() {
        id = user.id ?: 0
        imageUrl = user.photos?.firstOrNull()?.url
        sex = user.sex
        isVip = user.is_vip ?: false
        birthdate = user.birthdate
    }

    /**
     * Only the id is taken from the message; every other field keeps its default.
     */
    constructor(newMessage: NewMessage) : this() {
        id = newMessage.userId
    }

    override fun toString(): String {
        return ("AuthorObject(id=$id, " +
                "firstName=$firstName, " +
                "imageUrl=$imageUrl, " +
                "sex=$sex, " +
                "isVip=$isVip, " +
                "birthdate=$birthdate" +
                ")")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a non-zero marker, then the fields in declaration order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeLong(id)
        dest.writeString(firstName)
        dest.writeString(imageUrl)
        dest.writeString(sex)
        // isVip is written as 1 or 0, and the reader turns any non-zero value back into true.
        dest.writeInt(if (isVip) 1 else 0)
        dest.writeString(birthdate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthorObject> = object : Parcelable.Creator<AuthorObject> {
            override fun createFromParcel(source: Parcel): AuthorObject? {
                // A zero marker yields null; otherwise the fields are read in the order written.
                return if (source.readInt() != 0) AuthorObject(source.readLong()).apply {
                    firstName = source.readString()
                    imageUrl = source.readString()
                    sex = source.readString()
                    isVip = source.readInt() != 0
                    birthdate = source.readString()
                } else null
            }

            // Each slot starts as null.
            override fun newArray(size: Int): Array<AuthorObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
