/*
 * Shows accepted patients as rows with avatar, name, sex and age, a status icon chosen from the
 * record's rate, a line of to-do counts with the numbers coloured, and a divider. Data arrives
 * through addData pages appended to a lazily created list, and setTotalCount can override the row
 * count that getItemCount reports. onBindViewHolder reads both the list and totalCount, and a tap
 * on a row opens the accepted-patient detail screen for that record's id. removeItem deletes one
 * entry and notifies the view.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UIUtils;
import com.bellalia.doctorunion.model.bean.PatientToDoCountInfo;
import com.bellalia.doctorunion.model.bean.PatientToDoRecordInfo;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

public class AcceptedPatientListAdapter extends RecyclerView.Adapter<AcceptedPatientListAdapter.MyViewHolder> {

    private List<PatientToDoRecordInfo> list;
    private Context context;
    /**
     * Zero or a negative value means the row count comes from the list; a positive value is
     * reported as the row count whatever the list holds.
     */
    private int totalCount;
    public AcceptedPatientListAdapter(Context context){
        this.context = context;
    }

    public List<PatientToDoRecordInfo> getList() {
        return list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int getItemCount() {
        // For example, totalCount 0 with 8 records gives 8, totalCount 20 with 8 records gives 20,
        // and totalCount 0 with a null list gives 0.
        return totalCount <= 0 ? list == null ? 0 : list.size() : totalCount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_accepted_patient_list_item,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final  int position) {
        final PatientToDoRecordInfo item = list.get(position);
        // A null record returns before any view is touched, leaving the recycled row's old content
        // in place.
        if (item == null){
            return;
        }

        GlideUtils.loadCircle(context,item.patientPicUrl,holder.patientImg,R.drawable.patient_default);
        holder.nameTxt.setText(TextUtils.isEmpty(item.patientName) ? "" : item.patientName);
        UIUtils.setSexInfo(holder.ageTxt, item.sex, String.valueOf(item.age));

        Drawable drawable = null;
        // Rate 1, 2 and 3 pick the normal, exception and dangerous icons; any other value,
        // including 0, falls back to the normal icon.
        switch (item.rate){
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.union_icon_normal);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.union_icon_exception);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.union_icon_dangerous);
                break;
            default:
                drawable = context.getResources().getDrawable(R.drawable.union_icon_normal);
                break;
        }
        holder.statusImg.setImageDrawable(drawable);

        // Builds "name count" pairs, each followed by four spaces. For example, (A, 2) and (B, 5)
        // give "A 2    B 5    ". When there are no counts, the description text is cleared.
        if (item.todoCountList != null && item.todoCountList.size() > 0){
            StringBuffer stringBuffer = new StringBuffer();
            // Collects each count's text in entry order; the array is passed with the built string
            // and the color_24BC92 value to CommonUtils.getColorSpannBuilder to produce the styled
            // text.
            String[] colored = new String[item.todoCountList.size()];
            for (int i = 0; i < item.todoCountList.size(); i++){
                PatientToDoCountInfo bean = item.todoCountList.get(i);
                stringBuffer.append(bean.name);
                stringBuffer.append(" ");
                stringBuffer.append(bean.count);
                stringBuffer.append("    ");
                colored[i] = String.valueOf(bean.count);
            }
            holder.descriptionTxt.setText(CommonUtils.getColorSpannBuilder(context.getResources().getColor(R.color.color_24BC92), stringBuffer.toString(),colored));
        }else {
            // Clearing is needed so a recycled row does not keep the previous record's counts.
            holder.descriptionTxt.setText("");
        }
        // The last row is judged by totalCount when it is positive, otherwise by the list: with
        // totalCount 10 the divider is hidden at position 9, and with totalCount 0 and 6 records
        // at position 5.
        holder.lineView.setVisibility(position == (totalCount > 0 ? totalCount - 1 : list.size() - 1) ? View.GONE : View.VISIBLE);

        // The listener captures this bind's item, so each rebind replaces it with one for the
        // newly shown record.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionPaths.ActivityAcceptedPatientDetail.create().setRecordId(item.id).start(context);
            }
        });
    }

    /**
     * Appends a page to the current list. A null or empty argument leaves the list as it is.
     * No notify call is made here.
     */
    public void addData(List<PatientToDoRecordInfo> list){
        // Because the list is created before the null check, even addData(null) turns a null list
        // into an empty one.
        if (this.list == null){
            this.list = new ArrayList<>();
        }

        if (null != list && !list.isEmpty()){
            this.list.addAll(list);
        }
    }

    public void removeItem(int position) {
        // A null or empty list returns with no change. totalCount is not touched here, so while it
        // is positive getItemCount reports the same number after a removal.
        if (list == null || list.size() == 0){
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
    }

    /**
     * Looks up each child view once per inflated row so binding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        protected LinearLayout itemLayout;
        protected ImageView statusImg;
        protected ImageView patientImg;
        protected TextView nameTxt;
        protected TextView ageTxt;
        protected LinearLayout infoLayout;
        protected RelativeLayout firstLineLayout;
        protected TextView descriptionTxt;
        protected TextView passBtn;
        protected View lineView;
        public MyViewHolder(View itemView){
            super(itemView);
            statusImg = (ImageView) itemView.findViewById(R.id.status_img);
            patientImg = (ImageView) itemView.findViewById(R.id.patient_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            ageTxt = (TextView) itemView.findViewById(R.id.age_txt);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.info_layout);
            firstLineLayout = (RelativeLayout) itemView.findViewById(R.id.first_line_layout);
            descriptionTxt = (TextView) itemView.findViewById(R.id.description_txt);
            passBtn = (TextView) itemView.findViewById(R.id.pass_btn);
            lineView = itemView.findViewById(R.id.line_view);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
