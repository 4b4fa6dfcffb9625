package com.netease.meowcam.ui.retouch.sticker

import android.content.Context
import android.view.View
import app.log.getPreference
import app.util.common.readAssetText
import app.util.common.setClickListener
import com.netease.meowcam.model.Sticker

/*
 * The receiver forms the sticker panel calls the preference and sticker-store helpers in, and the
 * click helper with its listener named `listener`.
 */

fun <T> Context.getPreference(key: String, defaultValue: T): T = getPreference(this, key, defaultValue)

/**
 * An asset's text. The sticker baseline (sticker/local_sticker_data*.json) may be absent from the
 * assets: then an empty catalogue stands in and the server's sticker list fills the panel.
 */
fun Context.readAssetText(assetName: String): String = app.retouch.sticker.readStickerAsset(this, assetName)

fun Context.markStickerRead(sticker: Sticker) = app.retouch.sticker.markStickerRead(this, sticker)

fun Context.addRecentSticker(sticker: Sticker) = app.retouch.sticker.addRecentSticker(this, sticker)

fun View.setClickListenerWithDefaults(listener: (View) -> Unit) = setClickListener(action = listener)
