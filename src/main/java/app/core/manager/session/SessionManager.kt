package app.core.manager.session

import app.core.data.prefs.PendingActions

/**
 * The session step that an order needs: once the user goes on to sign in, the basket takes its next
 * step by itself on return.
 */
class SessionManager {
    private var pending = false

    fun start() {
        pending = true
    }

    fun confirm() {
        // Only a started session sets the flag; confirm without start leaves it as it is.
        if (pending) PendingActions.setAutoClick(true)
        pending = false
    }

    fun cancel() {
        pending = false
        // Cancel also clears a flag that was already set.
        PendingActions.setAutoClick(false)
    }

    companion object {
        val instance = SessionManager()
    }
}
