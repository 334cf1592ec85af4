package com.lorvatro.suadalhomaizi.ui.signin

import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BasePresenter
import com.lorvatro.suadalhomaizi.models.ChatCountResponse
import com.lorvatro.suadalhomaizi.models.ProfileResponse
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import javax.inject.Inject

class SignInPresenter(view: SignInView): BasePresenter<SignInView>(view) {

    private var subscription: Disposable? = null

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface


    var civilId: String? = null
    var password: String? = null
    var loginType: String? = null

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun checkUserDataValidation(email: String?, password: String?, loginType: String ) {
        var valid = true
        if (email.isNullOrEmpty()) {
            view.emailEmptyErrorMessage()
            valid = false
        } else if (email.length != 12) {
            view.emailPatternErrorMessage()
            valid = false
        }

        if (password.isNullOrEmpty()) {
            view.passwordEmptyErrorMessage()
            valid = false
        } else if (password.length < 6) {
            view.passwordShortLengthErrorMessage()
            valid = false
        }

        if (valid) {
            this.password = password
            this.civilId = email
            this.loginType = loginType
            handleSignInService(email!!, password!!, loginType)
        }

    }

    fun handleSignInService(national_id: String, password: String, loginType: String) {
        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        val observable = apiServicesInterface.signIn(lang, national_id, password, loginType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate({ view.hideProgressbar() })
        subscription = observable.subscribe({ onSuccess(it) }, { onError(it) })

    }

    private fun onSuccess(response: ProfileResponse) {
        view.hideProgressbar()
        Log.e("Login Response:: ", "status=" + response.status)
        if (response.status == 0) {
            Toast.makeText(view.context, response.msg!!, Toast.LENGTH_SHORT).show()
            view.signInFailed()
            return
        }
        // if api login success
        val data = response.data!!
        data.password = this.password
        authenticated(response.data, civilId!!, password!!, loginType!!)
        view.signInSuccess(response.data.type)
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        if (t is IOException) {
            Util.showMsgDialog(view.context, view.context.resources.getString(R.string.network_offline))
            Log.e("Error type:", "IOException")
        }
        view.fetchFailed()
    }

    private fun authenticated(
        data: ProfileResponse.Data?,
        email: String,
        password: String,
        loginType: String
    ) {
        SharedPreferenceHelper.saveUserData(view.context, data)
        SharedPreferenceHelper.saveValue(view.context, Constant.LOGGED_CIVIL_ID, email)
        SharedPreferenceHelper.saveValue(view.context, Constant.LOGGED_PASSWORD, password)
        SharedPreferenceHelper.saveValue(view.context, Constant.LOGGED_LOGIN_TYPE, loginType)
        SharedPreferenceHelper.saveValue(view.context, Constant.USER_LOGGED, "true")
    }


    fun getChatCount() {
        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        val api_token = SharedPreferenceHelper.getUserData(view.context)?.api_token!!
        val observable = apiServicesInterface.chatUnreadCount(lang, api_token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate({ view.hideProgressbar() })
        subscription = observable.subscribe({ onSuccess(it) }, { onError(it) })
    }

    private fun onSuccess(response: ChatCountResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        if (response.status != 1) {
            view.chatCountFetchFailed()
            return
        }
        view.chatCountFetchSuccess(response)
    }

}
