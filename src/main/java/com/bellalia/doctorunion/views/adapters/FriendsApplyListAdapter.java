/*
 * Shows a RecyclerView list of join records, one row per doctor, and turns each record's
 * examineStatus into the look of an agree button and the visibility of a refuse button. Callers
 * feed records through addData and register the two listener interfaces. ItemHolder is a
 * non-static inner class, so it reads the adapter's list, context and listeners directly while
 * binding. Taps on the two buttons are forwarded as the bound position plus the record's joinId,
 * and the accept or reject work and any list refresh are left to the caller.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.CircleDoctorInfo;
import com.bellalia.doctorunion.model.bean.JoinRecordStatusInfo;
import com.bellalia.doctorunion.views.info.InvitationMemberBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FriendsApplyListAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty and getList returns this same instance, so callers editing it change what the
     * adapter shows until addData swaps in a new list.
     */
    private List<JoinRecordStatusInfo> list = new ArrayList<>();
    protected Context context;
    private OnAgreeListener agreeListener;
    private OnRefuseListener refuseListener;

    public interface OnAgreeListener {
        /**
         * Receives the row position captured when the row was last bound, and the record's joinId.
         */
        void agree(int position, String joinId);
    }

    public FriendsApplyListAdapter(Context context) {
        this.context = context;
    }

    public List<JoinRecordStatusInfo> getList() {
        return this.list;
    }

    /**
     * Appends records without notifying the RecyclerView, so the caller must refresh afterwards. A
     * null or empty argument appends nothing: it replaces the list with a new empty one, so
     * addData(null) clears all rows while a reference taken earlier from getList keeps the old
     * items.
     */
    public void addData(List<JoinRecordStatusInfo> data) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }

        if (data != null && !data.isEmpty()) {
            this.list.addAll(data);
        } else {
            this.list = new ArrayList<>();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row's layout params and
        // leaves attaching the view to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.union_invitation_item, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The cast holds because onCreateViewHolder only ever creates ItemHolder.
        ItemHolder itemHolder = (ItemHolder) holder;
        // Out-of-range positions and null records return before binding, leaving a recycled row
        // showing what it last held.
        if (position >= list.size()) {
            return;
        }
        JoinRecordStatusInfo item = list.get(position);
        if (item == null) {
            return;
        }
        itemHolder.bindData(item,position);
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    public interface OnRefuseListener {
        void refuse(int position, String joinId);
    }


    /**
     * Adds the refuse button to the row widgets of the shared invitation holder.
     */
    class ItemHolder extends InvitationMemberBaseViewHolder {
        protected Button refuseBtn;

        public ItemHolder(View itemView) {
            super(itemView);
            refuseBtn = (Button) itemView.findViewById(R.id.refuse_btn);
        }

        /**
         * A null record or doctor returns before any view is touched, so a recycled row keeps its
         * earlier content and click handlers.
         */
        void bindData(JoinRecordStatusInfo item, int position) {
            if (item == null) {
                return;
            }
            CircleDoctorInfo doctorInfo = item.doctor;
            if (doctorInfo == null) {
                return;
            }
            setFriendsImg(doctorInfo.headPicFileName, headImg);
            setFriendsName(doctorInfo.name, nameTxt);
            setFriendsTitle(doctorInfo.title, titleTxt);
            setFriendsHospital(doctorInfo.departments, doctorInfo.hospitalName, tipTxt, context);
            // Hides the divider only on the last row: with 3 items, position 2 gives 3 == 2 + 1,
            // so the line is GONE.
            line.setVisibility(list.size() == position + 1 ? View.GONE : View.VISIBLE);
            // Set to visible on every bind because rows are recycled and the default branch below
            // may hide it.
            rightLayout.setVisibility(View.VISIBLE);
            String agreeText = "";
            Drawable drawable = null;
            int color = 0;
            // Status 2 leaves both actions live. Statuses 3 and 4 hide refuse and turn agree into
            // a disabled grey label. Any other value hides the whole right side.
            switch (item.examineStatus) {
                case 2://邀请
                    refuseBtn.setVisibility(View.VISIBLE);
                    agreeText = context.getResources().getString(R.string.agree_str);
                    color = context.getResources().getColor(R.color.white);
                    drawable = context.getResources().getDrawable(R.drawable.union_green_small_button);
                    agreeBtn.setEnabled(true);
                    break;
                case 3://已同意
                    refuseBtn.setVisibility(View.GONE);
                    agreeText = context.getResources().getString(R.string.union_added_tip_str);
                    color = context.getResources().getColor(R.color.color_bbbbbbb);
                    drawable = context.getResources().getDrawable(R.drawable.im_corner_cancel_btn);
                    agreeBtn.setEnabled(false);
                    break;
                case 4://已拒绝
                    refuseBtn.setVisibility(View.GONE);
                    agreeText = context.getResources().getString(R.string.refused_str);
                    color = context.getResources().getColor(R.color.color_bbbbbbb);
                    drawable = context.getResources().getDrawable(R.drawable.im_corner_cancel_btn);
                    agreeBtn.setEnabled(false);
                    break;
                // refuseBtn keeps whatever visibility the recycled row had, and the agree settings
                // below are still applied while rightLayout is GONE.
                default:
                    agreeText = context.getResources().getString(R.string.agree_str);
                    color = context.getResources().getColor(R.color.white);
                    agreeBtn.setEnabled(true);
                    drawable = context.getResources().getDrawable(R.drawable.union_green_small_button);
                    rightLayout.setVisibility(View.GONE);
                    break;
            }
            agreeBtn.setVisibility(View.VISIBLE);
            agreeBtn.setText(agreeText);
            agreeBtn.setTextColor(color);
            agreeBtn.setBackground(drawable);
            statusTxt.setVisibility(View.GONE);
            // New handlers are set on each bind so they hold this row's item. The position they
            // report is the one captured at bind time.
            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing until setAgreeListener has been called.
                    if (doctorInfo == null || agreeListener == null) {
                        return;
                    }
                    agreeListener.agree(position,item.joinId);
                }
            });
            refuseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing until setRefuseListener has been called.
                    if (doctorInfo == null || refuseListener == null) {
                        return;
                    }
                    refuseListener.refuse(position,item.joinId);
                }
            });
        }

    }


    /**
     * Can be set before or after rows are bound, because the click handlers read the field when a
     * tap happens.
     */
    public void setAgreeListener(OnAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setRefuseListener(OnRefuseListener refuseListener) {
        this.refuseListener = refuseListener;
    }
}
