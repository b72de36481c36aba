/*
 * Shows one conversation and sends new messages through MessagesViewModel. UserViewModel supplies
 * the signed-in user and the pro status that MessagesAdapter uses to draw rows. The first 50
 * messages load once the view is made. A local broadcast for a new message from the same user
 * loads them again, and the receiver is registered only between onCreateView and onDestroyView.
 * Text is added to the list after the server returns it, while a photo is added at once and
 * updated in place.
 */
package com.fenvitix.mvvm.view.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvitix.R
import com.fenvitix.mvvm.model.Message
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.push.NewMessage
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.MessagesAdapter
import com.fenvitix.mvvm.viewmodel.MessagesViewModel
import com.fenvitix.mvvm.viewmodel.UserViewModel
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Utils
import com.opensooq.supernova.gligar.GligarPicker
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

/**
 * The conversation with one other user: its messages, and sending text and photos.
 */
class MessageRoomFragment : Fragment(), OnPhotoClickListener {

    private val TAG = javaClass.simpleName
    /**
     * Page size for the single load from offset 0; this fragment fetches nothing beyond it.
     */
    private val MESSAGES_LIMIT = 50
    private val args by navArgs<MessageRoomFragmentArgs>()
    private val messagesViewModel: MessagesViewModel by viewModels()
    private val userViewModel: UserViewModel by viewModels()
    /**
     * Created with the fragment, so the same adapter is reattached when the view is rebuilt. The
     * fragment itself is its photo click listener.
     */
    private val messagesAdapter = MessagesAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here and unregistered in onDestroyView, so reloads happen only while the view
        // exists.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(newMessageReceiver, IntentFilter(Constants.INTENT_NEW_MESSAGE))
        return inflater.inflate(R.layout.fragment_message_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.messagesRecycler).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = messagesAdapter
        }
        view.findViewById<TextView>(R.id.roomTitle).apply {
            text = args.title
            // Tapping the title opens the like game (mode 0) with this user shown first, since
            // GameFragment takes a passed user as its current one.
            setOnClickListener {
                findNavController().navigate(
                    MessageRoomFragmentDirections.actionMessageRoomFragmentToGameFragment(0, args.otherUser)
                )
            }
        }
        view.findViewById<View>(R.id.sendButton).setOnClickListener { sendText() }
        view.findViewById<View>(R.id.attachButton).setOnClickListener {
            GligarPicker().requestCode(Utils.PICKER_REQUEST_CODE).withFragment(this).show()
        }

        userViewModel.provideUser().observe(viewLifecycleOwner, Observer { messagesAdapter.currentUser = it })
        userViewModel.isProUser().observe(viewLifecycleOwner, Observer {
            // A null pro value counts as not pro, and all rows are rebound to reflect the change.
            messagesAdapter.isPro = it == true
            messagesAdapter.notifyDataSetChanged()
        })
        loadMessages()
    }

    private fun loadMessages() {
        messagesViewModel.loadMessagesFor(args.otherUser, 0, MESSAGES_LIMIT)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ messages ->
                messagesAdapter.addMessages(messages.sortedBy { it.timestamp })
                scrollToEnd()
            }, { Log.e(TAG, "loadMessages: ${Log.getStackTraceString(it)}") })
    }

    private fun sendText() {
        val input = requireView().findViewById<EditText>(R.id.messageInput)
        val text = input.text.toString().trim()
        // Nothing is sent without an id for the other user, or when the text is blank after
        // trimming (three spaces, for example). In both cases the input box keeps its text.
        val otherUserId = args.otherUser?.id ?: return
        if (text.isEmpty()) return
        // The box is cleared before the request, and the message appears only when the server
        // returns it; a failed send is only logged.
        input.setText("")
        messagesViewModel.sendMessage(text, otherUserId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                messagesAdapter.addMessage(it)
                scrollToEnd()
            }, { Log.e(TAG, "sendText: ${Log.getStackTraceString(it)}") })
    }

    /**
     * The picked photo shows at once as a loading row; the server's message replaces its image.
     */
    private fun sendPhoto(path: String) {
        val pending = Message(path, messagesAdapter.currentUser)
        messagesAdapter.addMessage(pending)
        scrollToEnd()
        messagesViewModel.sendPhoto(File(path), args.otherUser)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sent ->
                pending.image = sent.image
                // The adapter holds this same object, so changing it and rebinding all rows turns
                // the loading row into the sent photo without adding a second row.
                pending.loading = false
                messagesAdapter.notifyDataSetChanged()
            }, { Log.e(TAG, "sendPhoto: ${Log.getStackTraceString(it)}") })
    }

    private fun scrollToEnd() {
        if (messagesAdapter.itemCount > 0) {
            view?.findViewById<RecyclerView>(R.id.messagesRecycler)?.scrollToPosition(messagesAdapter.itemCount - 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == Utils.PICKER_REQUEST_CODE) {
            // The picker returns its paths as a String array under "images". Each picked photo
            // becomes its own pending row and its own upload.
            data?.extras?.getStringArray("images")?.forEach { sendPhoto(it) }
        }
    }

    override fun onPhotoClicked(photo: Photos) {
        // The gallery opens with only the tapped photo, at index 0. It uses the other user's error
        // picture, or the female placeholder when there is no other user.
        findNavController().navigate(
            MessageRoomFragmentDirections.actionMessageRoomFragmentToPictureGalleryFragment(
                arrayOf(photo), 0, args.otherUser?.errorResourceId ?: R.drawable.img_placeholder_full_female
            )
        )
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(newMessageReceiver)
        super.onDestroyView()
    }

    /**
     * A new message from the user of this room reloads it.
     */
    private val newMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val newMessage = intent.getParcelableExtra<NewMessage>(Constants.ARG_MESSAGE)
            // Messages from any other user are ignored; a match reloads the first page through
            // loadMessages.
            if (newMessage?.userId == args.otherUser?.id) {
                loadMessages()
            }
        }
    }
}
