/*
 * Switches the visible fragment through one FragmentTransaction per call. By position, the chosen
 * fragment is added to the container the first time and the others are hidden; by tag, the tagged
 * one is shown and the rest hidden; replaceFragment swaps the container's content instead.
 */
package com.bellalia.patientcircle.utils;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * fragment视图切换
 */
public class FragmentUtils {



    /**
     *
     * @param fragmentManager
     * @param parentViewId 父布局
     * @param showFragments  显示fragment
     * @param showIndex   显示第n个
     */
    public static void changeFragment(FragmentManager fragmentManager,@IdRes int parentViewId,List<Fragment> showFragments,int showIndex){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < showFragments.size(); i++) {
            Fragment fragment = showFragments.get(i);
            if(fragment==null)
                continue;
            // Null entries are skipped; a showIndex outside the list just hides every added
            // fragment.
            if(i==showIndex){
                // The first show adds the fragment with its class name as tag, so later calls only
                // show or hide it.
                if(fragment.isAdded()){
                    transaction.show(fragment);
                }else{
                    // 如果当前需要显示的fragment view不存在
                    // 则向parentViewId布局中添加fragment并指定该fragment的class name tag
                    transaction.add(parentViewId, showFragments.get(i), showFragments.get(i).getClass().getName());
                }
            }else {
                if(fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
        // commitAllowingStateLoss lets the switch run after state is saved, at the cost of losing
        // it if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     *
     * @param fragmentManager
     * @param fragments  显示fragment
     * @param tag  标签
     */
    public static void changeFragment(FragmentManager fragmentManager,List<Fragment> fragments,String tag){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            // tag must not be null; a fragment with a null tag is hidden.
            if(tag.equals(fragment.getTag())){
                transaction.show(fragment);
            }else{
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, int parentViewId, Fragment targetFragment, String tag){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(parentViewId, targetFragment,tag);
        fragmentTransaction.commit();
    }


}
