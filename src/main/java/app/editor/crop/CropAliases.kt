package app.editor.crop

import app.base.BaseActivity
import com.netease.meowcam.ui.retouch.crop.RetouchCropView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/*
 * CropSaveJob reads the confirm listener's crop panel and screen as cropView / cropModel, and
 * CropImageSetupCoroutine names the Default dispatcher `a`.
 */

val CropConfirmClickListener.cropView: RetouchCropView
    get() = childView

val CropConfirmClickListener.cropModel: BaseActivity
    get() = model

val Dispatchers.a: CoroutineDispatcher
    get() = Dispatchers.Default
