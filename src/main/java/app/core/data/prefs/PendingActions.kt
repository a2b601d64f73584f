package app.core.data.prefs

/**
 * A step that the basket takes by itself once the user comes back to it.
 */
object PendingActions {
    /**
     * In memory only: the flag is lost when the process ends.
     */
    private var autoClick = false

    fun setAutoClick(autoClick: Boolean) {
        this.autoClick = autoClick
    }

    // Read once: the flag is cleared
    fun consumeAutoClick(): Boolean = autoClick.also { autoClick = false }
}
