/*
 * Shows a selectable list of members for one tab: either the doctors of a union, fetched by union
 * id, or the assistants of the signed-in user. Both request callbacks convert the server models
 * into DoctorAssistantBean, turn off selection for ids already present, sort by pinyin and fill
 * the quick index bar before publishing the list. Until that list arrives, a search text is held
 * as a PendingTask and applied once loading finishes or the fragment resumes. Toggling a row
 * reports the bean to an optional MemberSelectListener.
 */
package com.bellalia.healthplanlibrary.doctor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.utils.SectionDecoration;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.activity.SelectMemberForServiceActivity;
import com.bellalia.healthplanlibrary.doctor.adapter.SelectMemberForServiceAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseFragment;
import com.bellalia.healthplanlibrary.doctor.entity.AssistantModel;
import com.bellalia.healthplanlibrary.doctor.entity.DoctorAssistantBean;
import com.bellalia.healthplanlibrary.doctor.entity.UnionDoctor;
import com.bellalia.healthplanlibrary.doctor.widget.QuickIndexBar;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.pinyin.PinyinFormat;
import com.bellalia.pinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The list, section headers and index bar all read the adapter's current list, so replacing it
 * with search results also regroups the headers and rebuilds the letters.
 */
public class SelectMemberForServiceFragment extends BaseFragment {
    private SelectMemberForServiceAdapter selectMemberAdapter;
    private TextView emptyTv;
    private RecyclerView unionDrugStoreRv;
    private RelativeLayout emptyLayout;
    /**
     * Decides which request runs and whether a toggled bean is marked as a doctor; read from the
     * arguments, so it is null until onViewCreated.
     */
    private SelectMemberForServiceActivity.Tab tab;
    private QuickIndexBar mQuickIndexBar;
    private TextView mQuickIndexText;
    /**
     * Filtered subset of originSortList, rebuilt on every non-empty search.
     */
    private List<DoctorAssistantBean> searchlist;
    /**
     * Stays null until a list request succeeds, so it doubles as the loaded flag that
     * onSearchTextChanged and onResume check.
     */
    private List<DoctorAssistantBean> originSortList;
    /**
     * Ids of members that are already chosen; rows with these ids cannot be toggled.
     */
    private ArrayList<String> existIds;
    private MemberSelectListener memberSelectListener;
    /**
     * Holds at most one search text waiting to be applied; executeTask clears it after running it.
     */
    private PendingTask pendingTask;

    @Override
    protected int getLayoutResource() {
        return R.layout.hp_frg_select_member_for_service;
    }

    /**
     * The bundle keys must match the ones read in onViewCreated, or tab comes back null and the
     * later tab.tabType reads fail.
     */
    public static SelectMemberForServiceFragment getInstance(SelectMemberForServiceActivity.Tab tab, ArrayList<String> existIds) {
        SelectMemberForServiceFragment fragment = new SelectMemberForServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab", tab);
        bundle.putStringArrayList("key_member_exists_ids", existIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        tab = (SelectMemberForServiceActivity.Tab) bundle.getSerializable("tab");
        existIds = bundle.getStringArrayList("key_member_exists_ids");
        selectMemberAdapter = new SelectMemberForServiceAdapter(getActivity());
        selectMemberAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The position indexes the adapter's current list, which may be the filtered
                // search list rather than the full one.
                DoctorAssistantBean bean = selectMemberAdapter.getList().get(position);
                // Beans excluded by initCheckList ignore clicks entirely, so the listener is not
                // called for them.
                if (bean.canCheck) {
                    bean.isCheck = !bean.isCheck;
                    selectMemberAdapter.notifyDataSetChanged();
                    // isDoctor is set on every toggle, so the listener can tell which tab the bean
                    // came from.
                    if (tab.tabType == SelectMemberForServiceActivity.Tab.TabType.TYPE_DOCTOR) {
                        bean.isDoctor = true;
                    } else {
                        bean.isDoctor = false;
                    }
                    if (null != memberSelectListener) {
                        memberSelectListener.onMemberSelectChange(bean);
                    }
                }
            }
        });
        emptyLayout = (RelativeLayout) view.findViewById(R.id.ll_empty);
        emptyTv = (TextView) view.findViewById(R.id.tv_empty);
        mQuickIndexBar = (QuickIndexBar) view.findViewById(R.id.index_bar);
        mQuickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                mQuickIndexText.setVisibility(View.VISIBLE);
                mQuickIndexText.setText(letter);
                // Scrolls to the first row whose first letter matches the touched letter; if no
                // row matches, only the overlay text changes.
                for (int i = 0; i < selectMemberAdapter.getList().size(); i++) {
                    //忽略大小写进行比较
                    if (selectMemberAdapter.getList().get(i).getFirstLetter().equalsIgnoreCase(letter)) {
                        mQuickIndexBar.moveToRecyclerPosition(unionDrugStoreRv, i);
                        break;
                    }
                }
            }

            @Override
            public void onReset() {
                mQuickIndexText.setVisibility(View.GONE);
            }
        });
        // Assigned after the index bar listener is registered; this works only because the
        // listener reads the field when a letter is touched, not at registration.
        mQuickIndexText = (TextView) view.findViewById(R.id.tv_position);
        unionDrugStoreRv = (RecyclerView) view.findViewById(R.id.rv_member);
        //线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        unionDrugStoreRv.setLayoutManager(layoutManager);
        addItemDecoration();//添加分组标题

        unionDrugStoreRv.setAdapter(selectMemberAdapter);
        // Only one of the two requests runs, chosen once from the tab type.
        if (tab.tabType == SelectMemberForServiceActivity.Tab.TabType.TYPE_DOCTOR) {
            requestMemberList();
        } else {
            requestAssistantInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a search that setPendingTask stored while the fragment was paused and the list
        // had already loaded.
        if (null != originSortList) {
            executeTask();
        }
    }

    private void executeTask() {
        if (null != pendingTask) {
            // The task is cleared after running, so a later resume does not repeat the same
            // search.
            onSearchTextChanged(pendingTask.searchText);
            pendingTask = null;
        }
    }

    private void addItemDecoration() {
        //配置分组标题
        unionDrugStoreRv.addItemDecoration(new SectionDecoration(getActivity(), new SectionDecoration.DecorationCallback() {

            // 获取每个position对应的组的id
            @Override
            public String getGroupId(int position) {
                // Rows share a header while this id stays equal. The first pinyin character is
                // used as is, so "li|ming" gives "l" and "3abc" gives "#". An empty pinyin gives
                // "-1", and a position outside the list gives "".
                if (position >= 0 && selectMemberAdapter.getList().size() > position) {//防止数组越界
                    String pinyinName = selectMemberAdapter.getList().get(position).pinyinName;
                    if (TextUtils.isEmpty(pinyinName))
                        return "-1";
                    String headerName = pinyinName.substring(0, 1);
                    return headerName.matches("[a-zA-Z]") ? headerName : "#";
                }
                return "";
            }

            // 获取每个position对应的组的标题文字
            @Override
            public String getGroupFirstLine(int position) {
                if (position >= 0 && selectMemberAdapter.getList().size() > position) {
                    String pinyinName = selectMemberAdapter.getList().get(position).pinyinName;
                    if (TextUtils.isEmpty(pinyinName))
                        return "";
                    String headerName = pinyinName.substring(0, 1);
                    // Matches getGroupId except that an empty pinyin yields an empty title instead
                    // of "-1".
                    return TextUtils.isEmpty(headerName) ? "" : headerName.matches("[a-zA-Z]") ? headerName : "#";
                }
                return "";
            }
        }));
    }

    public void setMemberSelectListener(MemberSelectListener memberSelectListener) {
        this.memberSelectListener = memberSelectListener;
    }

    public void requestMemberList() {
        showDialog();
        // pageIndex 0 with a page size of 1000000 requests the whole member list in one page; no
        // further pages are ever requested.
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("POST").setUrl(HealthUrlConstants.GET_UNION_MEMBERS)
                .putParam("unionId", tab.unionId)
                .putParam("pageIndex", 0)
                .putParam("pageSize", 1000000), new NormalResponseCallback<List<UnionDoctor>>() {
            @Override
            public void onSuccessful(String tag, List<UnionDoctor> data) {
                // Beans must be marked and sorted before setLettersForIndexBar, because the
                // letters are collected in list order.
                List<DoctorAssistantBean> list = changeDoctorModel(data);
                initCheckList(list);
                sort(list);
                setLettersForIndexBar(list);
                // originSortList must be set before executeTask, otherwise onSearchTextChanged
                // would just store the text as pending again.
                originSortList = list;
                selectMemberAdapter.setList(originSortList);
                executeTask();
            }

            @Override
            public void onFailure(int errCode, String msg, String tag, ResponseBean<List<UnionDoctor>> response) {
                // On failure originSortList stays null, so any pending search stays waiting and
                // the list shows nothing.
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish closes the progress dialog after either outcome.
                dismissDialog();
            }
        });
    }

    /**
     * Collects each distinct first letter in the order met, so for a sorted list the bar follows
     * the list order and "#" comes last. An empty list hides the bar.
     */
    private void setLettersForIndexBar(List<DoctorAssistantBean> list) {
        List<String> letterList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!letterList.contains(list.get(i).getFirstLetter())) {
                letterList.add(list.get(i).getFirstLetter());
            }
        }
        mQuickIndexBar.setLetters(letterList.toArray(new String[letterList.size()]));
        if (!MiscUitl.isEmpty(letterList)) {
            mQuickIndexBar.setVisibility(View.VISIBLE);
        } else {
            mQuickIndexBar.setVisibility(View.GONE);
        }
    }

    private void initCheckList(List<DoctorAssistantBean> list) {
        // With no existing ids the beans are left as they were created; otherwise each bean is
        // marked by whether its id is in existIds.
        if (MiscUitl.isEmpty(existIds)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DoctorAssistantBean bean = list.get(i);
            if (canCheck(bean.userId)) {
                bean.canCheck = true;
            } else {
                bean.canCheck = false;
            }
        }
    }

    /**
     * Linear scan of existIds; for example, with existIds ["a", "b"] the id "b" returns false and
     * "c" returns true.
     */
    private boolean canCheck(String userId) {
        if (MiscUitl.isEmpty(existIds)) {
            return true;
        }
        for (int i = 0; i < existIds.size(); i++) {
            if(existIds.get(i).equals(userId)){
                return false;
            }
        }
        return true;
    }

    public void requestAssistantInfo() {
        showDialog();
        // Assistants are fetched for the signed-in user's id rather than a union id; the success
        // path matches requestMemberList.
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("GET").setUrl(HealthUrlConstants.GET_DOCTOR_ASSISTANT_LIST)
                .putParam("userId", DcUserDB.getUserId()), new NormalResponseCallback<List<AssistantModel>>() {

            @Override
            public void onSuccessful(String tag, List<AssistantModel> data) {
                List<DoctorAssistantBean> list = changeAsssistantModel(data);
                initCheckList(list);
                sort(list);
                setLettersForIndexBar(list);
                originSortList = list;
                selectMemberAdapter.setList(originSortList);
                executeTask();
            }

            @Override
            public void onFailure(int errCode, String msg, String tag, ResponseBean<List<AssistantModel>> response) {
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * A null or empty response yields an empty list, which then hides the index bar.
     */
    private List<DoctorAssistantBean> changeAsssistantModel(List<AssistantModel> data) {
        List<DoctorAssistantBean> list = new ArrayList<>();
        if (MiscUitl.isEmpty(data)) {
            return list;
        }
        for (int i = 0; i < data.size(); i++) {
            AssistantModel model = data.get(i);
            DoctorAssistantBean bean = new DoctorAssistantBean();
            bean.name = model.name;
            bean.headPic = model.image;
            bean.userId = model.userId;
            // Assistants have no pinyin from the server, so it is built from the name without
            // tones and with "|" between syllables, for example "wang|fang".
            bean.pinyinName = PinyinHelper.convertToPinyinString(model.name, "|", PinyinFormat.WITHOUT_TONE);
            list.add(bean);
        }
        return list;
    }

    private List<DoctorAssistantBean> changeDoctorModel(List<UnionDoctor> data) {
        List<DoctorAssistantBean> list = new ArrayList<>();
        if (MiscUitl.isEmpty(data)) {
            return list;
        }
        for (int i = 0; i < data.size(); i++) {
            UnionDoctor doctor = data.get(i);
            DoctorAssistantBean bean = new DoctorAssistantBean();
            bean.name = doctor.name;
            bean.headPic = doctor.headPicFileName;
            bean.userId = doctor.doctorId;
            // Doctors use the server's namePinyin as is, so its format may differ from the locally
            // built assistant pinyin.
            bean.pinyinName = doctor.namePinyin;
            list.add(bean);
        }
        return list;
    }


    /**
     * 用compareTo比较拼音名的大小，按字母的正序排序
     */
    private void sort(List<DoctorAssistantBean> list) {
        // String.compareTo is case-sensitive and works on the whole pinyin string, so "Zhang"
        // sorts before "li" because uppercase letters sort before lowercase ones. Doctors use the
        // server's namePinyin, while assistants use locally built pinyin. Names under "#" go after z.
        Collections.sort(list, new Comparator<DoctorAssistantBean>() {
            @Override
            public int compare(DoctorAssistantBean o1, DoctorAssistantBean o2) {
                // A null pinyin compares as "", which sorts before any non-empty pinyin within the
                // same group.
                String p1 = o1.pinyinName == null ? "" : o1.pinyinName;
                String p2 = o2.pinyinName == null ? "" : o2.pinyinName;
                boolean h1 = "#".equals(o1.getFirstLetter()), h2 = "#".equals(o2.getFirstLetter());
                // A "#" row always sorts after a lettered row; for example, a "#" row against
                // "zhao" returns 1. Otherwise the pinyin strings decide.
                return h1 != h2 ? (h1 ? 1 : -1) : p1.compareTo(p2);
            }
        });
    }

    public void onSearchTextChanged(String text) {
        // A search that arrives before any list has loaded is stored and replaces any earlier
        // pending text.
        if (null == originSortList) {
            pendingTask = new PendingTask(text);
            return;
        }
        // Empty text restores the full sorted list and its letters.
        if (TextUtils.isEmpty(text)) {
            selectMemberAdapter.setList(originSortList);
            setLettersForIndexBar(originSortList);
        } else {
            searchlist = new ArrayList<>();
            for (DoctorAssistantBean bean : originSortList) {
                // Rows with no name can never match a non-empty search.
                if (bean.name == null) {
                    continue;
                }
                // Matching is a case-insensitive substring test on the display name, not the
                // pinyin, so "An" matches any name containing "an".
                if (bean.name.toLowerCase(Locale.CHINESE).contains(text.toLowerCase(Locale.CHINESE))) {//转化为小写进行匹配
                    searchlist.add(bean);
                }
            }
            // searchlist keeps the sorted order of originSortList, so the rebuilt letters stay in
            // order.
            selectMemberAdapter.setList(searchlist);
            setLettersForIndexBar(searchlist);
        }
    }

    /**
     * When the fragment is resumed the search runs at once. Otherwise only the latest text is
     * kept, and a later call replaces an earlier one. The stored text is applied from the list
     * request success callbacks and from onResume once the list has loaded.
     */
    public void setPendingTask(PendingTask pendingTask) {
        if (isResumed()) {
            onSearchTextChanged(pendingTask.searchText);
        } else {
            this.pendingTask = pendingTask;
        }
    }

    /**
     * Called with the toggled bean after its isCheck and isDoctor have been updated.
     */
    public interface MemberSelectListener {
        public void onMemberSelectChange(DoctorAssistantBean bean);
    }

    /**
     * Carries the search text until the list is loaded; a null text acts like an empty one and
     * restores the full list.
     */
    public static class PendingTask {
        public String searchText;

        public PendingTask(String searchText) {
            this.searchText = searchText;
        }
    }
}
