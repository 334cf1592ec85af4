/*
 * Callbacks the contact presenter calls on the screen: progress toggling, one empty-field error
 * per input, and a success and failure pair for the contact-us send and each chat fetch, while
 * contact info has only a success callback.
 */
package com.lorvatro.suadalhomaizi.ui.contact_company

import com.lorvatro.suadalhomaizi.base.BaseView
import com.lorvatro.suadalhomaizi.models.ChatHistoryResponse
import com.lorvatro.suadalhomaizi.models.ChatResponse
import com.lorvatro.suadalhomaizi.models.ContactInfoResponse

interface ContactCompanyView:BaseView{
    fun showProgressbar()
    fun hideProgressbar()


    fun titleEmpty(msg:String)
    fun meessageEmpty(msg:String)
    fun contactUsSuccess()
    fun contactUsFailed()
    fun chatHistoryFetchSuccess(data:List<ChatHistoryResponse.Data>)
    fun chatHistoryFetchFailed()
    fun chatFetchSuccess(data:ChatResponse.Data)
    fun chatFetchFailed()

    fun contactInfoSuccess(data: ContactInfoResponse.Data)
}
