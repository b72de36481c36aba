/*
 * App-wide constants: server addresses, the client id and secret, ad keys, settings keys,
 * broadcast actions and extras, and fixed string values grouped by topic.
 */
package com.fenvitix.utils

object Constants {
    /**
     * The REST server. The setting "fenvitix.server.url" (a Java system property) points it at a
     * server on this machine; it is read each time, so a server started later is still found.
     */
    val SERVER_URL: String
        get() = System.getProperty("fenvitix.server.url") ?: "http://localhost:8080/"
    /**
     * Falls back to SERVER_URL, which is itself read anew on each access, so without its own
     * property this follows SERVER_URL.
     */
    val SERVER_URL_DEV_B: String
        get() = System.getProperty("fenvitix.server.url.dev_b") ?: SERVER_URL

    const val CLIENT_ID = "fenvitix-android"
    const val CLIENT_SECRET = "fenvitix-android-secret"

    const val AD_TEST = "ad-test"
    const val AD_FULLSCREEN_GAMES = "ad-fullscreen-games"
    const val AD_FULLSCREEN_SCREENS = "ad-fullscreen-screens"
    const val AD_NATIVE_LIKES = "ad-native-likes"
    const val AD_NATIVE_DATES = "ad-native-dates"
    const val AD_NATIVE_RATES = "ad-native-rates"
    const val AD_NATIVE_VISITS = "ad-native-visits"
    const val AD_NATIVE_MESSAGES = "ad-native-messages"
    const val AD_NATIVE_EXPLORE = "ad-native-explore"

    const val LAST_LAT = "LastLat"
    const val LAST_LON = "LastLon"

    const val PUSH_USER_ID = "push_user_id"
    /**
     * Action of the local broadcast that MessageRoomFragment listens for; its NewMessage extra is
     * stored under ARG_MESSAGE.
     */
    const val INTENT_NEW_MESSAGE = "com.fenvitix.NEW_MESSAGE"
    const val INTENT_SEEN_MESSAGE = "com.fenvitix.SEEN_MESSAGE"
    const val ARG_MESSAGE = "message"

    const val NOTIFICATION_LIMIT = 20

    /**
     * These are plain string objects rather than enums, so the values can be passed where a String
     * is expected, such as the type and initiator parameters of
     * NotificationsManager.loadNotifications.
     */
    object NOTIFICATION_TYPE {
        const val LIKES = "likes"
        const val DATES = "dates"
        const val RATES = "rates"
        const val VISITS = "visits"
    }

    object INITIATOR {
        const val ME = "me"
        const val OTHER = "other"
    }

    object SEX {
        const val MALE = "male"
        const val FEMALE = "female"
    }

    object DATE_ANSWERS {
        const val DATE = "date"
        const val MAYBE = "maybe"
        const val SKIP = "skip"
    }

    /**
     * The declared order gives ordinals 0, 1 and 2 to MONTH_1, MONTH_3 and MONTH_6.
     */
    enum class VIP_TYPES {
        MONTH_1, MONTH_3, MONTH_6
    }
}
