package com.lorvatro.suadalhomaizi.injection.module

import com.google.gson.GsonBuilder
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface

import dagger.Module
import dagger.Provides
import dagger.Reusable

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext

import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
object NetworkModule {
	@Reusable
	@JvmStatic
	@Provides
	internal fun provideApiServicesInterface(retrofit: Retrofit): ApiServicesInterface =
		retrofit.create(ApiServicesInterface::class.java)

	/**
	 * Reusable only caches within one component, so each presenter gets its own Retrofit and
	 * OkHttpClient.
	 */
	@Reusable
	@JvmStatic
	@Provides
	internal fun provideRetrofitInterface(): Retrofit {
		val logging = HttpLoggingInterceptor()
		// BASIC logs request and response lines only, not headers or bodies.
		logging.level = HttpLoggingInterceptor.Level.BASIC
		val clientBuilder = OkHttpClient.Builder()
		// Each of the connect, read and write timeouts is 50 seconds.
		clientBuilder.connectTimeout(50, TimeUnit.SECONDS)
		clientBuilder.readTimeout(50, TimeUnit.SECONDS)
		clientBuilder.writeTimeout(50, TimeUnit.SECONDS)
		clientBuilder.addInterceptor(logging)

		val sslContext = SSLContext.getInstance("TLSv1.2")
// Initialize to default behavior
		sslContext.init(null, null, null)
		sslContext.createSSLEngine()
		// Retrofit tries converters in the order they are added and each claims every type, so Gson,
		// which reads the Kotlin models, is consulted before Moshi, which has no Kotlin adapter here.
		val retrofit: Retrofit = Retrofit.Builder()
			// The system property api.base.url points the app at another server, such as the stand-in in stubs/.
			.baseUrl(System.getProperty("api.base.url", "https://property-portal.example/api/v1/"))
			.addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().setLenient().create()))
			.addConverterFactory(MoshiConverterFactory.create())
			.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
			.client(clientBuilder.build())
			.build()
		return retrofit
	}
}
