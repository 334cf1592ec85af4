package com.lorvatro.suadalhomaizi.ui.signin

import com.lorvatro.suadalhomaizi.base.BaseView
import com.lorvatro.suadalhomaizi.models.ChatCountResponse

interface SignInView : BaseView {

    fun showProgressbar()
    fun hideProgressbar()
    fun emailEmptyErrorMessage()
    fun emailPatternErrorMessage()
    fun passwordEmptyErrorMessage()
    fun passwordShortLengthErrorMessage()
    fun signInSuccess(type: Int?)
    fun signInFailed()
    fun fetchFailed()
    fun chatCountFetchFailed()
    fun chatCountFetchSuccess(data: ChatCountResponse)
}
