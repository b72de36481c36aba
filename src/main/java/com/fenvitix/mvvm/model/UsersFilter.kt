/*
 * Holds the user-search filter settings (age range, distance and sex choice), with defaults of 0
 * and false. It can be saved and restored as JSON through Gson, turned into a string map of
 * request parameters, and written to or read from a Parcel in a fixed field order.
 */
package com.fenvitix.mvvm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

data class UsersFilter(
    var minAge: Int = 0,
    var maxAge: Int = 0,
    var distance: Int = 0,
    var male: Boolean = false,
    var female: Boolean = false,
) : Parcelable {

    fun asJson(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    /**
     * Parses src into a new UsersFilter; the values of the receiver itself are not used.
     */
    fun fromJson(src: String): UsersFilter {
        val gson = Gson()
        return gson.fromJson(src, UsersFilter::class.java)
    }

    fun asMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["min_age"] = minAge.toString()
        map["max_age"] = maxAge.toString()
        // Both flags give "both"; one flag gives its own value; with neither set, no "sex" key is
        // added at all.
        if (female && male) {
            map["sex"] = "both"
        } else if (female) {
            map["sex"] = "female"
        } else if (male) {
            map["sex"] = "male"
        }
        map["distance"] = distance.toString()
        return map
    }

    /**
     * Naming the companion CREATOR gives the static creator the Parcelable mechanism needs; it
     * reads three ints and then two booleans, matching writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<UsersFilter> {
        override fun createFromParcel(parcel: Parcel): UsersFilter {
            return UsersFilter(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UsersFilter?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(minAge)
        parcel.writeInt(maxAge)
        parcel.writeInt(distance)
        // Booleans are stored as 1 or 0 and read back as "not zero".
        parcel.writeInt(if (male) 1 else 0)
        parcel.writeInt(if (female) 1 else 0)
    }
}
