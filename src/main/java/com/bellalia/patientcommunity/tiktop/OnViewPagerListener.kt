package com.bellalia.patientcommunity.tiktop

/**
 * Callbacks for a paged video list. Release reports the scroll direction, and select reports
 * reaching the bottom.
 */
interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    fun onInitComplete()

    /**
     * 释放视频
     * @param isNext  是否是下一个视频
     * @param position 索引
     */
    fun onPageRelease(isNext: Boolean, position: Int)

    /**
     * 选中页面
     * @param position  位置
     * @param isBottom   是否滑动到了底部
     */
    fun onPageSelected(position: Int, isBottom: Boolean, isTopDrag: Boolean)

    /**
     * 触碰屏幕
     */
    fun onTouchScreen()
}
