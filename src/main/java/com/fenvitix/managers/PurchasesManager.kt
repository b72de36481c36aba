/*
 * Holds the settings store and the user manager and declares no methods.
 */
package com.fenvitix.managers

class PurchasesManager(val spManager: SPManager, val userManager: UserManager)
