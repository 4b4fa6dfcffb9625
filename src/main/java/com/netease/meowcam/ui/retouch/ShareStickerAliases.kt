package com.netease.meowcam.ui.retouch

/** The share screen's view model under the name the screen uses. */
typealias ShareStickerViewModel = app.retouch.ContextAwareComponent
