/*
 * Lets the user fill in and send a service request, with the presenter doing all loading, checking
 * and sending. Creating the screen starts two loads, one for the user's units and one for
 * services, and the form stays hidden until either list comes back. The dropdowns, checkbox,
 * date-time picker and photo flow each save their result in a field. The request button passes all
 * of them to the presenter, which answers through the error, progress, success and failure
 * overrides. The photo flow checks permissions, opens the camera or a chooser, and handles the
 * result in onActivityResult, which sets imagePath and shows a preview.
 */
package com.lorvatro.suadalhomaizi.ui.request_service

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.ServicesResponse
import com.lorvatro.suadalhomaizi.models.UserUnitsResponse
import com.lorvatro.suadalhomaizi.ui.history.HistoryActivity
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.Util
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class RequestServiceActivity: BaseActivity<RequestServicePresenter>(), RequestServiceView {
    /**
     * Null until an item is chosen in the unit dropdown. Only an item click sets it, so later
     * typing in the field does not clear it, and null goes to validation if nothing was picked.
     */
    private var selectedUnitId: Long? = null
    /**
     * Same rule as selectedUnitId, for the services dropdown.
     */
    private var selectedServiceId: Long? = null
    /**
     * 1 while the absence checkbox is ticked and 0 otherwise. It is sent to the presenter as this
     * number.
     */
    private var authorized: Int = 0
    /**
     * Stays null until a camera or gallery result arrives. The preview, the attach field and the
     * request all read it.
     */
    private var imagePath: String? = null
    /**
     * Set only in the gallery branch, where it holds the decoded picked image on its way to a file
     * path.
     */
    private var imageBitmap: Bitmap? = null
    // The file the camera writes its photo into.
    private var cameraFile: File? = null

    override fun instantiatePresenter(): RequestServicePresenter {
        // Passes this activity as the view, so the presenter's answers reach the overrides below.
        return RequestServicePresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the activity's own teardown, so the presenter learns the view is gone.
        presenter.onViewDestroyed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.changeLang(this)
        setContentView(R.layout.activity_request_service)

        // Hidden until servicesSuccess or userUnitsSuccess makes it visible. Whichever list
        // arrives first reveals the form.
        findViewById<ConstraintLayout>(R.id.containerLayout).visibility = View.GONE
        // Both loads start together, and nothing here orders their results.
        presenter.userUnitsService()
        presenter.servicesService()

        findViewById<TextView>(R.id.titleTV).text = resources.getText(R.string.request_service)

        findViewById<ImageButton>(R.id.backBtn).setOnClickListener {
            finish()
        }

        findViewById<ImageButton>(R.id.historyBtn).setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }

        // On a press this opens the picker, and the event is still handed to the view's own touch
        // handling. The listener returns true only if the view is null. The photo field and both
        // dropdowns use the same pattern.
        findViewById<EditText>(R.id.availabilityTimeET).setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                showDatePicker()
            }
            view?.onTouchEvent(motionEvent) ?: true
        }

        findViewById<EditText>(R.id.attachImageET).setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                handleProfilePhoto()
            }
            view?.onTouchEvent(motionEvent) ?: true
        }

        findViewById<AutoCompleteTextView>(R.id.servicesATV).setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                // Shows the whole list on touch, so the user need not type to see choices.
                findViewById<AutoCompleteTextView>(R.id.servicesATV).showDropDown()
            }
            view?.onTouchEvent(motionEvent) ?: true
        }

        findViewById<AutoCompleteTextView>(R.id.servicesATV).setOnItemClickListener { adapterView, _, i, _ ->
            val service = adapterView.getItemAtPosition(i)
            if (service is ServicesResponse.Data)
                selectedServiceId = service.id!!
        }

        findViewById<AutoCompleteTextView>(R.id.userUnitATV).setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                findViewById<AutoCompleteTextView>(R.id.userUnitATV).showDropDown()
            }
            view?.onTouchEvent(motionEvent) ?: true
        }

        findViewById<AutoCompleteTextView>(R.id.userUnitATV).setOnItemClickListener { adapterView, _, i, _ ->
            val unit = adapterView.getItemAtPosition(i)
            if (unit is UserUnitsResponse.Data)
                selectedUnitId = unit.id!!
        }

        findViewById<CheckBox>(R.id.authorizeAbsenceChB)
            .setOnCheckedChangeListener{_, isChecked ->
                if (isChecked) {
                    authorized = 1
                } else {
                    authorized = 0
                }
            }

        findViewById<Button>(R.id.requestBtn).setOnClickListener {
            // Disabled at once so repeated taps cannot send the request twice. requestServiceFailed
            // re-enables it after a validation error or a failed request; on success the screen
            // closes.
            findViewById<Button>(R.id.requestBtn).isEnabled = false

            // The field texts are read at tap time. The presenter decides what is missing and
            // reports it through unitIdEmpty, serviceIdEmpty or availabilityTimeEmpty.
            presenter.checkUserDataValidation(
                selectedUnitId,
                selectedServiceId,
                findViewById<EditText>(R.id.availabilityTimeET).text.toString(),
                authorized,
                imagePath,
                findViewById<EditText>(R.id.detailsET).text.toString()
            )
        }
    }

    // Picks a date, then a time, and writes the combined value into the availability field
    private fun showDatePicker() {
        // Both dialogs open on the current date and time.
        val cal = Calendar.getInstance()
        val y = cal.get(Calendar.YEAR)
        val m = cal.get(Calendar.MONTH)
        val d = cal.get(Calendar.DAY_OF_MONTH)
        val h = cal.get(Calendar.HOUR_OF_DAY)
        val min = cal.get(Calendar.MINUTE)

        // The time dialog opens only after a date is set, and nothing is written unless both are
        // chosen. The false flag gives a 12-hour picker, but the hour it returns runs from 0 to
        // 23.
        DatePickerDialog(this, { _, year, month, dayOfMonth ->
            TimePickerDialog(this, { _, hour, minute ->
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                // The month is 0-based, hence +1. The unpadded text is parsed and formatted again
                // to pad it, so month 2, day 7, hour 9, minute 5 becomes "-03-07 09:05:00" after
                // the year.
                val date = sdf.format(sdf.parse("$year-${month+1}-$dayOfMonth $hour:$minute:00"))
                findViewById<EditText>(R.id.availabilityTimeET).setText(date)
            }, h, min, false).show()
        }, y, m, d).show()

    }

    override fun showProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun unitIdEmpty(msg: String) {
        // Shows msg as the field's error. The presenter chooses the text.
        findViewById<AutoCompleteTextView>(R.id.userUnitATV).error = msg
    }

    override fun serviceIdEmpty(msg: String) {
        findViewById<AutoCompleteTextView>(R.id.servicesATV).error = msg
    }

    override fun availabilityTimeEmpty(msg: String) {
        findViewById<EditText>(R.id.availabilityTimeET).error = msg
    }

    override fun servicesSuccess(response: List<ServicesResponse.Data>) {
        findViewById<ConstraintLayout>(R.id.containerLayout).visibility = View.VISIBLE
        // ArrayAdapter displays each item through its toString and filters on that text. Item
        // clicks return these same Data objects.
        val adapter = ArrayAdapter(this,
            android.R.layout.simple_dropdown_item_1line, response)
        findViewById<AutoCompleteTextView>(R.id.servicesATV).setAdapter(adapter)
    }

    override fun userUnitsSuccess(response: List<UserUnitsResponse.Data>) {
        findViewById<ConstraintLayout>(R.id.containerLayout).visibility = View.VISIBLE
        val adapter = ArrayAdapter(this,
            android.R.layout.simple_dropdown_item_1line, response)
        findViewById<AutoCompleteTextView>(R.id.userUnitATV).setAdapter(adapter)
    }

    override fun requestServiceSuccess() {
        // Closing the screen ends the flow, so the disabled button is never re-enabled here.
        finish()
    }

    override fun requestServiceFailed() {
        findViewById<Button>(R.id.requestBtn).isEnabled = true
    }

    private fun handleProfilePhoto() {
        // The order of this array sets the indices the click handler tests: 0 is camera, 1 is
        // gallery.
        val options = arrayOf<CharSequence>(
            resources.getString(R.string.camera),
            resources.getString(R.string.gallery)
        )
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
        builder.setTitle(resources.getString(R.string.photo_options))
        builder.setItems(options) { _, item ->
            if (item == 0) {
                checkCameraPermissionGranted()
            } else if (item == 1) {
                checkGalleryPermissionGranted()
            }
        }
        // The size is set on the window after show(), so the dialog wraps its content.
        val dialog = builder.show()
        val window = dialog.window

        window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun checkGalleryPermissionGranted() {
        // Holds only the permissions not yet granted, so an empty list means the picker can open
        // at once.
        val listPermissionsNeeded = ArrayList<String>()
        val readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // The picker opens directly only when every listed permission is already granted.
        // Otherwise only the permission request is made here, with Constant.PERMISSIONS_GALLERY.
        if (listPermissionsNeeded.isNotEmpty()) {
            requestRequiredPermissions(listPermissionsNeeded, Constant.PERMISSIONS_GALLERY)
        } else {
            capturePhotoFromGallery()
        }
    }

    private fun checkCameraPermissionGranted() {
        val listPermissionsNeeded = ArrayList<String>()
        val cameraPermission = ContextCompat.checkSelfPermission(this,
            Manifest.permission.CAMERA)
        val writePermission = ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // Same rule as the gallery check, with Constant.PERMISSIONS_CAMERA.
        if (listPermissionsNeeded.isNotEmpty()) {
            requestRequiredPermissions(listPermissionsNeeded, Constant.PERMISSIONS_CAMERA)
        } else {
            capturePhotoFromCamera()
        }
    }

    private fun requestRequiredPermissions(listPermissionsNeeded: ArrayList<String>, type: Int) {
        // type goes back as the request code, which tells the permission result whether it came
        // from the gallery or the camera flow.
        ActivityCompat.requestPermissions(
            this,
            listPermissionsNeeded.toTypedArray(),
            type
        )
    }

    private fun capturePhotoFromGallery() {
        // An implicit ACTION_GET_CONTENT for any image type, wrapped in a chooser so the user
        // picks the app.
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // The request code selects the gallery branch in onActivityResult.
        startActivityForResult(
            Intent.createChooser(intent, resources.getString(R.string.select_photo)),
            Constant.GALLERY_CODE
        )
    }

    private fun capturePhotoFromCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The request code selects the camera branch in onActivityResult. The camera writes its
        // full-size photo into cameraFile.
        cameraFile = Util.putCameraOutput(this, cameraIntent)
        startActivityForResult(cameraIntent, Constant.CAMERA_CODE)
    }

    /**
     * Each branch must leave a path in imagePath before the preview code below runs. Cancelled or
     * unknown results return early.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // A photo taken with the camera, or one picked from the gallery
            if (requestCode == Constant.CAMERA_CODE && resultCode == Activity.RESULT_OK) {
                // The request and the preview both use imagePath.
                imagePath = (cameraFile ?: return).absolutePath
            } else if (requestCode == Constant.GALLERY_CODE && resultCode == Activity.RESULT_OK) {
                val selectedImage =
                    data?.data
                // !! throws if the result carries no uri. Only IOException is caught below, so
                // that exception is not handled here.
                imageBitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, selectedImage!!)
                // Turns a null bitmap into an exception as well, so imagePath is never set from a
                // failed decode.
                if (imageBitmap == null) throw NullPointerException()
                // Util turns the bitmap into a uri and the uri into a path string, so both
                // branches end with a path in imagePath.
                val uri = Util.getImageUri(this, imageBitmap!!)
                imagePath = Util.getImagePath(uri, this)
            } else return // cancelled: nothing new to show
            findViewById<ImageView>(R.id.img).visibility = View.VISIBLE
            // Crops to fill first, then rounds the corners with a 56-pixel radius.
            val requestOptions = RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(56))
            Glide.with(this).load(imagePath).apply(requestOptions).into(findViewById<ImageView>(R.id.img))
            findViewById<ImageView>(R.id.img)
                .scaleType = ImageView.ScaleType.FIT_XY
            val attachEditText = findViewById<EditText>(R.id.attachImageET)
            // The path text stands in the attach field as the visible sign that a photo is set.
            attachEditText.setText(imagePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
