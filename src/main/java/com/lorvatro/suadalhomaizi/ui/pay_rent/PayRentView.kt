/*
 * Callbacks the presenter uses to drive the screen's progress bar, failure label and rent list.
 */
package com.lorvatro.suadalhomaizi.ui.pay_rent

import com.lorvatro.suadalhomaizi.base.BaseView
import com.lorvatro.suadalhomaizi.models.PayRentResponse

interface PayRentView : BaseView {
    fun showProgressbar()
    fun hideProgressbar()
    fun dataFetchFailed()
    fun dataFetchSuccess(data: PayRentResponse.Data)

}
