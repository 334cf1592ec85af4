/*
 * Gives an existing DashboardPresenter its apiServicesInterface by assigning the field from
 * outside the class, which works because the field can be reached within this package.
 * injectMembers fetches the value from the provider given at construction.
 */
package com.lorvatro.suadalhomaizi.ui.dashboard;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardPresenter_MembersInjector implements MembersInjector<DashboardPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public DashboardPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<DashboardPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new DashboardPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(DashboardPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(DashboardPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    // Stores the argument as it is, replacing any earlier value.
    instance.apiServicesInterface = apiServicesInterface;
  }
}
