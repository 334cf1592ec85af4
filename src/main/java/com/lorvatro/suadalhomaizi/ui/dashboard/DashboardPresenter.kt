/*
 * Loads the company's property list and a per-property analysis from the API and passes the
 * results to a DashboardView. Each request reads the saved app language, runs on the io scheduler,
 * delivers on the main thread, and is added to one CompositeDisposable that onViewDestroyed
 * disposes. Both results go to overloaded onSuccess handlers that branch on the response status,
 * and both share onError. apiServicesInterface must be injected before either service method is
 * called.
 */
package com.lorvatro.suadalhomaizi.ui.dashboard

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BasePresenter
import com.lorvatro.suadalhomaizi.models.AnalysisResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject

class DashboardPresenter (dashboardView: DashboardView) : BasePresenter<DashboardView>(dashboardView) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds every request; onViewDestroyed disposes all that still run.
     */
    private val subscription = CompositeDisposable()
    var provider: String?= null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        // Once disposed, the composite also disposes anything added to it later, so a request
        // started after this is cancelled at once.
        subscription.dispose()
    }

    fun propertiesService() {

        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        val observable = apiServicesInterface.getProperties(lang).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                // Runs on both success and error, so the progress bar is hidden however the
                // request ends.
                view.hideProgressbar()
            }
        subscription.add(observable.subscribe({ onSuccess(it) }, { onError(it) }))
    }

    private fun onSuccess(response: CompanyPropertiesResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response));
        // A null status or any value other than 0 counts as success: status 1 passes data to the
        // view, while status 0 shows msg and reports failure. On success, data must be non-null or
        // the !! throws.
        if (response.status == null || response.status != 0) {
            view.propertiesFetchSuccess(response.data!!)
        }else{
            Util.showMsgDialog(view.context, response.msg!!)
            view.dataFetchFailed()
        }
    }

    fun analysisService(property_id: Long?, date: String?) {

        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        val loggedInUser = SharedPreferenceHelper.getUserData(view.context)
        // Needs a saved user with an api_token; without one, the !! throws here before any request
        // is built.
        val observable = apiServicesInterface.analysis(lang, loggedInUser?.api_token!!, property_id, date).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription.add(observable.subscribe({ onSuccess(it) }, { onError(it) }))
    }

    private fun onSuccess(response: AnalysisResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response));
        if (response.status == null || response.status != 0) {
            view.analysisSuccess(response.data!!)
        }else{
            Util.showMsgDialog(view.context, response.msg!!)
            view.dataFetchFailed()
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("my contracts: ", t.message.toString());
        // Only network I/O failures get a message; every error is reported as a failed fetch.
        if (t is IOException) {
            Util.showMsgDialog(view.context, view.context.resources.getString(R.string.network_offline))
            Log.e("Error type:", "IOException");
        }
        view.dataFetchFailed()
    }
}
