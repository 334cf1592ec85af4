/*
 * Callbacks the history presenter uses to drive the screen's progress bar, empty state and list.
 */
package com.lorvatro.suadalhomaizi.ui.history

import com.lorvatro.suadalhomaizi.base.BaseView
import com.lorvatro.suadalhomaizi.models.HistoryResponse

interface HistoryView:BaseView {
    fun showProgressbar()
    fun hideProgressbar()
    fun dataFetchFailed()
    fun dataFetchSuccess(data:List<HistoryResponse.Data>)
}
