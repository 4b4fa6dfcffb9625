package app.editor.crop

import app.base.BaseActivity
import com.netease.meowcam.ui.retouch.crop.RetouchCropView

/*
 * CropSaveJob reads the confirm listener's crop panel and screen as cropView / cropModel.
 */

val CropConfirmClickListener.cropView: RetouchCropView
    get() = childView

val CropConfirmClickListener.cropModel: BaseActivity
    get() = model
