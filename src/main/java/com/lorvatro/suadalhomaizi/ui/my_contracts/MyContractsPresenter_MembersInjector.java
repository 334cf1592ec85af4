/*
 * Connects a MyContractsPresenter to the network API. injectMembers draws one value from the
 * provider passed to create or the constructor and stores it in the presenter's
 * apiServicesInterface field through the static setter.
 */
package com.lorvatro.suadalhomaizi.ui.my_contracts;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyContractsPresenter_MembersInjector implements MembersInjector<MyContractsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public MyContractsPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<MyContractsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new MyContractsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(MyContractsPresenter instance) {
    // Calling this again on the same presenter fetches another value and overwrites the field.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(MyContractsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
