/*
 * Wraps the list of conversations parsed from a response body.
 */
package com.fenvitix.mvvm.model.responses

import com.fenvitix.mvvm.model.Conversation

import java.util.ArrayList

data class ConversationsResponse(
    val conversations: ArrayList<Conversation>
)
