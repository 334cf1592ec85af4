/*
 * Sets the apiServicesInterface field on an existing ContactCompanyPresenter. injectMembers takes
 * one value from the provider it holds and hands it to the static setter, which assigns the field
 * directly. That setter can also be called on its own with a value the caller already has.
 */
package com.lorvatro.suadalhomaizi.ui.contact_company;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactCompanyPresenter_MembersInjector implements MembersInjector<ContactCompanyPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ContactCompanyPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ContactCompanyPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ContactCompanyPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ContactCompanyPresenter instance) {
    // Every call does a new provider lookup and replaces whatever the field held before.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(ContactCompanyPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
