/*
 * Sets up shared state at application start. It runs Util.changeLang, then points four typeface
 * family names (DEFAULT, MONOSPACE, SERIF, SANS_SERIF) through FontsOverride at one bundled font
 * asset. Finally it loads three more font assets into companion fields that other code reads as
 * shared Typeface objects.
 */
package com.lorvatro.suadalhomaizi

import android.app.Application
import android.graphics.Typeface

import com.lorvatro.suadalhomaizi.utils.FontsOverride
import com.lorvatro.suadalhomaizi.utils.Util

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Util.changeLang(this)
        FontsOverride.setDefaultFont(
            this,
            "DEFAULT",
            "fonts/BahijTheSansArabic.ttf"
        )
        FontsOverride.setDefaultFont(
            this,
            "MONOSPACE",
            "fonts/BahijTheSansArabic.ttf"
        )
        FontsOverride.setDefaultFont(
            this,
            "SERIF",
            "fonts/BahijTheSansArabic.ttf"
        )
        FontsOverride.setDefaultFont(
            this,
            "SANS_SERIF",
            "fonts/BahijTheSansArabic.ttf"
        )
        typeface_regular = Typeface.createFromAsset(assets, "fonts/fa-regular-400.ttf")
        typeface_solid = Typeface.createFromAsset(assets, "fonts/fa-solid-900.ttf")
        typeface_brand = Typeface.createFromAsset(assets, "fonts/fa-brands-400.ttf")
    }

    companion object {
        /**
         * These stay null until onCreate has run, so readers must handle null;
         * Typeface.createFromAsset throws rather than returning null when an asset is missing.
         */
        var typeface_regular: Typeface? = null
        var typeface_solid: Typeface? = null
        var typeface_brand: Typeface? = null
    }
}
