/*
 * Fetches the user's history from the API and reports the outcome to a HistoryView.
 * getHistoryService reads the saved language and stored token, runs the request off the main
 * thread and delivers the result on it. onSuccess splits on the response status, and onError
 * handles failures. The returned subscription is kept so onViewDestroyed can dispose it.
 */
package com.lorvatro.suadalhomaizi.ui.history

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BasePresenter
import com.lorvatro.suadalhomaizi.models.HistoryResponse
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject

class HistoryPresenter(view: HistoryView):BasePresenter<HistoryView>(view) {
    /**
     * Must be injected before getHistoryService runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    private var subscription: Disposable? = null
    var provider:String? = null
    override fun onViewCreated() { }
    override fun onViewDestroyed() {
        subscription?.dispose()
    }
    fun getHistoryService(){
        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        // Both the stored user and its api_token are asserted non-null; without a saved user this
        // throws before any request is sent.
        val apiToken = SharedPreferenceHelper.getUserData(view.context)!!.api_token
        val observable = apiServicesInterface.history(lang, apiToken!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe({ response: HistoryResponse -> onSuccess(response) }) { error -> onError(error) }
    }
    private fun onSuccess(response: HistoryResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        // Status 0 shows the server's message, which must be non-null, and switches to the empty
        // state; any other status requires non-null data.
        if(response.status == 0) {
            Util.showMsgDialog(view.context,response.msg!!)
            view. dataFetchFailed()
        }else{ view. dataFetchSuccess(response.data!!)}
    }
    private fun onError(error: Throwable) {
        view.hideProgressbar()
        // Only IOException shows a message; every error shows the no-result state.
        if (error is IOException) {
            Util.showMsgDialog(view.context,view.context.resources.getString(R.string.network_offline))
            Log.e("Error type:", "IOException")
        }
        view.dataFetchFailed()
    }
}
