/*
 * Binds each answer option of a questionnaire question into a row of the doctor-side list. Each
 * row has a lettered radio button, the option name, an optional first picture and an optional
 * remark line. Selection comes from the option's isCheck flag, so callers change those flags and
 * then refresh the adapter; the adapter keeps no selection state of its own. The remark row shows
 * only in group-life-scale mode, for a checked option whose hasFillOut is set, and its edit button
 * passes the option to the registered OptionMarkEditListener. Tapping the picture opens the
 * option's full picture list in MultiImageViewerActivity.
 */
package com.bellalia.healthplanlibrary.doctor.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionOptionForDoctorAdapter extends QuickRecyclerAdapter<Question.OptionsBean> {


    public QuestionOptionForDoctorAdapter(Context context) {
        super(context, R.layout.hp_item_question_option_for_doctor);
    }

    /**
     * Passing true lets checked fill-out options show their remark row; the one-argument
     * constructor leaves the flag false, so remarks stay hidden.
     */
    public QuestionOptionForDoctorAdapter(Context context, boolean isGroupLifeScaleQuestion) {
        super(context, R.layout.hp_item_question_option_for_doctor);
        this.isGroupLifeScaleQuestion = isGroupLifeScaleQuestion;
    }

    private boolean isGroupLifeScaleQuestion;

    public interface OptionMarkEditListener {
        void onOptionMarkEdit(Question.OptionsBean optionsBean);
    }

    /**
     * Public so that ChoiceQuestionPanel can call the same listener right after a tap, not only
     * from the edit button. It may be null, and both call sites check for that before use.
     */
    public OptionMarkEditListener optionMarkEditListener;

    public void setOptionMarkEditListener(OptionMarkEditListener optionMarkEditListener) {
        this.optionMarkEditListener = optionMarkEditListener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final Question.OptionsBean option, int position) {

        final RadioButton letterTv = (RadioButton) holder.getView(R.id.tv_item_letter);
        TextView titleTv = (TextView) holder.getView(R.id.tv_item_title);
        final ImageView pic = (ImageView) holder.getView(R.id.item_img);
        letterTv.setText(getOptionLetter(option));
        final LinearLayout ll_option_mark = (LinearLayout) holder.getView(R.id.ll_option_mark);
        // Each branch sets the checked state, the text colour and the remark visibility. Rows are
        // recycled, so a branch that skipped one of these would show the previous option's look.
        if (option.isCheck) {
            letterTv.setChecked(true);
            letterTv.setTextColor(context.getResources().getColor(R.color.white));
            if (isGroupLifeScaleQuestion && option.hasFillOut) {
                ll_option_mark.setVisibility(View.VISIBLE);
            } else {
                ll_option_mark.setVisibility(View.GONE);
            }

        } else {
            ll_option_mark.setVisibility(View.GONE);
            letterTv.setChecked(false);
            letterTv.setTextColor(context.getResources().getColor(R.color.hp_color_theme));
        }

        titleTv.setText(option.name);
        final List<String> picUrls = option.picUrls;
        // Only the first URL is previewed, but the viewer still gets the whole list.
        if (!MiscUitl.isEmpty(picUrls)) {
            GlideUtils.loadPic(context, picUrls.get(0), pic, R.drawable.no_images);
            pic.setVisibility(View.VISIBLE);
        } else {
            pic.setVisibility(View.GONE);
        }
        // A GONE picture gets no taps, so this listener only matters when there are URLs. The cast
        // needs option.picUrls to be an ArrayList at runtime; otherwise the tap throws
        // ClassCastException.
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MultiImageViewerActivity.class);
                //设置默认选中的图片
                intent.putExtra("position", 0);
                //主要为了这个地方，因为不在activity运行环境中，因此需要FLAG_ACTIVITY_NEW_TASK
                //否则报错如下：android.util.AndroidRuntimeException:
                //Calling startActivity() from outside of an Activity
                // context requires the FLAG_ACTIVITY_NEW_TASK flag.
                // Is this really what you want?
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //把图片的地址传递过去
                intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) picUrls);
                context.startActivity(intent);
            }
        });
        TextView tv_edit = (TextView) holder.getView(R.id.tv_edit);
        // The option is captured at bind time, so the listener reports the option this row was
        // last bound to.
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionMarkEditListener != null) {
                    optionMarkEditListener.onOptionMarkEdit(option);
                }
            }
        });
        // The remark is cleared explicitly so that a recycled row does not keep another option's
        // text; TextUtils.isEmpty treats null as empty too.
        if (!TextUtils.isEmpty(option.optionMark)) {
            holder.setText(R.id.tv_mark, option.optionMark);
        } else {
            holder.setText(R.id.tv_mark, "");
        }
    }

    /**
     * Maps seq 1 to 15 onto the letters A to O through separate equality checks, of which at most
     * one can match. Example: seq 3 returns "C", while seq 0 or 16 returns an empty string and
     * leaves the radio button without a label.
     */
    private String getOptionLetter(Question.OptionsBean option) {
        String letter = "";
        if (1 == option.seq) {
            letter = "A";
        }
        if (2 == option.seq) {
            letter = "B";
        }
        if (3 == option.seq) {
            letter = "C";
        }
        if (4 == option.seq) {
            letter = "D";
        }
        if (5 == option.seq) {
            letter = "E";
        }
        if (6 == option.seq) {
            letter = "F";
        }
        if (7 == option.seq) {
            letter = "G";
        }
        if (8 == option.seq) {
            letter = "H";
        }
        if (9 == option.seq) {
            letter = "I";
        }
        if (10 == option.seq) {
            letter = "J";
        }
        if (11 == option.seq) {
            letter = "K";
        }
        if (12 == option.seq) {
            letter = "L";
        }
        if (13 == option.seq) {
            letter = "M";
        }
        if (14 == option.seq) {
            letter = "N";
        }
        if (15 == option.seq) {
            letter = "O";
        }
        return letter;
    }
}
