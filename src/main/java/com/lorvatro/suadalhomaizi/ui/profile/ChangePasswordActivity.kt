/*
 * Screen where the signed-in user types the current, new and confirm passwords and submits them
 * through EditProfilePresenter, which answers through the EditProfileView callbacks below. Save
 * turns itself off and calls checkUserDataValidation. The error callbacks put inline errors on the
 * matching fields, and editFailed turns Save back on. editSuccess leaves for a start screen chosen
 * by the stored user type. The name, email, phone and nationality callbacks are empty because this
 * form has none of those fields.
 */
package com.lorvatro.suadalhomaizi.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.NationalitiesResponse
import com.lorvatro.suadalhomaizi.models.ProfileResponse
import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardActivity
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util

import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity<EditProfilePresenter>(), EditProfileView {

    // The activity passes itself so the presenter can call the progress, error and result methods
    // below.
    override fun instantiatePresenter(): EditProfilePresenter {
        return EditProfilePresenter(this)
    }

    // Profile handed over by the caller; here only its photo is read.
    var data: ProfileResponse.Data?=null

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        Util.changeLang(this)
        // the signed-in user's data is required here
        SharedPreferenceHelper.getUserData(this)!!

        setContentView(R.layout.activity_change_password)
        // The launching intent must carry a serialized ProfileResponse.Data under "ProfileData",
        // since the cast is to a non-null type and throws if the extra is missing.
        data = intent?.extras?.getSerializable("ProfileData") as ProfileResponse.Data
        // With no photo, the layout's own image stays in place.
        if (data!!.photo != null) {
            // The stored photo path is appended to a fixed host and loaded cropped to a circle.
            Glide.with(this)
                .load("https://app-host.example/${data!!.photo!!}")
                .apply(RequestOptions().circleCrop())
                .into(img)
            img.scaleType = ImageView.ScaleType.FIT_XY
        }

        titleTV.text = resources.getText(R.string.change_password)

        backBtn.setOnClickListener {
            finish()

        }

        saveBtn.setOnClickListener {
            // Disabled so repeated taps can't send duplicate requests. editFailed turns it back on
            // after a validation error or a failed request; success leaves this screen.
            saveBtn.isEnabled = false

            // Arguments go in the order current, new, confirm, and results return through the
            // callbacks below.
            presenter.checkUserDataValidation(
                currentPasswordET.text.toString(),
                newPasswordET.text.toString(),
                confirmPasswordET.text.toString()
            )
        }

    }

    // Required by the shared view interface but unused, as this form has no name, email or phone
    // field.
    override fun nameEmptyErrorMessage() {

    }

    override fun emailEmptyErrorMessage() {

    }

    override fun emailPatternErrorMessage() {

    }

    override fun phoneEmptyErrorMessage() {

    }

    // Each error is shown inline: a wrong old password on the current field, empty or short on the
    // new field, and a mismatch on the confirm field.
    override fun oldPasswordErrorMessage() {
        currentPasswordET.error=resources.getString(R.string.current_password_incorrect)
    }

    override fun passwordEmptyErrorMessage() {
        newPasswordET.error=resources.getString(R.string.empty_field)
    }

    override fun passwordShortLengthErrorMessage() {
        newPasswordET.error=resources.getString(R.string.short_password)
    }

    override fun confirmPasswordErrorMessage() {
        confirmPasswordET.error=resources.getString(R.string.confirm_password_not_match)
    }



    override fun showProgressbar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE

    }

    override fun editSuccess(data: ProfileResponse.Data, msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        // Clears this task's activities first, so Back from the new screen doesn't return here.
        finishAffinity()
        val userData = SharedPreferenceHelper.getUserData(this)
        val type = userData?.type
        // Type 6 opens the dashboard; any other type, or no stored user at all, opens home.
        if (type == 6) {
            startActivity(Intent(this, DashboardActivity::class.java))
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
        }
    }

    override fun editFailed() {

        saveBtn.isEnabled = true
    }

    // hides the keyboard when a touch lands outside the focused text field
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val v = currentFocus
        // Only a focused plain EditText counts, and editors whose class lives under android.webkit
        // are skipped.
        if (v != null && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE) && v is EditText && !v.javaClass.name.startsWith(
                "android.webkit."
            )
        ) {
            val sourceCoordinates = IntArray(2)
            v.getLocationOnScreen(sourceCoordinates)
            // Screen coordinates are turned into the field's parent coordinates. For example, a
            // field at screen x 100 with left 20 and a tap at rawX 50 gives x = 50 + 20 - 100 =
            // -30, which is left of the field, so the keyboard hides.
            val x = event.rawX + v.left - sourceCoordinates[0]
            val y = event.rawY + v.top - sourceCoordinates[1]
            if (x < v.left || x > v.right || y < v.top || y > v.bottom) {
                val imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this.window.decorView.applicationWindowToken, 0)
            }
        }
        // The event is always passed on, so the touch still reaches its target.
        return super.dispatchTouchEvent(event)
    }

    override fun nationalitiesSuccess(data: List<NationalitiesResponse.Data>) {

    }

}
