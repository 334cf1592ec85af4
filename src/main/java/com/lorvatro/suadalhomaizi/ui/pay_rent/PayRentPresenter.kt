/*
 * Fetches a contract's rents and routes the outcome to PayRentView. getPayRentsService shows the
 * progress bar, reads the saved language and the stored api_token, and calls payRents on the io
 * scheduler, with results observed on the main thread. A status other than 0 passes data to
 * dataFetchSuccess. Status 0 shows the server message and calls dataFetchFailed, and any thrown
 * error also ends in dataFetchFailed. apiServicesInterface is field-injected and must be set
 * before the first fetch.
 */
package com.lorvatro.suadalhomaizi.ui.pay_rent

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BasePresenter
import com.lorvatro.suadalhomaizi.models.PayRentResponse
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import javax.inject.Inject

class PayRentPresenter(view: PayRentView) : BasePresenter<PayRentView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Holds the latest fetch's subscription so onViewDestroyed can dispose it.
     */
    private var subscription: Disposable? = null
    var provider: String? = null


    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun getPayRentsService(contractId: Long) {
        view.showProgressbar()

        val locale = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)

        val userData = SharedPreferenceHelper.getUserData(view.context)
        // Both `!!` and the safe call give way to a throw when no user data or no api_token is
        // stored.
        val token = userData?.api_token!!


        val observable = apiServicesInterface
                .payRents(locale, token, contractId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }

        subscription = observable.subscribe({
            onSuccess(it)
        }, {
            onError(it)
        })
    }

    private fun onSuccess(response: PayRentResponse) {
        view.hideProgressbar()

        Log.e("Response:: ", Gson().toJson(response))

        // Only status 0 counts as failure; any other value is treated as success and requires
        // non-null data.
        when (response.status) {
            0 -> {
                Util.showMsgDialog(view.context, response.msg!!)
                view.dataFetchFailed()
            }

            else -> {
                view.dataFetchSuccess(response.data!!)
            }
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()

        // Only IOException shows a message; every error shows the no-result state.
        if (t is IOException) {
            Util.showMsgDialog(view.context, view.context.resources.getString(R.string.network_offline))
            Log.e("Error type:", "IOException")
        }
        view.dataFetchFailed()
    }
}
