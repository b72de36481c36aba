/*
 * Data class wrapping a single UsersFilter, giving value equality and copy().
 */
package com.fenvitix.eventbus

import com.fenvitix.mvvm.model.UsersFilter

data class FiltersSet(val filters : UsersFilter)
