/*
 * Builds one card page per recommended union for a ViewPager, filling logo, names, specialties,
 * introduction, offered pack types, a horizontal member strip and an apply button from a
 * DoctorUnionInfo. Pages are inflated fresh in instantiateItem, added to the container there and
 * removed in destroyItem. Each page view is itself the key object the pager tracks. setList swaps
 * the backing list, and together with POSITION_NONE a following notifyDataSetChanged rebuilds
 * every page from the new data.
 */
package com.bellalia.doctorunion.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bellalia.common.media.entity.User;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.doctorunion.presenter.UnionApplyHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendUnionPagerAdapter extends PagerAdapter {

    private List<DoctorUnionInfo> list;
    protected Context context;
    private LayoutInflater inflater;

    public RecommendUnionPagerAdapter(List<DoctorUnionInfo> data, Context context) {
        this.list = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Null is allowed and makes getCount report zero pages.
     */
    public void setList(List<DoctorUnionInfo> dataList) {
        this.list = dataList;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are not reused, so every built page is rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The object returned by instantiateItem is the page view itself, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the view can be filled first and then added explicitly at
        // the end.
        View itemView = inflater.inflate(R.layout.union_recommend_union_item, container, false);
        CircleImageView unionImg = (CircleImageView) itemView.findViewById(R.id.union_img);
        TextView nameTxt = (TextView) itemView.findViewById(R.id.union_name_txt);
        TextView circleNametxt = (TextView) itemView.findViewById(R.id.circle_name_txt);
        TextView goodAtTxt = (TextView) itemView.findViewById(R.id.good_at_txt);
        TextView introduce_txt = (TextView) itemView.findViewById(R.id.introduce_txt);
        TextView consultationTxt = (TextView) itemView.findViewById(R.id.consultation_txt);
        TextView servicePackTxt = (TextView) itemView.findViewById(R.id.service_pack_txt);
        TextView healthCareTxt = (TextView) itemView.findViewById(R.id.health_care_txt);
        ImageView invitationImg = (ImageView) itemView.findViewById(R.id.invitation_img);
        LinearLayout packs_layout = (LinearLayout) itemView.findViewById(R.id.packs_layout);
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.member_recycler_view);
        TextView recommend_txt = (TextView) itemView.findViewById(R.id.recommend_txt);
        Button apply_btn = (Button) itemView.findViewById(R.id.apply_btn);
        // The member list scrolls sideways inside the card.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        final DoctorUnionInfo info = list.get(position);
        // A null entry still yields a page, just the empty inflated layout.
        if (info != null) {
            ImageLoader.getInstance().displayImage(info.getLogoUrl(), unionImg, CommonUtils.getOptions(R.drawable.union_icon_default_image));
            nameTxt.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
            circleNametxt.setText(TextUtils.isEmpty(info.getCircleName()) ? "" : info.getCircleName());
            // The specialties text comes from setGoodAt, e.g. diseases A and B give "A,B", which
            // is inserted into the good-at template.
            goodAtTxt.setText(String.format(context.getString(R.string.union_good_at_str), setGoodAt(info.getDiseaseList())));
            introduce_txt.setText(String.format(context.getString(R.string.union_introduce_head_str), TextUtils.isEmpty(info.getIntroduction()) ? context.getResources().getString(R.string.nothing_str) : info.getIntroduction()));
            // Recommend status 2 selects the invite badge and every other value selects the
            // recommend badge; the same test picks the apply type passed in the click handler
            // below.
            invitationImg.setImageDrawable(2 == info.getRecommendStatus() ? context.getResources().getDrawable(R.drawable.union_r_invite) : context.getResources().getDrawable(R.drawable.union_r_recommend));
            // With no packs the whole pack row is hidden.
            if (info.getPacks() == null || info.getPacks().size() == 0) {
                packs_layout.setVisibility(View.GONE);
            } else {
                packs_layout.setVisibility(View.VISIBLE);
                // All three labels start hidden and each pack switches on its own label, so
                // repeated types are harmless and a type other than 1, 2 or 6 adds nothing.
                // Example: packs of types 1 and 6 show only the consultation and service-pack
                // labels.
                consultationTxt.setVisibility(View.GONE);
                servicePackTxt.setVisibility(View.GONE);
                healthCareTxt.setVisibility(View.GONE);
                for (int i = 0; i < info.getPacks().size(); i++) {
                    int type = info.getPacks().get(i).getPackType();
                    switch (type) {
                        //会诊包
                        case 1:
                            consultationTxt.setVisibility(View.VISIBLE);
                            break;
                        //专病管理
                        case 2:
                            healthCareTxt.setVisibility(View.VISIBLE);
                            break;
                        //服务包
                        case 6:
                            servicePackTxt.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
            // The master doctor, when present, goes first, followed by all managers in their list
            // order.
            List<User> userList = new ArrayList<>();
            if (info.getMasterDoctor() != null) {
                userList.add(info.getMasterDoctor());
            }
            if (info.getManagerList() != null && info.getManagerList().size() > 0) {
                userList.addAll(info.getManagerList());
            }
            recyclerView.setAdapter(new UnionRecommendDoctorAdapter(context, userList));
            // Keeps the horizontal member strip from taking part in nested scrolling with the page
            // around it.
            recyclerView.setNestedScrollingEnabled(false);
            recommend_txt.setText(TextUtils.isEmpty(info.getRecommendRemark()) ? "" : info.getRecommendRemark());
            apply_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an Activity here or the cast fails; the apply type is 2
                    // for recommend status 2 and 1 otherwise.
                    UnionApplyHelper.tryToApply((Activity) context, -1, info.getNotice(), info.getId(), info.getCircleName(), 2 == info.getRecommendStatus() ? 2 : 1, info.getJoinId());
                }
            });
        }
        // The page is added here because destroyItem later removes this same view from the
        // container.
        container.addView(itemView);
        return itemView;
    }

    /**
     * Joins disease names with commas and no trailing comma, since only the last index skips the
     * separator; names X, Y, Z give "X,Y,Z". A null or empty list gives the R.string.nothing_str
     * text instead.
     */
    private String setGoodAt(List<UnionDiseaseInfo> infoList) {
        if (infoList == null || infoList.size() == 0) {
            return context.getResources().getString(R.string.nothing_str);
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < infoList.size(); i++) {
            if (i != infoList.size() - 1) {
                stringBuffer.append(infoList.get(i).getDiseaseName()).append(",");
            } else {
                stringBuffer.append(infoList.get(i).getDiseaseName());
            }
        }
        return stringBuffer.toString();
    }
}
