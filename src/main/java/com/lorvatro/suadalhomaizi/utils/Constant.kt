/*
 * Holds shared compile-time values in a companion object, read as Constant.NAME: preference keys,
 * message direction types with labels, API base URLs, locale codes and integer codes.
 */
package com.lorvatro.suadalhomaizi.utils

class Constant {
	companion object {
		const val USER_DATA = "user_data"
		const val USER_LOGGED = "user_logged"
		const val ID = "id"
		const val COUNTRY_ID = "country_id"
		const val PROVIDER = "provider"
		const val LOGGED_CIVIL_ID = "logged_civil_id"
		const val LOGGED_PASSWORD = "logged_password"
		const val LOGGED_LOGIN_TYPE = "logged_login_type"
		const val APP_LANG = "app_lang"
		const val NOTIFICATION_COUNT = "notification_count"
		const val CHAT_COUNT = "ChatCount"
		const val SENT_TYPE = 0
		const val SENT = "sent"
		const val RECEIVED_TYPE = 1
		const val RECEIVED = "received"
		
		
		const val BASE_URL = "https://app.example/api/v1/"
		const val IMAGE_BASE_URL = "https://app.example/"
		/**
		 * These are the values LanguageActivity writes under APP_LANG.
		 */
		const val LOCALE_EN = "en"
		const val LOCALE_AR = "ar"
		
		
		const val GALLERY_CODE = 1
		const val CAMERA_CODE = 2
		const val PDF_CODE = 3
		
		const val PERMISSIONS_CAMERA = 10001
		const val PERMISSIONS_GALLERY = 10002
	}
}
