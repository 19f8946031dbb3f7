package com.bellalia.community.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.List;

/**
 * The community home: one page per column and a publish button.
 */
public interface HomeContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showLoadingDialog();

        void hideLoadingDialog();

        void refreshProgram(List<CommunityHomeResult.Data> result);

        void updatePublishButton(boolean visibility, float alpha);

        void jump(Intent intent);

        void pageSelect(int position);
    }

    interface Presenter {
        void onViewCreate();

        /** Loads the columns. */
        void start();

        /** Selects the column named by the "id" argument, if any. */
        void pageSelectFromOutSide(Bundle arguments);

        void onPublishClick(Context context);

        void onPageChange(int position, float positionOffset, boolean selected);
    }
}
