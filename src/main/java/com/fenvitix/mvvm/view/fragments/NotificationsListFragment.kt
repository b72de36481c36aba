/*
 * Shows one list of notifications for a given initiator and type, loaded page by page from
 * NotificationListViewModel and handed to a NotificationRecyclerAdapter. onCreate reads the two
 * arguments set by newInstance, creates the view model and requests the first page at offset 0.
 * onViewCreated then wires the recycler and its load-more callback, and subscribeUI passes each
 * emitted list to the adapter. Tapping an author either opens the VIP purchase screen or loads
 * that user's details and navigates to the game screen.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvitix.R
import com.fenvitix.mvvm.model.AuthorObject
import com.fenvitix.mvvm.model.NotificationObject
import com.fenvitix.mvvm.view.activities.BuyVipActivity
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.NotificationRecyclerAdapter
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.OnUserClickListener
import com.fenvitix.mvvm.view.components.LoadMoreCallback
import com.fenvitix.mvvm.view.components.LoadMoreRecyclerView
import com.fenvitix.mvvm.view.components.recyclerDividers.DividerItemDecoration
import com.fenvitix.mvvm.viewmodel.NotificationListViewModel
import com.fenvitix.mvvm.viewmodel.UserViewModel
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * These keys are shared by newInstance and onCreate, so changing one side alone leaves initiator
 * or type empty.
 */
private const val INITIATOR: String = "param1"

private const val TYPE: String = "type"

class NotificationsListFragment : Fragment(), OnUserClickListener {
  private lateinit var notificationListViewModel: NotificationListViewModel
  private var notificationRecyclerAdapter: NotificationRecyclerAdapter? = null
  /**
   * Both stay empty when no arguments are set, and they feed every page request and the VIP check
   * in onUserClick.
   */
  private var type: String = ""
  private var initiator: String = ""
  private val TAG = javaClass.simpleName
  private val userViewModel: UserViewModel by viewModels()


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      initiator = it.getString(INITIATOR).orEmpty()
      type = it.getString(TYPE).orEmpty()
      Logger.d(TAG, "initiator: $initiator; type: $type")
    }
    // The factory receives type, so the arguments must be read before this line runs.
    notificationListViewModel = NotificationListViewModel.Factory(requireActivity().application,
        type).create(NotificationListViewModel::class.java)
    notificationListViewModel.loadNotifications(initiator, type, 0)
    // The adapter is created before any view exists and attached in onViewCreated, with this
    // fragment as its click listener.
    notificationRecyclerAdapter = NotificationRecyclerAdapter(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_notifications_list, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<LoadMoreRecyclerView>(R.id.notificationsRecycler).layoutManager =
        LinearLayoutManager(activity)
    requireView().findViewById<LoadMoreRecyclerView>(
        R.id.notificationsRecycler).adapter = notificationRecyclerAdapter
    activity?.let {
      requireView().findViewById<LoadMoreRecyclerView>(R.id.notificationsRecycler).addItemDecoration(
          DividerItemDecoration(it, LinearLayoutManager.VERTICAL,
              ContextCompat.getDrawable(it, R.drawable.vertical_divider_empty_big)))
    }
    requireView().findViewById<LoadMoreRecyclerView>(
        R.id.notificationsRecycler).setLoadMoreCallback(
        object : LoadMoreCallback {
          override fun onLoadMore() {
            // The next page starts after the rows already listed. For example, with 20 rows the
            // request uses offset 20.
            notificationListViewModel.loadNotifications(initiator, type,
                requireView().findViewById<LoadMoreRecyclerView>(R.id.notificationsRecycler).adapter!!.itemCount)
          }

          override fun isLoading(): Boolean {
            return false
          }
        })
    subscribeUI()
  }


  private fun subscribeUI() {
    // Observing with viewLifecycleOwner ties the subscription to the view, so updates stop when
    // the view is destroyed and resume for a recreated one.
    notificationListViewModel.subscribeOnNotifications()
        .observe(
            viewLifecycleOwner,
            object : Observer<List<NotificationObject>> {
              override fun onChanged(list: List<NotificationObject>?) {
                // A null emission is ignored, and each non-null list goes to addItems.
                list?.let { notifications -> notificationRecyclerAdapter?.addItems(notifications) }
              }
            })
  }

  companion object {
    @JvmStatic
    fun newInstance(initiator: String, type: String) =
        NotificationsListFragment()
            .apply {
              arguments = Bundle().apply {
                putString(INITIATOR, initiator)
                putString(TYPE, type)
              }
            }
  }

  override fun onUserClick(authorObject: AuthorObject?) {
    Logger.d(TAG, "need to show " + authorObject + " like game")
    // The VIP screen opens only for dates notifications from other initiators when the pro flag is
    // exactly false. A null flag value falls through to loading the user.
    if (type == Constants.NOTIFICATION_TYPE.DATES &&
        initiator == Constants.INITIATOR.OTHER && userViewModel.isProUser().value == false) {
      BuyVipActivity.showBuyVip(activity)
    } else {
      // Details load on the io scheduler and are handled on the main thread, where navigation must
      // happen. The game screen opens with game mode 0 and the loaded user, and a failure is only
      // logged.
      userViewModel.getUserDetailById(authorObject?.id)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(Consumer { user ->
            findNavController().navigate(
                R.id.gameFragment,
                GameFragmentArgs(0, user).toBundle())
          }, Consumer { e ->
            Log.e(TAG, "onUserClick: error while load user details: " + Log.getStackTraceString(e))
          })
    }
  }
}
