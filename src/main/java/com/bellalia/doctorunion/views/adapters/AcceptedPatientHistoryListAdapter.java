/*
 * Shows a scrollable history of patient records, one row per record, with avatar, name, sex and
 * age, last update time and a divider. Records reach the adapter only through addData, which
 * appends pages into a list the adapter creates lazily; getItemCount and onBindViewHolder both
 * read that same list. Tapping a row opens the accepted-patient detail screen for that record's
 * id, and removeItem drops one row and asks the view to rebind the rows after it.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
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
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UIUtils;
import com.bellalia.doctorunion.model.bean.PatientToDoRecordInfo;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

public class AcceptedPatientHistoryListAdapter extends RecyclerView.Adapter<AcceptedPatientHistoryListAdapter.MyViewHolder> {

    /**
     * Starts null and is created on the first addData call; until then getItemCount reports 0, so
     * no bind runs against a null list.
     */
    private List<PatientToDoRecordInfo> list;
    private Context context;
    public AcceptedPatientHistoryListAdapter(Context context){
        this.context = context;
    }

    public List<PatientToDoRecordInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_accepted_patient_history_item,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null record returns before any view is touched, so the recycled row keeps whatever it
        // showed before.
        final PatientToDoRecordInfo item = list.get(position);
        if (item == null){
            return;
        }
        GlideUtils.loadCircle(context,item.patientPicUrl,holder.patientImg,R.drawable.patient_default);
        // A null or empty name is shown as an empty string, which also clears a recycled row's old
        // name.
        holder.nameTxt.setText(TextUtils.isEmpty(item.patientName) ? "" : item.patientName);
        UIUtils.setSexInfo(holder.ageTxt, item.sex, String.valueOf(item.age));

        holder.timeTxt.setText(TimeUtils.china_long_2_str(item.updateTime));
        // The divider is hidden only on the last row: with 5 records, position 4 gets GONE and
        // positions 0 to 3 get VISIBLE. Both states are set because holders are recycled.
        holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);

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
     * No notify call is made, so the caller must refresh the view.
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
        // A list that was never filled or is already empty is left as it is, with no notify call.
        if (list == null || list.size() == 0){
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
        // Rows from position onward shift up by one, so a range starting there is rebound; this
        // also refreshes the new last row, whose divider must now be hidden.
        notifyItemRangeChanged(position, list.size());
    }

    /**
     * Looks up each child view once per inflated row so binding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        protected LinearLayout itemLayout;
        protected ImageView patientImg;
        protected TextView nameTxt;
        protected TextView ageTxt;
        protected LinearLayout infoLayout;
        protected RelativeLayout firstLineLayout;
        protected TextView timeTxt;
        protected ImageView rightImg;
        protected View lineView;
        public MyViewHolder(View itemView){
            super(itemView);
            patientImg = (ImageView) itemView.findViewById(R.id.patient_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            ageTxt = (TextView) itemView.findViewById(R.id.age_txt);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.info_layout);
            firstLineLayout = (RelativeLayout) itemView.findViewById(R.id.first_line_layout);
            timeTxt = (TextView) itemView.findViewById(R.id.time_txt);
            rightImg = (ImageView) itemView.findViewById(R.id.right_img);
            lineView = itemView.findViewById(R.id.line_view);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
