package com.lorvatro.suadalhomaizi.utils

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.lorvatro.suadalhomaizi.models.ProfileResponse

/**
 * All app values live in one preferences file. The signed-in user is kept as Gson JSON under
 * Constant.USER_DATA.
 */
object SharedPreferenceHelper {
	
	private const val PREFS_NAME = "suadalhomaizi_prefs"
	
	private fun prefs(context: Context): SharedPreferences =
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
	
	fun saveValue(context: Context, key: String, value: String) {
		prefs(context).edit().putString(key, value).apply()
	}
	
	// A missing key reads as an empty string, never null.
	fun getSavedValue(context: Context, key: String): String =
		prefs(context).getString(key, "") ?: ""
	
	// Saving null removes the user, so getUserData returns null afterwards.
	fun saveUserData(context: Context, data: ProfileResponse.Data?) {
		if (data == null) {
			deleteUserData(context)
			return
		}
		prefs(context).edit().putString(Constant.USER_DATA, Gson().toJson(data)).apply()
	}
	
	// Null when no user is saved or the saved JSON cannot be read.
	fun getUserData(context: Context): ProfileResponse.Data? {
		val json = prefs(context).getString(Constant.USER_DATA, null)
		if (json.isNullOrEmpty()) return null
		return try {
			Gson().fromJson(json, ProfileResponse.Data::class.java)
		} catch (e: JsonParseException) {
			e.printStackTrace()
			null
		}
	}
	
	// Only the user is removed; the language and the other saved values stay.
	fun deleteUserData(context: Context) {
		prefs(context).edit().remove(Constant.USER_DATA).apply()
	}
}
