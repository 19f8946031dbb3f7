/*
 * Handles the dialog's cancel button: it closes the dialog and makes every option row clickable
 * again, undoing the lock set before the dialog opened.
 */
package com.bellalia.patientcommunity.view

import android.view.View

import com.bellalia.common.widget.dialog.MessageDialog

internal class DismissVoteDialogClickListener(
    private val listener: VoteItemClickListener,
    private val messageDialog: MessageDialog,
) : View.OnClickListener{
    override fun onClick(v: View) {
        messageDialog.dismiss()
        listener.layout.enableAllItemView(true)
    }

}
