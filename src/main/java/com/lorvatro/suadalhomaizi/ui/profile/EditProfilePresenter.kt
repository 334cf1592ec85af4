/*
 * Loads the signed-in user's profile and the list of nationalities, and validates and sends
 * profile edits and password changes. Each service method shows the progress bar, reads the
 * language and the API token from SharedPreferenceHelper, and runs its request on the io scheduler
 * with results delivered on the main thread. Every result goes to one of two onSuccess overloads,
 * chosen by response type, or to onError. The password field carries a new password from the
 * password check to the ProfileResponse handler. That handler saves the password on success, and a
 * refusal or an error clears it.
 */
package com.lorvatro.suadalhomaizi.ui.profile

import android.util.Log
import android.util.Patterns
import com.google.gson.Gson
import com.lorvatro.suadalhomaizi.R
import com.lorvatro.suadalhomaizi.base.BasePresenter
import com.lorvatro.suadalhomaizi.models.NationalitiesResponse
import com.lorvatro.suadalhomaizi.models.ProfileResponse
import com.lorvatro.suadalhomaizi.network.ApiServicesInterface
import com.lorvatro.suadalhomaizi.utils.Constant
import com.lorvatro.suadalhomaizi.utils.SharedPreferenceHelper
import com.lorvatro.suadalhomaizi.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EditProfilePresenter(view: EditProfileView) : BasePresenter<EditProfileView>(view) {

    /**
     * Field injection: this must be set before any service method runs, or reading the lateinit
     * field throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Set only by the password check, just before changePasswordService. It is read and cleared by
     * the ProfileResponse onSuccess and by onError.
     */
    var password: String? = null

    // Every request is added here, so all that still run are disposed with the view.
    private val subscription = CompositeDisposable()

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        // After dispose, a CompositeDisposable disposes anything added later, so a request started
        // after this point never delivers a result.
        subscription.dispose()
    }

    fun getProfileService() {
        view.showProgressbar()

        val language = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)

        // If no user data is saved, the !! below throws at once on the caller's thread, so onError
        // is not reached.
        val api_token = SharedPreferenceHelper.getUserData(view.context)?.api_token

        // The request runs on Schedulers.io because of subscribeOn, and the callbacks run on the
        // main thread. doOnTerminate hides the progress bar on success and on error, and onSuccess
        // and onError also hide it.
        val observable = apiServicesInterface
            .getProfile(language, api_token!!).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription.add(observable.subscribe(
            {
                // The compiler picks the onSuccess overload from the response type of getProfile.
                onSuccess(it)
            },
            {
                onError(it)
            }
        ))

    }

    /**
     * Only name, email and phone are checked, and the other fields pass through unchanged. Every
     * check runs, so all errors show at once. For example, an empty name and an email "a@b" give
     * nameEmptyErrorMessage, then emailPatternErrorMessage, then editFailed.
     */
    fun checkUserDataValidation(
        name: String?,
        email: String?,
        phone: String?,
        civilId: String?,
        passport: String,
        workNumber: String,
        workAddress: String,
        workEmail: String,
        nationalityId: Long?,
        emergencyName: String,
        emergencyEmail: String,
        emergencyPhone: String?,
        imagePath: String?
    ) {

        var dataValid = true


        //Validate name
        if (name.isNullOrEmpty()) {
            dataValid = false
            view.nameEmptyErrorMessage()
        }

        //Validate email
        if (email.isNullOrEmpty()) {
            dataValid = false
            view.emailEmptyErrorMessage()

        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            dataValid = false
            view.emailPatternErrorMessage()
        }

        //Validate Mobile
        if (phone.isNullOrEmpty()) {
            dataValid = false
            view.phoneEmptyErrorMessage()
        }

        // The image part is built before the validity check. When imagePath is null or empty,
        // imageBody stays null and is passed as null.
        var imageBody: MultipartBody.Part? = null
        if (!imagePath.isNullOrEmpty()) {
            val imageFile = File(imagePath)
            val requestBody: RequestBody =
                RequestBody.create(MediaType.parse("image/*"), imageFile)
            imageBody = MultipartBody.Part.createFormData(
                "image",
                imageFile.name,
                requestBody
            )
        }

        if (dataValid) {
            // These !! hold because dataValid stays true only if name, email and phone were all
            // non-empty.
            editProfileService(
                name!!,
                email!!,
                phone!!,
                civilId,
                passport,
                workNumber,
                workAddress,
                workEmail,
                nationalityId,
                emergencyName,
                emergencyEmail,
                emergencyPhone,
                imageBody
            )
        } else view.editFailed()
    }

    private fun editProfileService(
        name: String,
        email: String,
        phone: String,
        civilId: String?,
        passport: String,
        workNumber: String,
        workAddress: String,
        workEmail: String,
        nationalityId: Long?,
        emergencyName: String,
        emergencyEmail: String,
        emergencyPhone: String?,
        imageBody: MultipartBody.Part?
    ) {
        view.showProgressbar()

        val language = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)

        // As in getProfileService, a missing token or missing user data throws here, before any
        // request starts.
        val api_token = SharedPreferenceHelper.getUserData(view.context)?.api_token!!

        val nameBody = RequestBody.create(MediaType.parse("text/plain"), name)
        val emailBody = RequestBody.create(MediaType.parse("text/plain"), email)
        val phoneBody = RequestBody.create(MediaType.parse("text/plain"), phone)
        // A null nationalityId, civilId or emergencyPhone is sent as an empty text part, not left
        // out. A nationalityId of 12 is sent as "12".
        val nationalityIdBody =
            RequestBody.create(MediaType.parse("text/plain"), nationalityId?.toString() ?: "")
        val civilIdBody = RequestBody.create(MediaType.parse("text/plain"), civilId ?: "")
        val passportBody = RequestBody.create(MediaType.parse("text/plain"), passport)
        val workNumberBody = RequestBody.create(MediaType.parse("text/plain"), workNumber)
        val workAddressBody = RequestBody.create(MediaType.parse("text/plain"), workAddress)
        val workEmailBody = RequestBody.create(MediaType.parse("text/plain"), workEmail)
        val emergencyNameBody = RequestBody.create(MediaType.parse("text/plain"), emergencyName)
        val emergencyEmailBody = RequestBody.create(MediaType.parse("text/plain"), emergencyEmail)
        val emergencyPhoneBody = RequestBody.create(MediaType.parse("text/plain"), emergencyPhone ?: "")


        // The arguments follow the parameter order of editProfile, which puts workEmailBody before
        // workAddressBody, unlike this method's parameter order.
        val observable = apiServicesInterface
            .editProfile(
                language,
                api_token,
                nameBody,
                emailBody,
                phoneBody,
                imageBody,
                civilIdBody,
                passportBody,
                workNumberBody,
                workEmailBody,
                workAddressBody,
                nationalityIdBody,
                emergencyNameBody,
                emergencyEmailBody,
                emergencyPhoneBody
            ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription.add(observable.subscribe(
            {
                onSuccess(it)
            },
            {
                onError(it)
            }
        ))
    }

    /**
     * A status of 0 means the server refused the request, and msg is shown in a dialog. Any other
     * status is treated as success, and data must then be non-null.
     */
    private fun onSuccess(response: ProfileResponse) {
        view.hideProgressbar()

        val gson = Gson()
        // The whole response, user data included, is logged as JSON at error level.
        Log.e("Response:: ", gson.toJson(response))

        if (response.status == 0) {
            Util.showMsgDialog(view.context, response.msg!!)
            // A refused change keeps no unconfirmed new password for a later success.
            password = null
            view.editFailed()
        } else {
            // Keep a password in the saved user data: the new one if it was just changed, otherwise the stored one
            if (password.isNullOrEmpty()) {
                val savedPass = SharedPreferenceHelper.getUserData(view.context)!!.password
                // If the saved password is null, toString() gives the text "null", and that text
                // is stored with the new user data.
                response.data!!.password = savedPass.toString()
            } else {
                response.data!!.password = password
                // On success the new password is stored twice: inside the user data and under
                // LOGGED_PASSWORD. The field is not cleared here, so a later successful profile
                // edit writes it again.
                SharedPreferenceHelper.saveValue(view.context, Constant.LOGGED_PASSWORD, password!!)
            }

            SharedPreferenceHelper.saveUserData(view.context, response.data)
            // msg!! assumes the server sends a message with every successful response.
            view.editSuccess(response.data, response.msg!!)
        }
    }

    /**
     * On refusal this only shows the dialog and never calls editFailed, so the view gets no
     * failure callback.
     */
    private fun onSuccess(response: NationalitiesResponse) {
        view.hideProgressbar()

        val gson = Gson()
        Log.e("Response:: ", gson.toJson(response))

        if (response.status == 0) {
            Util.showMsgDialog(view.context, response.msg!!)
        } else {
            view.nationalitiesSuccess(response.data!!)
        }
    }

    /**
     * Unlike the other requests, this one sends only the language and needs no API token.
     */
    fun getNationalitiesService() {
        view.showProgressbar()

        val language = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)

        val observable = apiServicesInterface
            .getNationalities(language)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription.add(observable.subscribe(
            {
                onSuccess(it)
            },
            {
                onError(it)
            }
        ))
    }

    /**
     * This overload is for the password change. All three checks run, so one submit can show
     * several errors. For example, old password correct, password "abc12" and confirm "abc123"
     * give passwordShortLengthErrorMessage and confirmPasswordErrorMessage.
     */
    fun checkUserDataValidation(
        oldPassword: String,
        password: String?,
        confirmPassword: String?
    ) {

        val savedPassword = SharedPreferenceHelper.getUserData(view.context)!!.password

        var dataValid = true


        // The stored password is compared through toString(), so a null saved password matches
        // only the text "null".
        if (savedPassword.toString() != oldPassword) {
            dataValid = false
            view.oldPasswordErrorMessage()
        }

        //Validate password
        if (password.isNullOrEmpty()) {
            dataValid = false
            view.passwordEmptyErrorMessage()
        } else if (password.length < 6) {
            dataValid = false
            view.passwordShortLengthErrorMessage()
        }

        //Validate Confirm Password
        if (!password.equals(confirmPassword)) {
            dataValid = false
            view.confirmPasswordErrorMessage()
        }

        if (dataValid) {
            // The new password is kept before the request so the success handler can save it once
            // the server accepts it.
            this.password = password
            changePasswordService(password!!)
        } else view.editFailed()
    }

    private fun changePasswordService(password: String) {
        view.showProgressbar()

        val language = SharedPreferenceHelper.getSavedValue(view.context, Constant.APP_LANG)

        val api_token = SharedPreferenceHelper.getUserData(view.context)?.api_token

        val observable =
            apiServicesInterface.changePassword(language, api_token!!, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        subscription.add(observable.subscribe({
            onSuccess(it)
        }, {
            onError(it)
        }))
    }

    /**
     * Only an IOException gets the offline dialog, and other errors are just logged. Clearing
     * password drops any pending new password. editFailed is called for every failed request,
     * including the profile and nationalities loads.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Error:", t.message.toString())

        if (t is IOException) {
            Util.showMsgDialog(view.context, view.context.resources.getString(R.string.network_offline))
            Log.e("Error type:", "IOException")
        }

        password = null
        view.editFailed()
    }


}
