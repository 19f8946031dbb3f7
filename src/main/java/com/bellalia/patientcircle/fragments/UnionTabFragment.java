/*
 * Hosts a single page, which is either the home page of the user's default union or the
 * recommended union list when there is no such union or the user is a guest. Whenever it becomes
 * visible it checks login, sends the locally saved union id to the server to get the default union
 * id, and passes the result to initFragments. initFragments weighs that id against status to
 * decide whether to rebuild the page through setFragments or update the current page in place.
 * Other code asks it whether the union home guide may be shown and has it show that guide.
 */
package com.bellalia.patientcircle.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.utils.GuideViewSpUtil;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.views.adapters.ProxyTabPagerAdapter;
import com.bellalia.doctorunion.views.fragments.PUnionHomeFragment;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.router.proxy.CommonPaths;

import java.util.ArrayList;
import java.util.List;

public class UnionTabFragment extends PatientBaseFragment {

    /**
     * Values of status: UNION while the union home page is shown, MORE while the recommended list
     * is shown. status stays 0 until setFragments first runs.
     */
    public static final int UNION=1;
    public static final int MORE=2;

    protected PagerSlidingTabStrip tabs;
    protected ViewPager container;
    private List<Fragment>  fragments;

    private String[] slidingTitles;

    /**
     * Holds the last hidden flag from onHiddenChanged, so it is true while this fragment is
     * hidden; onResume and the guide methods act only while it is false.
     */
    private boolean isVisibleToUser;
    public int status;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while not hidden, so the page follows the current login state
        // and saved union id.
        if(!isVisibleToUser)
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When shown, data is reloaded; when hidden with the union home page active, that page
        // gets otherTabClick. If status is UNION, controlGuideVisibile then receives the hidden
        // flag; for a logged-in user the reload finishes later, so status here is still the value
        // from before it.
        isVisibleToUser=hidden;
        if(!isVisibleToUser){
            initData();
        }else {
            if(status!=UNION)return;
            PUnionHomeFragment fragment = getPUnionHomeFragment();
            if(fragment==null)return;
            fragment.otherTabClick();
        }
        if(UNION==status){//联盟首页
            PUnionHomeFragment fragment = getPUnionHomeFragment();
            if(fragment!=null){
                fragment.controlGuideVisibile(hidden);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.patient_union_tab_fragment;
    }


    /**
     * 已登录: 用本地保存的联盟id 请求默认联盟id，再设置联盟数据
     * 未登录: 显示推荐列表
     */
    private void initData() {
        if(checkLogin()){
            // The saved id is sent as the unionId parameter; the id that comes back, possibly
            // empty, decides which page is shown.
            String defaultUnionId= CommonUtils.getPSpForUnionId(getContext());
            requestData(defaultUnionId);
        }else {
           initFragments("");
        }
    }

    private  void  requestData(String defaultUnionId){

            DcNet.with(this).doAsynRequest(RequestBean.builder()
                        .setUrl("doctor-union/unions/getDefaultUnionId")
                        .setMethod("GET")
                        .putParam("unionId",defaultUnionId), new NormalResponseCallback<String>() {
                @Override
                public void onFailure(int errCode, String errMsg, String stackTrace, ResponseBean<String> resp) {
                    // Any failure falls back to the recommended list.
                    initFragments("");
                }

                @Override
                public void onSuccessful(String message, String data) {
                    initFragments(data);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

    }

    private void initView(View rootView) {
        tabs = rootView.findViewById(R.id.tab_tabs);
        container = rootView.findViewById(R.id.tab_container);
        tabs.setVisibility(View.GONE);
    }

    public void initFragments(String data) {
        // UNION with empty data switches to the list, and UNION with an id updates the home page
        // in place. MORE with an id switches to the home page, and MORE with empty data only
        // refreshes the list. The starting status 0 builds whichever page the data selects.
        switch (status){
            case UNION:
                initUnionFragment(data);
                break;
            case MORE:
                /**
                 * data为空
                 * 仅仅刷新关注数据
                 * 如果data 也不为空
                 * 替换Fragment
                 */
                if(!TextUtils.isEmpty(data)){
                    setFragments(data);
                }else {

                    if(fragments ==null || fragments.size()==0)  return;
                    // The cast holds because setFragments sets MORE only together with a
                    // RecommendUnionListFragment page; restStatusBar reapplies its title mode
                    // before its first page is reloaded.
                    RecommendUnionListFragment recommendUnionListFragment =(RecommendUnionListFragment) fragments.get(0);
                    if( recommendUnionListFragment==null) return;
                    recommendUnionListFragment.restStatusBar();
                    recommendUnionListFragment.requestData();

                }
                break;
            default:
                setFragments(data);
                break;
        }
    }

    /**
     *  1. data 为空
     *       当前状态为UNION
     *       替换Fragment（已关注->未关注）
     *  2 .data不为空
     *      更新联盟首页的联盟id
     */
    private void initUnionFragment(String data) {
        if(TextUtils.isEmpty(data)){

           setFragments(data);
        }else{
            PUnionHomeFragment pUnionHomeFragment= getPUnionHomeFragment();
            if(pUnionHomeFragment==null) return;
            // The same union page stays in place and only its union id changes.
            pUnionHomeFragment.setUnionId(data);
        }

    }

    private void setFragments( String data) {

        Fragment fragment;
        // Empty data selects the recommended list and MORE; otherwise the union home page for that
        // id and UNION. Either way the title array has one entry.
        if(TextUtils.isEmpty(data)){
            status=MORE;
            fragment=new RecommendUnionListFragment();
            Bundle bundle =new Bundle();
            bundle.putBoolean("extra_boolean",true);
            fragment.setArguments(bundle);
            slidingTitles=new String[]{getString(R.string.patient_more_union_a_tip_str)};
        }else {
            status=UNION;
            fragment=new PUnionHomeFragment();
            Bundle args=new Bundle();
            args.putString("extra_string",data);
            args.putBoolean("extra_boolean",true);
            fragment.setArguments(args);
            slidingTitles=new  String[]{getString(R.string.union_home_tip_str)};
        }

        // Each call builds a new one-item list and a new adapter on the child fragment manager,
        // which replaces the previous page.
        fragments=new ArrayList<>();
        fragments.add(fragment);
        final ProxyTabPagerAdapter patientProxyTabPagerAdapter = new ProxyTabPagerAdapter(
                getChildrenFragmentManager(), container);
        patientProxyTabPagerAdapter.setTitles(slidingTitles);
        patientProxyTabPagerAdapter.setFragments(fragments);
        container.setAdapter(patientProxyTabPagerAdapter);
        // Keeps every page alive off screen, which here means the single page.
        container.setOffscreenPageLimit(fragments.size());
        // Reports page 0 as selected to the adapter right after the adapter is attached.
        patientProxyTabPagerAdapter.onPageSelected(0);
        // tabs stays hidden since initView but is still bound to the pager.
        tabs.setViewPager(container);

    }


    /**
     * 能否显示教学指引
     * true 显示
     * false 不显示
     */
    public boolean canShowUnionHomeGuide(){

        // All of these must hold, in order: not hidden, status UNION, a home page present, a
        // request count of at least 3 on it, and the guide key not yet marked as shown. For
        // example, a request count of 2 returns false.
        if(isVisibleToUser)return false;
        if(UNION !=status) return false;
        PUnionHomeFragment fragment=getPUnionHomeFragment();
        if(fragment==null) return false;
        if(fragment.getRequestCount()<3)return false;

        /**
         * 如果已经显示过
         * 不显示
         * 否则显示
         */

        return !GuideViewSpUtil.isHaveShow(getContext(), "guide_mask_patient_my_doctor1");


    }


    /**
     * 显示联盟首页引导弹框
     */
    public void showUnionHomeGuideDialog(DialogInterface.OnDismissListener onDismissListener){
        // Applies the same first three checks as canShowUnionHomeGuide, but not the request count
        // or the shown-before test.
        if(isVisibleToUser)return ;
        if(UNION !=status) return;
        PUnionHomeFragment fragment=getPUnionHomeFragment();
        if(fragment==null) return;
        fragment.setOnDismissListener(onDismissListener);
        fragment.createGuideForDoctor(context);
    }

    /**
     * 获取联盟Fragment
     */
    public PUnionHomeFragment getPUnionHomeFragment(){

        // Returns null when no page exists yet or when the page is the recommended list.
        if(fragments ==null || fragments.size()==0 ) return null;
        Fragment fragment= fragments.get(0);
        if(fragment instanceof  PUnionHomeFragment){
            return (PUnionHomeFragment)fragment;
        }
        return null;
    }


  private boolean checkLogin(){
       // Logged in means the login service does not report a guest.
       return !CommonPaths.Services_Login.navigation().isGuest();
  }
}
