/*
 * Empty class with no fields, so its instances carry no data.
 */
package com.fenvitix.eventbus

class CancelSelection
