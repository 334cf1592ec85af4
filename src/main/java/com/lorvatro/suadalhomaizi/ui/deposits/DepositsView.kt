/*
 * Callbacks the deposits presenter drives: progress toggling, then either a failure or the fetched
 * deposit list.
 */
package com.lorvatro.suadalhomaizi.ui.deposits

import com.lorvatro.suadalhomaizi.base.BaseView
import com.lorvatro.suadalhomaizi.models.DepositsResponse

interface DepositsView : BaseView {
    fun showProgressbar()
    fun hideProgressbar()
    fun dataFetchFailed()
    fun dataFetchSuccess(data: List<DepositsResponse.Data>)
}
