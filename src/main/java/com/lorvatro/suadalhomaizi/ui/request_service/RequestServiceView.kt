/*
 * Callbacks the presenter drives: progress toggles, one message for each empty required field, the
 * outcome of the submit, and the two loaded lists of units and services.
 */
package com.lorvatro.suadalhomaizi.ui.request_service

import com.lorvatro.suadalhomaizi.base.BaseView
import com.lorvatro.suadalhomaizi.models.ServicesResponse
import com.lorvatro.suadalhomaizi.models.UserUnitsResponse

interface RequestServiceView: BaseView {
    fun showProgressbar()
    fun hideProgressbar()

    fun unitIdEmpty(msg: String)

    fun serviceIdEmpty(msg: String)

    fun availabilityTimeEmpty(msg: String)

    fun requestServiceFailed()

    fun requestServiceSuccess()

    fun userUnitsSuccess(response: List<UserUnitsResponse.Data>)

    fun servicesSuccess(response: List<ServicesResponse.Data>)
}
