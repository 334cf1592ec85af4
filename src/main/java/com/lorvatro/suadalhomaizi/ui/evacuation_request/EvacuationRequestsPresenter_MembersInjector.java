/*
 * Completes an EvacuationRequestsPresenter by writing its apiServicesInterface field. The provider
 * held since construction supplies the value inside injectMembers. The static setter lets a caller
 * assign a value directly, without any provider.
 */
package com.lorvatro.suadalhomaizi.ui.evacuation_request;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EvacuationRequestsPresenter_MembersInjector implements MembersInjector<EvacuationRequestsPresenter> {
  /**
   * Kept for the lifetime of this injector and read on each injectMembers call.
   */
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public EvacuationRequestsPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<EvacuationRequestsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new EvacuationRequestsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(EvacuationRequestsPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(EvacuationRequestsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
