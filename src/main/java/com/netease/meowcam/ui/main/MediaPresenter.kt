/*
 * Builds what GenerateCallback needs for one generated picture and invokes it once per call. When
 * the frame loader has a cropped frame, the bitmap is paired with a frame file in the cache;
 * otherwise the pair is empty. The two eye options come from preferences.
 */
package com.netease.meowcam.ui.main

import android.graphics.Bitmap
import app.log.getPreference
import app.ui.main.FilterFrameLoader
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Takes a generated picture (file) to its next step through GenerateCallback: with save, into the
 * album and, when bokeh or eye beauty is on, to the background bokeh service (with the frame of
 * the filter, if any, saved next to it); without save, into the preview.
 */
class MediaPresenter(
    private val activity: MainActivity,
    private val file: File,
    private val save: Boolean
) {
    fun onPictureGenerated(requestCode: Int, bokehBlur: Boolean, eyeBeauty: Boolean) {
        // A Ref holder rather than a plain value, because GenerateCallback takes it in this form;
        // it is filled on the next lines before being handed on.
        val pairRef = Ref.ObjectRef<Pair<File?, Bitmap?>>()
        val frame = FilterFrameLoader.croppedBitmap
        pairRef.element = if (FilterFrameLoader.hasData() && frame != null) {
            // The frame file is named after the picture, so shot.jpg gives
            // cacheDir/frame/shot.png.
            Pair(File(activity.cacheDir, "frame/${file.nameWithoutExtension}.png"), frame)
        } else {
            // Both halves are null when there is no frame, so the callback gets no file and no
            // bitmap together.
            Pair(null, null)
        }
        // Because of the short-circuit, the preference is read only when eyeBeauty is true;
        // otherwise the option is false.
        val eyeLight = eyeBeauty && getPreference(activity, "photo_auto_eye_light", false)
        val eyeBig = eyeBeauty && getPreference(activity, "photo_auto_eye_big", false)
        GenerateCallback(activity, save, file, pairRef, requestCode).invoke(bokehBlur, eyeLight, eyeBig)
    }
}
