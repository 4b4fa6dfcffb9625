package com.netease.meowcam.ui.emoji

import android.widget.ImageView
import app.log.ImageLoader

/** ImageLoader.loadUrl with the view argument under the name the sticker chooser passes. */
fun ImageLoader.loadUrl(url: String, imageView: ImageView) = loadUrl(url, view = imageView)
