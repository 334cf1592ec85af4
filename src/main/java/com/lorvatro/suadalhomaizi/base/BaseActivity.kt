/*
 * Base activity that serves as its own BaseView and creates its presenter in onCreate, so
 * subclasses can use the presenter from then on.
 */
package com.lorvatro.suadalhomaizi.base

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity<P : BasePresenter<out BaseView>> : AppCompatActivity(), BaseView {
	/**
	 * Reading this before super.onCreate has run throws UninitializedPropertyAccessException.
	 */
	protected lateinit var presenter: P

	override fun getContext(): Context = this

	protected val BaseView.context: Context get() = getContext()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		presenter = instantiatePresenter()
	}

	protected abstract fun instantiatePresenter(): P
}
