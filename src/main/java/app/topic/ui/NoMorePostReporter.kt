package app.topic.ui

import androidx.fragment.app.Fragment

class NoMorePostReporter(private val owner: Fragment) : Function0<Unit> {
    override fun invoke() {
        // Throws if the fragment is detached, because activity is asserted non-null.
        val activity = owner.activity!!
        mapOf("action" to "下拉")
            .logActivityMap(activity, "no_more_post")
    }
}
