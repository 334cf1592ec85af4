/*
 * Injects apiServicesInterface into a DepositsPresenter after the presenter is built. create or
 * the constructor keeps a provider, and injectMembers reads it once per call and passes the result
 * to the static setter.
 */
package com.lorvatro.suadalhomaizi.ui.deposits;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DepositsPresenter_MembersInjector implements MembersInjector<DepositsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public DepositsPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<DepositsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new DepositsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(DepositsPresenter instance) {
    // The provider is read at injection time, not when this injector is created, so it is
    // consulted only when a presenter is injected.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(DepositsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
