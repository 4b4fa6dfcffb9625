/*
 * Callback that stores the given boolean in the activity's settingSwitchOn flag.
 */
package app.ui.main

class SwitchStateSetter(private val owner: SettingMenuClickListener) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        owner.activity.settingSwitchOn = value
    }
}
