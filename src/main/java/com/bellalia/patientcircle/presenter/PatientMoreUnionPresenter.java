/*
 * Presenter whose only own code names PatientMoreUnionModel as its model class; it declares no
 * request methods of its own.
 */
package com.bellalia.patientcircle.presenter;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.patientcircle.contract.PatientMoreUnionContract;
import com.bellalia.patientcircle.model.PatientMoreUnionModel;

public class PatientMoreUnionPresenter extends BasePresenter<PatientMoreUnionContract.IView, PatientMoreUnionContract.IModel> implements PatientMoreUnionContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        // The only member this class defines.
        return PatientMoreUnionModel.class;
    }
}
