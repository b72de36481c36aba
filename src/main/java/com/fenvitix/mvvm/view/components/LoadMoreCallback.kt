/*
 * Lets a list request more items unless a load is running.
 */
package com.fenvitix.mvvm.view.components

interface LoadMoreCallback {
    fun isLoading():Boolean
    fun onLoadMore()
}
