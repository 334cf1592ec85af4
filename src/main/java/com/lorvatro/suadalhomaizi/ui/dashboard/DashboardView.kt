/*
 * Callbacks the dashboard presenter drives: progress display, the property list or analysis data
 * on success, and dataFetchFailed on any failure.
 */
package com.lorvatro.suadalhomaizi.ui.dashboard

import com.lorvatro.suadalhomaizi.base.BaseView
import com.lorvatro.suadalhomaizi.models.AnalysisResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse

interface DashboardView : BaseView {

    fun propertiesFetchSuccess(data: List<CompanyPropertiesResponse.Data>)
    fun analysisSuccess(data: AnalysisResponse.Data)

    fun showProgressbar()
    fun hideProgressbar()

    fun dataFetchFailed()

}
