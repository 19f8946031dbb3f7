/*
 * Declares empty model, view and presenter roles, so implementations get only what BaseContract's
 * interfaces define.
 */
package com.bellalia.patientcircle.contract;

import com.bellalia.common.constract.BaseContract;

public interface PatientMoreUnionContract {
    interface IModel extends BaseContract.IModel {
    }

    interface IView extends BaseContract.IView {
    }

    interface IPresenter extends BaseContract.IPresenter {
    }
}
