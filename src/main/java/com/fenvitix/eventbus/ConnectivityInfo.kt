/*
 * Immutable value holding one connection flag, with equality based on it.
 */
package com.fenvitix.eventbus

data class ConnectivityInfo(val isConnected : Boolean)
