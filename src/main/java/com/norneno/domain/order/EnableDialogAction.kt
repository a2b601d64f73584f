/*
 * Callable that, each time it is invoked, enables the bottom dialog's action only while the
 * selection view has at least one selected item.
 */
package com.norneno.domain.order

import app.core.ui.views.selection.SelectionView
import com.norneno.presentation.base.bottomDialog.BottomDialog
import kotlin.jvm.internal.Ref

internal class EnableDialogAction(
    private val selection: SelectionView,
    private val dialogRef: Ref.ObjectRef<BottomDialog?>,
    private val text: String
) : () -> Unit {
    private fun updateDialogAction() {
        val selectedItems = selection.selectedItems
        // Does nothing while the reference still holds no dialog.
        dialogRef.element?.setActionEnabled(selectedItems.isNotEmpty(), text)
    }

    override fun invoke() {
        updateDialogAction()
    }
}
