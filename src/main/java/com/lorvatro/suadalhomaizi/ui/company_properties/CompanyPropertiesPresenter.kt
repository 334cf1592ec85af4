/*
 * Fetches company properties, the units of a property or the details of a unit from the API, and
 * sends the language saved in preferences with each call. Each service method shows the progress
 * bar, runs the request on an IO thread, delivers the result on the main thread and hides the bar
 * when the stream ends. The matching onSuccess overload treats a status of 0 as a server failure
 * and shows its message; otherwise it hands the data to the view. Any error goes to onError. All
 * three requests share one subscription field, which onViewDestroyed disposes.
 */
package com.lorvatro.suadalhomaizi.ui.company_properties

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BasePresenter
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertyUnitsResponse
import com.lorvatro.suadalhomaizi.models.UnitDetailsResponse
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import javax.inject.Inject

class CompanyPropertiesPresenter(view: CompanyPropertiesView) : BasePresenter<CompanyPropertiesView>(view) {

    /**
     * Set by injection outside this class; calling a service method before that throws, because
     * the field is lateinit.
     */
    @Inject lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the latest request; a new call overwrites it, so onViewDestroyed disposes that
     * one alone.
     */
    private var subscription: Disposable? = null
    var provider: String? = null

    override fun onViewCreated() { }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun propertiesService(){
        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context,Constant.APP_LANG)
        // subscribeOn puts the network call on the IO scheduler wherever it sits in the chain,
        // while observeOn moves results to the main thread so the callbacks can touch views.
        val observable = apiServicesInterface.getProperties(
            lang
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }

        // Here it is a CompanyPropertiesResponse, so the compiler picks the onSuccess overload for
        // that type.
        subscription = observable.subscribe(
            { this.onSuccess(it) },
            { this.onError(it) })
    }


    private fun onSuccess(response: CompanyPropertiesResponse) {

        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        // Only a status equal to 0 counts as failure. A null status or any other value takes the
        // success branch, where null data makes !! throw.
        if (response.status != null && response.status.equals(0)) {
            // When status is 0 the message is required; a null msg throws here.
            Util.showMsgDialog(view.context, response.msg !!)
            view.dataFetchFailed()
        } else {
            view.propertiesFetchSuccess(response.data !!)
        }
    }


    /**
     * Same flow as propertiesService, with the property id sent along; the result goes to the
     * CompanyPropertyUnitsResponse overload.
     */
    fun propertyUnitsService(propertyId: Long){
        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context,Constant.APP_LANG)
        val observable = apiServicesInterface.getPropertyUnits(
            lang, propertyId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
            { this.onSuccess(it) },
            { this.onError(it) })
    }


    private fun onSuccess(response: CompanyPropertyUnitsResponse) {

        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        if (response.status != null && response.status.equals(0)) {
            Util.showMsgDialog(view.context, response.msg !!)
            view.dataFetchFailed()
        } else {
            view.propertyUnitsFetchSuccess(response.data !!)
        }
    }



    /**
     * Same flow for a single unit; the result goes to the UnitDetailsResponse overload.
     */
    fun unitDetailsService(unitId: Long){
        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context,Constant.APP_LANG)
        val observable = apiServicesInterface.getUnitDetails(
            lang, unitId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
            { this.onSuccess(it) },
            { this.onError(it) })
    }


    private fun onSuccess(response: UnitDetailsResponse) {

        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        if (response.status != null && response.status.equals(0)) {
            Util.showMsgDialog(view.context, response.msg !!)
            view.dataFetchFailed()
        } else {
            view.unitDetailsFetchSuccess(response.data !!)
        }
    }

    /**
     * Only an IOException gets a message; every error is reported as a failed fetch. Setting the
     * progress bar to GONE twice is harmless.
     */
    private fun onError(t: Throwable) {

        view.hideProgressbar()
        if (t is IOException) {
            Util.showMsgDialog(view.context, view.context.resources.getString(R.string.network_offline))
            Log.e("Error type:", "IOException")
        }
        view.dataFetchFailed()
    }

}
