/*
 * Keeps one shared list of NetworkStateObserver instances and passes network changes to them.
 * Registration ignores null and repeated observers, and notifyObservers sends NO_NETWORK to
 * onNetworkDisconnect and every other type to onNetworkConnect with that type. Because the list
 * copies itself on each change, an observer that registers or unregisters from inside a callback
 * does not disturb the loop already running.
 */
package com.bellalia.common.utils.network

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Description:观察者的管理类
 * 保存和管理用户添加的观察者，在网络变化时通知观察者
 */
object NetworkStateManager {
    /**
     * 用户保存观察者
     * 使用到CopyOnWriteArrayList而没使用ArrayList是因为ArrayList是线程不安全的，
     * 且在 迭代ArrayList时，无法使用add/remove方法增删数据源，否则出错。而CopyOnWriteArrayList则线程安全，可以在迭代中使用。其原理是在对CopyOnWriteArrayList进行增删改操作时，会把原数据源拷贝一份，增删改后再将现有数据源指向新的数据源；读操作不变
     */
    private val mObservers = CopyOnWriteArrayList<NetworkStateObserver>()

    /**
     * 注册观察者
     */
    fun registerObserver(observer: NetworkStateObserver?) {
        if (observer != null) {
            // The contains check stops a repeated registration from adding an observer twice, so
            // it would not get each notice twice.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer)
            }
        }
    }

    /**
     * 解注册观察者
     */
    fun unregisterObserver(observer: NetworkStateObserver?) {
        if (observer != null) {
            if (mObservers.contains(observer)) {
                mObservers.remove(observer)
            }
        }
    }

    /**
     * 通知所有用户当前的网络状态
     */
    fun notifyObservers(networkType: NetworkType) {
        if (networkType == NetworkType.NO_NETWORK) {
            for (observer in mObservers) {
                observer.onNetworkDisconnect()
            }
        } else {
            for (observer in mObservers) {
                observer.onNetworkConnect(networkType)
            }
        }
    }
}
