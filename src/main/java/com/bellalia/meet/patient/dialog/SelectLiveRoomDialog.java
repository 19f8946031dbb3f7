/*
 * Bottom dialog that lists meeting rooms and reports the one the user taps. newInstance stores the
 * list as JSON in the arguments, and onViewCreated parses it back and hands it to a private
 * RecyclerView adapter. A row tap goes from the adapter's listener to the host's
 * OnRoomSelectedListener and then dismisses the dialog. A throttled cancel button also dismisses
 * it, and its subscription lives in a CompositeDisposable that is cleared when the view is
 * destroyed.
 */
package com.bellalia.meet.patient.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CheckUtils;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.MeetingNumberInfoVO;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectLiveRoomDialog extends DialogFragment {
    public static final String DATA_LIST = "list";
    /**
     * This is a plain field, not an argument, so a fragment recreated by the system starts with it
     * null until the host sets it again.
     */
    private OnRoomSelectedListener onRoomSelected;
    public void setOnRoomSelected(OnRoomSelectedListener onRoomSelected) {
        this.onRoomSelected = onRoomSelected;
    }

    /**
     * A null or empty list, as judged by CheckUtils.isEmpty, stores no DATA_LIST key, so
     * onViewCreated finds nothing to parse and the adapter shows 0 rows.
     */
    public static SelectLiveRoomDialog newInstance(List<MeetingNumberInfoVO> list) {
        Bundle arguments = new Bundle();
        if (!CheckUtils.isEmpty(list)) {
            String json = GsonUtil.getGson().toJson(list);
            arguments.putString(DATA_LIST, json);
        }
        SelectLiveRoomDialog selectLiveRoomDialog = new SelectLiveRoomDialog();
        selectLiveRoomDialog.setArguments(arguments);
        return selectLiveRoomDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the no-title style with the SelectLiveBottomDialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SelectLiveBottomDialog);
    }
    @Override
    public void onStart() {
        // The dialog window exists by onStart, so it is stretched to full width, sized to its
        // content in height and pinned to the bottom edge here.
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_meet_room, container, false);
    }
    /**
     * Holds the cancel-button subscription; clear() disposes it but keeps the container usable if
     * the view is created again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private static class LiveRoomHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvNumber;
        public LiveRoomHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.room_name);
            tvNumber = itemView.findViewById(R.id.room_id);
        }
    }

    /**
     * One OnClickListener, the adapter itself, serves every row, and each row's item is found
     * through its view tag rather than its position.
     */
    private static class LiveRoomAdapter extends RecyclerView.Adapter<LiveRoomHolder> implements View.OnClickListener {
        private List<MeetingNumberInfoVO> liveRooms;
        private OnRoomItemSelectedListener onRoomSelected;
        public void setOnRoomSelected(OnRoomItemSelectedListener onRoomSelected) {
            this.onRoomSelected = onRoomSelected;
        }
        @NonNull
        @Override
        public LiveRoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_live_room,
                    parent,
                    false
            );
            return new LiveRoomHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull LiveRoomHolder holder, int position) {
            // liveRooms is non-null here, because getItemCount reports 0 rows while it is null.
            final MeetingNumberInfoVO meetingNumberInfoVO = liveRooms.get(position);
            holder.tvName.setText(meetingNumberInfoVO.name);
            holder.tvNumber.setText(String.format("房间ID：%1$s", meetingNumberInfoVO.formatRoomNumber()));
            // Binding overwrites the tag on every bind, so a recycled view never reports the room
            // it showed earlier.
            holder.itemView.setTag(meetingNumberInfoVO);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Views without a MeetingNumberInfoVO tag are ignored.
            if (tag instanceof MeetingNumberInfoVO) {
                MeetingNumberInfoVO meetingNumberInfoVO = (MeetingNumberInfoVO) tag;
                if (onRoomSelected != null) {
                    onRoomSelected.onRoomItemSelected(meetingNumberInfoVO);
                }
            }
        }

        @Override
        public int getItemCount() {
            return liveRooms == null ? 0 : liveRooms.size();
        }

        public void setLiveRoomInfo(List<MeetingNumberInfoVO> meetings) {
            // Keeps the caller's list reference and redraws all rows.
            this.liveRooms = meetings;
            notifyDataSetChanged();
        }

        public interface OnRoomItemSelectedListener {
            void onRoomItemSelected(MeetingNumberInfoVO meetingNumberInfoVO);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button cancel = view.findViewById(R.id.cancel);
        RecyclerView recyclerView = view.findViewById(R.id.rv_room);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        divider.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_live_room_list));
        recyclerView.addItemDecoration(divider);
        LiveRoomAdapter liveRoomAdapter = new LiveRoomAdapter();
        // The dialog dismisses after a row tap even when no host listener is set.
        liveRoomAdapter.setOnRoomSelected(meetingNumberInfoVO -> {
            if (onRoomSelected != null) {
                onRoomSelected.onRoomSelected(meetingNumberInfoVO);
            }
            dismiss();
        });
        recyclerView.setAdapter(liveRoomAdapter);
        Disposable subscribe = RxView.clicks(cancel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit -> dismiss(), Throwable::printStackTrace);
        compositeDisposable.add(subscribe);

        Bundle arguments = getArguments();
        if (arguments != null) {
            String list = arguments.getString(DATA_LIST);
            // A missing or empty string skips parsing, which leaves the list empty.
            if (list != null && !list.isEmpty()) {
                try {
                    List<MeetingNumberInfoVO> meetings =
                            GsonUtil.getGson().fromJson(list, new TypeToken<List<MeetingNumberInfoVO>>() {}.getType());
                    liveRoomAdapter.setLiveRoomInfo(meetings);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        // The cancel subscription is dropped here so it does not outlive the view it listens to.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the row-tap and cancel paths, uses the state-loss variant, so
        // closing after the host saved its state does not throw IllegalStateException.
        dismissAllowingStateLoss();
    }

    public interface OnRoomSelectedListener {
        void onRoomSelected(MeetingNumberInfoVO meetingNumberInfoVO);
    }
}
