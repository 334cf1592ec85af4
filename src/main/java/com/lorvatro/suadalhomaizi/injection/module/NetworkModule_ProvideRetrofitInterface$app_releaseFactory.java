package com.lorvatro.suadalhomaizi.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * The provide method takes no dependencies, so one stateless instance serves every caller. Each
 * get runs the provide method again and builds a new Retrofit; nothing is cached here, so any
 * sharing depends on the surrounding scope.
 */
public final class NetworkModule_ProvideRetrofitInterface$app_releaseFactory implements Factory<Retrofit> {
  private static final NetworkModule_ProvideRetrofitInterface$app_releaseFactory INSTANCE =
      new NetworkModule_ProvideRetrofitInterface$app_releaseFactory();

  @Override
  public Retrofit get() {
    // A null from the provide method throws NullPointerException with this message rather than
    // reaching an injection site.
    return Preconditions.checkNotNull(
        NetworkModule.provideRetrofitInterface$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideRetrofitInterface$app_releaseFactory create() {
    return INSTANCE;
  }

  /**
   * Same null check for callers that want a Retrofit without going through a factory.
   */
  public static Retrofit proxyProvideRetrofitInterface$app_release() {
    return Preconditions.checkNotNull(
        NetworkModule.provideRetrofitInterface$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
