/*
 * Binds disease tags to a tag cloud; when the add button is enabled, the data set's last entry is
 * the add control, not a disease. getView gives that entry the add style and hides its delete
 * icon. Other entries take the item style and show a delete icon only in edit mode.
 * setLabelItemClick wires the cloud's taps: the add entry opens disease selection with all
 * preceding entries passed as checked, and any other entry with a non-empty id opens its record.
 * Deletions go from a row's delete icon through the OnDeleteListener, which setLabelItemClick
 * installs to remove the item and redraw.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.diseasetag.activity.SelectDiseaseCatActivity;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

public class DiseaseLabelAdapter extends BaseAdapter<UnionDiseaseInfo> {

    /**
     * Background for non-add entries; while it is null, setItemStyle leaves the view's current
     * look untouched.
     */
    private Drawable drawableTxt;
    private int colorTxt;
    private boolean isEditor;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound at that moment.
     */
    private ViewHolder holder;
    private Drawable addDrawableTxt;
    private int addColorTxt;
    /**
     * Set once in the constructor; when true, the last entry is handled as the add control in both
     * binding and taps.
     */
    private boolean isClickAdd;

    public DiseaseLabelAdapter(Context context, boolean addBtn) {
        super(context);
        isClickAdd = addBtn;
    }

    public void setLabelItemClick(TagCloudLayout tagCloudLayout, DiseaseLabelAdapter adapter) {
        setLabelItemClick(tagCloudLayout, adapter, false);
    }

    /**
     * Taps read data and the add flag from the passed adapter, but navigation starts from this
     * adapter's context; the delete listener set here replaces any earlier one on that adapter.
     */
    public void setLabelItemClick(TagCloudLayout tagCloudLayout, DiseaseLabelAdapter adapter, boolean canSelectTwoLevel) {
        tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                if (adapter == null || adapter.getDataSet() == null) {
                    return;
                }
                // The last position opens disease selection only when the add button was enabled.
                // With an empty list, size() - 1 is -1, so this branch cannot match.
                if (adapter.isClickAdd && position == adapter.getDataSet().size() - 1) {
                    // Records a tracking event before the selection screen opens.
                    TrackProcessKt.trackInfo("患者打标签弹窗", "添加按钮", getClass().getName(), "");
                    // 链接到选择疾病标签界面
                    ArrayList<DiseaseTagTreeResponse.DiseaseTag> checkedLabels = new ArrayList<>();


                    List<UnionDiseaseInfo> list = adapter.getDataSet();
                    if (list != null && list.size() > 0) {
                        // Stops one short of the end so the add entry is not sent as a checked
                        // tag; with three entries, only indices 0 and 1 are copied.
                        for (int i = 0, count = list.size() - 1; i < count; i++) {
                            DiseaseTagTreeResponse.DiseaseTag label = new DiseaseTagTreeResponse.DiseaseTag();
                            label.id = list.get(i).getDiseaseId();
                            label.name = list.get(i).getDiseaseName();
                            checkedLabels.add(label);
                        }
                    }
                    SelectDiseaseCatActivity.start(mContext,
                            checkedLabels, 5,
                            canSelectTwoLevel);
                } else {
                    // Guards the get below against an empty list; the position itself is not
                    // range-checked.
                    if(adapter.getDataSet().size()<=0){
                        return;
                    }
                    UnionDiseaseInfo info = adapter.getDataSet().get(position);
                    // Entries with a null or empty id open nothing.
                    if (info != null && !TextUtils.isEmpty(info.getId())) {
                        UnionPaths.ActivityDoctorAuthRecord.create().setRecordId(info.getId()).start(mContext);
                    }
                }
            }
        });
        adapter.setOnDeleteListener(new OnDeleteListener() {
            @Override
            public void onDelete(UnionDiseaseInfo item) {
                if (item != null) {
                    // Removes the first entry equal to the item, then redraws so later entries
                    // move up one position.
                    adapter.getDataSet().remove(item);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only new rows inflate the layout and look up views; recycled rows reuse the holder kept
        // in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.union_disease_label_item, null);
            holder.tagView = (TextView) convertView.findViewById(R.id.tag_txt);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.img_delete);
            holder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.tag_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UnionDiseaseInfo item = dataSet.get(position);
        if (item == null) {
            return convertView;
        }
        if (!TextUtils.isEmpty(item.getDiseaseName())) {
            holder.tagView.setText(item.getDiseaseName());
        }
        // Last index at bind time; the click listener below compares against this captured value,
        // not the current size.
        final int addTagIndex = dataSet.size() - 1;
        if (isClickAdd && addTagIndex == position) {
            setAddStyle(holder.tagView);
        } else {
            setItemStyle(holder.tagView);
        }

        if (isClickAdd) {
            // Shown only in edit mode and never on the add entry; with four entries in edit mode,
            // positions 0 to 2 show the icon and 3 does not. Without the add button this whole
            // block is skipped and the icon keeps its inflated state.
            holder.imgDelete.setVisibility((isEditor && position != dataSet.size() - 1) ? View.VISIBLE :
                    View.GONE);
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == addTagIndex) {
                        return;
                    }
                    if (deleteListener != null) {
                        deleteListener.onDelete(item);
                    }
                }
            });
        }
        return convertView;
    }


    private void setItemStyle(TextView deleteImg) {
        if (drawableTxt == null) {
            return;
        }
        deleteImg.setBackground(drawableTxt);
        deleteImg.setTextColor(colorTxt);
    }

    private void setAddStyle(TextView deleteImg) {
        if (addDrawableTxt == null) {
            // Defaults load lazily only when no add drawable was supplied, so a color passed
            // together with a null drawable is replaced by the default color.
            addDrawableTxt = mContext.getResources().getDrawable(R.drawable.union_green_circle);
            addColorTxt = mContext.getResources().getColor(R.color.color_31BB95);
        }
        deleteImg.setBackground(addDrawableTxt);
        deleteImg.setTextColor(addColorTxt);
    }

    @Override
    public void resetData(List<UnionDiseaseInfo> dataSet) {
        // Null or empty input becomes a fresh empty list; otherwise the caller's list is stored,
        // not copied.
        if (dataSet == null || dataSet.isEmpty()) {
            this.dataSet = new ArrayList<>();
        } else {
            this.dataSet = dataSet;
        }

        notifyDataSetChanged();
    }

    /**
     * Each setter here redraws at once so the change shows without another data reset.
     */
    public void setEditor(boolean editor) {
        isEditor = editor;
        notifyDataSetChanged();
    }

    public void setItemBtnStyle(Drawable drawable, int color) {
        drawableTxt = drawable;
        colorTxt = color;
        notifyDataSetChanged();
    }

    public void setAddBtnStyle(Drawable addDrawableTxt, int addColorTxt) {
        this.addDrawableTxt = addDrawableTxt;
        this.addColorTxt = addColorTxt;
        notifyDataSetChanged();
    }

    public interface OnDeleteListener {
        void onDelete(UnionDiseaseInfo diseaseInfo);
    }

    private OnDeleteListener deleteListener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    protected class ViewHolder {
        TextView tagView;
        ImageView imgDelete;
        RelativeLayout tagLayout;
    }
}
