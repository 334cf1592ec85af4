/*
 * Shows a user's profile read-only and links to the edit, change-password and sign-out flows.
 * Loading runs in a fixed chain: onCreate hides the content and requests nationalities,
 * nationalitiesSuccess stores them and then requests the profile, and editSuccess shows the
 * content, fills the views and matches the tenant's nationality. That order matters because the
 * matching scans the nationalities list, which is already filled by the time the profile arrives.
 * The stored profile, nationalities list and matched nationality are also passed as extras to the
 * edit screen.
 */
package com.lorvatro.suadalhomaizi.ui.profile

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.NationalitiesResponse
import com.lorvatro.suadalhomaizi.models.ProfileResponse
import com.lorvatro.suadalhomaizi.ui.signin.SignInActivity
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util

import java.io.Serializable

class ProfileActivity : BaseActivity<EditProfilePresenter>(), EditProfileView {
    /**
     * Null until editSuccess assigns it; showData and checkSelectedNationality dereference it with
     * !!, so they may run only after that assignment.
     */
    var data: ProfileResponse.Data? = null
    /**
     * Starts false, so the first tap on the more-details button shows the section and the up icon.
     */
    var moreDetailsVisible: Boolean = false
    /**
     * Assigned only by checkSelectedNationality and stays null when no nationality matches, in
     * which case the edit screen receives no selectedNationality extra.
     */
    var selectedNationality: NationalitiesResponse.Data? = null
    /**
     * Empty until nationalitiesSuccess replaces it; it is passed to the edit screen as a
     * Serializable extra.
     */
    var nationalities: List<NationalitiesResponse.Data> = emptyList()


    /**
     * The presenter is given this activity as its view, so its results come back through the
     * EditProfileView callbacks below.
     */
    override fun instantiatePresenter(): EditProfilePresenter {
        return EditProfilePresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so the presenter learns the view is going away.
        presenter.onViewDestroyed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView, so any language change it makes is in effect when the
        // layout is inflated.
        Util.changeLang(this)
        setContentView(R.layout.activity_profile)

        val mainContainer: ConstraintLayout = findViewById(R.id.containerLayout)
        // Kept hidden until editSuccess has a profile to show, so empty fields are never visible.
        mainContainer.visibility = View.GONE

        // First step of the load chain; the profile request is made only in nationalitiesSuccess.
        presenter.getNationalitiesService()

        findViewById<ImageView>(R.id.logoutBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                handleLogout()
            }
        })

        findViewById<Button>(R.id.editProfileBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@ProfileActivity, EditProfileActivity::class.java)
                // The profile is sent as it is now; if no profile has loaded yet, this is null.
                intent.putExtra("ProfileData", data)
                intent.putExtra("nationalities", nationalities as Serializable)
                // Without a match the extra is left out rather than put as null.
                if (selectedNationality != null) {
                    intent.putExtra("selectedNationality", selectedNationality)
                }
                startActivity(intent)
            }
        })

        findViewById<Button>(R.id.changePasswordBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@ProfileActivity, ChangePasswordActivity::class.java)
                intent.putExtra("ProfileData", data)
                startActivity(intent)
            }
        })

        findViewById<TextView>(R.id.titleTV).setText(resources.getText(R.string.my_profile))

        findViewById<ImageButton>(R.id.backBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        findViewById<Button>(R.id.moreDetailsBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The state is flipped first, so the new value picks the icon and the section's
                // visibility.
                moreDetailsVisible = !moreDetailsVisible
                if (moreDetailsVisible) {
                    // For Arabic the icon goes in the first (left) slot of
                    // setCompoundDrawablesWithIntrinsicBounds, otherwise in the third (right)
                    // slot, placing it at the text's end for each reading direction.
                    if (SharedPreferenceHelper.getSavedValue(
                            this@ProfileActivity,
                            Constant.APP_LANG
                        ).equals(Constant.LOCALE_AR)
                    ) {
                        findViewById<Button>(R.id.moreDetailsBtn).setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(
                                R.drawable.ic_up_circle
                            ), null, null, null
                        )
                    } else {
                        findViewById<Button>(R.id.moreDetailsBtn).setCompoundDrawablesWithIntrinsicBounds(
                            null, null, resources.getDrawable(
                                R.drawable.ic_up_circle
                            ), null
                        )
                    }
                    val moreDetailsLAyout: LinearLayout = findViewById(R.id.moreDetailsLAyout)
                    moreDetailsLAyout.visibility = View.VISIBLE
                } else {
                    // Same placement rule as above, with the down icon shown while the section is
                    // collapsed.
                    if (SharedPreferenceHelper.getSavedValue(
                            this@ProfileActivity,
                            Constant.APP_LANG
                        ).equals(Constant.LOCALE_AR)
                    ) {
                        findViewById<Button>(R.id.moreDetailsBtn).setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(
                                R.drawable.ic_down_circle
                            ), null, null, null
                        )
                    } else {
                        findViewById<Button>(R.id.moreDetailsBtn).setCompoundDrawablesWithIntrinsicBounds(
                            null, null, resources.getDrawable(
                                R.drawable.ic_down_circle
                            ), null
                        )
                    }
                    val moreDetailsLAyout: LinearLayout = findViewById(R.id.moreDetailsLAyout)
                    moreDetailsLAyout.visibility = View.GONE
                }
            }
        })


    }


    private fun handleLogout() {
        // Yes deletes the saved user data before opening sign-in, and No only cancels the dialog.
        val dialog = AlertDialog.Builder(this).setTitle(resources.getString(R.string.sign_out))
            .setMessage(resources.getString(R.string.sign_out_msg))
            .setPositiveButton(resources.getString(R.string.yes),
                DialogInterface.OnClickListener { di, i ->
                    SharedPreferenceHelper.deleteUserData(this@ProfileActivity)
                    val intent = Intent(
                        this@ProfileActivity,
                        SignInActivity::class.java
                    )
                    // Sign-in starts a fresh task, so no screen of the signed-out user is left behind it.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }).setNegativeButton(resources.getString(R.string.no), DialogInterface.OnClickListener { di, i ->
                di.cancel()
            }).show()

        val window: Window? = dialog.window
        // The shown dialog's window is sized to wrap its content in both directions.
        window?.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private fun showData() {
        // Any saved language other than Arabic, including none at all, shows the English label.
        val savedValue = SharedPreferenceHelper.getSavedValue(this, Constant.APP_LANG)
        Log.e("lang: ", " lang-> " + savedValue)
        if (savedValue.equals(Constant.LOCALE_AR)) {
            findViewById<TextView>(R.id.languageTV).setText(resources.getString(R.string.arabic))
        } else {
            findViewById<TextView>(R.id.languageTV).setText(resources.getString(R.string.english))
        }
        // The stored photo is a path appended to a fixed base address and drawn circle-cropped;
        // with no photo the image view keeps its layout default.
        if (data!!.photo != null) {
            Glide.with(this)
                .load("https://tenant-portal.example/" + data!!.photo!!)
                .apply(RequestOptions().circleCrop())
                .into(findViewById(R.id.img))
            findViewById<ImageView>(R.id.img).scaleType = ImageView.ScaleType.FIT_XY

        }
        // Safe to use !! here only because editSuccess assigns data before calling this method.
        findViewById<TextView>(R.id.nameTV).text = data!!.name

        findViewById<TextView>(R.id.emailTV).text = data!!.email

        findViewById<TextView>(R.id.phoneTV).text = data!!.mobile

        // A missing tenant makes each of these fields null, and a TextView given null text shows
        // it empty.
        findViewById<TextView>(R.id.userTitleTV).text = data!!.tenant?.title
        findViewById<TextView>(R.id.civilIdTV).text = data!!.tenant?.national_id
        findViewById<TextView>(R.id.passportTV).text = data!!.tenant?.passport_number
        findViewById<TextView>(R.id.workNumberTV).text = data!!.tenant?.work_number
        findViewById<TextView>(R.id.workAddressTV).text = data!!.tenant?.work_address
        findViewById<TextView>(R.id.workEmailTV).text = data!!.tenant?.work_email
        findViewById<TextView>(R.id.emergencyNameTV).text = data!!.tenant?.emergency_contact_name
        findViewById<TextView>(R.id.emergencyEmailTV).text = data!!.tenant?.emergency_contact_email
        findViewById<TextView>(R.id.emergencyPhoneTV).text = data!!.tenant?.emergency_contact_phone

    }


    /**
     * Progress is shown through a ProgressBar the layout must contain with this id.
     */
    override fun showProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        // GONE also removes the bar from the layout, not just hides it.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    /**
     * Receives the loaded profile. It stores it before showData and checkSelectedNationality,
     * since both read this.data.
     */
    override fun editSuccess(data: ProfileResponse.Data, msg: String) {

        val mainContainer: ConstraintLayout = findViewById(R.id.containerLayout)
        // Shows the content hidden in onCreate.
        mainContainer.visibility = View.VISIBLE

        this.data = data
        Log.e("Data", data.toString())

        showData()
        // Runs after showData; nationalities are already set because the profile is requested only
        // from nationalitiesSuccess.
        checkSelectedNationality()

    }

    // The profile is requested only after the nationalities have been loaded
    override fun nationalitiesSuccess(data: List<NationalitiesResponse.Data>) {
        this.nationalities = data
        presenter.getProfileService()
    }

    /**
     * Linear scan where the first entry whose id equals the tenant's nationality wins. With no
     * match, or with no tenant or no nationality, selectedNationality and the label keep their
     * previous values.
     */
    private fun checkSelectedNationality() {
        Log.e("data!!.nationality!!", data!!.tenant?.nationality.toString())
        for (nationality in nationalities) {
            // id!! is non-null, so a null tenant or null nationality never matches. For example,
            // with ids 3, 5, 5 and a tenant nationality of 5, the entry at index 1 is chosen and
            // the loop stops.
            if (nationality.id!! == data!!.tenant?.nationality) {
                selectedNationality = nationality
                findViewById<TextView>(R.id.nationalityTV).text = selectedNationality?.name
                break
            }
        }
    }


    /**
     * Empty body: this screen neither changes the display nor shows a message on this callback.
     */
    override fun editFailed() {
    }

    /**
     * This screen takes no input, and each validation callback from here down has an empty body.
     */
    override fun nameEmptyErrorMessage() {
    }

    override fun phoneEmptyErrorMessage() {
    }

    override fun emailEmptyErrorMessage() {
    }

    override fun emailPatternErrorMessage() {
    }

    override fun passwordEmptyErrorMessage() {
    }

    override fun confirmPasswordErrorMessage() {
    }

    override fun oldPasswordErrorMessage() {
    }

    override fun passwordShortLengthErrorMessage() {
    }

}
