package app.feed.like

import android.widget.ImageView
import app.log.ImageLoader

/**
 * Timeline photos may carry no URL. ImageLoader.loadUrl takes a non-null url, so a missing one is
 * loaded as "" (Glide then shows nothing), as imageUrlWithFop does for resized URLs.
 */
internal fun ImageLoader.loadUrl(url: String?, view: ImageView) = loadUrl(url ?: "", view)
