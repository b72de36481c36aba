/*
 * Tests year conversions. A year string becomes a January 1 server date, and a server date becomes
 * an age as the current year minus its year, ignoring month and day. Null, empty or unparsable
 * input gives 0.
 */
package com.fenvitix.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class UtilsTest {

    @Test
    fun birthYearGoesToTheServerAsADateAndServerDatesBecomeAges() {
        assertEquals("1992-01-01", Utils.convertYearToServerYear("1992"))
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertEquals(year - 1992, Utils.convertServerBirthDateToYears("1992-07-30T00:00:00+00:00"))
        assertEquals(year - 1992, Utils.convertServerBirthDateToYears(Utils.convertYearToServerYear("1992")))
        assertEquals(listOf(0, 0, 0), listOf(null, "", "born").map { Utils.convertServerBirthDateToYears(it) })
    }
}
