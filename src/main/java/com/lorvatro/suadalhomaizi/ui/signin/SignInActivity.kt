/*
 * Runs the sign-in screen, which collects an identifier and a password and passes them to
 * SignInPresenter along with the chosen login type ("civil_id" or "passport"). The presenter
 * reports back through the SignInView callbacks, which show field errors, toggle the progress bar
 * or route the user onward. On success the activity asks the presenter for the chat count, then
 * finishes and opens the next screen. A fetched chat count is stored in shared preferences.
 */
package com.lorvatro.suadalhomaizi.ui.signin

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.ChatCountResponse
import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardActivity
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util
import kotlinx.android.synthetic.main.activity_sign_in.*

class SignInActivity: BaseActivity<SignInPresenter>(), SignInView {
    override fun instantiatePresenter(): SignInPresenter = SignInPresenter(this)
    // Starts false, matching a hidden password; only passwordEye flips it.
    private var passwordSeen = false
    // Sent to the presenter with every sign-in tap; only the two toggle buttons change it, to
    // "passport" or back to "civil_id".
    var loginType = "civil_id"
    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so the presenter can drop its link to this view once the
        // activity is gone.
        presenter.onViewDestroyed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView so whatever it changes is in place when the layout
        // inflates.
        Util.changeLang(this)
        setContentView(R.layout.activity_sign_in)
        signInBtn.setOnClickListener {
            // Reads the field text at tap time; validation failures come back through the error
            // callbacks below.
            presenter.checkUserDataValidation(emailET.text.toString(), passwordET.text.toString(), loginType)
        }
        eyeBtn.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                passwordEye()
            }
            // The toggle fires only on ACTION_DOWN, so one tap flips it once. The event is still
            // passed to the view's own handling; a null view consumes it.
            v?.onTouchEvent(event) ?: true
        }

        // Highlights this button, resets the other to white, and swaps the field hint so the input
        // matches the new login type.
        passportIdBtn.setOnClickListener {
            passportIdBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.move_light1))
            passportIdBtn.setTextColor(Color.WHITE)
            civilIdBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
            civilIdBtn.setTextColor(ContextCompat.getColor(this,R.color.move))
            emailET.hint = resources.getString(R.string._passport_id)
            loginType = "passport"
        }
        civilIdBtn.setOnClickListener {
            passportIdBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
            passportIdBtn.setTextColor(ContextCompat.getColor(this,R.color.move))
            civilIdBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.move_light1))
            civilIdBtn.setTextColor(ContextCompat.getColor(this,R.color.white))
            emailET.hint = resources.getString(R.string._civil_id)
            loginType = "civil_id"
        }

    }

    // When visible, the field uses plain text input; when hidden, it adds the password variation
    // so characters are masked.
    private fun passwordEye(){
        passwordSeen = !passwordSeen
        if(passwordSeen){
            eyeBtn.setImageResource(R.drawable.ic_eye_open)
            passwordET.inputType = InputType.TYPE_CLASS_TEXT
        }else{
            eyeBtn.setImageResource(R.drawable.ic_eye_hide)
            passwordET.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    // Hides the soft keyboard when touching outside the focused EditText
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v = currentFocus
        if (v != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && v is EditText &&
                !v.javaClass.name.startsWith("android.webkit.")) {
            val scrcoords = IntArray(2)
            v.getLocationOnScreen(scrcoords)
            // Converts screen coordinates to the field's parent coordinates. For example, left=20,
            // screen x=50, rawX=40 gives x=10, which is below 20 and so counts as outside.
            val x = ev.rawX + v.getLeft() - scrcoords[0]
            val y = ev.rawY + v.getTop() - scrcoords[1]
            // Only UP or MOVE events on a focused non-webkit EditText reach this bounds test.
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.decorView.applicationWindowToken, 0)
            }
        }
        // The event is always passed on, so hiding the keyboard never blocks normal touch
        // handling.
        return super.dispatchTouchEvent(ev)
    }

    override fun emailEmptyErrorMessage() {
        emailET.setError(resources.getString(R.string.empty_field))
    }

    override fun emailPatternErrorMessage() {
        // Shows the civilIdCount message whichever loginType is selected.
        emailET.setError(resources.getString(R.string.civilIdCount))
    }

    override fun passwordEmptyErrorMessage() {
        passwordET.setError(resources.getString(R.string.empty_field))
    }

    override fun passwordShortLengthErrorMessage() {
        passwordET.setError(resources.getString(R.string.short_password))
    }


    override fun showProgressbar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun signInSuccess(type: Int?) {
        presenter.getChatCount()
        finish()
        if(type != null){
            // Type 6 opens DashboardActivity; any other value, or null, opens HomeActivity.
            if(type == 6){
                context.startActivity(Intent(this, DashboardActivity::class.java))
            }else{
                context.startActivity(Intent(this, HomeActivity::class.java))

            }
        } else{
            context.startActivity(Intent(this, HomeActivity::class.java))
        }
    }

    override fun signInFailed() {

    }

    override fun chatCountFetchSuccess(data: ChatCountResponse) {
        // The counter is force-unwrapped, so a null counter throws here; otherwise it is saved as
        // a string under CHAT_COUNT.
        SharedPreferenceHelper.saveValue(this,Constant.CHAT_COUNT, data.counter!!.toString())
    }

    override fun chatCountFetchFailed() {
    }

    override fun fetchFailed() {
    }
}
