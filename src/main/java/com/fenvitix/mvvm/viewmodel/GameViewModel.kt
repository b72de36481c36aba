/*
 * Runs a card game that shows one user at a time. Users are fetched in batches using the stored
 * filters and the game mode, kept in a stack, and popped one by one into a LiveData that the UI
 * observes. A like, a skip or a dating answer each sends a request, and on success the next user
 * is popped. An empty stack starts a new fetch. A counter of answered users decides when a
 * full-screen ad is shown. The Factory passes the mode through to the constructor.
 */
package com.fenvitix.mvvm.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenvitix.FenvitixApp
import com.fenvitix.managers.AdsManager
import com.fenvitix.managers.GameManager
import com.fenvitix.managers.IAPBillingManager
import com.fenvitix.managers.SPManager
import com.fenvitix.managers.UserManager
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.model.request.DatingRequest
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Logger
import io.reactivex.schedulers.Schedulers
import java.util.EmptyStackException
import java.util.Stack
import javax.inject.Inject

class GameViewModel(val app: Application, val mode: Int) : AndroidViewModel(app) {
    private val TAG = javaClass.simpleName
    /**
     * An ad is due when gameCounter is a multiple of this. The counter starts at 1, so after ten
     * counted answers it reaches 11 and the next like or answer shows the ad.
     */
    private val USERS_PER_FULLSCREEN = 11

    @Inject
    lateinit var gameManager: GameManager
    @Inject
    lateinit var userManager: UserManager
    @Inject
    lateinit var adsManager: AdsManager
    @Inject
    lateinit var iapBillingManager: IAPBillingManager
    @Inject
    lateinit var spManager: SPManager

    /**
     * The manager fields are lateinit, so reading any of them before this injection throws.
     */
    init {
        (app as FenvitixApp).fenvitixComponent.inject(this)
    }

    private var gameCounter = 1
    private val userForGame: MutableLiveData<User> = MutableLiveData()

    var currentUser: User? = null
    private var userStack = Stack<User>()

    /**
     * When the stack is empty this fetches a new batch. When the stack still holds users, it only
     * pops one if no user is on screen.
     */
    fun provideUserForGame() {
        Logger.d(TAG, "stack ${userStack.size}")
        Logger.d(TAG, "current user ${currentUser}")
        if (userStack.isEmpty()) {
            userManager.getFilters()
                    .subscribeOn(Schedulers.io())
                    .switchMap { filter ->
                        gameManager.getUsersForGame(filter.asMap(), mode)
                    }
                    .map {
                        // The fetched batch replaces the stack rather than being added to it.
                        userStack = it
                        // Passing false stops an empty batch from starting another fetch, which
                        // would otherwise loop with no end.
                        sendNewUserToUI(loadWhenEmpty = false)
                        it
                    }
                    .subscribe({
                        Logger.d(TAG, "users loaded: $it")
                    }, {
                        Log.e(TAG, "provideUserForGame: error while load users ${Log.getStackTraceString(it)}")
                    })
        } else {
            if (currentUser == null)
                sendNewUserToUI()
        }
    }

    private fun sendNewUserToUI(loadWhenEmpty: Boolean = true) {
        try {
            // Popping an empty stack throws, which clears the screen instead of posting a user.
            currentUser = userStack.pop()
            userForGame.postValue(currentUser)
        } catch (e: EmptyStackException) {
            // No users left: load the next batch, unless this was a batch that came back empty
            currentUser = null
            userForGame.postValue(null)
            if (loadWhenEmpty) provideUserForGame()
        }
    }

    /**
     * The ad check reads the counter before this like is counted. If there is no current user or
     * it has no id, nothing is sent.
     */
    fun likeCurrentUser() {
        showAdIfNeeded()
        currentUser?.id?.let { id ->
            gameManager.likeUser(id.toString())
                    .subscribe({
                        Logger.d(TAG, "liked: $it")
                        // Only successful likes and answers advance the counter. Skips never do.
                        gameCounter++
                        sendNewUserToUI()
                    }, {
                        Log.e(TAG, "likeCurrentUser: error ${Log.getStackTraceString(it)}")
                    })
        }
    }

    /**
     * Unlike the other actions, skipping does not check for an ad.
     */
    fun skipCurrentUser() {
        currentUser?.id?.let { id ->
            gameManager.skipUser(id.toString())
                    .subscribe({
                        Logger.d(TAG, "skipped: $it")
                        sendNewUserToUI()
                    }, {
                        Log.e(TAG, "likeCurrentUser: error ${Log.getStackTraceString(it)}")
                    })
        }
    }

    fun skipCurrentUserDate() = sendUserAnswer(Constants.DATE_ANSWERS.SKIP)

    fun dateCurrentUser() = sendUserAnswer(Constants.DATE_ANSWERS.DATE)

    fun maybeCurrentUser() = sendUserAnswer(Constants.DATE_ANSWERS.MAYBE)

    /**
     * This is shared by the three dating answers. The next user is posted before the counter
     * advances.
     */
    private fun sendUserAnswer(answer: String) {
        showAdIfNeeded()
        currentUser?.id?.let { id ->
            gameManager.dateUser(DatingRequest(answer), id.toString())
                    .subscribe({
                        Logger.d(TAG, "dated: $it")
                        sendNewUserToUI()
                        gameCounter++
                    }, {
                        Log.e(TAG, "likeCurrentUser: error ${Log.getStackTraceString(it)}")
                    })
        }
    }

    private fun showAdIfNeeded() {
        if (gameCounter % USERS_PER_FULLSCREEN == 0) {
            // Only an explicit false shows the ad. A null value, when pro status is not yet known,
            // shows none. For a pro user the counter is not reset and keeps growing.
            if (iapBillingManager.isProUser().value == false) {
                adsManager.showFullScreenAdOnGame()
                gameCounter = 1
            }
        }
    }

    fun subscribeOnUserForGame(): LiveData<User> = userForGame

    /**
     * The shown user is kept. The next provideUserForGame call with no current user will fetch a
     * new batch.
     */
    fun clearStack() = userStack.clear()

    class Factory(val app: Application, val mode: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Any other class requested from this factory throws IllegalArgumentException.
            if (modelClass.isAssignableFrom(GameViewModel::class.java))
                return GameViewModel(app, mode) as T

            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }

}
