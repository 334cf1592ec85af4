/*
 * Base presenter that holds its view and, while being constructed, builds a Dagger
 * PresenterInjector component from that view and both modules, then injects itself. The injector
 * is a property initializer, and it runs before the init block calls inject, so the order of these
 * declarations matters. onViewCreated and onViewDestroyed are lifecycle hooks that do nothing
 * unless a subclass overrides them.
 */
package com.lorvatro.suadalhomaizi.base

import android.content.Context
import com.lorvatro.suadalhomaizi.injection.DaggerPresenterInjector
import com.lorvatro.suadalhomaizi.injection.PresenterInjector
import com.lorvatro.suadalhomaizi.injection.module.ContextModule
import com.lorvatro.suadalhomaizi.injection.module.NetworkModule
import com.lorvatro.suadalhomaizi.ui.company_properties.CompanyPropertiesPresenter
import com.lorvatro.suadalhomaizi.ui.contact_company.ContactCompanyPresenter
import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardPresenter
import com.lorvatro.suadalhomaizi.ui.deposits.DepositsPresenter
import com.lorvatro.suadalhomaizi.ui.evacuation_request.EvacuationRequestsPresenter
import com.lorvatro.suadalhomaizi.ui.history.HistoryPresenter
import com.lorvatro.suadalhomaizi.ui.my_contracts.MyContractsPresenter
import com.lorvatro.suadalhomaizi.ui.my_receipts.MyReceiptsPresenter
import com.lorvatro.suadalhomaizi.ui.pay_rent.PayRentPresenter
import com.lorvatro.suadalhomaizi.ui.profile.ChangePasswordPresenter
import com.lorvatro.suadalhomaizi.ui.profile.EditProfilePresenter
import com.lorvatro.suadalhomaizi.ui.request_service.RequestServicePresenter
import com.lorvatro.suadalhomaizi.ui.signin.SignInPresenter

abstract class BasePresenter<V : BaseView>(protected val view: V) {
	/**
	 * A new component is built for each presenter instance, so scoped bindings are shared only
	 * within one presenter, never across presenters.
	 */
	private val injector: PresenterInjector =
		DaggerPresenterInjector
			.builder()
			.baseView(view)
			.contextModule(ContextModule)
			.networkModule(NetworkModule)
			.build()

	protected val BaseView.context: Context get() = getContext()

	open fun onViewCreated() {}

	open fun onViewDestroyed() {}

	/**
	 * This runs inside the superclass constructor, before any subclass property initializers, so a
	 * subclass must not also give its injected fields initial values, or those values would
	 * overwrite what Dagger set.
	 */
	init {
		inject()
	}

	// Dagger needs the concrete presenter type for each members-injection method
	private fun inject() {
		// A presenter type with no branch here falls through silently and gets no injection. A new
		// presenter needs both a branch here and a matching inject method in PresenterInjector.
		when (this) {
			is CompanyPropertiesPresenter -> injector.inject(this)
			is ContactCompanyPresenter -> injector.inject(this)
			is MyContractsPresenter -> injector.inject(this)
			is MyReceiptsPresenter -> injector.inject(this)

			is PayRentPresenter -> injector.inject(this)

			is EditProfilePresenter -> injector.inject(this)
			is ChangePasswordPresenter -> injector.inject(this)

			is RequestServicePresenter -> injector.inject(this)

			is SignInPresenter -> injector.inject(this)

			is HistoryPresenter -> injector.inject(this)

			is EvacuationRequestsPresenter -> injector.inject(this)

			is DepositsPresenter -> injector.inject(this)
			is DashboardPresenter -> injector.inject(this)
		}
	}
}
