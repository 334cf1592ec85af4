/*
 * Dagger MembersInjector for RequestServicePresenter: it keeps a Provider of ApiServicesInterface,
 * and each injectMembers call fetches a value from it and writes it into the presenter's
 * apiServicesInterface field through the static setter.
 */
package com.lorvatro.suadalhomaizi.ui.request_service;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestServicePresenter_MembersInjector implements MembersInjector<RequestServicePresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public RequestServicePresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  /**
   * Static factory that does the same as the constructor, handing back the injector typed as
   * MembersInjector.
   */
  public static MembersInjector<RequestServicePresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new RequestServicePresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(RequestServicePresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(RequestServicePresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
