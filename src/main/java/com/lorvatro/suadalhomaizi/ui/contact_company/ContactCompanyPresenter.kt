/*
 * Drives a contact screen through four server requests: sending a contact-us message after
 * validating it, loading contact info, loading the chat history list and loading one channel's
 * messages. Each request shows the progress bar and reads the saved app language, plus the user's
 * API token where needed. It runs on the IO scheduler and delivers on the main thread to an
 * onSuccess overload chosen by response type, or to the shared onError. A status of 0 is treated
 * as failure and any other value as success.
 */
package com.lorvatro.suadalhomaizi.ui.contact_company

import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BasePresenter
import com.lorvatro.suadalhomaizi.models.ChatHistoryResponse
import com.lorvatro.suadalhomaizi.models.ChatResponse
import com.lorvatro.suadalhomaizi.models.ContactInfoResponse
import com.lorvatro.suadalhomaizi.models.StatusMsgResponse
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import javax.inject.Inject

class ContactCompanyPresenter constructor(view:ContactCompanyView): BasePresenter<ContactCompanyView>(view) {
    var provider:String?=null
    /**
     * Every request is added here, so all that still run are disposed when the view is destroyed.
     */
    private val subscription = CompositeDisposable()
   /**
    * Because this is an injected lateinit field, it must be filled before any request method is
    * called, or reading it throws UninitializedPropertyAccessException.
    */
   @Inject
   lateinit var apiServicesInterface: ApiServicesInterface
    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        // Disposing cancels running requests so their callbacks never reach a destroyed view; a
        // disposed CompositeDisposable stays disposed, so a request added after this is disposed
        // at once.
        subscription.dispose()
    }






    /**
     * Both fields are checked before deciding, so every empty field gets its own error at once;
     * for example title "" and message "hi" calls titleEmpty only, then contactUsFailed, and sends
     * nothing.
     */
    fun checkUserDataValidation(title: String?,message: String?,channel_id:Long){
        var isValid:Boolean = true

        if(title.isNullOrEmpty()) {
            view.titleEmpty(view.context.resources.getString(R.string.empty_field))
            isValid = false
        }
        if(message.isNullOrEmpty()){
            view.meessageEmpty(view.context.resources.getString(R.string.empty_field))
            isValid = false
        }


        if (isValid){
            // Both values are non-null here because isNullOrEmpty rejected null above.
            sendRequestService(title!!,message!!,channel_id)
        } else view.contactUsFailed()
    }

    private fun sendRequestService(title: String,message: String,channel_id:Long){
        view.showProgressbar()
        val userResponse = SharedPreferenceHelper.getUserData(this@ContactCompanyPresenter.view.context)
        // Throws NullPointerException before any request starts if no user is saved or its token
        // is null.
        val token = userResponse?.api_token!!
        val language = SharedPreferenceHelper.getSavedValue(this@ContactCompanyPresenter.view.context, Constant.APP_LANG)
        // The lambda picks the StatusMsgResponse overload of onSuccess from the type the contactUs
        // call emits.
        subscription.add(apiServicesInterface.contactUs(language,token,title,message,channel_id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { this@ContactCompanyPresenter.view.hideProgressbar() }
            .subscribe({ response -> onSuccess(response) }
                , { t -> onError(t) }))
    }

    private fun onSuccess(response: StatusMsgResponse){
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        // Status 0 reports failure and shows the server message in a dialog; any other status
        // shows it as a toast and reports success.
        when(response.status){
            0-> {
                view.contactUsFailed()
                Util.showMsgDialog(view.context,response.msg!!)
            }
            else ->{
                Toast.makeText(view.context,response.msg!!,Toast.LENGTH_SHORT).show()
                view.contactUsSuccess()
            }
        }
    }

    /**
     * All four requests share this handler, so a failed contact-info or chat request also reports
     * contactUsFailed to the view.
     */
    private fun onError(t: Throwable){
        view.hideProgressbar()

        // Only IOException shows a dialog; after any error the message can be sent again.
        if (t is IOException) {
            Util.showMsgDialog(view.context,view.context.resources.getString(R.string.network_offline))
            Log.e("Error type:", "IOException")
        }
        view.contactUsFailed()
    }




    fun contactInfoService(){
        view.showProgressbar()
        val language = SharedPreferenceHelper.getSavedValue(this@ContactCompanyPresenter.view.context, Constant.APP_LANG)
        // No token is sent for contact info, so this request works without a saved user.
        subscription.add(apiServicesInterface.getContactInfo(language)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { this@ContactCompanyPresenter.view.hideProgressbar() }
            .subscribe({ response -> onSuccess(response) }
                , { t -> onError(t) }))
    }

    private fun onSuccess(response: ContactInfoResponse){
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        // Status 0 only shows the server message; unlike the other three flows, the view gets no
        // failure callback.
        when(response.status){
            0-> {
                Util.showMsgDialog(view.context,response.msg!!)
            }
            else ->{
                view.contactInfoSuccess(response.data!!)
            }
        }
    }



    fun getChatHistory() {
        view.showProgressbar()
        val language = SharedPreferenceHelper.getSavedValue(this@ContactCompanyPresenter.view.context, Constant.APP_LANG)
        val userResponse = SharedPreferenceHelper.getUserData(this@ContactCompanyPresenter.view.context)
        // As in sendRequestService, a missing user or token throws here before the request is
        // made.
        val token = userResponse?.api_token!!
        subscription.add(apiServicesInterface.chatHistory(language,token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { this@ContactCompanyPresenter.view.hideProgressbar() }
            .subscribe({ response -> onSuccess(response) }
                , { t -> onError(t) }))
    }

    private fun onSuccess(response: ChatHistoryResponse){
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        when(response.status){
            0-> {
                Util.showMsgDialog(view.context,response.msg!!)
                view.chatHistoryFetchFailed()
            }
            else ->{
                view.chatHistoryFetchSuccess(response.data!!)
            }
        }
    }

    fun getChatMessages(channel_id :Long) {
        view.showProgressbar()
        val language = SharedPreferenceHelper.getSavedValue(this@ContactCompanyPresenter.view.context, Constant.APP_LANG)
        subscription.add(apiServicesInterface.chat(language,channel_id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { this@ContactCompanyPresenter.view.hideProgressbar() }
            .subscribe({ response -> onSuccess(response) }
                , { t -> onError(t) }))
    }

    /**
     * Status 0 shows the message and then calls the failure callback; any other status passes
     * data, and the !! throws if it is null.
     */
    private fun onSuccess(response: ChatResponse){
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response))
        when(response.status){
            0-> {
                Util.showMsgDialog(view.context,response.msg!!)
                view.chatFetchFailed()
            }
            else ->{
                view.chatFetchSuccess(response.data!!)
            }
        }
    }

}
