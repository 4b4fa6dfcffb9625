package com.netease.meowcam.ui.retouch

import android.view.View
import app.util.common.setClickListener

/** The click helper with its listener named `listener`, as the share screen calls it. */
fun View.setClickListenerWithDefaults(listener: (View) -> Unit) = setClickListener(action = listener)
