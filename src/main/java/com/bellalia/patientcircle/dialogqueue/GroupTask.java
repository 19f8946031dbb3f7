/*
 * Reuses FamilyNumberDialog to show group entries as a step of the main dialog queue. When the
 * base class's background work yields a non-null GroupDialogItem list and the main activity
 * exists, the list goes through setGroupData. The dialog is then shown with this task as its show
 * and dismiss listener.
 */
package com.bellalia.patientcircle.dialogqueue;

import com.bellalia.patientcircle.http.bean.GroupDialogItem;
import com.bellalia.patientcircle.http.bean.NotifyBounce;
import com.bellalia.patientcircle.widget.dialog.FamilyNumberDialog;

import java.util.ArrayList;

public class GroupTask extends MainDialogQue.DialogRunnable<GroupDialogItem> {

	public GroupTask(MainDialogQue queue,
			ArrayList<NotifyBounce> mDataList) {
		super(queue, mDataList);
	}

	@Override
	protected void onPostExecute(ArrayList<GroupDialogItem> result) {
		super.onPostExecute(result);
		if (result!=null&&MainDialogQue.getMainActivity() != null) {
			FamilyNumberDialog d = new FamilyNumberDialog(MainDialogQue
					.getMainActivity());
			d.setGroupData(result);
			d.setOnShowListener(this);
			d.setOnDismissListener(this);
			d.show();
		}
	}

}
