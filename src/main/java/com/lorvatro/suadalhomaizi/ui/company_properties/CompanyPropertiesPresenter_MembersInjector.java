/*
 * Fills the apiServicesInterface field of a CompanyPropertiesPresenter that already exists.
 * injectMembers pulls a value from the stored provider and passes it to the static setter. The
 * setter writes the field directly, so the field must be visible within this package.
 */
package com.lorvatro.suadalhomaizi.ui.company_properties;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyPropertiesPresenter_MembersInjector implements MembersInjector<CompanyPropertiesPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public CompanyPropertiesPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<CompanyPropertiesPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new CompanyPropertiesPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(CompanyPropertiesPresenter instance) {
    // Each call asks the provider again and overwrites any earlier value in the field.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(CompanyPropertiesPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
