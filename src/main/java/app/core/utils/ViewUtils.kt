/*
 * Small view helpers: show or hide a view, and close the soft keyboard.
 */
package app.core.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewUtils {
    fun setVisible(view: View, visible: Boolean) {
        // A hidden view is set to GONE, so it also gives up its space in the layout.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
