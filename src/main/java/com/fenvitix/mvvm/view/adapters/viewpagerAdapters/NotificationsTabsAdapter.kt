/*
 * Supplies a two-page pager of notification lists, each page a NotificationsListFragment for one
 * initiator and the given type.
 */
package com.fenvitix.mvvm.view.adapters.viewpagerAdapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenvitix.mvvm.view.fragments.NotificationsListFragment
import com.fenvitix.utils.Constants

class NotificationsTabsAdapter(fragment: Fragment, val type: String) :
    FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        // First tab: initiated by others, second tab: initiated by me
        return NotificationsListFragment.newInstance(
            if(position == 0) Constants.INITIATOR.OTHER else Constants.INITIATOR.ME,
            type
        )
    }

    /**
     * Must stay 2: createFragment maps only position 0 to OTHER and every other position to ME.
     */
    override fun getItemCount() = 2
}
