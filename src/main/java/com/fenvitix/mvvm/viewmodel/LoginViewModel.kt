/*
 * Drives email login, email sign-up, Facebook login, logout and account deletion, and reports
 * validation and server errors to the UI through LiveData. Field checks post localized messages to
 * per-field error streams, while the email network flows post INPROGRESS, then SUCCESS or ERROR,
 * to one shared status stream. Email login and sign-up share one pipeline: the REST call runs on
 * the io scheduler, its map step stores the tokens and the logged-in flag and then saves the user,
 * and failures go through an HTTP error decoder that posts to the login error stream. Facebook
 * login, logout and delete instead return Observables for the caller to subscribe to.
 */
package com.fenvitix.mvvm.viewmodel

import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.facebook.AccessToken
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.google.gson.Gson
import com.fenvitix.FenvitixApp
import com.fenvitix.R
import com.fenvitix.managers.SPManager
import com.fenvitix.managers.UserManager
import com.fenvitix.managers.retrofit.RestManager
import com.fenvitix.mvvm.model.Credentials
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.model.responses.BaseResponse
import com.fenvitix.mvvm.model.responses.LoginResponse
import com.fenvitix.mvvm.model.responses.StatusResponse
import com.fenvitix.utils.Logger
import com.fenvitix.utils.Utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException

/**
 * View model for the authorization flows.
 */
class LoginViewModel(val app: Application) : AndroidViewModel(app) {

    private val TAG = javaClass.simpleName
    /**
     * Each error stream carries a localized message or null, and null clears that field's error.
     */
    private val emailErrors = MutableLiveData<String>()
    private val passwordErrors = MutableLiveData<String>()
    private val yearOfBirthErrors = MutableLiveData<String>()
    private val firstNameErrors = MutableLiveData<String>()
    private val loginErrors = MutableLiveData<String>()
    /**
     * Shared by loginUser and signUp, so both email flows report progress through the same stream.
     */
    private val loginStatus = MutableLiveData<LoginStatus>()

    @Inject
    lateinit var restManager: RestManager
    @Inject
    lateinit var spManager: SPManager
    @Inject
    lateinit var userManager: UserManager

    /**
     * The injected managers below are set only here, so nothing may use them before construction
     * ends. The cast throws if the Application is not an FenvitixApp.
     */
    init {
        (app as FenvitixApp).fenvitixComponent.inject(this)
    }

    /**
     * Exposed as read-only LiveData so observers cannot post into the error streams.
     */
    fun subscribeOnEmailError(): LiveData<String> = emailErrors

    fun subscribeOnPasswordError(): LiveData<String> = passwordErrors

    fun subscribeOnYearOfBirthError(): LiveData<String> = yearOfBirthErrors

    fun subscribeOnFirstNameError(): LiveData<String> = firstNameErrors

    fun subscribeOnLoginError(): LiveData<String> = loginErrors

    /**
     * Perform validation of the fields.
     */
    fun validateFields(emailText: String?, passwordText: String?, firstName: String? = null, yearOfBirth: String? = null): Boolean {
        // All four errors are reset at the start. Checks stop at the first failing field, so one
        // call posts at most one error.
        emailErrors.postValue(null)
        passwordErrors.postValue(null)
        firstNameErrors.postValue(null)
        yearOfBirthErrors.postValue(null)
        if (emailText.isNullOrEmpty()) {
            emailErrors.postValue(app.getString(R.string.field_cannot_be_empty))
            return false
        }
        // Reached only with a non-empty email, because isNullOrEmpty smart-casts it to non-null;
        // the format itself is judged by Utils.checkEmail.
        if (!Utils.checkEmail(emailText)) {
            emailErrors.postValue(app.getString(R.string.email_not_valid))
            return false
        }
        if (passwordText.isNullOrEmpty()) {
            passwordErrors.postValue(app.getString(R.string.field_cannot_be_empty))
            return false
        }
        // Example: "abc" passes the emptiness check but fails here, since its length 3 is below 4.
        if (passwordText.length < 4) {
            passwordErrors.postValue(app.getString(R.string.should_be_6_characters))
            return false
        }
        // firstName and yearOfBirth are checked only when passed: null, the default used by login,
        // skips the check, while an empty string fails it.
        if (firstName != null && firstName.isEmpty()) {
            firstNameErrors.postValue(app.getString(R.string.field_cannot_be_empty))
            return false
        }
        if (yearOfBirth != null && yearOfBirth.isEmpty()) {
            yearOfBirthErrors.postValue(app.getString(R.string.field_cannot_be_empty))
            return false
        }
        return true
    }

    /**
     * Perform login with email provider.
     */
    fun loginUser(emailText: String?, passwordText: String?) {
        loginStatus.postValue(LoginStatus.INPROGRESS)
        // There is no observeOn, so the map step and both callbacks run on an io thread, which is
        // why every update goes through postValue.
        restManager.loginUser(emailText, passwordText).subscribeOn(Schedulers.io())
                .map {
                    // Tokens are stored before the user is saved; an exception thrown in either
                    // step skips the success callback and reaches the error callback instead.
                    saveLoginInfo(it.credentials)
                    saveUserToDB(it.user)
                    return@map it
                }
                .subscribe(
                        {
                            Logger.d(TAG, "loginUser: response $it")
                            loginStatus.postValue(LoginStatus.SUCCESS)
                        },
                        {
                            Log.e(TAG, "loginUser: error login " + Log.getStackTraceString(it))
                            // The status turns ERROR for any failure, while a specific message
                            // follows only for HTTP errors.
                            loginStatus.postValue(LoginStatus.ERROR)
                            handleHttpExceptionIfNeeded(it)
                        }
                )
    }

    private fun saveUserToDB(user: User) {
        Logger.d(TAG, "user server id: ${spManager.getLong("ServerUserId")}")
        Logger.d(TAG, "user will be saved: user $user")
        // The save result is only logged and does not change the login outcome.
        val saveResult = userManager.saveUserToDB(user)
        Logger.d(TAG, "user save result: $saveResult")
    }

    /**
     * Non-HTTP throwables post nothing. A 400 response has its error body parsed as a
     * BaseResponse, and each entry in its errors list is matched by its own code: 403 posts the
     * email-taken message, 402 the wrong-user-name message, and other codes nothing. Any other
     * HTTP status posts the generic error message. If one body holds both 402 and 403, two posts
     * follow each other and LiveData may deliver only the later one.
     */
    private fun handleHttpExceptionIfNeeded(throwable: Throwable) {
        if (throwable is HttpException) {
            if (throwable.code() == 400) {
                // A missing response or error body leaves jsonErrors null, so nothing is posted.
                val jsonErrors = throwable.response()?.errorBody()?.string()
                jsonErrors?.let {
                    val errorResponse = Gson().fromJson(it, BaseResponse::class.java)
                    errorResponse.errors?.forEach {
                        when (it.code) {
                            403 -> loginErrors.postValue(getApplication<FenvitixApp>().getString(R.string.email_already_taken))
                            402 -> loginErrors.postValue(getApplication<FenvitixApp>().getString(R.string.wrong_user_name))
                        }
                    }
                }
            } else
                loginErrors.postValue(getApplication<FenvitixApp>().getString(R.string.error_occured))
        }
    }

    /**
     * These keys are read elsewhere by name, such as ACCESSTOKEN in
     * MainScreenViewModel.getAccessToken, so the strings must stay in step.
     */
    private fun saveLoginInfo(credentials: Credentials) {
        spManager.putString("ACCESSTOKEN", credentials.access_token)
        spManager.putString("RefreshToken", credentials.refresh_token)
        spManager.putBoolean("IS_LOGGED", true)
    }

    fun subscribeOnLoginProgress(): LiveData<LoginStatus> = loginStatus

    /**
     * Posted to loginStatus: INPROGRESS at request start, then SUCCESS or ERROR.
     */
    enum class LoginStatus {
        SUCCESS,
        ERROR,
        INPROGRESS
    }

    /**
     * Performs the logout operation.
     */
    fun logout(): Observable<Int> {
        // The callable runs only on subscription: it logs out of the Facebook SDK, then clears
        // stored user data on the computation scheduler, and emits 0 on the main thread.
        return Observable.fromCallable<Int> {
            LoginManager.getInstance().logOut()
            userManager.clearUserData()
            0
        }.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Perform sign ups with email provider.
     */
    fun signUp(email: String?, firstName: String?, password: String?, sex: String, yearOfBirth: String) {
        loginStatus.postValue(LoginStatus.INPROGRESS)
        // Same pipeline as loginUser, except that a successful sign-up also logs a
        // completed-registration event.
        restManager.signUp(email, firstName, password, sex, yearOfBirth).subscribeOn(Schedulers.io())
                .map {
                    saveLoginInfo(it.credentials)
                    saveUserToDB(it.user)
                    return@map it
                }
                .subscribe(
                        {
                            Logger.d(TAG, "loginUser: response $it")
                            // Logged only after the token and user saves succeed, from the success
                            // callback on the io thread.
                            notifyFBAboutReg("email")
                            loginStatus.postValue(LoginStatus.SUCCESS)
                        },
                        {
                            Log.e(TAG, "loginUser: error login " + Log.getStackTraceString(it))
                            loginStatus.postValue(LoginStatus.ERROR)
                            handleHttpExceptionIfNeeded(it)
                        }
                )
    }

    /**
     * Perform login with FB provider.
     */
    fun loginFb(accessToken: AccessToken): Observable<LoginResponse> {
        // Unlike the email flows, this posts no status or error LiveData: the caller subscribes,
        // gets the response on the main thread and handles errors itself. The registration event
        // is logged inside map on the io thread for each successful Facebook login.
        return restManager.loginFB(accessToken.token)
                .map {
                    saveLoginInfo(it.credentials)
                    saveUserToDB(it.user)
                    notifyFBAboutReg("Facebook")
                    return@map it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Logs the standard completed-registration app event with reg_method as its
     * registration-method parameter.
     */
    private fun notifyFBAboutReg(reg_method: String) {
        //track fb registration
        val parameters = Bundle()
        parameters.putString(
                AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD,
                reg_method
        )
        val logger = AppEventsLogger.newLogger(app)
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters)
    }

    /**
     * Returns UserManager's Observable unchanged, with no scheduler applied here.
     */
    fun delete(): Observable<StatusResponse> = userManager.delete()
}
