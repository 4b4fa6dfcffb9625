/*
 * Marks the source, then starts posting or login.
 */
package app.topic.detail

class ResetTitleLambda(val owner: DiscussionFragment) : () -> Unit {
    override fun invoke() = owner.run {
        fromSource = "养猫交流首页"
        launchPostOrLogin()
    }
}
