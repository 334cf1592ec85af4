/*
 * Derives Context and Application from the bound BaseView, so each presenter's injected Context is
 * its own screen's.
 */
package com.lorvatro.suadalhomaizi.injection.module

import android.app.Application
import android.content.Context

import com.lorvatro.suadalhomaizi.base.BaseView

import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module
object ContextModule {
	@Provides
	@JvmStatic
	internal fun provideContext(baseView: BaseView): Context =
		baseView.getContext()

	/**
	 * The cast throws ClassCastException if applicationContext is not an Application.
	 */
	@Provides
	@JvmStatic
	internal fun provideApplication(context: Context): Application =
		context.applicationContext as Application
}
