/*
 * Lets presenters and the Dagger graph get a Context from whatever screen implements it.
 */
package com.lorvatro.suadalhomaizi.base

import android.content.Context

interface BaseView {
	fun getContext(): Context
}
