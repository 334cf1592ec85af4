/*
 * Fetches the user's deposits and reports the result to the view. depositsList shows progress,
 * sends the saved language and API token through the injected service, and keeps the subscription
 * so onViewDestroyed can dispose it. On the main thread, onSuccess sends status 0 to a message
 * dialog and dataFetchFailed, and any other status to dataFetchSuccess. onError reacts only to
 * network failures.
 */
package com.lorvatro.suadalhomaizi.ui.deposits

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BasePresenter
import com.lorvatro.suadalhomaizi.models.DepositsResponse
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject

class DepositsPresenter(view: DepositsView) : BasePresenter<DepositsView>(view) {


    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    private var subscription: Disposable? = null
    var provider: String? = null

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    override fun onViewCreated() {
    }

    fun depositsList() {
        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        val savedUserData = SharedPreferenceHelper.getUserData(view.context)
        // Needs saved user data with a token; the !! throws before any request is made if there is
        // none. The request runs on the io scheduler and the callbacks on the main thread, so they
        // may update views.
        val observable = apiServicesInterface.deposits(
            lang,
            savedUserData?.api_token!!
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe(::onSuccess, ::onError)
    }

    private fun onSuccess(response: DepositsResponse) {

        view.hideProgressbar()

        Log.e("Response:: ", Gson().toJson(response))
        if (response.status == 0) {
            Util.showMsgDialog(view.context, response.msg!!)
            view.dataFetchFailed()
        } else {
            view.dataFetchSuccess(response.data!!)

        }

    }

    private fun onError(throwable: Throwable) {

        view.hideProgressbar()
        Log.e("my contracts: ", throwable.message.toString())

        // Only IOException gets a dialog; any other error is just logged, with the progress bar
        // hidden.
        if (throwable is IOException) {

            Util.showMsgDialog(view.context, view.context.resources.getString(R.string.network_offline))
            Log.e("Error type:", "IOException")
        }

    }

}
