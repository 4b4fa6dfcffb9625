package app.retouch

import kotlinx.coroutines.launch

class ActivityLaunchAction(val owner: DeleteButtonClickListener) : () -> Unit {

    override fun invoke() {
        // Confirming deletes the shown photo or video (DeleteCurShowImageCoroutine ends the loading).
        owner.activity.showLoading(true)
        owner.activity.uiScope.launch { DeleteCurShowImageCoroutine(owner.activity).invoke(this) }
    }

}
