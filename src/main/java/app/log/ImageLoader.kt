/*
 * Loads images through Glide into ImageViews, bitmap callbacks or a blocking result, and picks the
 * lifecycle owner each request is started from. Most methods read the three weak references in a
 * fixed order: a fragment with a live activity, then a live activity, then a plain context. If
 * none is usable, the load is quietly skipped. Callers must therefore store an owner first,
 * through setContext or by assigning activityRef or fragmentRef. When a url names an existing
 * local file, a MediaStoreSignature built from the file's modification time joins the cache key,
 * so an edited file gets a fresh entry; remote urls are keyed by the url alone.
 */
package app.log

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.base.BaseActivity
import app.base.BaseFragment
import app.text.AppHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.MediaStoreSignature
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.io.File
import java.lang.ref.WeakReference

/**
 * Only weak references are kept, so a long-lived loader does not hold a finished screen in memory.
 * The references are public vars and start empty, so every load that reads them is skipped until
 * something is stored. Glide.with on a fragment or activity ties the request to that owner's
 * lifecycle, which is why those are tried before the context.
 */
class ImageLoader {// 引用限制在 app 的有一定 限定，Activity 可能已经销毁
    // Fragment 在 离开当前 activtiy 的时候 @return null
    // 所以 显示方法 对 Context 的引用 尽量 限制在相对有限的状态内
    var contextRef: WeakReference<Context> =
        WeakReference(null)
    /**
     * Second choice, used when no fragment is stored. Each use checks isDestroyed before
     * Glide.with, because Glide refuses to start a load for a destroyed activity.
     */
    var activityRef: WeakReference<BaseActivity> =
        WeakReference(null)
    /**
     * First choice in every lookup. Whether it is usable is judged by fragment.activity being
     * non-null and not destroyed, not by the fragment object itself.
     */
    var fragmentRef: WeakReference<BaseFragment> =
        WeakReference(null)

    /**
     * @param resourceId at res/drawable
     */
    fun loadResource(
        resourceId: Int,
        view: ImageView,
        placeholderId: Int = 0,
        cornerRadius: Int = 0,
        priority: Priority = Priority.NORMAL
    ) {

        val fragment = fragmentRef.get()
        // A stored fragment whose activity is null or destroyed ends the call here, without trying
        // the activity or the context. loadUrlWithCallbacks, loadUrlWithListener and loadDrawable
        // fall back instead.
        if (fragment != null) {
            if (fragment.activity != null && !fragment.activity!!.isDestroyed) {
                val manager = Glide.with(fragment)
                // The builder is typed RequestBuilder<*> and cast back to
                // RequestBuilder<Drawable?> below. RequestManager.load returns a Drawable builder,
                // so the unchecked cast matches the real type and only brings back transform and
                // into.
                val requestBuilder: RequestBuilder<*> =
                    manager.load(resourceId).placeholder(placeholderId).priority(priority)
                // Only a positive radius adds RoundedCorners, measured in pixels. For example,
                // cornerRadius 8 rounds each corner by 8 px, while the default 0 or a negative
                // value loads the image untransformed.
                if (cornerRadius > 0) {
                    (requestBuilder as RequestBuilder<Drawable?>).transform(
                        RoundedCorners(cornerRadius)
                    ).into(view)
                } else {
                    (requestBuilder as RequestBuilder<Drawable?>).into(view)
                }
            }
        } else {
            // Reached only when no fragment is stored at all.
            val activity = activityRef.get()
            if (activity != null) {
                // A destroyed activity ends the call, and the context is not tried.
                if (!activity.isDestroyed) {
                    val manager = Glide.with(activity)
                    val requestBuilder: RequestBuilder<*> =
                        manager.load(resourceId).placeholder(placeholderId).priority(priority)
                    if (cornerRadius > 0) {
                        (requestBuilder as RequestBuilder<Drawable?>).transform(
                            RoundedCorners(cornerRadius)
                        ).into(view)
                    } else {
                        (requestBuilder as RequestBuilder<Drawable?>).into(view)
                    }
                }
            } else {
                // Last resort. Glide.with(context) resolves an Activity context to that activity
                // and otherwise uses the application-wide manager, so such loads are not paused or
                // cleared along with a screen.
                val context = contextRef.get()
                if (context != null) {
                    val manager = Glide.with(context)
                    val requestBuilder =
                        manager.load(resourceId).placeholder(placeholderId).priority(priority)
                    if (cornerRadius > 0) {
                        (requestBuilder as RequestBuilder<Drawable?>).transform(
                            RoundedCorners(cornerRadius)
                        ).into(view)
                    } else {
                        (requestBuilder as RequestBuilder<Drawable?>).into(view)
                    }
                }
            }
        }
    }

    /**
     * @param url local file path or remote url
     * @param placeholderId resource id
     */
    fun loadUrl(
        url: String,
        view: ImageView,
        placeholderId: Int = 0,
        cornerRadius: Int = 0,
        priority: Priority = Priority.NORMAL
    ) {
        val imageFile = File(url)
        val fragment = fragmentRef.get()
        if (fragment != null) {
            // As in loadResource, a fragment without a live activity skips the load rather than
            // falling back.
            if (fragment.activity != null && !fragment.activity!!.isDestroyed) {
                val manager = Glide.with(fragment)
                val requestBuilder: RequestBuilder<*> = manager
                    .load(url)
                    .placeholder(placeholderId)
                    .priority(priority)
                // With rounding, the transform is applied first and the signature, if any, is then
                // added to that same rounded builder inside also.
                if (cornerRadius > 0) {
                    (requestBuilder as RequestBuilder<Drawable?>).transform(
                        RoundedCorners(cornerRadius)
                    ).also {
                        if (!imageFile.exists()) {
                            it.into(view)
                        } else {
                            it.signature(MediaStoreSignature("file/*", imageFile.lastModified(), 0))
                                .into(view)
                        }
                    }
                } else {
                    if (!imageFile.exists()) {
                        (requestBuilder as RequestBuilder<Drawable?>).into(view)
                    } else {
                        // signature and into are callable on the star-typed builder, so this path
                        // needs no cast.
                        requestBuilder.signature(MediaStoreSignature("file/*", imageFile.lastModified(), 0))
                            .into(view)
                    }
                }
            }
        } else {
            // Same selection as loadResource: reached only when no fragment is stored.
            val activity = activityRef.get()
            if (activity != null) {
                if (!activity.isDestroyed) {
                    val manager = Glide.with(activity)
                    val requestBuilder: RequestBuilder<*> = manager
                        .load(url)
                        .placeholder(placeholderId)
                        .priority(priority)
                    if (cornerRadius > 0) {
                        (requestBuilder as RequestBuilder<Drawable?>).transform(
                            RoundedCorners(cornerRadius)
                        ).also {
                            if (!imageFile.exists()) {
                                it.into(view)
                            } else {
                                it.signature(MediaStoreSignature("file/*", imageFile.lastModified(), 0))
                                    .into(view)
                            }
                        }
                    } else {
                        if (!imageFile.exists()) {
                            (requestBuilder as RequestBuilder<Drawable?>).into(view)
                        } else {
                            requestBuilder.signature(
                                MediaStoreSignature(
                                    "file/*", imageFile.lastModified(), 0
                                )
                            ).into(view)
                        }
                    }
                }
            } else {
                // Context fallback, with the same rounding and signature rules as the two branches
                // above.
                val context = contextRef.get()
                if (context != null) {
                    val manager = Glide.with(context)
                    val requestBuilder: RequestBuilder<*> = manager
                        .load(url)
                        .placeholder(placeholderId)
                        .priority(priority)
                    if (cornerRadius > 0) {
                        (requestBuilder as RequestBuilder<Drawable?>).transform(
                            RoundedCorners(cornerRadius)
                        ).also {
                            if (!imageFile.exists()) {
                                it.into(view)
                            } else {
                                it.signature(
                                    MediaStoreSignature(
                                        "file/*", imageFile.lastModified(), 0
                                    )
                                ).into(view)
                            }
                        }
                    } else {
                        if (!imageFile.exists()) {
                            (requestBuilder as RequestBuilder<Drawable?>).into(view)
                        } else {
                            requestBuilder.signature(
                                MediaStoreSignature(
                                    "file/*", imageFile.lastModified(), 0
                                )
                            ).into(view)
                        }
                    }
                }
            }
        }
    }

    /**
     * it should using [loadUrl] to load images in general cases, and using this only when you need some states.
     *
     * @param onReadyAction execute if onResourceReady
     * @param onFailedAction execute if loadFailed
     */
    fun loadUrlWithCallbacks(
        url: String,
        view: ImageView,
        placeholderId: Int = 0,
        onReadyAction: (() -> Unit)? = null,
        onFailedAction: (() -> Unit)? = null,
        priority: Priority = Priority.NORMAL
    ) {
        val fragment = fragmentRef.get()
        // Unlike loadUrl, a fragment whose activity is gone or destroyed falls through to the
        // activity and context branches.
        if (fragment != null && fragment.activity != null && !fragment.activity!!.isDestroyed) {
            // The when only chooses the builder, with or without a file signature. The shared tail
            // then attaches the listener, turns off GIF animation through
            // GifOptions.DISABLE_ANIMATION and calls into.
            when {
                !File(url).exists() -> {
                    // setDefaultRequestOptions replaces the defaults of the manager Glide keeps
                    // for this fragment. Later requests through that same manager therefore also
                    // start with no animation, this placeholder and DiskCacheStrategy.ALL, which
                    // keeps both the source data and the decoded result on disk.
                    Glide.with(fragment)
                        .setDefaultRequestOptions(RequestOptions()
                            .dontAnimate()
                            .placeholder(placeholderId)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .load(url)
                        .priority(priority)
                }
                else -> {
                    val imageFile = File(url)
                    Glide.with(fragment)
                        .setDefaultRequestOptions(RequestOptions()
                            .dontAnimate()
                            .placeholder(placeholderId)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .load(url)
                        .priority(priority)
                        .signature(MediaStoreSignature("file/*", imageFile.lastModified(), 0))
                }
            }.addListener(
                ImageLoadListener(
                    url, placeholderId,
                    priority, onReadyAction, onFailedAction, view
                )
            )
                .set(GifOptions.DISABLE_ANIMATION, true)
                .into(view)

        } else {
            val activity = activityRef.get()
            if (activity != null) {
                // A destroyed activity ends the call with neither action invoked.
                if (!activity.isDestroyed) {
                    when {
                        !File(url).exists() -> {
                            Glide.with(activity)
                                .setDefaultRequestOptions(RequestOptions()
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .load(url)
                                .priority(priority)
                        }
                        else -> {
                            val imageFile = File(url)
                            Glide.with(activity)
                                .setDefaultRequestOptions(RequestOptions()
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .load(url)
                                .priority(priority)
                                .signature(MediaStoreSignature("file/*", imageFile.lastModified(), 0))
                        }
                    }.addListener(
                        AvatarLoadListener(
                            url,
                            priority, onReadyAction, onFailedAction, view
                        )
                    )
                        .into(view)
                }
            } else {
                val context = contextRef.get()
                if (context != null) {
                    // CoverLoadListener likewise forwards to an ImageLoadListener. A cleared
                    // context reference skips the load, and neither action runs.
                    when {
                        !File(url).exists() ->
                            Glide.with(context)
                                .setDefaultRequestOptions(RequestOptions()
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .load(url)
                                .priority(priority)
                        else -> {
                            val imageFile = File(url)
                            Glide.with(context)
                                .setDefaultRequestOptions(RequestOptions()
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .load(url)
                                .priority(priority)
                                .signature(MediaStoreSignature("file/*", imageFile.lastModified(), 0))
                        }
                    }.addListener(
                        CoverLoadListener(
                            url, priority,
                            onReadyAction, onFailedAction, view
                        )
                    )
                        .into(view)
                }
            }
        }
    }

    /**
     * Loads the url as a bitmap into a target that reports the result through the callbacks.
     *
     * @see loadBitmapSync
     */
    fun loadUrlWithListener(
        url: String?,
        onResourceReady: (Bitmap) -> Unit = {},
        onLoadFailed: () -> Unit = {},
        w: Int = Target.SIZE_ORIGINAL,
        h: Int = w,
        skipMemoryCache: Boolean = false,
        noAnimate: Boolean = false,

        placeholderId: Int = 0,
        priority: Priority = Priority.NORMAL
    ) {
        // A null url starts nothing, and neither callback is invoked.
        if (url != null) {
            val file = File(url)

            val fragment = fragmentRef.get()
            // A fragment without a live activity falls through to the activity and then the
            // context.
            if (fragment != null && fragment.activity != null && !fragment.activity!!.isDestroyed) {

                when {
                    // asBitmap makes the target receive a Bitmap, and the file signature is added
                    // only for an existing local file. w and h go to the target twice, unchanged.
                    // If only w = 300 is passed, h defaults to 300; the default
                    // Target.SIZE_ORIGINAL asks for the image's own size.
                    !file.exists() ->
                        Glide.with(fragment).asBitmap().load(url)
                            .placeholder(placeholderId)
                            .priority(priority)
                    else -> Glide.with(fragment).asBitmap()
                        .load(url)
                        .signature(MediaStoreSignature("file/*", file.lastModified(), 0))
                        .placeholder(placeholderId)
                        .priority(priority)
                }.apply {

                    // skipMemoryCache and dontAnimate are touched only when requested. With the
                    // default false, the builder keeps its own settings.
                    if (skipMemoryCache) skipMemoryCache(true)

                    if (noAnimate) dontAnimate()
                }.into(
                    PreviewBitmapTarget(
                        w, h, file, url, placeholderId, priority,
                        skipMemoryCache, noAnimate, onResourceReady, onLoadFailed, w, h
                    )
                )
                // Returning here keeps the activity and context branches below from starting a
                // second load.
                return
            }

            // Reached when no fragment is stored, or its activity is null or destroyed.
            val activity = activityRef.get()
            if (activity != null) {
                if (!activity.isDestroyed) {
                    when {
                        !file.exists() ->
                            Glide.with(activity).asBitmap().load(url)
                                .placeholder(placeholderId)
                                .priority(priority)
                        else -> Glide.with(activity).asBitmap()
                            .load(url)
                            .signature(MediaStoreSignature("file/*", file.lastModified(), 0))
                            .placeholder(placeholderId)
                            .priority(priority)
                    }.apply {

                        if (skipMemoryCache) skipMemoryCache(true)
                        if (noAnimate) dontAnimate()
                    }.into(
                        ThumbnailBitmapTarget(
                            w, h, file, url, placeholderId, priority,
                            skipMemoryCache, noAnimate, onResourceReady, onLoadFailed, w, h
                        )
                    )
                }
            } else {
                // run makes the stored context the receiver, so Glide.with(this) uses it. A
                // cleared reference skips the load and both callbacks.
                contextRef.get()?.run {

                    when {
                        !file.exists() ->
                            Glide.with(this).asBitmap()
                                .load(url)
                                .placeholder(placeholderId)
                                .priority(priority)
                        else -> Glide.with(this).asBitmap()
                            .load(url)
                            .signature(MediaStoreSignature("file/*", file.lastModified(), 0))
                            .placeholder(placeholderId)
                            .priority(priority)
                    }.apply {

                        if (skipMemoryCache) skipMemoryCache(true)
                        if (noAnimate) dontAnimate()
                    }.into(
                        CallbackBitmapTarget(
                            w, h, file, url, placeholderId, priority,
                            skipMemoryCache, noAnimate, onResourceReady, onLoadFailed, w, h
                        )
                    )
                }
            }
        }
    }

    /**
     * Loads the url as a bitmap and blocks the calling thread until it is ready.
     *
     * @return the bitmap, or null if the url is null or loading failed
     * @see loadUrlWithListener
     */
    fun loadBitmapSync(
        context: Context,
        url: String?,
        w: Int = Target.SIZE_ORIGINAL,
        h: Int = Target.SIZE_ORIGINAL,
        skipMemoryCache: Boolean = false,
        noAnimate: Boolean = false,
        cornerRadius: Int = 0,
        cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
    ): Bitmap? {
        // A null url returns null without touching Glide.
        if (url == null) {
            return null
        }
        // let on the loader itself only passes the builder chain's value out as the return value.
        return let {

            // Uses the passed context, not the stored references, so it works even when none is
            // set. The memory cache starts enabled, and DiskCacheStrategy.ALL keeps both source
            // and decoded data.
            Glide.with(context).asBitmap()
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply {

                    // This is the only place the memory cache is turned off, overriding the
                    // skipMemoryCache(false) set above.
                    if (skipMemoryCache) skipMemoryCache(true)

                    if (noAnimate) dontAnimate()
                }
                .apply {
                    // The rounded-corner transform is applied on every call, radius 0 included.
                    // The margin is 0, and cornerType selects which corners are rounded.
                    apply(
                        RequestOptions().transform(
                            RoundedCornersTransformation(cornerRadius, 0, cornerType)
                        )
                    )
                }

                .let { requestBuilder ->
                    try {
                        // submit(w, h) starts the load at that size, and get() blocks until it
                        // ends. Glide throws if get() is called on the main thread before the load
                        // is done, so this belongs on a background thread. That exception, a
                        // failed load and an interruption all end in the catch below.
                        requestBuilder.submit(w, h).get()
                    } catch (e: Exception) {
                        // The stack trace is printed and null returned, so callers see any failure
                        // only as a null bitmap.
                        e.printStackTrace()
                        null
                    }
                }
        }
    }

    // reports through onResult whether the url could be loaded, logging the elapsed time
    fun loadUrlTimed(url: String, imageView: ImageView, onlyRetrieveFromCache: Boolean,
     onResult: ((Boolean)->Unit)?){
        // The start time is taken before the owner lookup, so the logged cost covers the whole
        // request.
        val startTime = System.currentTimeMillis()
        // The owner is the fragment's activity, otherwise the stored activity; the stored context
        // is never used here. With neither, the method returns without ever calling onResult.
        val activity = fragmentRef.get()?.activity ?: activityRef.get() ?: return
        // A destroyed owner also returns without calling onResult.
        if(activity.isDestroyed) return
        // With onlyRetrieveFromCache true, Glide fails instead of fetching when the url is not
        // cached, so the listener reports false. With false, a normal fetch runs, and false then
        // means the fetch itself failed.
        Glide.with(activity)
            .asDrawable()
            .load(url)
            .apply(
                RequestOptions().onlyRetrieveFromCache(onlyRetrieveFromCache)
            )
            .addListener(TimedRequestListener(url, startTime, onResult))
            .into(imageView)
    }
    /**
     * @param resourceId resource id under directory "R.drawable"
     * @param placeholderId resource id under directory "R.drawable"
     * @param onResourceReady call when resource loaded
     */
    fun loadDrawable(
        resourceId: Int, imageView: ImageView, placeholderId: Int = 0, onResourceReady: (Drawable) -> Unit
    ) {
        val fragment = fragmentRef.get()
        // A fragment without a live activity falls back to the activity and then the context.
        if (fragment != null && fragment.activity != null && !fragment.activity!!.isDestroyed) {
            val manager = Glide.with(fragment)
            // Replaces the default options of the manager Glide keeps for this fragment, so they
            // also apply to later requests made through it. They must be set before asDrawable
            // below for this request to start from them.
            manager.setDefaultRequestOptions(RequestOptions()
                .dontAnimate()
                .placeholder(placeholderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL))
            // optionalTransform fits each frame of an animated WebpDrawable with FitCenter.
            // Because it is optional, other drawable types load without error. The listener's
            // result decides whether Glide itself fills imageView.
            manager
                .asDrawable()
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(FitCenter()))
                .load(resourceId).addListener(
                    ViewDrawableListener(placeholderId, resourceId, onResourceReady, imageView)
                ).into(imageView)
        } else {
            val activity = activityRef.get()
            if (activity != null) {
                // A destroyed activity ends the call, and the context is not tried.
                if (activity.isDestroyed) return
                val manager = Glide.with(activity)
                manager.setDefaultRequestOptions(RequestOptions()
                    .dontAnimate()
                    .placeholder(placeholderId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                manager
                    .asDrawable()
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(FitCenter()))
                    .load(resourceId).addListener(
                        ViewDrawableCallback(placeholderId, resourceId, onResourceReady, imageView)
                    ).into(imageView)
            } else {
                val context = contextRef.get()
                if (context != null) {
                    // Same setup as the branches above, through the context's manager.
                    val manager = Glide.with(context)
                    manager.setDefaultRequestOptions(RequestOptions()
                        .dontAnimate()
                        .placeholder(placeholderId)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                    manager
                        .asDrawable()
                        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(FitCenter()))
                        .load(resourceId).addListener(
                            ViewDrawableFallback(placeholderId, resourceId, onResourceReady, imageView)
                        ).into(imageView)
                }
            }
        }
    }

    // Other names callers load a url into a view by
    fun loadImage(url: String, view: ImageView, placeholderId: Int = 0) = loadUrl(url, view, placeholderId)

    /**
     * Forwards to loadUrl with no rounding and normal priority.
     */
    fun loadUrlWithPlaceholder(url: String, view: ImageView, placeholderId: Int) = loadUrl(url, view, placeholderId)

    /**
     * Forwards to loadUrl with placeholder 0, no rounding and normal priority.
     */
    fun load(url: String, view: ImageView) = loadUrl(url, view)

    /**
     * A WebP frame decodes to a Bitmap like any other image.
     */
    fun loadWebpWithListener(url: String?, onResourceReady: (Bitmap) -> Unit) =
        loadUrlWithListener(url, onResourceReady)

    /**
     * Replaces only the context reference. A stored fragment or activity still takes precedence
     * over it in every lookup.
     */
    fun setContext(context: Context) {
        this.contextRef = WeakReference(context)
    }

    /**
     * Both methods return false, so Glide still puts the drawable or its failure handling into the
     * view. The two paths differ only in the "cached" or "not cached" log text and the boolean
     * passed to onResult.
     */
    private class TimedRequestListener(
        private val url: String, private val startTime: Long,
        private val onResult: ((Boolean)->Unit)?
    ) : RequestListener<Drawable?> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?,
            target: com.bumptech.glide.request.target.Target<Drawable?>?,
            isFirstResource: Boolean
        ): Boolean {
            // Builds "[wtf] query url <url> not cached cost " and passes it to
            // AppHelper.logLongDiff with the current time, the start time and a " ms" suffix.
            // onResult runs inside the same run block, after that call.
            AppHelper.newBuilderWithString("[wtf] query url ").append(url)
                .append(" not cached cost ").run{
                    AppHelper.logLongDiff(System.currentTimeMillis(), startTime, this, " ms")
                    onResult?.invoke(false)
                }
            // false lets Glide carry on with its normal failure handling on the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable?, model: Any?,
            target: com.bumptech.glide.request.target.Target<Drawable?>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // Same log shape with "cached", followed by onResult(true).
            AppHelper.newBuilderWithString("[wtf] query url ").append(url)
                .append(" cached cost ").run{
                    AppHelper.logLongDiff(System.currentTimeMillis(), startTime, this, " ms")
                    onResult?.invoke(true)
                }
            return false
        }
    }

    /**
     * Returning true from onResourceReady tells Glide the listener has handled the resource, so
     * Glide does not call the target's onResourceReady and does not set the drawable into
     * imageView. The caller's onResourceReady lambda receives it instead.
     */
    internal class ViewDrawableListener(
        placeholderId: Int,
        resourceId: Int, private val onResourceReady: (Drawable) -> Unit,
        private val imageView: ImageView
    ) : RequestListener<Drawable?> {

        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable?>?, isFirstResource: Boolean
        ): Boolean {
            // false leaves the failure to Glide, which runs the target's normal failure handling
            // on imageView.
            return false
        }
        override fun onResourceReady(
            resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable?>?,
            dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            // A null resource skips the callback, but the method still returns true, so Glide sets
            // nothing either.
            val drawable = resource
            if (drawable != null)
                onResourceReady(drawable)
            return true
        }
    }

    /**
     * Same behaviour as ViewDrawableListener; this one is attached when loadDrawable starts from
     * the stored activity.
     */
    internal class ViewDrawableCallback(
        placeholderId: Int,
        resourceId: Int, private val onResourceReady: (Drawable) -> Unit,
        private val imageView: ImageView
    ) : RequestListener<Drawable?> {

        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable?>?, isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable?>?,
            dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            val drawable = resource
            if (drawable != null)
                onResourceReady(drawable)
            return true
        }

    }

    /**
     * Same behaviour as ViewDrawableListener; this one is attached when loadDrawable starts from
     * the stored context.
     */
    internal class ViewDrawableFallback(
        placeholderId: Int,
        resourceId: Int, private val onResourceReady: (Drawable) -> Unit,
        private val imageView: ImageView
    ) : RequestListener<Drawable?> {

        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable?>?, isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable?>?,
            dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            val drawable = resource
            if (drawable != null)
                onResourceReady(drawable)
            return true
        }

    }

    /**
     * Runs onReadyAction or onFailedAction when the load ends; Glide still puts the result into
     * the view. The url is kept for the failure log.
     */
    internal class ImageLoadListener(
        private val url: String,
        placeholderId: Int,
        priority: Priority,
        private val onReadyAction: (() -> Unit)?,
        private val onFailedAction: (() -> Unit)?,
        private val view: ImageView
    ) : RequestListener<Drawable?> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable?>?, isFirstResource: Boolean
        ): Boolean {
            // e may be null, in which case the message part of the log reads "null".
            Logger.logError("load $url failed: ${e?.message}")
            // The failure action runs after the log line, on whatever thread Glide calls the
            // listener from.
            onFailedAction?.invoke()
            // false lets Glide still apply its failure handling to the view after the action.
            return false
        }

        override fun onResourceReady(
            resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable?>?,
            dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            // Glide calls listeners before the target, so this action runs before the drawable is
            // set into the view.
            onReadyAction?.invoke()
            return false
        }
    }

    /**
     * Kotlin's by delegation sends every RequestListener method to a fresh ImageLoadListener built
     * with placeholderId 0, so this class logs and invokes the actions exactly as
     * ImageLoadListener does.
     */
    internal class AvatarLoadListener(
        url: String,
        priority: Priority,
        onReadyAction: (() -> Unit)?,
        onFailedAction: (() -> Unit)?,
        view: ImageView
    ) : RequestListener<Drawable?> by ImageLoadListener(url, 0, priority, onReadyAction, onFailedAction, view)

    /**
     * Delegates the same way to an ImageLoadListener with placeholderId 0, so its callbacks match
     * AvatarLoadListener's.
     */
    internal class CoverLoadListener(
        url: String,
        priority: Priority,
        onReadyAction: (() -> Unit)?,
        onFailedAction: (() -> Unit)?,
        view: ImageView
    ) : RequestListener<Drawable?> by ImageLoadListener(url, 0, priority, onReadyAction, onFailedAction, view)
}
