/*
 * Collects an evacuation request step by step: the user picks a property, then one of its units,
 * which loads that unit's contract, then a leaving date and an attached image or PDF, and the
 * presenter validates and submits them. Each pick calls the presenter, and the result comes back
 * through the EvacuationRequestsView callbacks below, which fill the next dropdown or field.
 * Choosing a property clears the unit and the contract, so the stored ids match what is on screen.
 * The date can be picked only once a contract is loaded, since its earliest day comes from that
 * contract. Attachments return through onActivityResult by request code and end up as a file path
 * in filePath.
 */
package com.lorvatro.suadalhomaizi.ui.evacuation_request

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BaseActivity
import com.lorvatro.suadalhomaizi.models.CompanyPropertiesResponse
import com.lorvatro.suadalhomaizi.models.CompanyPropertyUnitsResponse
import com.lorvatro.suadalhomaizi.models.ContractsResponse
import com.lorvatro.suadalhomaizi.models.EvacuationRequestsResponse
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.FilePath
import com.lorvatro.suadalhomaizi.utils.Util

import kotlinx.android.synthetic.main.activity_add_evacuation_request.*

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddEvacuationRequestActivity : BaseActivity<EvacuationRequestsPresenter>() , EvacuationRequestsView{

    /**
     * Set from the chosen property and used to load its units; it is not passed to validation.
     */
    private var propertyId: Long? = null
    /**
     * Null until a unit is chosen, and reset to null whenever a new property is picked.
     */
    private var apartmentId: Long? = null
    /**
     * Non-null only once the current unit's contract has loaded; the date field checks it before
     * opening the picker.
     */
    private var contractId: Long? = null
    /**
     * Number of months added to the current month to get the earliest date the picker allows.
     */
    private var terminationPeriod: Int? = null
    /**
     * Absolute path of the last attachment picked; null until one is chosen, and each later pick
     * replaces it.
     */
    private var filePath: String? = null
    // The file the camera writes its photo into.
    private var cameraFile: File? = null

    /**
     * The presenter gets this activity as its view and reports back through the override methods
     * below.
     */
    override fun instantiatePresenter(): EvacuationRequestsPresenter = EvacuationRequestsPresenter(this)

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_evacuation_request)

        /*
        Adding Custom Toolbar and back button
         */
        titleTV.text = resources.getString(R.string.add_evacuation_requests)
        backBtn.setOnClickListener {
            finish()
        }

        /*
        Fetching Evacuation properties which is registering by the company
         */
        presenter.getEvacuationProperties()

        requestBtn.setOnClickListener {
            Log.e("filePath", "$filePath")

            // The date goes in as raw text, and problems come back through apartmentIdEmpty or
            // dateEmpty; propertyId is not sent, so the chosen unit stands for the whole
            // selection.
            presenter.checkUserDataValidation(apartmentId, contractId, dateET.text.toString(), filePath)

        }

        fileBtn.setOnClickListener {

            handleFileType()
        }

        // Opening the dropdown on press shows the full list without typing; returning the view's
        // own onTouchEvent result keeps normal focus and cursor handling, with true only when the
        // view is null.
        propertiesATV.setOnTouchListener { v, event ->

            if (event?.action == MotionEvent.ACTION_DOWN) {
                propertiesATV.showDropDown()
            }

            v?.onTouchEvent(event) ?: true
        }
        propertiesATV.setOnItemClickListener { parent, view, position, id ->

            val property = parent.getItemAtPosition(position) as CompanyPropertiesResponse.Data

            propertyId = property.id!!

            /*
            Fetching all units for the specific specific property/
             */
            presenter.getEvacuationPropertyUnits(propertyId!!)

            // The unit is cleared and the unit list emptied so a unit from the previous property
            // can't stay selected while the new units load; propertyUnitsFetchSuccess then puts in
            // the real list.
            apartmentId = null

            val eAdapter = ArrayAdapter<CompanyPropertiesResponse.Data>(this, android.R.layout.simple_dropdown_item_1line, ArrayList())

            apartmentsATV.setAdapter(eAdapter)

            // Clearing the contract also blocks the date picker until the new unit's contract
            // arrives.
            contractId = null
            contractNumberET.setText("")

        }



        apartmentsATV.setOnTouchListener { v, event ->

            if (event?.action == MotionEvent.ACTION_DOWN) {
                apartmentsATV.showDropDown()
            }

            v?.onTouchEvent(event) ?: true
        }
        apartmentsATV.setOnItemClickListener { parent, view, position, id ->

            val unit: CompanyPropertyUnitsResponse.Data = parent.getItemAtPosition(position) as CompanyPropertyUnitsResponse.Data

            apartmentId = unit.id!!

            // The result arrives in contractFetchSuccess, which sets contractId and
            // terminationPeriod.
            presenter.getUnitContract(apartmentId!!)
        }

        dateBtn.setOnTouchListener { v, event ->

            if (event?.action == MotionEvent.ACTION_DOWN) {

                // showDatePicker reads terminationPeriod, which is set together with contractId,
                // so the contract must be loaded first.
                if (contractId != null){
                    showDatePicker()
                }else {
                    Toast.makeText(this, resources.getString(R.string.select_apartment_property), Toast.LENGTH_LONG).show()
                }

            }
            v?.onTouchEvent(event) ?: true
        }


    }

    /***
     * Show PBar.
     */
    override fun showProgressbar() {
        progressBar.visibility = View.VISIBLE
    }

    /***
     * Hide PBar.
     */
    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun evacuationRequestSuccess() {
        finish()
    }

    override fun dataFetchSuccess(data: List<EvacuationRequestsResponse.Data>) {
    }

    override fun dataFetchFailed() {
    }

    override fun apartmentIdEmpty(msg: String) {
        apartmentsATV.error = msg
    }

    override fun propertyIdEmpty(msg: String) {
        propertiesATV.error = msg
    }

    override fun dateEmpty(msg: String) {
        dateET.error = msg
    }

    /***
     * This method returns the list of Evacuation properties
     */
    override fun propertiesFetchSuccess(data: List<CompanyPropertiesResponse.Data>) {

        // The dropdown shows each item's toString(), and the click listener gets the same Data
        // object back through getItemAtPosition.
        val adapter = ArrayAdapter<CompanyPropertiesResponse.Data>(this, android.R.layout.simple_dropdown_item_1line, data)

        propertiesATV.setAdapter(adapter)
    }

    /***
     * This method returns the list of Units/Apartments for the specific property selected
     */
    override fun propertyUnitsFetchSuccess(data: List<CompanyPropertyUnitsResponse.Data>) {

        val adapter = ArrayAdapter<CompanyPropertyUnitsResponse.Data>(this, android.R.layout.simple_dropdown_item_1line, data)

        apartmentsATV.setAdapter(adapter)

    }

    /***
     * This method returns the contract for the specific unit selected.
     */
    override fun contractFetchSuccess(data: ContractsResponse.Data) {
        // contractId and terminationPeriod are set together, which is what the date field's check
        // on contractId depends on.
        contractId = data.id!!

        terminationPeriod = data.termination_period
        // A date picked for an earlier contract may fall inside this one's notice period.
        dateET.setText("")

        contractNumberET.setText(resources.getString(R.string.contract_number) + ": " + data.serial_number)
    }

    /***
     * This method will call when evacuation request is successfully added.
     */
    override fun addEvacuationRequestSuccess() {
        finish()
    }

    /**
     * Date picker
     *
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun showDatePicker() {

        val year: Int
        val month: Int
        val day: Int

        val c = Calendar.getInstance()
        year = c.get(Calendar.YEAR)
        // Example: on day 15 of month index 10 with a period of 3, the month becomes 13.
        month = c.get(Calendar.MONTH) + terminationPeriod!!

        day= c.get(Calendar.DATE)


        val datePickerDialog = DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    val dateString = "$dayOfMonth-${monthOfYear + 1}-$year"

                    // Parsing and formatting again pads the numbers: day 5 with month index 2
                    // gives "5-3-yyyy", which comes out as "05-03-yyyy".
                    val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                    val date: Date = sdf.parse(dateString)
                    val formattedDate: String = sdf.format(date)

                    dateET.setText(formattedDate)
                },
                year,
                month,
                day
        )

        datePickerDialog.show()

        val date = Calendar.getInstance()
        // This is Calendar.set(year, month, day); a lenient Calendar carries month 13 over into
        // month index 1 of the next year, so the example above gives day 15 of that month, at the
        // current time of day.
        date[year, c.get(Calendar.MONTH) + terminationPeriod!!] = day
        // Days before this limit are shown but can't be chosen.
        datePickerDialog.datePicker.minDate = date.timeInMillis

    }

    private fun handleFileType() {

        // "Image" leads on to the camera or gallery choice; "PDF" opens the file chooser only if
        // storage permission is already held, and otherwise only asks for it.
        val fileOptionDialog = AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.file_type))
                .setPositiveButton(resources.getString(R.string.image), DialogInterface.OnClickListener { di, which ->
                    di.dismiss()
                    handleProfilePhoto()
                })
                .setNegativeButton(resources.getString(R.string.pdf), DialogInterface.OnClickListener {di, _ ->
                    di.dismiss()
                    if (checkGalleryPermissionGranted()) {
                        capturePdf()
                    }
                })
                .show()
        //Resize the dialog to wrap its content
        val window = fileOptionDialog.window
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /*
    opens alert dialog to select weather to open camera or gallery and obtain image or do nothing
     */
    private fun handleProfilePhoto() {

        // The order matters: index 0 is the camera, and any other index goes to the gallery in the
        // handler below.
        val items = arrayOf<CharSequence>(resources    .getString(R.string.camera), resources.getString(R.string.gallery))

        val profileDialog = AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.photo_options))
                .setItems(items) { di, item ->
                    if (checkGalleryPermissionGranted()) {
                        when (item) {
                            0 -> {
                                // The camera also needs CAMERA permission, which is checked only
                                // after the storage check has passed.
                                checkCameraPermissionGranted()
                            }
                            else -> {
                                capturePhotoFromGallery()
                            }
                        }
                    }
                    di.dismiss()
                }.show()
        //Resize the dialog to wrap its content
        val window = profileDialog.window
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it requests
     * the missing ones under Constant.PERMISSIONS_GALLERY.
     */
    private fun checkGalleryPermissionGranted(): Boolean {
        val listPermissionsNeeded = ArrayList<String>()
        val readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestRequiredPermissions(listPermissionsNeeded, Constant.PERMISSIONS_GALLERY)
            return false
        }
        return true
    }

    /**
     * Asks only for the permissions still missing, under Constant.PERMISSIONS_CAMERA. Opens the
     * camera only when none are missing.
     */
    private fun checkCameraPermissionGranted() {

        val listPermissionsNeeded = ArrayList<String>()

        val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestRequiredPermissions(listPermissionsNeeded, Constant.PERMISSIONS_CAMERA)
        } else {
            capturePhotoFromCamera()
        }
    }

    /**
     * The request code comes back with the user's answer, so each kind of request can be told
     * apart.
     */
    private fun requestRequiredPermissions(listPermissionsNeeded: ArrayList<String>, type: Int) {
        ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), type)
    }

    private fun capturePhotoFromGallery() {
        val intent = Intent()
        intent.type = "image/*"
        // ACTION_GET_CONTENT inside a chooser lets the user pick any app that can supply an image.
        intent.action = Intent.ACTION_GET_CONTENT
        // The request codes (gallery, camera, pdf) must match the branches in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, resources.getString(R.string.select_photo)), Constant.GALLERY_CODE)
    }

    private fun capturePdf() {
        val intent = Intent()
        intent.type = "application/pdf"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, resources.getString(R.string.choose_file)), Constant.PDF_CODE)
    }

    private fun capturePhotoFromCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The returned file is kept before launching, because the camera's result branch reads its
        // path from this field and not from the result intent.
        cameraFile = Util.putCameraOutput(this, intent)
        startActivityForResult(intent, Constant.CAMERA_CODE)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only IOException is caught here; it is printed, and filePath keeps its earlier value.
        try {
            // Every branch requires RESULT_OK, so a cancelled pick leaves the earlier attachment
            // in place.
            if (requestCode == Constant.CAMERA_CODE && resultCode == Activity.RESULT_OK) {
                /**
                 * HANDLE IMAGE FROM CAMERA: the full-size photo it wrote into cameraFile
                 */
                filePath = (cameraFile ?: return).absolutePath

                fileET.setText(filePath)

            } else if (requestCode == Constant.GALLERY_CODE && resultCode == Activity.RESULT_OK) {
                /**
                 * HANDLE IMAGE FROM GALLERY
                 */
                val uri = data?.data



                // The picked image is decoded into a bitmap and then passed through
                // Util.getImageUri and Util.getImagePath to get the file path.
                val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri!!)

                /**
                 * Get image URI = convert image to URI.
                 */
                filePath = Util.getImagePath(Util.getImageUri(this, bitmap), this)

                fileET.setText(filePath)


            }  else if (requestCode == Constant.PDF_CODE && resultCode == Activity.RESULT_OK) {
                /**
                 * HANDLE PDF
                 */
                val uri = if(data != null) data.data else null
                // The pdf is resolved to a filesystem path (or a copy in the cache). A Uri that
                // can't be read attaches nothing and keeps the earlier file.
                val pdfPath: String = FilePath.getPath(this, uri ?: return) ?: return

                // Going through File turns the resolved path into an absolute path before it is
                // stored.
                val file = File(pdfPath)
                filePath = file.absolutePath

                fileET.setText(filePath)

                Log.e("PDF FILE: ", filePath!!)



            }

        } catch (e: IOException) {

            e.printStackTrace()
        }

    }


    private fun getFilePath(data: Intent?) {
        val p = data!!.data!!
        val uriString: String = p.toString()
        val file = File(uriString)

        var displayName: String? = null

        Log.e("uriString: ", uriString + " - " + displayName)

        if (uriString.startsWith("content://")) {
            var cursor: Cursor? = null
            try {
                cursor = this.getContentResolver().query(p, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    fileET.setText(displayName)
                    Log.e("Content Name: ", "$displayName")
                }
            } finally {
                cursor!!.close()
            }
        } else if (uriString.startsWith("file://")) {
            displayName = file.getName()
            fileET.setText(displayName)
            Log.e("File Name: ", "$displayName")
        }

    }


}
