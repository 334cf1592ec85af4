/*
 * Supplies the network API interface by passing a Retrofit instance, taken from a provider, to a
 * static NetworkModule method and rejecting a null result. create builds the factory around the
 * provider, and get runs this whole chain again on every call. The static proxy method does the
 * same for a Retrofit the caller already holds.
 */
package com.lorvatro.suadalhomaizi.injection.module;

import com.lorvatro.suadalhomaizi.network.ApiServicesInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApiServicesInterface$app_releaseFactory implements Factory<ApiServicesInterface> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApiServicesInterface$app_releaseFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiServicesInterface get() {
    // If the module method returns null, this throws a NullPointerException with this message
    // instead of handing null to the caller.
    return Preconditions.checkNotNull(
        NetworkModule.provideApiServicesInterface$app_release(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideApiServicesInterface$app_releaseFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApiServicesInterface$app_releaseFactory(retrofitProvider);
  }

  public static ApiServicesInterface proxyProvideApiServicesInterface$app_release(
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        NetworkModule.provideApiServicesInterface$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
