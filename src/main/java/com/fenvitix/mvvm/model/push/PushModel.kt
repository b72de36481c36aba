/*
 * Wraps a push type string and its NewMessage payload for passing as a Parcel. writeToParcel
 * writes the type first and then the NewMessage fields. createFromParcel reads the type, then
 * hands the rest of the parcel to NewMessage.CREATOR, so both sides must keep this order.
 */
package com.fenvitix.mvvm.model.push

import android.os.Parcel
import android.os.Parcelable

/**
 * Push model.
 */
data class PushModel(
        val type: String,
        val extra: NewMessage
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.type)
        this.extra.writeToParcel(parcel, 0)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<PushModel> = object : Parcelable.Creator<PushModel> {
            override fun newArray(size: Int): Array<PushModel?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): PushModel {
                return PushModel(parcel.readString()!!, NewMessage.CREATOR.createFromParcel(parcel))
            }
        }
    }
}
