/*
 * Shows a two-column grid of users that ExploreViewModel loads page by page, with ad rows spanning
 * the full width. onCreate starts the first load and builds the adapter once per fragment
 * instance, so its items outlive any single view. onActivityCreated then binds the recycler view
 * and observers to the current view. The recycler view's onLoadMore requests further pages, and a
 * filter change from the filters dialog clears the adapter and reloads. Tapping a user opens the
 * game screen with gameMode 0.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.fenvitix.R
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.ExploreUsersAdapter
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.UserClickListener
import com.fenvitix.mvvm.view.components.LoadMoreCallback
import com.fenvitix.mvvm.view.components.LoadMoreRecyclerView
import com.fenvitix.mvvm.view.components.recyclerDividers.DividerItemDecoration
import com.fenvitix.mvvm.viewmodel.ExploreViewModel

class ExploreFragment : Fragment() {

    /**
     * Assigned in onCreate, which runs before onActivityCreated reads it in initUI and
     * subscribeUI.
     */
    lateinit var exploreUsersAdapter: ExploreUsersAdapter
    /** The last list handed to the adapter, which outlives the view as the adapter does. */
    private var addedUsers: List<User>? = null
    private val userClickListener = object : UserClickListener {
        override fun onUserClick(user: User) {
            findNavController().navigate(
                ExploreFragmentDirections.actionExploreFragmentToGameFragment(
                    gameMode = 0, user = user
                )
            )
        }
    }

    private val exploreViewModel: ExploreViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here rather than in a view callback, so returning to this fragment from the back
        // stack does not start another load.
        exploreViewModel.loadUsers()
        setHasOptionsMenu(true)

        // Pro status is read once, when the adapter is built; a null value counts as not pro, and
        // later changes do not reach this adapter.
        exploreUsersAdapter = ExploreUsersAdapter(
            userClickListener, exploreViewModel.adsManager, 
            exploreViewModel.iapBillingManager.isProUser().value == true
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter_main -> {
                // Reload the list once the filters dialog reports changed filters
                setFragmentResultListener(FiltersDialog.FILTERS_UPDATE_REQUEST) { requestKey, bundle ->
                    exploreUsersAdapter.clear()
                    // The adapter is cleared before loading, so results under the new filters are
                    // not appended after the old ones.
                    exploreViewModel.loadUsers()
                }
                findNavController().navigate(R.id.filtersDialog)
            }
        }
        // Returns the base class result even when the filter item was handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_explore, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
        subscribeUI()
    }

    private fun subscribeUI() {
        exploreViewModel.subscribeOnExploreUsers().observe(viewLifecycleOwner,
            Observer { users: List<User>? ->
                if (users != null && users !== addedUsers) {
                    // Each emission is appended once; a recreated view gets the last one again
                    // and skips it. The list is emptied only in the filter reload path.
                    addedUsers = users
                    exploreUsersAdapter.addItems(users)
                }
            })
        // Looks up the progress bar on each emission, so it always refers to the current view.
        exploreViewModel.isLoading().observe(viewLifecycleOwner, Observer<Boolean> { isLoading ->
            requireView().findViewById<ProgressBar>(R.id.loadingPb).visibility =
                if (isLoading) View.VISIBLE else View.GONE
        })

    }

    private fun initUI() {
        val gridLayoutManager = GridLayoutManager(activity, 2)

        // Ads take the full row, users take one of the two columns
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Returning 2 matches the column count set above, so an ad fills a whole row and
                // each user takes half of one.
                return if(exploreUsersAdapter.getItemViewType(position) == ExploreUsersAdapter.TYPE_AD) 2 else 1
            }
        }
        requireView().findViewById<LoadMoreRecyclerView>(R.id.exploreUsers).setLayoutManager(gridLayoutManager)
        requireView().findViewById<LoadMoreRecyclerView>(R.id.exploreUsers).setAdapter(exploreUsersAdapter)
        requireView().findViewById<LoadMoreRecyclerView>(R.id.exploreUsers).addItemDecoration(DividerItemDecoration(requireContext(), 2))
        requireView().findViewById<LoadMoreRecyclerView>(R.id.exploreUsers).setLoadMoreCallback(object : LoadMoreCallback {
            override fun onLoadMore() {
                exploreViewModel.loadUsers()
            }

            override fun isLoading(): Boolean {
                // A missing loading value counts as loading, so no extra page is requested before
                // the view model has reported a state.
                return exploreViewModel.isLoading().value ?: true
            }
        })

    }
}
