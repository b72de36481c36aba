/*
 * Tests cover the conversations list: its rows, reloading, paging and the mapping of a
 * Conversation to a row. The first test sends messages between two seeded accounts, opens the list
 * from the navigation drawer and follows it into a message room and back. It then posts
 * "seen_message" and "new_message" pushes to check that the list shows the latest text. The second
 * seeds 24 conversations for one account to check paging, and the third checks
 * asNotificationObject directly.
 */
package com.fenvitix.mvvm.view.fragments

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvitix.AppTest
import com.fenvitix.R
import com.fenvitix.mvvm.model.AuthorObject
import com.fenvitix.mvvm.model.Conversation
import com.fenvitix.mvvm.model.Message
import com.fenvitix.mvvm.view.activities.MainActivity
import com.fenvitix.mvvm.viewmodel.MessagesViewModel
import com.fenvitix.utils.Utils
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ConversationsListFragmentTest : AppTest() {

    /**
     * shown() resolves the visible fragment each time, so the list is looked up fresh after
     * navigation rebuilds its view.
     */
    private fun rows(main: MainActivity) = shown(main).requireView().findViewById<RecyclerView>(R.id.conversationsRecycler)
    /**
     * Only the first visible row is read, which is enough because the tests expect one
     * conversation there.
     */
    private fun text(rows: RecyclerView, id: Int) = rows.getChildAt(0).findViewById<TextView>(id).text.toString()

    @Test
    fun listShowsLastMessagesReloadsOnResumeAndOpensTheRoom() {
        val anna = server.account("anna@seed.local")!!.id
        signIn("anna@seed.local")
        // Anna's session sends the first message through the view model, then she signs out so the
        // UI can run as Ben.
        MessagesViewModel(app).sendMessage("Hi Ben", server.account("ben@seed.local")!!.id).blockingFirst()
        signOut()
        val main = startMain("ben@seed.local")
        main.findViewById<NavigationView>(R.id.mainNavigationView).menu.performIdentifierAction(R.id.action_messages_fragment, 0)
        idleUntil { shown(main) is ConversationsListFragment && rows(main).childCount == 1 }
        // The row label is "name, age", with the age derived from Anna's server birthdate by the
        // same utility the app uses.
        val age = Utils.convertServerBirthDateToYears(server.account("anna@seed.local")!!.birthdate)
        assertEquals("Anna, $age", text(rows(main), R.id.userNameAge))
        assertEquals("Hi Ben", text(rows(main), R.id.subLabel))

        rows(main).getChildAt(0).performClick()
        idleUntil { shown(main) is MessageRoomFragment && shown(main).requireView().findViewById<RecyclerView>(R.id.messagesRecycler).adapter!!.itemCount == 1 }
        val room = shown(main).requireView()
        assertEquals("Anna", room.findViewById<TextView>(R.id.roomTitle).text.toString())
        room.findViewById<EditText>(R.id.messageInput).setText("Hello Anna")
        room.findViewById<View>(R.id.sendButton).performClick()
        // The room holds two messages once Ben's reply is added after Anna's greeting.
        idleUntil { room.findViewById<RecyclerView>(R.id.messagesRecycler).adapter!!.itemCount == 2 }
        // Anna sees the answer while the list waits in the back stack without its view.
        push("seen_message", """{"user_id":$anna}""")
        settle()

        // Back navigation must rebuild the list view and show Ben's reply as the latest text of
        // the single row.
        main.onBackPressed()
        idleUntil { shown(main) is ConversationsListFragment && rows(main).childCount == 1 && text(rows(main), R.id.subLabel) == "Hello Anna" }

        // A new-message push reloads the list.
        MessagesViewModel(app).sendMessage("Sent from my other phone", anna).blockingFirst()
        push("new_message", """{"user_id":$anna,"first_name":"Anna"}""")
        idleUntil { text(rows(main), R.id.subLabel) == "Sent from my other phone" }
    }

    @Test
    fun scrollingToTheEndLoadsEachPageOfConversations() {
        val greta = server.account("greta@seed.local")!!.id
        // Each loop signs up a new account and uses the access token from its credentials to
        // message Greta, giving her 24 conversations.
        repeat(24) { i ->
            val signedUp = post("api/v4/sign-up", """{"email":"p$i@test.local","password":"seed1234","first_name":"P$i","sex":"male","birthdate":"1990-01-01"}""")
            post("api/v4/conversations/$greta", """{"text":"Hi $i"}""",
                JsonParser.parseString(signedUp).asJsonObject["credentials"].asJsonObject["access_token"].asString)
        }
        val main = startMain("greta@seed.local")
        main.findViewById<NavigationView>(R.id.mainNavigationView).menu.performIdentifierAction(R.id.action_messages_fragment, 0)
        // Only the first 10 conversations load at first.
        idleUntil { shown(main) is ConversationsListFragment && rows(main).adapter!!.itemCount == 10 }
        // The scroll runs inside the condition, so each check scrolls to the end again until all
        // 24 rows are loaded.
        idleUntil { rows(main).scrollBy(0, 10_000); rows(main).adapter!!.itemCount == 24 }
    }

    @Test
    fun aConversationBecomesARowWithItsFirstMessage() {
        // A fixed Date(5) lets the timestamp be compared by equality.
        val sent = Date(5)
        val conversation = Conversation().apply {
            id = 7
            user = AuthorObject(3L)
            messages = listOf(Message().apply { text = "Hi"; timestamp = sent })
        }
        val row = conversation.asNotificationObject()
        assertEquals(listOf(7L, 3L, "Hi", sent), listOf(row.id, row.author!!.id, row.subLabel, row.timestamp))
        // A conversation with no messages list gives a row with no sub-label, and an empty list
        // gives no timestamp.
        assertEquals(null, Conversation().apply { id = 8 }.asNotificationObject().subLabel)
        assertEquals(null, Conversation().apply { messages = emptyList() }.asNotificationObject().timestamp)
    }
}
