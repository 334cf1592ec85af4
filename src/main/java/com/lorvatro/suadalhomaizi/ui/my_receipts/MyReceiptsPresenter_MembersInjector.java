/*
 * Writes the apiServicesInterface field of a MyReceiptsPresenter that is already constructed,
 * taking the value from a provider held since construction.
 */
package com.lorvatro.suadalhomaizi.ui.my_receipts;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyReceiptsPresenter_MembersInjector implements MembersInjector<MyReceiptsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public MyReceiptsPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<MyReceiptsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new MyReceiptsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(MyReceiptsPresenter instance) {
    // This path and callers that already hold a value both use the same static setter, so both
    // assign the field in the same way.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(MyReceiptsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
