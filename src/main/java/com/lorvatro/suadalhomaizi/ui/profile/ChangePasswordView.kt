/*
 * Change-password callbacks, adding show and hide of the progress bar to BaseView.
 */
package com.lorvatro.suadalhomaizi.ui.profile

import com.lorvatro.suadalhomaizi.base.BaseView

interface ChangePasswordView : BaseView {
    fun showProgressbar()
    fun hideProgressbar()


}
