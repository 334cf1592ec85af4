/*
 * Loads the receipts of one contract for MyReceiptsView. It reads the saved app language and the
 * stored user's api_token, then calls myReceipts with them. The request runs on the IO scheduler
 * and its result is delivered on the main thread. onSuccess and onError turn the response into
 * view calls. The Disposable is kept so onViewDestroyed can cancel the request.
 * apiServicesInterface is injected and must be set before getMyReceiptsService runs.
 */
package com.lorvatro.suadalhomaizi.ui.my_receipts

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

class MyReceiptsPresenter(view: MyReceiptsView) : BasePresenter<MyReceiptsView>(view) {
    /**
     * Holds the disposable of the latest request so onViewDestroyed can dispose it.
     */
    private var subscription: Disposable? = null
    override fun onViewCreated() {}
    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    var provider: String? = null
    fun getMyReceiptsService(contractId: Long){
        view.showProgressbar()
        val appLang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        val apiToken: String? = SharedPreferenceHelper.getUserData(view.context)?.api_token

        // subscribeOn puts the network call on the IO scheduler, and observeOn sends the results
        // to the main thread so the view can be touched safely.
        val observable = apiServicesInterface.myReceipts(appLang, apiToken!!, contractId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(this::onSuccess, this::onError)
    }

    private fun onSuccess(payRentResponse: PayRentResponse) {
        view.hideProgressbar()

        Log.e("Response:: ", Gson().toJson(payRentResponse))
        val status = payRentResponse.status
        // Only a status of exactly 0 counts as a server failure and shows msg. A null or any other
        // status falls through to reading data.
        if (status != null && status == 0) {
            Util.showMsgDialog(view.context, payRentResponse.msg!!)
            view.dataFetchFailed()
        } else {
            // Null and empty rents both lead to the no-result state; for example, status 1 with an
            // empty list calls dataFetchFailed.
            if (payRentResponse.data!!.rents.isNullOrEmpty()){
                view.dataFetchFailed()
            }else
                view.dataFetchSuccess(payRentResponse.data.rents!!)
        }

    }

    private fun onError(e: Throwable) {
        view.hideProgressbar()
        // Only an IOException gets the offline dialog; every error shows the no-result state.
        if (e is IOException) {
            Util.showMsgDialog(view.context, view.context.resources.getString(R.string.network_offline))
            Log.e("Error type:", "IOException")

        }
        view.dataFetchFailed()
    }



}
