/*
 * Single-method contract for anything that accepts a title string.
 */
package com.fenvitix.interfaces

interface TitleInteraction {
    fun setTitle(title:String)
}
