package com.norneno.domain.order

import android.content.Context
import app.core.data.local.Preferences
import app.core.manager.session.SessionManager
import app.core.ui.base.dialog.DialogButtons
import app.core.utils.DialogUtils
import javax.inject.Inject
import ru.NorneNo.TverButikCvetovFleurbar.R

class OrderManager @Inject constructor() {
    /**
     * True for a signed-in user. Else the session step starts, an alert asks the user to sign in,
     * and false is returned.
     */
    fun canOrder(context: Context?): Boolean {
        if (Preferences.isAuthorized()) return true
        // The session step starts before the alert, whatever the user then answers.
        SessionManager.instance.start()
        val listener = DialogCallback()
        DialogUtils.showContextDialog(context, R.string.sign_in_session_required) {
            DialogButtons.addPositiveButton(this) { listener.onContinue() }
            DialogButtons.addNegativeButton(this) { listener.onDismiss() }
            // A back press or an outside tap also counts as a dismiss, so every close reaches the
            // listener.
            setOnCancelListener { listener.onDismiss() }
        }
        return false
    }
}
