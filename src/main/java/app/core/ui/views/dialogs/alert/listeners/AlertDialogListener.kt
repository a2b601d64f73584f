/*
 * Callbacks for an alert: one for when it is dismissed, one for continuing.
 */
package app.core.ui.views.dialogs.alert.listeners

interface AlertDialogListener {
    fun onDismiss()
    fun onContinue()
}
