/*
 * Runs on delete confirmation: deletes by the activity's topicId and observes the result, bound to
 * the activity.
 */
package app.topic.detail

class ReloadDiscussionLambda(val owner: DeleteConfirmLambda) : Function0<Unit> {
    override fun invoke() {
        val detailViewModel = owner.activity.viewModel
        // Throws if topicId is null.
        val detailId = owner.activity.topicId!!
        detailViewModel.deleteTopic(detailId)
            .observe(owner.activity, DetailStateObserver(this@ReloadDiscussionLambda))
    }
}
