/*
 * Loads the next video-chat partner from VideochatManager on the io scheduler and delivers each
 * response on the main thread. A counter kept across calls triggers a full-screen ad on every
 * tenth response.
 */
package com.fenvitix.mvvm.viewmodel.videochat

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.fenvitix.FenvitixApp
import com.fenvitix.managers.AdsManager
import com.fenvitix.managers.VideochatManager
import com.fenvitix.mvvm.model.responses.VideochatResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class VideoChatViewModel(val app: Application) : AndroidViewModel(app) {
    private val TAG = javaClass.simpleName
    enum class VIDEO_STATE {PLAYING, PLAYED, IDLE}
    /**
     * Starts at 1 so the ad shows on the 10th, 20th and later responses rather than the first.
     */
    private var searchCounter=1
    private val ADS_PER_EACH=10

    @Inject
    lateinit var videochatManager: VideochatManager

    @Inject
    lateinit var adsManager: AdsManager

    var currentState:VIDEO_STATE = VIDEO_STATE.IDLE
    init {
        (app as FenvitixApp)
            .fenvitixComponent
            .inject(this)

    }

    fun loadNextUser():Observable<VideochatResponse>{

         return videochatManager.loadUserForChat()
            .subscribeOn(Schedulers.io())
             .doOnNext {
                 // Runs on the io thread, before observeOn, so the ad call is made off the main
                 // thread.
                 if(searchCounter%ADS_PER_EACH==0){
                     //full screen ad
                     adsManager.showFullscreenAdOnSearchVideo()
                 }
                 searchCounter++


             }
            .observeOn(AndroidSchedulers.mainThread())



    }
}
