/*
 * Fragment version of BaseActivity: it creates its presenter in onCreate and gives its host
 * activity as the view's context.
 */
package com.lorvatro.suadalhomaizi.base

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

abstract class BaseFragment<P : BasePresenter<out BaseView>> : Fragment(), BaseView {
	protected lateinit var presenter: P

	/**
	 * The !! throws NullPointerException while the fragment is not attached to an activity.
	 */
	override fun getContext(): Context = activity!!

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		presenter = instantiatePresenter()
	}

	protected abstract fun instantiatePresenter(): P
}
