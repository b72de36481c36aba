/*
 * Tests the Room converters for keyword lists. A list joins with commas, and null becomes an empty
 * string. A string splits on commas, dropping trailing empty parts but keeping a leading one, and
 * null or empty input gives an empty list.
 */
package com.fenvitix.room

import org.junit.Assert.assertEquals
import org.junit.Test

class ConvertersTest {

    @Test
    fun keywordsJoinWithCommasAndSplitBackDroppingTrailingEmpties() {
        assertEquals("music,travel", Converters.fromArrayList(listOf("music", "travel")))
        assertEquals("", Converters.fromArrayList(null))
        assertEquals(listOf("music", "travel"), Converters.fromString("music,travel,,"))
        assertEquals(listOf("", "travel"), Converters.fromString(",travel"))
        assertEquals(emptyList<String>(), Converters.fromString(null))
        assertEquals(emptyList<String>(), Converters.fromString(""))
    }
}
