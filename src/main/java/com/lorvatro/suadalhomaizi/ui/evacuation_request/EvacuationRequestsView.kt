/*
 * Defines the callbacks the evacuation-request presenter uses to drive a screen: progress display,
 * the result of the list fetch, messages about missing form fields, and the lookups and
 * confirmation used when adding a request. In EvacuationRequestActivity, only the progress and
 * list-fetch callbacks do any work.
 */
package com.lorvatro.suadalhomaizi.ui.evacuation_request

import com.lorvatro.suadalhomaizi.base.BaseView
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertyUnitsResponse
import com.lorvatro.suadalhomaizi.models.ContractsResponse
import com.lorvatro.suadalhomaizi.models.EvacuationRequestsResponse

interface EvacuationRequestsView  : BaseView {

    fun showProgressbar()

    fun hideProgressbar()

    fun dataFetchSuccess(data: List<EvacuationRequestsResponse.Data>)

    fun dataFetchFailed()

    fun evacuationRequestSuccess()

    fun dateEmpty(msg : String)

    fun apartmentIdEmpty(msg : String)

    fun propertyIdEmpty(msg : String)

    fun contractFetchSuccess(data: ContractsResponse.Data)

    fun propertiesFetchSuccess(data: List<CompanyPropertiesResponse.Data>)

    fun propertyUnitsFetchSuccess(data: List<CompanyPropertyUnitsResponse.Data>)

    fun addEvacuationRequestSuccess()
}
