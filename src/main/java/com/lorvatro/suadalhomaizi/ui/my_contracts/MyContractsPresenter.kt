/*
 * Loads the user's contracts and sends evacuation requests through the API service, passing the
 * saved language and the stored user's token with each call. Network work runs on an IO thread,
 * and results come back on the main thread to the view. Both calls share one disposable, which is
 * disposed when the view is destroyed. After an accepted evacuation request, the contracts list is
 * fetched again.
 */
package com.lorvatro.suadalhomaizi.ui.my_contracts

import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BasePresenter
import com.lorvatro.suadalhomaizi.models.MyContractsResponse
import com.lorvatro.suadalhomaizi.models.StatusMsgResponse
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import javax.inject.Inject

class MyContractsPresenter(view: MyContractsView) :
    BasePresenter<MyContractsView>(view) {
    var provider: String? = null
    /**
     * Holds only the latest call; each service method overwrites it, so onViewDestroyed cancels
     * just that one.
     */
    private var subscription: Disposable? = null

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun myContractsService() {
        view.showProgressbar()
        val app_lang = SharedPreferenceHelper.getSavedValue(view.getContext(), Constant.APP_LANG)
        // The !! throws before any request if no user data or token is saved, so callers need a
        // logged-in user.
        val api_token = SharedPreferenceHelper.getUserData(view.getContext())?.api_token!!
        // subscribeOn moves the request to the IO scheduler wherever it sits in the chain, while
        // observeOn brings the callbacks to the main thread, where they touch the view.
        val observable = apiServicesInterface
            .myContracts(app_lang, api_token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe({
            onSuccess(it)
        }, { onError(it) })
    }

    private fun onSuccess(response: MyContractsResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        val status = response.status
        // A status of 0 is a failure: the server message goes in a dialog and the view shows the
        // failed state. Any other status hands data to the view, and a null data throws.
        if (status == 0) {
            Util.showMsgDialog(view.getContext(), response.msg!!)
            view.dataFetchFailed()
        } else {
            view.dataFetchSuccess(response.data!!)
        }
    }


    private fun onError(throwable: Throwable) {
        view.hideProgressbar()
        Log.e("my contracts: ", throwable.message.toString())
        // Only IOException shows a dialog; every error shows the no-result state.
        when (throwable) {
            is IOException -> {
                Util.showMsgDialog(view.getContext(), view.getContext().resources.getString(R.string.network_offline))
                Log.e("Error type:", "IOException")
            }
        }
        view.dataFetchFailed()
    }

    fun evacuateRequestService(unitId: Long, contractId: Long) {
        view.showProgressbar()
        val app_lang = SharedPreferenceHelper.getSavedValue(view.getContext(), Constant.APP_LANG)
        val api_token = SharedPreferenceHelper.getUserData(view.getContext())?.api_token!!
        val observable = apiServicesInterface
            .evacuteRequest(app_lang, api_token, unitId, contractId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe({
            onSuccess(it)
        }, { onError(it) })
    }

    private fun onSuccess(response: StatusMsgResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        // On status 0 only the message is shown; otherwise it is toasted and the list reloads.
        if (response.status == 0) {
            Util.showMsgDialog(view.getContext(), response.msg!!)
        } else {
            Toast.makeText(view.getContext(), response.msg!!, Toast.LENGTH_SHORT).show()
            myContractsService()
        }
    }
}
