/*
 * Supplies the same ApiServicesInterface to thirteen presenter types. A caller gets a Builder from
 * builder(), must pass a BaseView before build(), and then calls the inject overload for its
 * presenter. Each overload forwards to a private helper, which hands the presenter the API service
 * through that presenter's MembersInjector. The Retrofit and API-service providers are set up once
 * when the component is built and cache their first result, so presenters injected through one
 * component share one API service, which is created on first use from one Retrofit.
 */
package com.lorvatro.suadalhomaizi.injection;

import com.lorvatro.suadalhomaizi.base.BaseView;
import com.lorvatro.suadalhomaizi.injection.module.ContextModule;
import com.lorvatro.suadalhomaizi.injection.module.NetworkModule;
import com.lorvatro.suadalhomaizi.injection.module.NetworkModule_ProvideApiServicesInterface$app_releaseFactory;
import com.lorvatro.suadalhomaizi.injection.module.NetworkModule_ProvideRetrofitInterface$app_releaseFactory;
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;
import com.lorvatro.suadalhomaizi.ui.company_properties.CompanyPropertiesPresenter;
import com.lorvatro.suadalhomaizi.ui.company_properties.CompanyPropertiesPresenter_MembersInjector;
import com.lorvatro.suadalhomaizi.ui.contact_company.ContactCompanyPresenter;
import com.lorvatro.suadalhomaizi.ui.contact_company.ContactCompanyPresenter_MembersInjector;
import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardPresenter;
import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardPresenter_MembersInjector;
import com.lorvatro.suadalhomaizi.ui.deposits.DepositsPresenter;
import com.lorvatro.suadalhomaizi.ui.deposits.DepositsPresenter_MembersInjector;
import com.lorvatro.suadalhomaizi.ui.evacuation_request.EvacuationRequestsPresenter;
import com.lorvatro.suadalhomaizi.ui.evacuation_request.EvacuationRequestsPresenter_MembersInjector;
import com.lorvatro.suadalhomaizi.ui.history.HistoryPresenter;
import com.lorvatro.suadalhomaizi.ui.history.HistoryPresenter_MembersInjector;
import com.lorvatro.suadalhomaizi.ui.my_contracts.MyContractsPresenter;
import com.lorvatro.suadalhomaizi.ui.my_contracts.MyContractsPresenter_MembersInjector;
import com.lorvatro.suadalhomaizi.ui.my_receipts.MyReceiptsPresenter;
import com.lorvatro.suadalhomaizi.ui.my_receipts.MyReceiptsPresenter_MembersInjector;
import com.lorvatro.suadalhomaizi.ui.pay_rent.PayRentPresenter;
import com.lorvatro.suadalhomaizi.ui.pay_rent.PayRentPresenter_MembersInjector;
import com.lorvatro.suadalhomaizi.ui.profile.ChangePasswordPresenter;
import com.lorvatro.suadalhomaizi.ui.profile.ChangePasswordPresenter_MembersInjector;
import com.lorvatro.suadalhomaizi.ui.profile.EditProfilePresenter;
import com.lorvatro.suadalhomaizi.ui.profile.EditProfilePresenter_MembersInjector;
import com.lorvatro.suadalhomaizi.ui.request_service.RequestServicePresenter;
import com.lorvatro.suadalhomaizi.ui.request_service.RequestServicePresenter_MembersInjector;
import com.lorvatro.suadalhomaizi.ui.signin.SignInPresenter;
import com.lorvatro.suadalhomaizi.ui.signin.SignInPresenter_MembersInjector;

import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * The component holds no presenter state. Its only state is the two caching providers, so one
 * instance can inject any number of presenters, in any order.
 */
public final class DaggerPresenterInjector implements PresenterInjector {
    /**
     * Yields the API service that every inject helper passes on. It is built from
     * provideRetrofitInterface$app_releaseProvider, so it depends on that field being set first.
     */
    private Provider<ApiServicesInterface> provideApiServicesInterface$app_releaseProvider;
    /**
     * The only source of Retrofit for the API-service provider. Nothing else in this class reads
     * it directly.
     */
    private Provider<Retrofit> provideRetrofitInterface$app_releaseProvider;

    /**
     * Only Builder.build() calls this, after checking that a BaseView was given, so a component
     * never exists without that check having passed.
     */
    private DaggerPresenterInjector(Builder builder) {
        initialize(builder);
    }

    /**
     * Each call returns a new, empty Builder. The component built from it gets its own provider
     * pair, so its cached instances are not shared with other components.
     */
    public static PresenterInjector.Builder builder() {
        return new DaggerPresenterInjector.Builder();
    }

    /**
     * The builder is passed in but none of its fields are read here. Only the two providers are
     * set up, and nothing is created until a provider's get() is first called.
     */
    private void initialize(DaggerPresenterInjector.Builder builder) {
        // SingleCheck wraps the factory so that the Retrofit it produces on the first get() is
        // kept and returned on every later get() from this component.
        this.provideRetrofitInterface$app_releaseProvider = SingleCheck.provider(NetworkModule_ProvideRetrofitInterface$app_releaseFactory.create());
        // This line must run after the Retrofit provider is assigned, because the factory receives
        // that field's current value. Swapping the two lines would pass null into the factory. As
        // an example, the first inject call runs get() here, which runs get() on the Retrofit
        // provider. A second inject call reuses both cached objects.
        this.provideApiServicesInterface$app_releaseProvider = SingleCheck.provider(NetworkModule_ProvideApiServicesInterface$app_releaseFactory.create(this.provideRetrofitInterface$app_releaseProvider));
    }

    /**
     * All thirteen public inject overloads follow the same pattern. Java picks the overload from
     * the presenter's static type, and each one delegates to the matching private helper,
     * discarding that helper's return value.
     */
    @Override
    public void inject(CompanyPropertiesPresenter presenter) {
        this.injectCompanyPropertiesPresenter(presenter);
    }

    @Override
    public void inject(ContactCompanyPresenter presenter) {
        this.injectContactCompanyPresenter(presenter);
    }

    @Override
    public void inject(MyContractsPresenter presenter) {
        this.injectMyContractsPresenter(presenter);
    }

    @Override
    public void inject(MyReceiptsPresenter presenter) {
        this.injectMyReceiptsPresenter(presenter);
    }

    @Override
    public void inject(PayRentPresenter presenter) {
        this.injectPayRentPresenter(presenter);
    }

    @Override
    public void inject(EditProfilePresenter presenter) {
        this.injectEditProfilePresenter(presenter);
    }

    @Override
    public void inject(ChangePasswordPresenter presenter) {
        this.injectChangePasswordPresenter(presenter);
    }

    @Override
    public void inject(RequestServicePresenter presenter) {
        this.injectRequestServicePresenter(presenter);
    }

    @Override
    public void inject(SignInPresenter presenter) {
        this.injectSignInPresenter(presenter);
    }

    @Override
    public void inject(HistoryPresenter presenter) {
        this.injectHistoryPresenter(presenter);
    }

    @Override
    public void inject(EvacuationRequestsPresenter presenter) {
        this.injectEvacuationRequestsPresenter(presenter);
    }

    @Override
    public void inject(DepositsPresenter presenter) {
        this.injectDepositsPresenter(presenter);
    }

    @Override
    public void inject(DashboardPresenter presenter) {
        this.injectDashboardPresenter(presenter);
    }

    /**
     * Each helper sets the presenter's API-service member in place, through its generated
     * MembersInjector, and returns the same instance. Callers see the change through their own
     * reference, not through the return value.
     */
    private CompanyPropertiesPresenter injectCompanyPropertiesPresenter(CompanyPropertiesPresenter instance) {
        CompanyPropertiesPresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    private ContactCompanyPresenter injectContactCompanyPresenter(ContactCompanyPresenter instance) {
        ContactCompanyPresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    private MyContractsPresenter injectMyContractsPresenter(MyContractsPresenter instance) {
        MyContractsPresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    private MyReceiptsPresenter injectMyReceiptsPresenter(MyReceiptsPresenter instance) {
        MyReceiptsPresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    private PayRentPresenter injectPayRentPresenter(PayRentPresenter instance) {
        PayRentPresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    private EditProfilePresenter injectEditProfilePresenter(EditProfilePresenter instance) {
        EditProfilePresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    private ChangePasswordPresenter injectChangePasswordPresenter(ChangePasswordPresenter instance) {
        ChangePasswordPresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    private RequestServicePresenter injectRequestServicePresenter(RequestServicePresenter instance) {
        RequestServicePresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    private SignInPresenter injectSignInPresenter(SignInPresenter instance) {
        SignInPresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    private HistoryPresenter injectHistoryPresenter(HistoryPresenter instance) {
        HistoryPresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    private EvacuationRequestsPresenter injectEvacuationRequestsPresenter(EvacuationRequestsPresenter instance) {
        EvacuationRequestsPresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    private DepositsPresenter injectDepositsPresenter(DepositsPresenter instance) {
        DepositsPresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    private DashboardPresenter injectDashboardPresenter(DashboardPresenter instance) {
        DashboardPresenter_MembersInjector.injectApiServicesInterface(instance, this.provideApiServicesInterface$app_releaseProvider.get());
        return instance;
    }

    /**
     * A private class that can only be reached through builder(). Its setters return the builder
     * itself, so calls can be chained before build().
     */
    private static final class Builder implements PresenterInjector.Builder {
        /**
         * Stays null until baseView() is called with a non-null argument. build() relies on this
         * field to know whether that call happened.
         */
        private BaseView baseView;

        private Builder() {
        }

        /**
         * Can be called more than once on one builder. Each successful call returns a separate
         * component with its own cached providers.
         */
        @Override
        public PresenterInjector build() {
            // For example, builder().build() with no baseView() call throws IllegalStateException,
            // and the message names BaseView's canonical class name.
            if (this.baseView == null) {
                throw new IllegalStateException(BaseView.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerPresenterInjector(this);
            }
        }

        @Override
        public DaggerPresenterInjector.Builder baseView(BaseView baseView) {
            // Preconditions.checkNotNull throws NullPointerException for a null argument. So null
            // is caught here rather than later, as the misleading "must be set" error in build().
            this.baseView = Preconditions.checkNotNull(baseView);
            return this;
        }

        /**
         * Returns the builder without storing the argument, so any ContextModule passed here, null
         * included, has no effect on the component.
         */
        @Override
        public DaggerPresenterInjector.Builder contextModule(ContextModule contextModule) {
            return this;
        }

        /**
         * Also returns the builder without storing the argument. The network providers in
         * initialize are made from static factory calls and never use a NetworkModule instance.
         */
        @Override
        public DaggerPresenterInjector.Builder networkModule(NetworkModule networkModule) {
            return this;
        }
    }
}
