/*
 * Shows the signed-in user's conversations in a paged list that reloads from the start on resume
 * and on local new-message broadcasts. It opens a chosen conversation once that user's details
 * load. The adapter is built once in onCreate and outlives view recreation, while the
 * RecyclerView, the LiveData observers and both receivers are tied to the view's lifecycle. Data
 * flows from MessageListViewModel's conversation LiveData into the adapter through addItems, and
 * scrolling, broadcasts and onResume only ask the view model to load. A row click fetches the user
 * on an IO thread and then navigates to the message room on the main thread.
 */
package com.fenvitix.mvvm.view.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenvitix.R
import com.fenvitix.mvvm.model.AuthorObject
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.NotificationRecyclerAdapter
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.OnUserClickListener
import com.fenvitix.mvvm.view.components.LoadMoreCallback
import com.fenvitix.mvvm.view.components.recyclerDividers.DividerItemDecoration
import com.fenvitix.mvvm.viewmodel.AdsViewModel
import com.fenvitix.mvvm.viewmodel.MessageListViewModel
import com.fenvitix.mvvm.viewmodel.UserViewModel
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_message_list.view.*

class ConversationsListFragment : Fragment(), OnUserClickListener {
    private val TAG = javaClass.simpleName
    // Created in onCreate rather than with the view, so items already added survive a view rebuild
    // and are reattached in onViewCreated.
    private var notificationRecyclerAdapter: NotificationRecyclerAdapter? = null
    private val messagesListViewModel: MessageListViewModel by viewModels()
    private val userViewModel: UserViewModel by viewModels()
    private val adsViewModel: AdsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notificationRecyclerAdapter = NotificationRecyclerAdapter(this)
    }

    // Receivers are registered here and unregistered in onDestroyView, so each view instance
    // registers each receiver exactly once.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        //new message received
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            newMessageReceiver, IntentFilter(Constants.INTENT_NEW_MESSAGE)
        )

        //message seen
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            seenReceiver, IntentFilter(Constants.INTENT_SEEN_MESSAGE)
        )

        return inflater.inflate(R.layout.fragment_message_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().conversationsRecycler.layoutManager = LinearLayoutManager(activity)
        requireView().conversationsRecycler.adapter =
            notificationRecyclerAdapter

        // The divider is added only while the fragment has an activity to supply the context and
        // drawable.
        val context = activity
        if (context != null) {
            requireView().conversationsRecycler.addItemDecoration(
                DividerItemDecoration(
                    context,
                    LinearLayoutManager.VERTICAL,
                    ContextCompat.getDrawable(context, R.drawable.vertical_divider_empty_big)
                )
            )
        }

        requireView().conversationsRecycler.setLoadMoreCallback(object : LoadMoreCallback {
            // With 25 rows already in the adapter, this requests rows 25 to 34.
            override fun onLoadMore() {
                // The offset is the number of conversations already listed, and each load asks for
                // 10 more conversations.
                messagesListViewModel.loadConversationsForUser(requireView().conversationsRecycler.adapter!!.itemCount.toLong(), 10)
            }

            // This always reports not loading, so the callback never holds back further load
            // requests.
            override fun isLoading(): Boolean {
                return false
            }

        })

        subscribeUI()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the first page of 10 rows from offset 0 with the extra true
        // argument.
        messagesListViewModel.loadConversationsForUser(0, 10, true)
        adsViewModel.loadAdTo(Constants.AD_NATIVE_MESSAGES, requireView().adContainer).observe(viewLifecycleOwner, {
            Logger.d(TAG, "pro? $it")
        })
    }

    // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and added
    // again by the next onViewCreated.
    private fun subscribeUI() {
        messagesListViewModel.subscribeOnConversations().observe(viewLifecycleOwner, { value ->
            notificationRecyclerAdapter?.addItems(value)
        })
    }

    // A null author passes a null id to getUserDetailById. Navigation runs only in the success
    // callback, and a failure is only logged.
    override fun onUserClick(authorObject: AuthorObject?) {
        Logger.d(TAG, "need show ${authorObject} conversation ")
        userViewModel.getUserDetailById(authorObject?.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.d(TAG, "user for conversation: $it")

                // A user without a first name gets an empty title, because the title argument
                // cannot be null.
                val action =
                    ConversationsListFragmentDirections.actionMessageListFragmentToMessageRoomFragment(
                        it,
                        it.first_name ?: ""
                    )

                findNavController().navigate(action)
            }, { Log.e(TAG, "onUserClick: error while load user details: ${Log.getStackTraceString(it)}") })
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(seenReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(newMessageReceiver)
        super.onDestroyView()
    }

    // Any new-message broadcast reloads the first page from offset 0, the same way onResume does.
    val newMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            messagesListViewModel.loadConversationsForUser(0, 10, true)
        }
    }

    private val seenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The offset here is childCount, the number of row views attached to the RecyclerView.
            // That can be smaller than the adapter's itemCount, which onLoadMore uses.
            messagesListViewModel.loadConversationsForUser(requireView().conversationsRecycler.childCount.toLong(), 10)
        }
    }

}
