/*
 * Declares the Dagger component that each presenter builds for itself. It combines ContextModule,
 * NetworkModule and a bound BaseView, and offers one members-injection method per presenter type.
 * Dagger generates DaggerPresenterInjector from this interface, and BasePresenter picks the
 * matching method by the presenter's runtime type.
 */
package com.lorvatro.suadalhomaizi.injection

import com.lorvatro.suadalhomaizi.base.BaseView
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

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Component(modules = [ContextModule::class, NetworkModule::class])
@Singleton
interface PresenterInjector {
	fun inject(presenter: CompanyPropertiesPresenter)
	fun inject(presenter: ContactCompanyPresenter)
	fun inject(presenter: MyReceiptsPresenter)
	fun inject(presenter: PayRentPresenter)
	fun inject(presenter: EditProfilePresenter)
	fun inject(presenter: ChangePasswordPresenter)
	fun inject(presenter: MyContractsPresenter)
	fun inject(presenter: RequestServicePresenter)
	fun inject(presenter: SignInPresenter)
	fun inject(presenter: HistoryPresenter)
	fun inject(presenter: EvacuationRequestsPresenter)
	fun inject(presenter: DepositsPresenter)
	fun inject(presenter: DashboardPresenter)

	@Component.Builder
	interface Builder {
		// build throws IllegalStateException if baseView was never set.
		fun build(): PresenterInjector
		fun networkModule(networkModule: NetworkModule): Builder
		// The passed view itself becomes the BaseView binding that ContextModule.provideContext
		// consumes.
		@BindsInstance
		fun baseView(baseView: BaseView): Builder
		fun contextModule(contextModule: ContextModule): Builder
	}
}
