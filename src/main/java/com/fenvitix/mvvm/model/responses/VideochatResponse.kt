/*
 * Holds a videochat profile that Parcelize makes parcelable; asUser converts it to a User, and
 * asStub builds one from fixed values.
 */
package com.fenvitix.mvvm.model.responses

import android.os.Parcelable

import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.User

import kotlinx.android.parcel.Parcelize

import java.util.ArrayList

@Parcelize
data class VideochatResponse(
    val birthdate: String,
    val gender: String,
    val id: Int,
    val name: String,
    val photos: Photos,
    val town: String,
    val video: String?
) : Parcelable {
    /**
     * Passes 0L, then the id widened to Long, wraps photos in a one-element ArrayList, and puts
     * response fields or null in the remaining User positions.
     */
    fun asUser(): User = User(
        0L, id.toLong(), name, birthdate, null, null, town, gender, null, null, null, null,
        ArrayList(mutableListOf(photos)), null, null, null, null, null
    )
}

/**
 * Every field is hard-coded here, including a non-null video.
 */
fun asStub() = VideochatResponse(
    birthdate = "1983-01-01T00:00:00+01:00",
    gender = "female",
    id = 959674,
    name = "Mila K.",
    photos = Photos(51, "https://i.pinimg.com/564x/66/78/6c/66786c399c6bc7ad88cb28dd720fd6c7.jpg", 1, false),
    town = "Odesa",
    video = "http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4"
)
