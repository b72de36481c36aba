/*
 * A Gson-mapped, Parcelable photo entry. writeToParcel and the CREATOR companion must use the same
 * order: id, url, order, then uploading as an int. With @Expose(serialize = false), Gson leaves
 * uploading out of its output only when its exclusion of fields without @Expose is turned on.
 */
package com.fenvitix.mvvm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Photos(
    @SerializedName("id")
    val id: Int,
    @SerializedName("url")
    var url: String?,
    @SerializedName("order")
    var order: Int,
    @Expose(serialize = false)
    var uploading: Boolean
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(url)
        dest.writeInt(order)
        // uploading is stored as 1 or 0 and read back as true for any non-zero value.
        dest.writeInt(if (uploading) 1 else 0)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it unparcels a Photos.
     */
    companion object CREATOR : Parcelable.Creator<Photos> {
        override fun createFromParcel(parcel: Parcel): Photos {
            return Photos(
                id = parcel.readInt(),
                url = parcel.readString(),
                order = parcel.readInt(),
                uploading = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Photos?> {
            return arrayOfNulls(size)
        }
    }
}
