/*
 * Drives the message room end to end across three signed-in sessions on two seed accounts. It
 * opens a room by navigating with the other user's full details, sends text through the input
 * field and a photo through a simulated picker result, then signs in as the other side to read and
 * answer them. The helpers openRoom, messages and send all work on the shown fragment's view, so
 * they need a room returned by openRoom. Later steps check a tap that lands before layout, a
 * push-driven reload, and navigation from the room to the gallery and game screens.
 */
package com.fenvitix.mvvm.view.fragments

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.fenvitix.AppTest
import com.fenvitix.R
import com.fenvitix.mvvm.view.activities.MainActivity
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.MessagesAdapter
import com.fenvitix.mvvm.viewmodel.MessagesViewModel
import com.fenvitix.server.ApiServer
import com.fenvitix.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MessageRoomFragmentTest : AppTest() {

    /** Opens the room with [name] in [main], as a new-message push does. */
    private fun openRoom(main: MainActivity, name: String): MessageRoomFragment {
        // Resolves the other account's server id on the fake server and loads its full user
        // detail, blocking, so the navigation arguments carry a complete user object.
        val other = app.userManager.getUserDetailById(server.account("$name@seed.local")!!.id).blockingFirst()
        main.findNavController(R.id.main_host_fragment)
            .navigate(R.id.messageRoomFragment, MessageRoomFragmentArgs(other, other.first_name!!).toBundle())
        // The wait holds until the room is the shown destination and its view is inflated, so
        // callers can call requireView right away.
        idleUntil { (shown(main) as? MessageRoomFragment)?.view != null }
        return shown(main) as MessageRoomFragment
    }

    private fun messages(room: MessageRoomFragment) =
        room.requireView().findViewById<RecyclerView>(R.id.messagesRecycler).adapter as MessagesAdapter

    private fun send(room: MessageRoomFragment, text: String) {
        room.requireView().findViewById<EditText>(R.id.messageInput).setText(text)
        room.requireView().findViewById<View>(R.id.sendButton).performClick()
    }

    @Test
    fun textAndPhotoGoBothWaysBetweenTwoAccounts() {
        var main = startMain("clara@seed.local")
        var room = openRoom(main, "david")
        // A whitespace-only text must produce no row: itemCount stays 0 after settling.
        send(room, "  ")
        settle()
        assertEquals(0, messages(room).itemCount)
        val picture = File(app.filesDir, "pick.png")
        picture.writeBytes(ApiServer::class.java.getResourceAsStream("photos/clara1.png")!!.readBytes())
        // Simulates the picker returning one image path under the request code the fragment
        // checks. The row appears at once in a loading state and loses it only later, when its
        // image path ends in the png extension.
        room.onActivityResult(Utils.PICKER_REQUEST_CODE, Activity.RESULT_OK,
            Intent().putExtra("images", arrayOf(picture.path)))
        assertTrue(messages(room).items.single().loading)
        idleUntil { !messages(room).items.single().loading }
        assertTrue(messages(room).items.single().image!!.endsWith(".png"))
        send(room, "Hi David")
        // After the photo and the text, the sender's list holds two rows.
        idleUntil { messages(room).itemCount == 2 }

        signOut()
        main = startMain("david@seed.local")
        room = openRoom(main, "clara")
        // On the receiving side the photo row has no text, so the expected texts are null and then
        // the sent text, in that order.
        idleUntil { messages(room).items.map { it.text } == listOf(null, "Hi David") }
        send(room, "Hello Clara")
        idleUntil { messages(room).itemCount == 3 }
        val image = messages(room).items[0].image
        val rows = room.requireView().findViewById<RecyclerView>(R.id.messagesRecycler)
        // A tap between a change and the next layout has no position and opens nothing.
        val first = rows.getChildAt(0)
        // Invalidates the positions of the child captured above; the click runs before any new
        // layout pass.
        messages(room).notifyDataSetChanged()
        first.performClick()
        // Waits for a holder at position 0 again, so the next click hits a row with a valid
        // position.
        idleUntil { rows.findViewHolderForAdapterPosition(0) != null }
        assertTrue(shown(main) is MessageRoomFragment)
        // Tapping the photo row opens the gallery with exactly one photo, whose url equals that
        // row's image.
        rows.getChildAt(0).performClick()
        idleUntil { shown(main) is PictureGalleryFragment }
        assertEquals(image, PictureGalleryFragmentArgs.fromBundle(shown(main).requireArguments()).photos.single().url)

        signOut()
        main = startMain("clara@seed.local")
        room = openRoom(main, "david")
        idleUntil { messages(room).items.lastOrNull()?.text == "Hello Clara" }
        // A new-message push from David reloads his room.
        val david = server.account("david@seed.local")!!.id
        // Sends through a separate view model rather than the fragment, so the open list can only
        // show this text after the reload.
        MessagesViewModel(app).sendMessage("Sent from my other phone", david).blockingFirst()
        push("new_message", """{"user_id":$david,"first_name":"David"}""")
        idleUntil { messages(room).items.lastOrNull()?.text == "Sent from my other phone" }
        // Tapping the room title opens the game screen with the other account as its user
        // argument.
        room.requireView().findViewById<TextView>(R.id.roomTitle).performClick()
        idleUntil { shown(main) is GameFragment }
        assertEquals(server.account("david@seed.local")!!.id, GameFragmentArgs.fromBundle(shown(main).requireArguments()).user!!.id)
    }
}
