/*
 * Holds a new-message push payload that Gson fills from snake_case JSON keys and that Android can
 * pass between components as a Parcel. writeToParcel writes the five fields in a fixed order, and
 * CREATOR reads them back in that same order to rebuild the object.
 */
package com.fenvitix.mvvm.model.push

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NewMessage(
        @SerializedName("user_id")
        var userId: Long = 0L,
        @SerializedName("text")
        var text: String? = null,
        @SerializedName("image_src")
        var imageSrc: String? = null,
        @SerializedName("first_name")
        var firstName: String? = null,
        @SerializedName("type")
        var type: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel, or values land in the
     * wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.userId)
        parcel.writeString(this.text)
        parcel.writeString(this.imageSrc)
        parcel.writeString(this.firstName)
        parcel.writeString(this.type)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<NewMessage> = object : Parcelable.Creator<NewMessage> {
            override fun newArray(size: Int): Array<NewMessage?> {
                return arrayOfNulls(size)
            }

            // Arguments map by position to userId, text, imageSrc, firstName and type.
            override fun createFromParcel(parcel: Parcel): NewMessage {
                return NewMessage(
                        parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
            }
        }
    }
}
