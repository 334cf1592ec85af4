/*
 * Callbacks the contracts presenter uses to toggle progress and to report fetched contracts or a
 * failure.
 */
package com.lorvatro.suadalhomaizi.ui.my_contracts

import com.lorvatro.suadalhomaizi.base.BaseView
import com.lorvatro.suadalhomaizi.models.MyContractsResponse

interface MyContractsView: BaseView {
    fun showProgressbar()
    fun hideProgressbar()
    fun dataFetchSuccess(data: List<MyContractsResponse.Data>)
    fun dataFetchFailed()
    fun evacuationRequestSuccess()
}
