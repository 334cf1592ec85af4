/*
 * Lets the user pick English or Arabic, stores that locale code under APP_LANG, then swaps itself
 * for the sign-in screen.
 */
package com.lorvatro.suadalhomaizi.ui.splash

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.ui.signin.SignInActivity
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper

class LanguageActivity : AppCompatActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_language)
		
		findViewById<Button>(R.id.englishBtn).setOnClickListener {
			saveLanguage(Constant.LOCALE_EN)
		}
		findViewById<Button>(R.id.arabicBtn).setOnClickListener {
			saveLanguage(Constant.LOCALE_AR)
		}
	}
	
	private fun saveLanguage(locale: String) {
		SharedPreferenceHelper.saveValue(this, Constant.APP_LANG, locale)
		// Finishing first keeps this screen off the back stack, so Back from sign-in does not
		// return here.
		finish()
		startActivity(Intent(this, SignInActivity::class.java))
	}
}
