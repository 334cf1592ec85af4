/*
 * Presenter that loads evacuation requests and the property, unit and contract choices, and checks
 * and submits a new evacuation request through ApiServicesInterface. Each public call shows the
 * progress bar and reads the language and api token from SharedPreferenceHelper. The request runs
 * on the io scheduler and its result comes back on the main thread. The result goes to the
 * onSuccess overload that matches its response type, and every failure goes to the shared onError.
 * Results reach the view only through its callbacks, and every subscription lives in one
 * CompositeDisposable until the view is destroyed.
 */
package com.lorvatro.suadalhomaizi.ui.evacuation_request

import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BasePresenter
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertyUnitsResponse
import com.lorvatro.suadalhomaizi.models.ContractsResponse
import com.lorvatro.suadalhomaizi.models.EvacuationRequestsResponse
import com.lorvatro.suadalhomaizi.models.StatusMsgResponse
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

/**
 * Presenter for evacuation requests. Every call adds its Disposable to subscription, so all of
 * them are disposed together.
 */
class EvacuationRequestsPresenter : BasePresenter<EvacuationRequestsView> {

    /**
     * lateinit, so it must be injected before any service method runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * After dispose() in onViewDestroyed, RxJava disposes anything added later at once, so this
     * presenter cannot start new requests after its view is destroyed.
     */
    private val subscription = CompositeDisposable()
    var provider: String? = null

    constructor(view: EvacuationRequestsView) : super(view)

    override fun onViewCreated() {

    }

    /**
     * Every request still running is disposed here, which stops its callbacks from reaching a
     * destroyed view.
     */
    override fun onViewDestroyed() {
        subscription.dispose()

    }

    /**
     * Loads the request list and passes the result to the EvacuationRequestsResponse overload of
     * onSuccess.
     */
    fun evacuationRequestsService() {
        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        // Both non-null assertions throw before any request starts if no user is saved or the user
        // has no api_token.
        val api_token = SharedPreferenceHelper.getUserData(view.context)!!.api_token!!
        // subscribeOn applies wherever it sits in the chain, so the call still runs on io even
        // though observeOn comes first. doOnTerminate hides the progress bar on success and on
        // error, so with the hide in each handler it runs twice.
        subscription.add(apiServicesInterface.evacuationRequests(lang, api_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe({ onSuccess(it) }, { onError(it) }))
    }

    /**
     * Kotlin picks this overload at compile time from the element type of the Single passed to
     * subscribe.
     */
    private fun onSuccess(response: EvacuationRequestsResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        // A null status counts as success, and only an explicit 0 is a failure; in that case msg
        // must be non-null.
        if (response.status != null && response.status == 0) {
            Util.showMsgDialog(view.context, response.msg!!)
            view.dataFetchFailed()
            return
        }
        // Throws if data is null even though status was not 0.
        view.dataFetchSuccess(response.data!!)

    }

    /**
     * Only IOException shows a dialog to the user; every error is reported as a failed fetch.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("my contracts: ", t.message.toString())
        if (t is IOException) {
            Util.showMsgDialog(view.context, view.context.resources.getString(R.string.network_offline))
            Log.e("Error type:", "IOException")
        }
        view.dataFetchFailed()
    }

    /**
     * The three checks run one after another without stopping, so every empty field gets its own
     * message in one pass. For example, a null unit_id, a null contractId and an empty date call
     * apartmentIdEmpty, propertyIdEmpty and dateEmpty together. The file is optional.
     */
    fun checkUserDataValidation(unit_id: Long?, contractId: Long?, date: String?, filePath: String?) {
        var valid = true
        if (unit_id == null) {
            view.apartmentIdEmpty(view.context.resources.getString(R.string.empty_field))
            valid = false
        }
        if (contractId == null) {
            view.propertyIdEmpty(view.context.resources.getString(R.string.empty_field))
            valid = false
        }
        if (date == null || date.isEmpty()) {
            view.dateEmpty(view.context.resources.getString(R.string.empty_field))
            valid = false
        }
        // The file part is built even when validation failed, but it is only sent when valid is
        // true.
        var file: MultipartBody.Part? = null
        if (filePath != null && filePath.isNotEmpty()) {
            val fileTemp = File(filePath)
            val requestFile: RequestBody
            // The upload's content type follows the file extension
            if (filePath.endsWith(".pdf"))
                // Only a path ending in ".pdf" is sent as a pdf; every other file is sent as an
                // image.
                requestFile = RequestBody.create(MediaType.parse("application/pdf"), fileTemp)
            else
                requestFile = RequestBody.create(MediaType.parse("image/*"), fileTemp)
            file = MultipartBody.Part.createFormData("file", fileTemp.name, requestFile)
            Log.e("fileBody", file.toString())
        }

        if (valid)
            // The assertions hold because valid stays true only when unit_id, contractId and date
            // all passed the checks above.
            addEvacuateRequestService(unit_id!!, contractId!!, date!!, file)

    }

    private fun addEvacuateRequestService(unit_id: Long, contractId: Long, date: String, file: MultipartBody.Part?) {
        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        val api_token = SharedPreferenceHelper.getUserData(view.context)!!.api_token!!
        // Each scalar field is wrapped as a text/plain multipart part, so a unit_id of 12 is sent
        // as the text "12".
        var uId = RequestBody.create(MediaType.parse("text/plain"), unit_id.toString())
        var cId = RequestBody.create(MediaType.parse("text/plain"), contractId.toString())
        var rDate = RequestBody.create(MediaType.parse("text/plain"), date)
        // file may be null, and it is passed on as-is for a request without an attachment.
        subscription.add(apiServicesInterface.addEvacuteRequest(lang, api_token, uId, cId, rDate, file)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe({ onSuccess(it) }, { onError(it) }))
    }

    /**
     * A null status is not equal to 0 and takes the success path. msg is asserted non-null on both
     * paths. Unlike the fetch handlers, failure here does not call dataFetchFailed.
     */
    private fun onSuccess(response: StatusMsgResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        if (response.status == 0) {
            Util.showMsgDialog(view.context, response.msg!!)
            return
        }
        Toast.makeText(view.context, response.msg!!, Toast.LENGTH_SHORT).show()
        view.addEvacuationRequestSuccess()

    }

    /**
     * Loads the properties a request can be made for and passes them to propertiesFetchSuccess.
     */
    fun getEvacuationProperties() {
        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        val api_token = SharedPreferenceHelper.getUserData(view.context)!!.api_token!!
        subscription.add(apiServicesInterface.getEvacuationProperties(lang, api_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe({ onSuccess(it) }, { onError(it) }))

    }

    /**
     * A failure here calls the same dataFetchFailed callback as a failed list fetch.
     */
    private fun onSuccess(response: CompanyPropertiesResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        if (response.status != null && response.status == 0) {
            Util.showMsgDialog(view.context, response.msg!!)
            view.dataFetchFailed()
            return
        }
        view.propertiesFetchSuccess(response.data!!)

    }

    /**
     * Loads the units of the given property id and delivers them to propertyUnitsFetchSuccess.
     */
    fun getEvacuationPropertyUnits(property_id: Long) {
        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        val api_token = SharedPreferenceHelper.getUserData(view.context)!!.api_token!!
        subscription.add(apiServicesInterface.getEvacuationPropertyUnits(lang, api_token, property_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe({ onSuccess(it) }, { onError(it) }))

    }

    private fun onSuccess(response: CompanyPropertyUnitsResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        if (response.status != null && response.status == 0) {
            Util.showMsgDialog(view.context, response.msg!!)
            view.dataFetchFailed()
            return
        }
        view.propertyUnitsFetchSuccess(response.data!!)

    }


    /**
     * Loads the contract of the given unit through getEvacuationContract.
     */
    fun getUnitContract(unit_id: Long) {
        view.showProgressbar()
        val lang = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)
        val api_token = SharedPreferenceHelper.getUserData(view.context)!!.api_token!!
        subscription.add(apiServicesInterface.getEvacuationContract(lang, api_token, unit_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe({ onSuccess(it) }, { onError(it) }))
    }

    /**
     * A failure here also goes to dataFetchFailed.
     */
    private fun onSuccess(response: ContractsResponse) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        if (response.status != null && response.status == 0) {
            Util.showMsgDialog(view.context, response.msg!!)
            view.dataFetchFailed()
            return
        }
        // data is passed without a non-null assertion, so the view can receive null here.
        view.contractFetchSuccess(response.data)
    }


}
