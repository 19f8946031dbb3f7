/*
 * A CardView that arranges up to three banner images in a fixed grid, with sizes taken from its
 * own width and each row one third of that width tall. addBanner replaces the children and wires
 * each image's click to a view-count request followed by HomeFragment.clickBanner. onMeasure gives
 * each child an exact size chosen by its index and the child count, and onLayout then places the
 * children using those measured sizes plus the divider gap. Both passes read divider, which init
 * sets from 10 dp.
 */
package com.bellalia.patientcircle.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.bellalia.common.Cts
import com.bellalia.common.http.BaseResponse
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.utils.DisplayUtil
import com.bellalia.common.utils.QuiclyHttpUtils
import com.bellalia.patient.login.utils.LoginHelper
import com.bellalia.patientcommunity.fragment.HomeFragment
import com.bellalia.patientcommunity.model.BannerInfoVO

class ServiceTabBanner : CardView {

    /**
     * Gap in pixels between images, horizontally and vertically; the value 10 holds only until
     * init replaces it.
     */
    private var divider = 10
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Every constructor calls this, so divider is set before any measure or layout pass.
     */
    fun init(context: Context){
        divider = DisplayUtil.dip2px(context, 10f)
    }

    /**
     * Each call first clears the old images, so calling again replaces rather than appends; a null
     * list leaves the view empty. The loop breaks after adding index 2, so at most three images
     * are added whatever the list size.
     */
    fun addBanner(bannerList: List<BannerInfoVO>?) {
        removeAllViews()
        bannerList?.let {
            for( (index, bannerInfo:BannerInfoVO) in it.withIndex()){
                val imageView = ImageView(getContext())
                addView(imageView)
                GlideUtils.loadPic(getContext(), bannerInfo.picUrl, imageView)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                // The listener captures this item's index and banner, so each image reports its
                // own banner.
                imageView.setOnClickListener {
                    onBannerItemClick(index, bannerInfo)
                }
                if(index >= 2){
                    break
                }
            }
        }
        invalidate()
    }
    /**
     * The count request is started before navigation, and navigation does not wait for its
     * response.
     */
    private fun onBannerItemClick(index: Int, bannerInfo: BannerInfoVO) {
        val bannerId = bannerInfo.bannerLink.bannerId
            bannerInc(bannerId)
        HomeFragment.clickBanner(getContext(), bannerInfo)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // resolveSize is given a desired size of 0, so only an exact width spec yields a non-zero
        // width; under an at-most or unspecified spec oldW is 0 and every child gets zero size.
        val oldW = View.resolveSize(0, widthMeasureSpec)
        val childMeasureSpecWidth = CardView.getChildMeasureSpec(widthMeasureSpec, 0, oldW)

        //子控件宽度
        val childMeasureSpec5Width = CardView.getChildMeasureSpec(widthMeasureSpec, 0, (oldW - divider)/2)
        val height = oldW / 3
        val childMeasureSpecHeight = CardView.getChildMeasureSpec(heightMeasureSpec, 0, height)
        for (i in 0 until childCount) {
            val child = getChildAt(i);
            when(i){
                0->{
                    // With one or three children the first image spans the full width; with two or
                    // four it takes a half.
                    if(childCount == 3 || childCount == 1){
                        child.measure(childMeasureSpecWidth, childMeasureSpecHeight)
                    }else{
                        child.measure(childMeasureSpec5Width, childMeasureSpecHeight)
                    }

                }
                1, 2, 3->{
                    child.measure(childMeasureSpec5Width, childMeasureSpecHeight)
                }
            }
        }
        // More than two children need two rows plus the gap, e.g. 360 * 2 + 30 = 750 in the
        // example; one or two children need a single row of 360.
        val newH = if(childCount > 2) height * 2 + divider else height
        setMeasuredDimension(CardView.getDefaultSize(0, widthMeasureSpec), newH)
    }

    /**
     * Padding and the left/top arguments are not used; every child is placed from this view's own
     * origin.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount <= 0) {
            return
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i);
            when(i){
                0->{
                    child.layout(0, 0, child.measuredWidth, child.measuredHeight)
                }
                1->{
                    // With three children the second image goes bottom-left, under the full-width
                    // first one; otherwise it sits right of the first, at 525 + 30 = 555 in the
                    // example.
                    if(childCount == 3){
                        val childTop = child.measuredHeight + divider
                        child.layout(0, childTop, child.measuredWidth, childTop + child.measuredHeight)
                    }else{
                        val childLeft = child.measuredWidth + divider
                        child.layout(childLeft, 0, childLeft + child.measuredWidth, child.measuredHeight)
                    }
                }
                2->{
                    // The third image goes bottom-right when there are three children and
                    // bottom-left in a four-child grid.
                    val childLeft = if(childCount == 4) 0 else child.measuredWidth + divider
                    val childTop = child.measuredHeight + divider
                    child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
                }
                3->{
                    val childLeft = child.measuredWidth + divider
                    val childTop = child.measuredHeight + divider
                    child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
                }
            }

        }
    }

    /**
     * Uses the guest endpoint when LoginHelper reports a guest, then posts bannerId to it; the
     * callback ignores the result, so a failed request goes unnoticed.
     */
    fun bannerInc(bannerId: String) {
        var requestUrl = "dap-community/banner/inc"
        if (LoginHelper.isGuest()) {
            requestUrl = "dap-community/guest/banner/inc"
        }
        QuiclyHttpUtils.createMap()
                .put("bannerId", bannerId)
                .request(Cts.API_COMMON_BASE_URL + requestUrl,
                        BaseResponse::class.java,
                        object : QuiclyHttpUtils.Callback<BaseResponse> {
                            override fun call(success: Boolean, response: BaseResponse?, message: String?) {
                            }

                        })
    }
}
