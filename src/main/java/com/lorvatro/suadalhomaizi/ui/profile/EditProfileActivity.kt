/*
 * Lets the user edit their profile: fields are filled from the profile data, nationality list and
 * optional chosen nationality passed in the starting intent, and Save hands every field plus any
 * new photo path to EditProfilePresenter for validation and submission. The presenter reports back
 * through the EditProfileView callbacks below, which either mark a field with an error, toggle the
 * progress bar, re-enable Save on failure, or restart the app's start screen on success. A new
 * photo comes from the camera or the gallery after a permission check, and onActivityResult turns
 * either source into the imagePath that the next Save sends. Switching language restarts the app
 * from its start screen.
 */
package com.lorvatro.suadalhomaizi.ui.profile

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.NationalitiesResponse
import com.lorvatro.suadalhomaizi.models.ProfileResponse
import com.lorvatro.suadalhomaizi.ui.dashboard.DashboardActivity
import com.lorvatro.suadalhomaizi.ui.home.HomeActivity
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util
import kotlinx.android.synthetic.main.activity_edit_profile.*

import java.io.File
import java.io.IOException

class EditProfileActivity : BaseActivity<EditProfilePresenter>(), EditProfileView {

    override fun instantiatePresenter(): EditProfilePresenter {
        return EditProfilePresenter(this)
    }

    /**
     * Profile passed in the intent; showData reads it with !!, so it is set in onCreate before
     * showData runs.
     */
    var data : ProfileResponse.Data? = null
    /**
     * Items of the nationality dropdown; ArrayAdapter shows each item by its toString().
     */
    var nationalities : List<NationalitiesResponse.Data> = emptyList()
    /**
     * Whether the extra-details section is expanded; starts collapsed and flips on each tap of
     * moreDetailsBtn.
     */
    var moreDetailsVisible  = false
    /**
     * Nationality sent on Save: taken from the intent if present, then replaced by whatever the
     * user picks in the dropdown. Its id is null-safe, so Save can send a null nationality.
     */
    var selectedNationality : NationalitiesResponse.Data? = null
    /**
     * Path of the newly chosen photo, or null if the user picked none; passed as-is to the
     * presenter on Save.
     */
    private var imagePath: String? = null
    /**
     * Bitmap decoded from a gallery pick; only used to produce imagePath and log its size.
     */
    private var imageBitmap : Bitmap? = null
    // The file the camera writes its photo into.
    private var cameraFile: File? = null


    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter drop its work for this view once the screen is gone.
        presenter.onViewDestroyed()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved language is applied before the layout is inflated, so the views load their
        // strings in that language.
        Util.changeLang(this)
        setContentView(R.layout.activity_edit_profile)

        data = intent?.extras?.getSerializable("ProfileData") as ProfileResponse.Data
        nationalities = intent?.extras?.getSerializable("nationalities") as List<NationalitiesResponse.Data>
        // selectedNationality is optional; without this key it stays null and the nationality
        // field is left empty.
        if(intent?.extras?.containsKey("selectedNationality")!!){
            selectedNationality = intent?.extras?.getSerializable("selectedNationality") as NationalitiesResponse.Data
        }

        showData()

        titleTV.setText(resources.getText(R.string.edit_profile))

        backBtn.setOnClickListener {
            finish()
        }

        langBtn.setOnClickListener {
            showLanguageDialog()
        }

        editImageBtn.setOnClickListener {
            handleProfilePhoto()
        }

        moreDetailsBtn.setOnClickListener {
            moreDetailsVisible = !moreDetailsVisible
            // The arrow sits in the left drawable slot for Arabic and in the right slot for any
            // other language, so it stays at the text's end side; up means expanded, down means
            // collapsed.
            if(moreDetailsVisible == true){
                if(SharedPreferenceHelper.getSavedValue(this, Constant.APP_LANG) == Constant.LOCALE_AR){
                    moreDetailsBtn.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_up_circle), null, null, null)
                }else{
                    moreDetailsBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_up_circle), null)
                }
                moreDetailsLAyout.visibility = View.VISIBLE
            }else{
                if(SharedPreferenceHelper.getSavedValue(this, Constant.APP_LANG) == Constant.LOCALE_AR){
                    moreDetailsBtn.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_down_circle), null, null, null)
                }else{
                    moreDetailsBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_down_circle), null)
                }
                moreDetailsLAyout.visibility = View.GONE
            }

        }

        saveBtn.setOnClickListener {
            // Blocks repeated submits while a request is pending. editFailed turns it back on after
            // a validation error or a failed request; success leaves the screen.
            saveBtn.isEnabled = false
            val name = nameET.text.toString()
            val email   = emailET.text.toString()
            val phone = phoneET.text.toString()
            val civilId = civilIdET.text.toString()
            val passport = passportET.text.toString()
            val workNumber = workNumberET.text.toString()
            val workAddress = workAddressET.text.toString()
            val workEmail = workEmailET.text.toString()
            val nationality = selectedNationality?.id
            val emergencyName = emergencyNameET.text.toString()
            val emergencyEmail = emergencyEmailET.text.toString()
            val emergencyPhone = emergencyPhoneET.text.toString()
            // Validation and the request run in the presenter; its result arrives as one of the
            // error callbacks, editFailed or editSuccess.
            presenter.checkUserDataValidation(name, email, phone, civilId, passport, workNumber, workAddress, workEmail, nationality, emergencyName, emergencyEmail, emergencyPhone, imagePath)
        }


        /*----------------Nationalities Handling Options:--------------------------*/

        nationalityET.setOnTouchListener(View.OnTouchListener { v, event ->
            if(event?.action == MotionEvent.ACTION_DOWN){
                // The dropdown opens on touch-down rather than only after typing, so the full list
                // can be browsed.
                nationalityET.showDropDown()
            }
            // The event still reaches the view's own handling, so the cursor and focus behave as
            // usual; true is returned only when v is null.
            v?.onTouchEvent(event)?: true
        })


        // position indexes the dropdown's list, which typing in the field filters, so the item is
        // taken from that list and not from nationalities.
        nationalityET.setOnItemClickListener { parent, view, position, id ->
            selectedNationality = parent.getItemAtPosition(position) as NationalitiesResponse.Data
        }


    }

    private fun showData() {
        // Name, email and mobile must be non-null; every tenant field may be null and then just
        // leaves its field blank.
        nameET.setText(data!!.name!!)
        emailET.setText(data!!.email!!)
        phoneET.setText(data!!.mobile!!)
        userTitleET.setText(data!!.tenant?.title)
        civilIdET.setText(data!!.tenant?.national_id)
        // Civil ID and passport are shown but locked; Save still reads and sends their unchanged
        // values.
        civilIdET.setEnabled(false)
        passportET.setText(data!!.tenant?.passport_number)
        passportET.setEnabled(false)
        workNumberET.setText(data!!.tenant?.work_number)
        workAddressET.setText(data!!.tenant?.work_address)
        workEmailET.setText(data!!.tenant?.work_email)
        emergencyNameET.setText(data!!.tenant?.emergency_contact_name)
        emergencyEmailET.setText(data!!.tenant?.emergency_contact_email)
        emergencyPhoneET.setText(data!!.tenant?.emergency_contact_phone)
        if(selectedNationality!=null){
            nationalityET.setText(selectedNationality?.name)
        }
        if (SharedPreferenceHelper.getSavedValue(this, Constant.APP_LANG) == Constant.LOCALE_AR) {
            languageET.setText(resources.getString(R.string.arabic))
        } else {
            languageET.setText(resources.getString(R.string.english))
        }
        // Without a saved photo the layout's default image stays.
        if(data!!.photo != null){
            Glide.with(this).load("https://app-server.example/"+data!!.photo!!).apply(RequestOptions().circleCrop()).into(img)
            img.setScaleType(ImageView.ScaleType.FIT_XY)
        }

        val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, nationalities)
        nationalityET.setAdapter(adapter)

    }

    /**
     * Each radio choice saves the language and restarts the app; the dialog has no separate
     * confirm step.
     */
    private fun showLanguageDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.language_options_dialog)
        // No dimming behind the dialog, and with the transparent background only the layout's own
        // content is visible.
        dialog.window?.setDimAmount(0f)
        //To give the background transparent
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.arRadio) {
                SharedPreferenceHelper.saveValue(this@EditProfileActivity, Constant.APP_LANG, Constant.LOCALE_AR)
            } else if (checkedId == R.id.enRadio) {
                SharedPreferenceHelper.saveValue(this@EditProfileActivity, Constant.APP_LANG, Constant.LOCALE_EN)
            }
            // finishAffinity closes this screen and the ones below it in the task, so the newly
            // started screen is built from scratch and the stored language is applied. A saved
            // user of type 6 goes to DashboardActivity; any other type, or no saved user, goes to
            // HomeActivity.
            finishAffinity()
            val user = SharedPreferenceHelper.getUserData(this@EditProfileActivity)
            if (user?.type != 6) {
                startActivity(Intent(this@EditProfileActivity, HomeActivity::class.java))
            } else {
                startActivity(Intent(this@EditProfileActivity, DashboardActivity::class.java))
            }
        }
        dialog.show()
        // The size is set after show(), so the dialog spans the screen width and fits its
        // content's height.
        dialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun handleProfilePhoto() {
        val options = arrayOf<CharSequence>(resources.getString(R.string.camera), resources.getString(R.string.gallery))
        val alertDialog = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            .setTitle(resources.getString(R.string.photo_options))
            .setItems(options) { dialog: DialogInterface?, which: Int ->
                if (which == 0) {
                    checkCameraPermissionGranted()
                } else if (which == 1) {
                    checkGalleryPermissionGranted()
                }
            }
            .show()
        alertDialog.window?.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Only the storage permissions not yet granted are requested; if both are granted the gallery
     * opens at once.
     */
    private fun checkGalleryPermissionGranted() {
        val requiredPermissions = ArrayList<String>()
        val readPermissionResult =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val writePermissionResult =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (readPermissionResult != PackageManager.PERMISSION_GRANTED) {
            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (writePermissionResult != PackageManager.PERMISSION_GRANTED) {
            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (requiredPermissions.isNotEmpty()) {
            // Separate codes for the gallery and the camera request, so the two permission results
            // can be told apart.
            requestRequiredPermissions(requiredPermissions, Constant.PERMISSIONS_GALLERY)
        } else {
            capturePhotoFromGallery()
        }

    }

    /**
     * Same pattern as the gallery check, but needs CAMERA plus write access to storage.
     */
    private fun checkCameraPermissionGranted() {
        val requiredPermissions = ArrayList<String>()
        val cameraPermissionResult =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val writePermissionResult =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (cameraPermissionResult != PackageManager.PERMISSION_GRANTED) {
            requiredPermissions.add(Manifest.permission.CAMERA)
        }
        if (writePermissionResult != PackageManager.PERMISSION_GRANTED) {
            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (requiredPermissions.isNotEmpty()) {
            requestRequiredPermissions(requiredPermissions, Constant.PERMISSIONS_CAMERA)
        } else {
            capturePhotoFromCamera()
        }
    }

    /**
     * type becomes the request code, so the permission result can tell which action asked.
     */
    private fun requestRequiredPermissions(listPermissionsNeeded: ArrayList<String>, type: Int) {
        ActivityCompat.requestPermissions(
            this,
            listPermissionsNeeded.toTypedArray(),
            type
        )
    }

    private fun capturePhotoFromGallery() {
        //To open gallery
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
            Intent.createChooser(intent, resources.getString(R.string.select_photo)),
            Constant.GALLERY_CODE
        )
    }

    private fun capturePhotoFromCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes its full-size photo into cameraFile.
        cameraFile = Util.putCameraOutput(this, cameraIntent)
        //Open Camera
        startActivityForResult(cameraIntent, Constant.CAMERA_CODE)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        try {
            // The request codes match the startActivityForResult calls. The camera wrote its photo
            // into cameraFile.
            if (requestCode == Constant.CAMERA_CODE && resultCode == RESULT_OK) {
                // Both sources end as a file path, because that path is what the save request sends.
                imagePath = (cameraFile ?: return).absolutePath
                Log.e("imagePath:", imagePath.toString())
            } else if (requestCode == Constant.GALLERY_CODE && resultCode == RESULT_OK) {
                imageBitmap = MediaStore.Images.Media.getBitmap(
                    contentResolver,
                    data?.data!!
                )
                // The picked content URI is decoded to a bitmap, then run through Util to get a
                // path of the same kind as the camera branch produces.
                imagePath = Util.getImagePath(Util.getImageUri(this, imageBitmap!!), this)
                Log.e("imagePath:", imagePath.toString())
                Log.e("imagePath:", imageBitmap?.width.toString() + " - " + imageBitmap?.height.toString())
            } else return // cancelled: the photo shown stays
            // The new photo is shown circle-cropped straight from imagePath, before anything is
            // saved.
            img.visibility = View.VISIBLE
            Glide.with(this).load(imagePath).apply(RequestOptions().circleCrop()).into(img)
            img.setScaleType(ImageView.ScaleType.FIT_XY)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun emailEmptyErrorMessage() {
        emailET.setError(resources.getString(R.string.empty_field))
    }

    override fun emailPatternErrorMessage() {
        emailET.setError(resources.getString(R.string.wrong_email_format))
    }

    override fun nameEmptyErrorMessage() {
        nameET.setError(resources.getString(R.string.empty_field))
    }

    /**
     * This screen reads no password field, so the password-related callbacks of EditProfileView
     * have nothing to mark.
     */
    override fun passwordEmptyErrorMessage() {

    }

    override fun oldPasswordErrorMessage() {

    }

    override fun confirmPasswordErrorMessage() {

    }

    override fun phoneEmptyErrorMessage() {
        phoneET.setError(resources.getString(R.string.empty_field))
    }

    override fun passwordShortLengthErrorMessage() {

    }

    override fun showProgressbar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    /**
     * Same restart as a language change: the task is cleared and the start screen is picked by the
     * saved user's type, 6 meaning DashboardActivity.
     */
    override fun editSuccess(data: ProfileResponse.Data, msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        finishAffinity()
        val user = SharedPreferenceHelper.getUserData(this)
        if (user?.type != 6) {
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            startActivity(Intent(this, DashboardActivity::class.java))
        }
    }

    /**
     * The list comes from the intent, so a nationality result from the presenter is not used here.
     */
    override fun nationalitiesSuccess(data: List<NationalitiesResponse.Data>) {

    }

    override fun editFailed() {
        // Counterpart of disabling Save on click; lets the user correct the fields and submit
        // again.
        saveBtn.isEnabled = true
    }


    // Hides the keyboard when a touch lands outside the focused text field
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only EditText views count as focused text fields here, and WebView-based inputs
        // (android.webkit) are skipped.
        val v = currentFocus
        if (v != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE)
            && v is EditText && !v.javaClass.name.startsWith("android.webkit.")
        ) {
            val srcCords = IntArray(2)
            v.getLocationOnScreen(srcCords)
            // getLocationOnScreen gives the field's screen position, so this moves the touch into
            // the field's parent coordinates for comparison with left, right, top and bottom. For
            // example, a field at screen x 100 with left 20: a touch at rawX 50 gives x = 50 + 20
            // - 100 = -30, below left, so the keyboard hides; rawX 150 gives x = 70, inside if
            // right is at least 70.
            val x = ev.rawX + v.left - srcCords[0]
            val y = ev.rawY + v.top - srcCords[1]
            if (x < v.left || x > v.right || y < v.top || y > v.bottom) {
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.decorView.applicationWindowToken, 0)
            }
        }
        // The touch is always passed on, so the keyboard hides without swallowing the tap that
        // caused it.
        return super.dispatchTouchEvent(ev)
    }
}
