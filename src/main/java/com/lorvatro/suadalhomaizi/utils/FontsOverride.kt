/*
 * Loads a font from app assets and installs it into a static Typeface field by name, so later
 * reads of that field get the asset font.
 */
package com.lorvatro.suadalhomaizi.utils

import android.content.Context
import android.graphics.Typeface

object FontsOverride {
	
	fun setDefaultFont(context: Context, staticTypefaceFieldName: String, fontAssetName: String) {
		val regular = Typeface.createFromAsset(context.assets, fontAssetName)
		replaceFont(staticTypefaceFieldName, regular)
	}
	
	// Swaps a static Typeface field (e.g. a default font) by reflection.
	internal fun replaceFont(staticTypefaceFieldName: String, newTypeface: Typeface) {
		try {
			val staticField = Typeface::class.java
				.getDeclaredField(staticTypefaceFieldName)
			staticField.isAccessible = true
			staticField.set(null, newTypeface)
		} catch (e: NoSuchFieldException) {
			e.printStackTrace()
		} catch (e: IllegalAccessException) {
			e.printStackTrace()
		}
	}
}
