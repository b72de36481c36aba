package com.fenvitix.utils

import android.util.Patterns
import java.util.Calendar

object Utils {
    const val PICKER_REQUEST_CODE = 1001

    fun checkEmail(email: String?): Boolean =
        email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * The server keeps birth dates as "yyyy-MM-dd..."; the age counts whole years from the year
     * alone. A missing or unreadable date gives 0.
     */
    fun convertServerBirthDateToYears(birthdate: String?): Int {
        val year = birthdate?.take(4)?.toIntOrNull() ?: return 0
        return Calendar.getInstance().get(Calendar.YEAR) - year
    }

    /**
     * A birth year such as "1992" becomes the server's date form "1992-01-01".
     */
    fun convertYearToServerYear(year: String): String = "$year-01-01"
}
