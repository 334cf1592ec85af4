/*
 * Supplies a PayRentPresenter with its apiServicesInterface after construction. create wraps the
 * provider, and injectMembers fetches a value and hands it to the static setter.
 */
package com.lorvatro.suadalhomaizi.ui.pay_rent;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayRentPresenter_MembersInjector implements MembersInjector<PayRentPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public PayRentPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<PayRentPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new PayRentPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(PayRentPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(PayRentPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    // This is a plain field write with no checks, so the last injection wins if it runs more than
    // once.
    instance.apiServicesInterface = apiServicesInterface;
  }
}
