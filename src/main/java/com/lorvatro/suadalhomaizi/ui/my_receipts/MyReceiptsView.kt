/*
 * Callbacks the presenter uses to drive the receipts screen: progress, empty state and list.
 */
package com.lorvatro.suadalhomaizi.ui.my_receipts

import com.lorvatro.suadalhomaizi.base.BaseView
import com.lorvatro.suadalhomaizi.models.MyContractsResponse

interface MyReceiptsView : BaseView{
    fun showProgressbar()
    fun hideProgressbar()
    fun dataFetchFailed()
    fun dataFetchSuccess(data:List<MyContractsResponse.Rent>)
}
