/*
 * With @GlideModule, lets Glide's annotation processor generate the app's Glide API.
 */
package com.lorvatro.suadalhomaizi.utils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyGlideApp : AppGlideModule()
