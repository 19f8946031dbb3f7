/*
 * Lets a host ask a fragment to clear its own data or to reload it using a default label.
 */
package com.bellalia.patientcommunity.interfaces;

public interface IFragmentNotify {
    /*
    清除该Fragment自己的数据信息
     */
    void clearData();

    /*
    通知某个Fragment视图发生了变化，如果想不通过网络获取数据，强行改变数据适配器的逻辑，可以复写相应的Fragment
     */
    void notifyRequestNetData(String defaultLabel);
}
