/*
 * Observes a pet list resource for the share dialog and switches on the status ordinal. Ordinal 2
 * shows loading, and ordinal 1 passes the message to sendEventDefault. Ordinal 0 dismisses
 * loading, then picks between an add-cat prompt, a single-pet preview and launching
 * CatSelectActivity.
 */
package app.share.dialog

import android.content.Intent
import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.database.model.Resource
import app.dialog.TwoBtnDialog
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.ui.dorlevik.manage.CatSelectActivity

internal class PetListObserver<T>(val `$fragment`: ShareFragmentRef) :
  Observer<Resource<T>> {
  override fun onChanged(resource: Resource<T>) {
    when (resource.status.ordinal) {
      0 -> {
        val di = this.`$fragment`.dialog
        val value = di
        value.callback?.dismissLoading()
        // A null or empty list shows a two-button prompt, with CatAddClickAction passed as a
        // listener. The casts assume the data is a List of PetInfo.
        if (resource.data == null ||
            (resource.data as List<PetInfo>).isEmpty()) {
          val activity = this.`$fragment`.dialog.requireActivity()
          val title = null
          val message = "添加猫咪信息，拥有我的喵时光"
          val button2Listener = CatAddClickAction(this)
          val button2Text = "取消"
          TwoBtnDialog.launcher.showDialog(activity, title, message, "去添加", false,
              button2Listener, button2Text)
        } else {
          val size = (resource.data as List<PetInfo>).size
          val fragment = this.`$fragment`.dialog
          // If the arguments or the key are missing, a default module name is used.
          val moduleName = fragment.arguments?.getString("module_name") ?: "预览"
          // With exactly one pet, its image is previewed directly; two or more pets need a choice.
          if (size == 1) {
            val petImgUrl = (resource.data as List<PetInfo>)[0].imgUrl
            fragment.showPreview(listOf(petImgUrl), moduleName)
          } else {
            // In mode 3, only the preview_page source launches selection, and other sources
            // preview an empty list. Outside mode 3, selection is always launched, and its result
            // returns to the fragment under request code 1002.
            if (fragment.mode == 3) {
              if (fragment.source == "preview_page") {
                val activity = this.`$fragment`.dialog.activity as BaseActivity
                fragment.startActivityForResult(Intent(activity,
                    CatSelectActivity::class.java), 1002)
              } else {
                fragment.showPreview(emptyList(), moduleName)
              }
            } else {
              val activity = fragment.activity as BaseActivity
              fragment.startActivityForResult(Intent(activity,
                  CatSelectActivity::class.java), 1002)
            }
          }
        }
      }
      2 -> {
        this.`$fragment`.dialog.callback?.showLoading()
      }
      1 -> {
        // Nothing happens if callback is null. A null message reaches sendEventDefault as "null",
        // and any other ordinal is ignored.
        this.`$fragment`.dialog.callback?.apply {
          sendEventDefault(resource.message.toString())
        }
      }
    }
  }
}
