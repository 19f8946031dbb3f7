/*
 * Shows FamilyNumberDialog as a step of the main dialog queue. The dialog is filled with the
 * FamilyNumber list from the base class's background work, but only when that list is non-null and
 * the main activity exists.
 */
package com.bellalia.patientcircle.dialogqueue;

import com.bellalia.patientcircle.http.bean.FamilyNumber;
import com.bellalia.patientcircle.http.bean.NotifyBounce;
import com.bellalia.patientcircle.widget.dialog.FamilyNumberDialog;

import java.util.ArrayList;

public class FamilyNumberTask extends MainDialogQue.DialogRunnable<FamilyNumber> {

	public FamilyNumberTask(MainDialogQue queue,
			ArrayList<NotifyBounce> mDataList) {
		super(queue, mDataList);
	}

	

	@Override
	protected void onPostExecute(ArrayList<FamilyNumber> result) {
		super.onPostExecute(result);
		// With a null result or no main activity, no dialog is shown and only the base
		// onPostExecute has run.
		if (result!=null&&MainDialogQue.getMainActivity() != null) {
			FamilyNumberDialog d = new FamilyNumberDialog(MainDialogQue
					.getMainActivity());
			d.setCouponData(result);
			d.setOnShowListener(this);
			d.setOnDismissListener(this);
			d.show();
		}
	}

}
