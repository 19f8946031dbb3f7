/*
 * Renders a flat list of Options as questionnaire answers grouped under their parent question in a
 * ListView. getView reuses rows through a ViewHolder and gives each option a letter-labelled title
 * and an optional picture. The parent question header, with its own picture area, appears only on
 * the first row of each run of equal parent names, so options of one question must be adjacent.
 * Picture taps open a multi-image viewer through an implicit intent. The class also answers
 * SectionIndexer lookups by a parent name's first letter, and it flattens nested QuestionOption
 * lists.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.Options;
import com.bellalia.healthplanlibrary.doctor.http.bean.QuestionOption;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InterrogationPlanItemAdapter extends BaseAdapter<Options> implements
        SectionIndexer {
    /**
     * Holds the holder of the row bound most recently; getView reassigns it before each use.
     */
    private ViewHolder holder;
    private PlanItemChildAdapter childAdapter;

    public InterrogationPlanItemAdapter(Context context) {
        super(context);

    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.health_plan_item_layout, null);

            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_item_letter = (TextView) convertView.findViewById(R.id.tv_item_letter);
            holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.view_line = (LinearLayout) convertView.findViewById(R.id.view_line);
            holder.itemListview = (NoScrollerListView) convertView.findViewById(R.id.itemListview);
            holder.layout_img = (FrameLayout) convertView.findViewById(R.id.layout_img);
            holder.img_question = (ImageView) convertView.findViewById(R.id.img_question);
            holder.tv_imgnum = (TextView) convertView.findViewById(R.id.tv_imgnum);
            holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Options data = dataSet.get(position);
        // The tag on layout_img is a flag saying the parent question has pictures. It is reset to
        // false first because the row may be recycled from another question, and it is read back
        // below to decide whether the parent picture area shows.
        holder.layout_img.setTag(false);

        List<String> parentUrls = data.getParentPicUrls();
        if (parentUrls != null && parentUrls.size() > 0) {
            holder.layout_img.setTag(true);
            // Only the first parent picture is loaded as a thumbnail, while the counter shows the
            // total: three URLs give "3张图", over a background made partly transparent.
            ImageLoader.getInstance().displayImage(parentUrls.get(0),
                    holder.img_question, CommonUitls.getOptions());
            holder.tv_imgnum.setVisibility(View.VISIBLE);
            holder.tv_imgnum.setText(parentUrls.size() + "张图");
            holder.tv_imgnum.getBackground().setAlpha(100);
        }
        holder.layout_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer on the first image and passes all of the parent's picture URLs.
                // The action is resolved only within this app's package, and the cast requires
                // getParentPicUrls to return an ArrayList.
                Intent intent = new Intent();
                intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
                intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
                intent.putExtra("position", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) data.getParentPicUrls());
                mContext.startActivity(intent);
            }
        });
        // Options whose parent type is "3" or "2" get no lettered title. getParentType must be
        // non-null for every option, since equals is called on it.
        if (data.getParentType().equals("3")
                || data.getParentType().equals("2")) {
            holder.tv_item_title.setVisibility(View.GONE);
        } else {
            holder.tv_item_title.setVisibility(View.VISIBLE);
            // Seq values 1 through 15 map to letters A through O; any other seq leaves the letter
            // view with the text it already had.
            if (data.getSeq() == 1) {
                holder.tv_item_letter.setText("A");
            } else if (data.getSeq() == 2) {
                holder.tv_item_letter.setText("B");
            } else if (data.getSeq() == 3) {
                holder.tv_item_letter.setText("C");
            } else if (data.getSeq() == 4) {
                holder.tv_item_letter.setText("D");
            } else if (data.getSeq() == 5) {
                holder.tv_item_letter.setText("E");
            } else if (data.getSeq() == 6) {
                holder.tv_item_letter.setText("F");
            } else if (data.getSeq() == 7) {
                holder.tv_item_letter.setText("G");
            } else if (data.getSeq() == 8) {
                holder.tv_item_letter.setText("H");
            } else if (data.getSeq() == 9) {
                holder.tv_item_letter.setText("I");
            } else if (data.getSeq() == 10) {
                holder.tv_item_letter.setText("J");
            } else if (data.getSeq() == 11) {
                holder.tv_item_letter.setText("K");
            } else if (data.getSeq() == 12) {
                holder.tv_item_letter.setText("L");
            } else if (data.getSeq() == 13) {
                holder.tv_item_letter.setText("M");
            } else if (data.getSeq() == 14) {
                holder.tv_item_letter.setText("N");
            } else if (data.getSeq() == 15) {
                holder.tv_item_letter.setText("O");
            }

            // The title is the letter, a space and the option name, plus the score in parentheses
            // when one is present: letter B, name "Yes" and score "5" give "B Yes (5分)".
            String title = holder.tv_item_letter.getText().toString()
                    + " " + data.getName();
            String scoreTitle = title;
            if (!TextUtils.isEmpty(data.getScore())) {
                scoreTitle = title + " (" + data.getScore()
                        + "分)";
            }
            holder.tv_item_title.setText(scoreTitle);
        }

        // The option picture is hidden explicitly when there are no URLs, so a recycled row does
        // not keep an old picture visible.
        List<String> picUrls = data.getPicUrls();
        if (picUrls != null && picUrls.size() > 0) {
            ImageLoader.getInstance().displayImage(picUrls.get(0),
                    holder.img_item, CommonUitls.getOptions());
            holder.img_item.setVisibility(View.VISIBLE);
        } else
            holder.img_item.setVisibility(View.GONE);

        // Opens the same viewer with the option's own picture URLs, which must also be an
        // ArrayList.
        holder.img_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
                intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
                intent.putExtra("position", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) data.getPicUrls());
                mContext.startActivity(intent);
            }
        });

        String addItemName = "（选项" + holder.tv_item_letter.getText()
                + "追加）";
        // The first row always starts a group, so it shows the parent header without a divider
        // line.
        if (position == 0) {
            holder.view_line.setVisibility(View.GONE);
            holder.tv_item_name.setVisibility(View.VISIBLE);

            // Parent type "4" adds a multiple-choice suffix to the header. At position 0, the
            // picture area visibility set here is then replaced by the picture-flag check that
            // follows.
            if (data.getParentType().equals("4")) {
                holder.tv_item_name.setText(data.getParentName() + "（多选）");
                holder.layout_img.setVisibility(View.GONE);
            } else {
                holder.tv_item_name.setText(data.getParentName());
            }
            if (Boolean.valueOf(holder.layout_img.getTag().toString()))
                holder.layout_img.setVisibility(View.VISIBLE);
            else
                holder.layout_img.setVisibility(View.GONE);
        } else {
            // Later rows compare their parent name with the previous row's, so parent names must
            // be non-null. For parents [P, P, Q], row 1 hides its header, line and picture area,
            // while row 2 starts a new group and shows the divider and header again.
            String beforeName = dataSet.get(position - 1).getParentName();
            if (data.getParentName().equals(beforeName)) {

                holder.tv_item_name.setVisibility(View.GONE);
                holder.view_line.setVisibility(View.GONE);
                holder.layout_img.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
                holder.tv_item_name.setVisibility(View.VISIBLE);
                if (data.getParentType().equals("4")) {
                    holder.tv_item_name.setText(data.getParentName() + "（多选）");
                } else {
                    holder.tv_item_name.setText(data.getParentName());
                }
                if (Boolean.valueOf(holder.layout_img.getTag().toString()))
                    holder.layout_img.setVisibility(View.VISIBLE);
                else
                    holder.layout_img.setVisibility(View.GONE);
            }
        }

        return convertView;

    }

    class ViewHolder {
        TextView tv_item_name;
        TextView tv_item_letter;
        TextView tv_item_title;
        LinearLayout view_line;
        NoScrollerListView itemListview;
        FrameLayout layout_img;
        ImageView img_question;
        TextView tv_imgnum;
        ImageView img_item;
    }

    /**
     * Returns one more than the index of the first row whose upper-cased parent name starts with
     * the section character, so a match at index 2 yields 3. A section of 33 returns 0 directly,
     * and no match returns -1.
     */
    @Override
    public int getPositionForSection(int section) {
        // 根据分类的首字母或者索引，获取其在列表中的位置
        // 即在绑定列表中，某一个section栏的位置

        if (section == 33) {
            return 0;
        }
        for (int i = 0; i < getCount(); i++) {
            String sortStr = dataSet.get(i).getParentName();
            // Each parent name is read with charAt(0), so it must be non-empty for every row
            // checked before a match.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                int totalCount = 0;
                // The inner loop only counts from 0 through i, so totalCount always ends as i + 1.
                for (int j = 0; j < i + 1; j++) {
                    totalCount++;
                }
                return totalCount;
            }
        }
        return -1;
    }

    /**
     * getSectionForPosition always reports section 0 and getSections returns null, so only the
     * position lookup above computes anything.
     */
    @Override
    public int getSectionForPosition(int arg0) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Flattens one level of nesting by appending each parent's child options, in order, to a new
     * list. Each child is first stamped with its parent's name and seq, so the child objects
     * themselves change. A null or empty input, or parents without children, add nothing.
     */
    private List<QuestionOption> handlerData(List<QuestionOption> options) {

        List<QuestionOption> childOptions = new ArrayList<QuestionOption>();
        if (options != null && options.size() > 0) {
            for (QuestionOption parent : options) {
                if (parent.getOptions() != null
                        && parent.getOptions().size() > 0) {
                    for (QuestionOption options2 : parent.getOptions()) {
                        options2.setParentName(parent.getName());

                        options2.setParentSeq(parent.getSeq());
                        childOptions.add(options2);
                    }
                }
            }
        }
        return childOptions;

    }
}
