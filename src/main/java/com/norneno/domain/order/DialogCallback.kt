/*
 * Reacts to the alert's two buttons: dismissing cancels the current session, while continuing
 * confirms it and only then navigates to the target screen.
 */
package com.norneno.domain.order

import app.core.manager.session.SessionManager
import app.core.ui.views.dialogs.alert.listeners.AlertDialogListener
import app.core.utils.AppRouter
import com.norneno.presentation.base.navigation.Screens

internal class DialogCallback : AlertDialogListener {
    override fun onDismiss() {
        SessionManager.instance.cancel()
    }

    override fun onContinue() {
        SessionManager.instance.confirm()
        AppRouter.get().navigate(Screens.instance.getTargetScreen(), true)
    }
}
