/*
 * A latitude and longitude pair, both held as Double values.
 */
package com.fenvitix.mvvm.model

data class LocationRequest(val lat: Double, val lon: Double)
