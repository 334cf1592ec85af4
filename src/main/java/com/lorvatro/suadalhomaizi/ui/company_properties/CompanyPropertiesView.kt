/*
 * Callback contract between the company-properties presenter and its screens: two progress
 * toggles, a shared failure hook, and one success callback each for the property list, a
 * property's units and a single unit's details.
 */
package com.lorvatro.suadalhomaizi.ui.company_properties

import com.lorvatro.suadalhomaizi.base.BaseView
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertyUnitsResponse
import com.lorvatro.suadalhomaizi.models.UnitDetailsResponse

interface CompanyPropertiesView: BaseView {
    fun showProgressbar()
    fun hideProgressbar()
    fun dataFetchFailed()
    fun propertiesFetchSuccess(data: List<CompanyPropertiesResponse.Data>)
    fun propertyUnitsFetchSuccess(data: List<CompanyPropertyUnitsResponse.Data>)
    fun unitDetailsFetchSuccess(data: UnitDetailsResponse.Data)
}
