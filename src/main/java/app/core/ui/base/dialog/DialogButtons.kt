/*
 * Adds OK and Cancel buttons with the platform's own labels to an alert builder; a click runs the
 * given action.
 */
package app.core.ui.base.dialog

import android.app.AlertDialog

object DialogButtons {
    fun addPositiveButton(builder: AlertDialog.Builder, action: () -> Unit) {
        builder.setPositiveButton(android.R.string.ok) { _, _ -> action() }
    }

    fun addNegativeButton(builder: AlertDialog.Builder, action: () -> Unit) {
        builder.setNegativeButton(android.R.string.cancel) { _, _ -> action() }
    }
}
