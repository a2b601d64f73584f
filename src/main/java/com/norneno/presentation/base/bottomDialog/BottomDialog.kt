/*
 * Builds its layout in code: a vertical LinearLayout with 16dp padding holds a title, the content
 * and the action button, and the window sits at the bottom at full width.
 */
package com.norneno.presentation.base.bottomDialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A dialog at the bottom of the screen: a title, the content and one action, which closes it.
 */
class BottomDialog(context: Context, title: String, content: View, action: () -> Unit) : Dialog(context) {
    val actionButton = Button(context)

    init {
        // 16dp turned into pixels; at a density of 2.0 this gives 32.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = title
                textSize = 18f
            })
            addView(content)
            addView(actionButton)
        })
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // action runs before dismiss, so it still sees the content's state, such as a selection's
        // chosen items.
        actionButton.setOnClickListener {
            action()
            dismiss()
        }
    }

    /**
     * Sets the label as well as the state, so callers pass the text each time.
     */
    fun setActionEnabled(enabled: Boolean, text: String) {
        actionButton.isEnabled = enabled
        actionButton.text = text
    }
}
