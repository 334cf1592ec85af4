/*
 * Routes a launch after a short pause: to language choice if no language is stored, and to sign-in
 * if no user data is stored. Otherwise it asks the sign-in presenter for a chat count and then
 * re-validates the stored credentials. Presenter callbacks arrive here through SignInView and pick
 * the next screen. With no network, an alert's button recreates the activity to retry.
 */
package com.lorvatro.suadalhomaizi.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.ChatCountResponse
import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardActivity
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity
import com.lorvatro.suadalhomaizi.ui.signin.SignInActivity
import com.lorvatro.suadalhomaizi.ui.signin.SignInPresenter
import com.lorvatro.suadalhomaizi.ui.signin.SignInView
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util

class SplashActivity : BaseActivity<SignInPresenter>(), SignInView {
	
	/**
	 * Pause in milliseconds, converted to Long for postDelayed.
	 */
	private val delayTime = 500
	
	override fun instantiatePresenter(): SignInPresenter {
		return SignInPresenter(this)
	}
	
	override fun onDestroy() {
		super.onDestroy()
		presenter.onViewDestroyed()
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Util.changeLang(this)
		
		
		setContentView(R.layout.activity_splash)
		if (Util.isConnected(baseContext)) {
			Handler().postDelayed({
				// An empty saved language means none was chosen yet, which outranks any stored
				// session.
				if (SharedPreferenceHelper.getSavedValue(this, Constant.APP_LANG).isEmpty()) {
					val intent = Intent(this, LanguageActivity::class.java)
					finish()
					startActivity(intent)
				} else {
					if (SharedPreferenceHelper.getUserData(this) != null)
						presenter.getChatCount()
					else {
						val intent = Intent(this, SignInActivity::class.java)
						finish()
						startActivity(intent)
					}
				}
			}, delayTime.toLong())
		} else {
			val dialog = AlertDialog.Builder(this)
				.setTitle(resources.getString(R.string.alert))
				.setMessage(resources.getString(R.string.network_offline))
				.setPositiveButton(resources.getString(R.string.agree)) { dialog, _ ->
					dialog.dismiss()
					// recreate re-runs onCreate, so the connectivity check repeats.
					recreate()
				}.show()
			dialog.window?.setLayout(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT
			)
		}
	}
	
	/**
	 * Splash has no progress or form UI, so these callbacks and the error ones below do nothing.
	 */
	override fun showProgressbar() {}
	
	override fun hideProgressbar() {}
	
	override fun chatCountFetchSuccess(data: ChatCountResponse) {
		// Both this path and the failure path end in the same credential check; only success
		// caches the count.
		SharedPreferenceHelper.saveValue(this, Constant.CHAT_COUNT, data.counter!!.toString())
		
		presenter.checkUserDataValidation(
			SharedPreferenceHelper.getSavedValue(this, Constant.LOGGED_CIVIL_ID),
			SharedPreferenceHelper.getSavedValue(this, Constant.LOGGED_PASSWORD),
			SharedPreferenceHelper.getSavedValue(this, Constant.LOGGED_LOGIN_TYPE)
		)
	}
	
	override fun chatCountFetchFailed() {
		presenter.checkUserDataValidation(
			SharedPreferenceHelper.getSavedValue(this, Constant.LOGGED_CIVIL_ID),
			SharedPreferenceHelper.getSavedValue(this, Constant.LOGGED_PASSWORD),
			SharedPreferenceHelper.getSavedValue(this, Constant.LOGGED_LOGIN_TYPE)
		)
	}
	
	override fun emailEmptyErrorMessage() {}
	
	override fun emailPatternErrorMessage() {}
	
	override fun passwordEmptyErrorMessage() {}
	
	override fun passwordShortLengthErrorMessage() {}
	
	override fun signInSuccess(type: Int?) {
		finishAffinity()
		// Type 6 opens DashboardActivity, and any other or null type opens HomeActivity, after
		// finishAffinity clears the task.
		if (type != null && type == 6)
			getContext().startActivity(Intent(this, DashboardActivity::class.java))
		else
			getContext().startActivity(Intent(this, HomeActivity::class.java))
	}
	
	override fun signInFailed() {
		val intent = Intent(this, SignInActivity::class.java)
		finish()
		startActivity(intent)
	}
	
	/**
	 * When validation cannot finish, the same type-6 rule uses the stored user's type, and with no
	 * stored user the flow goes to sign-in.
	 */
	override fun fetchFailed() {
		if (SharedPreferenceHelper.getUserData(this) != null) {
			finish()
			if (SharedPreferenceHelper.getUserData(this)?.type != null && SharedPreferenceHelper.getUserData(
					this
				)?.type == 6
			)
				getContext().startActivity(Intent(this, DashboardActivity::class.java))
			else
				getContext().startActivity(Intent(this, HomeActivity::class.java))
		} else {
			val intent = Intent(this, SignInActivity::class.java)
			finish()
			startActivity(intent)
		}
	}
}
