/*
 * Dagger MembersInjector for EditProfilePresenter: injectMembers asks the held Provider for an
 * ApiServicesInterface and the static setter assigns it straight to the presenter's
 * package-visible field.
 */
package com.lorvatro.suadalhomaizi.ui.profile;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfilePresenter_MembersInjector implements MembersInjector<EditProfilePresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public EditProfilePresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<EditProfilePresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new EditProfilePresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(EditProfilePresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Static, so a component can set the field without an injector instance; any value already in
   * the field is overwritten.
   */
  public static void injectApiServicesInterface(EditProfilePresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
