/*
 * Sets the apiServicesInterface field of a HistoryPresenter. injectMembers gets the value from the
 * stored provider and leaves the write to injectApiServicesInterface.
 */
package com.lorvatro.suadalhomaizi.ui.history;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryPresenter_MembersInjector implements MembersInjector<HistoryPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public HistoryPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<HistoryPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new HistoryPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(HistoryPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Assigns the field directly, so this works only while the field is not private and this class
   * stays in the same package.
   */
  public static void injectApiServicesInterface(HistoryPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
