/*
 * Reuses MoreUnionPresenter's paged union search unchanged and only swaps in MoreUnionAtFirstModel
 * as the model class.
 */
package com.bellalia.doctorunion.presenter;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.MoreUnionAtFirstModel;

public class MoreUnionAtFirstPresenter extends MoreUnionPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return MoreUnionAtFirstModel.class;
    }
}
