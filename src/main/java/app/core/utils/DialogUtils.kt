/*
 * Builds an AlertDialog with a message, lets the caller's lambda add buttons to the builder, and
 * then shows it. When the fragment has no context, or the context is null, no dialog is shown.
 */
package app.core.utils

import android.app.AlertDialog
import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * Alerts with a message; the caller adds the buttons.
 */
object DialogUtils {
    fun showDialog(fragment: Fragment, @StringRes message: Int, buttons: AlertDialog.Builder.() -> Unit) {
        // Goes through showContextDialog, so the check for a null context stays in one place.
        showContextDialog(fragment.context, message, buttons)
    }

    fun showMessage(fragment: Fragment, message: String, buttons: AlertDialog.Builder.() -> Unit) {
        fragment.context?.let { AlertDialog.Builder(it).setMessage(message).apply(buttons).show() }
    }

    fun showContextDialog(context: Context?, @StringRes message: Int, buttons: AlertDialog.Builder.() -> Unit) {
        context?.let { AlertDialog.Builder(it).setMessage(message).apply(buttons).show() }
    }
}
