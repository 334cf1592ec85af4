/*
 * Callbacks a screen implements to be told about progress, a loaded profile or a failure, each
 * kind of input validation error, and the list of nationalities. One method stands for each
 * outcome.
 */
package com.lorvatro.suadalhomaizi.ui.profile

import com.lorvatro.suadalhomaizi.base.BaseView
import com.lorvatro.suadalhomaizi.models.NationalitiesResponse
import com.lorvatro.suadalhomaizi.models.ProfileResponse

interface EditProfileView : BaseView {
    fun showProgressbar()
    fun hideProgressbar()
    fun editSuccess(data: ProfileResponse.Data, msg: String)
    fun editFailed()
    fun nameEmptyErrorMessage()
    fun phoneEmptyErrorMessage()
    fun emailEmptyErrorMessage()
    fun emailPatternErrorMessage()
    fun passwordEmptyErrorMessage()
    fun confirmPasswordErrorMessage()
    fun oldPasswordErrorMessage()
    fun passwordShortLengthErrorMessage()
    fun nationalitiesSuccess(data: List<NationalitiesResponse.Data>)
}
