/*
 * Dagger MembersInjector that fills the apiServicesInterface field of an existing
 * ChangePasswordPresenter: injectMembers takes one value from the stored Provider and passes it to
 * the static setter, which writes the field directly, so that field must stay reachable from this
 * package.
 */
package com.lorvatro.suadalhomaizi.ui.profile;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordPresenter_MembersInjector implements MembersInjector<ChangePasswordPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ChangePasswordPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ChangePasswordPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ChangePasswordPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ChangePasswordPresenter instance) {
    // Calls get() once per injection, so whether presenters share one ApiServicesInterface depends
    // on how the provider is bound.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(ChangePasswordPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
