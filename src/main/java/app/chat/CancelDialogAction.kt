package app.chat

/**
 * Stateless cancel callback for the dialog. One shared instance serves every caller.
 */
internal object CancelDialogAction: () -> Unit {
    override fun invoke() { }
}
