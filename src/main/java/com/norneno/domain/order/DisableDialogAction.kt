/*
 * Callable that disables the bottom dialog's action with the given text, reading the dialog from
 * its reference at call time rather than at construction.
 */
package com.norneno.domain.order

import com.norneno.presentation.base.bottomDialog.BottomDialog
import kotlin.jvm.internal.Ref

internal class DisableDialogAction(
    private val dialogRef: Ref.ObjectRef<BottomDialog>,
    private val text: String
) : () -> Unit {
    private fun disableDialogAction() {
        dialogRef.element.setActionEnabled(false, text)
    }

    override fun invoke() {
        disableDialogAction()
    }
}
