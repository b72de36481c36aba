package com.fenvitix.mvvm.model.responses

import com.fenvitix.mvvm.model.Photos

/**
 * Returns a fixed sample with hard-coded values; its photo and video are remote URLs.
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
