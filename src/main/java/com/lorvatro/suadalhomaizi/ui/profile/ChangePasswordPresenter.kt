/*
 * Presenter for the change-password view: it holds an injected API service and disposes its one
 * subscription when the view is destroyed.
 */
package com.lorvatro.suadalhomaizi.ui.profile

import com.lorvatro.suadalhomaizi.base.BasePresenter
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface

import io.reactivex.disposables.Disposable

import javax.inject.Inject

class ChangePasswordPresenter(profileBaseView: ChangePasswordView):
    BasePresenter<ChangePasswordView>(profileBaseView) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Stays null until a request is stored, and the safe call makes dispose a no-op then.
     */
    private var subscription: Disposable? = null
    var provider: String? = null

    override fun onViewCreated() {

    }


    override fun onViewDestroyed() {
        subscription?.dispose()
    }

}
