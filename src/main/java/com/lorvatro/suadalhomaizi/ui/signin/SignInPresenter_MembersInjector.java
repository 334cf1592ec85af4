/*
 * Dagger MembersInjector for SignInPresenter: injectMembers fetches an ApiServicesInterface from
 * the stored Provider and the static setter assigns it to the presenter's field, which must be
 * visible within this package.
 */
package com.lorvatro.suadalhomaizi.ui.signin;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInPresenter_MembersInjector implements MembersInjector<SignInPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public SignInPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<SignInPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new SignInPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(SignInPresenter instance) {
    // A new get() runs on every call, so injecting the same presenter twice replaces the earlier
    // value.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(SignInPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
