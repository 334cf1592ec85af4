/*
 * Checks and sends a service request as a multipart upload, and loads the user's units and the
 * list of services for the same screen. Each of the three calls reads the app language from shared
 * preferences, and two also read the API token. Each call runs on the io thread and delivers its
 * result on the main thread. The result goes to the onSuccess overload that matches its response
 * type, or to the shared onError. Every request is added to one CompositeDisposable, so the view
 * must outlive its requests or call onViewDestroyed.
 */
package com.lorvatro.suadalhomaizi.ui.request_service

import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BasePresenter
import com.lorvatro.suadalhomaizi.models.ServicesResponse
import com.lorvatro.suadalhomaizi.models.StatusMsgResponse
import com.lorvatro.suadalhomaizi.models.UserUnitsResponse
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RequestServicePresenter(view: RequestServiceView) : BasePresenter<RequestServiceView>(view) {
    /**
     * Injected field that must be set before any request method runs, or lateinit access throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Every request is added here, so onViewDestroyed disposes all that still run.
     */
    private val subscription = CompositeDisposable()

    var provider: String? = null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        subscription.dispose()
    }

    /**
     * All three required checks run before any return, so the view gets every empty-field message
     * at once. The image and details are optional, and authorized is passed on unchecked.
     */
    fun checkUserDataValidation(
            unitId: Long?,
            serviceId: Long?,
            availabilityTime: String?,
            authorized: Int,
            imagePath: String?,
            details: String?
    ) {
        var flag = true
        if (unitId == null) {
            flag = false
            view.unitIdEmpty(view.context.resources.getString(R.string.empty_field))
        }
        if (serviceId == null) {
            flag = false
            view.serviceIdEmpty(view.context.resources.getString(R.string.empty_field))
        }

        // Only null or "" fail this check; a blank string such as " " passes.
        if (availabilityTime.isNullOrEmpty()) {
            flag = false
            view.availabilityTimeEmpty(view.context.resources.getString(R.string.empty_field))
        }

        var imgBody: MultipartBody.Part? = null

        // The part is built even when validation fails. It sends the file under the form field
        // "image", with a wildcard image type.
        if (!imagePath.isNullOrEmpty()) {
            val imgFile = File(imagePath)
            val requestImg = RequestBody.create(MediaType.parse("image/*"), imgFile)
            imgBody = MultipartBody.Part.createFormData("image", imgFile.name, requestImg)
        }

        if (flag) {
            // flag is still true only if all three checks passed, so these values are not null
            // here.
            sendRequestService(unitId!!, serviceId!!, availabilityTime!!, authorized, imgBody, details)
        } else view.requestServiceFailed()

    }

    fun sendRequestService(
            unitId: Long,
            serviceId: Long,
            availabilityTime: String,
            authorized: Int,
            imageBody: MultipartBody.Part?,
            details: String?
    ) {
        view.showProgressbar()
        // Needs saved user data with a token; otherwise the !! throws before any request starts,
        // and the progress bar stays shown.
        val apiToken = SharedPreferenceHelper.getUserData(view.context)?.api_token!!
        val appLang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        val availabilityTimeBody = RequestBody.create(MediaType.parse("text/plain"), availabilityTime)
        val detailsBody = RequestBody.create(MediaType.parse("text/plain"), details)

        subscription.add(apiServicesInterface.requestService(appLang, apiToken, unitId, serviceId, authorized, availabilityTimeBody, detailsBody, imageBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
                .subscribe(
                        { response ->
                            onSuccess(response)
                        },
                        { err -> onError(err) }
                ))
    }

    private fun onSuccess(response: StatusMsgResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        // Only status 0 counts as failure; a null status goes to the success branch, and msg must
        // then be non-null.
        if (response.status == 0) {
            Util.showMsgDialog(view.context, response.msg!!)
            view.requestServiceFailed()
        } else {
            Toast.makeText(view.context, response.msg!!, Toast.LENGTH_SHORT).show()
            view.requestServiceSuccess()
        }
    }

    fun userUnitsService() {
        view.showProgressbar()
        val apiToken = SharedPreferenceHelper.getUserData(view.context)?.api_token!!
        val appLang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)

        subscription.add(apiServicesInterface.userUnits(appLang, apiToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
                .subscribe(
                        { response ->
                            onSuccess(response)
                        },
                        { err -> onError(err) }
                ))
    }

    private fun onSuccess(response: UserUnitsResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        // A null status counts as success here too, e.g. status null → userUnitsSuccess(data), so
        // data must be present.
        if (response.status == null || response.status != 0) {
            view.userUnitsSuccess(response.data!!)
        } else {
            Util.showMsgDialog(view.context, response.msg!!)
        }
    }

    fun servicesService() {
        view.showProgressbar()
        val appLang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)

        subscription.add(apiServicesInterface.services(appLang)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
                .subscribe(
                        { response ->
                            onSuccess(response)
                        },
                        { err -> onError(err) }
                ))
    }

    /**
     * Same status rule as the units handler, but it passes the service list to the view.
     */
    private fun onSuccess(response: ServicesResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        if (response.status == null || response.status != 0) {
            view.servicesSuccess(response.data!!)
        } else {
            Util.showMsgDialog(view.context, response.msg!!)
        }
    }

    /**
     * All three requests share this handler, so a failed unit or service load also reports
     * requestServiceFailed to the view.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        // Only IOException shows a message; after any error the request can be sent again.
        if (t is IOException) {
            Util.showMsgDialog(view.context, view.context.resources.getString(R.string.network_offline))
            Log.e("Error type:", "IOException")
        }
        view.requestServiceFailed()
    }

}
