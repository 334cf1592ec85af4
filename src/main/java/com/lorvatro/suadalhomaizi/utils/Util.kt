package com.lorvatro.suadalhomaizi.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object Util {
	
	/**
	 * Applies the saved "app_lang" ("en" or "ar") to the context's resources. Call it before
	 * setContentView so the layout is inflated under that locale. An empty value (first launch)
	 * leaves the default locale.
	 */
	@Suppress("DEPRECATION")
	fun changeLang(context: Context) {
		val lang = SharedPreferenceHelper.getSavedValue(context, Constant.APP_LANG)
		if (lang.isEmpty()) return
		val locale = Locale(lang)
		Locale.setDefault(locale)
		val resources = context.resources
		val configuration = Configuration(resources.configuration)
		configuration.setLocale(locale)
		configuration.setLayoutDirection(locale)
		resources.updateConfiguration(configuration, resources.displayMetrics)
	}
	
	@Suppress("DEPRECATION")
	fun isConnected(context: Context): Boolean {
		val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
		return manager?.activeNetworkInfo?.isConnected == true
	}
	
	// Expects an Activity context; nothing is shown once the activity is finishing.
	fun showMsgDialog(context: Context, msg: String) {
		if (context is Activity && context.isFinishing) return
		AlertDialog.Builder(context)
			.setMessage(msg)
			.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
			.show()
	}
	
	/**
	 * Writes the bitmap as a JPEG file in the cache directory and returns its file:// Uri.
	 */
	fun getImageUri(context: Context, bitmap: Bitmap): Uri {
		val file = newImageFile(context)
		FileOutputStream(file).use { out ->
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
		}
		return Uri.fromFile(file)
	}
	
	/**
	 * Absolute path of a readable file for the Uri: a file:// Uri gives its path, a content:// Uri
	 * its "_data" column or else a copy of its stream in the cache directory. Null if neither works.
	 */
	fun getImagePath(uri: Uri, context: Context): String? =
		FilePath.getPath(context, uri)
	
	/**
	 * Has the camera intent write its full-size photo into a new JPEG file, shared through the app's
	 * FileProvider, and returns that file. Without an output the camera gives back only a thumbnail.
	 */
	fun putCameraOutput(context: Context, intent: Intent): File {
		val file = newImageFile(context)
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file))
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
		return file
	}
	
	// A new, empty JPEG file in the cache directory's "images" folder.
	private fun newImageFile(context: Context): File {
		val dir = File(context.cacheDir, "images")
		dir.mkdirs()
		return File.createTempFile("IMG_", ".jpg", dir)
	}
}
