/*
 * Shows a QR code for one union: the union's picture and name are read from the launch extras, and
 * the code image is fetched from the server. onCreate fills the header views, stores unionId, and
 * then calls requestCode. A loading dialog is shown before the request and closed in onFinish. On
 * success the returned data is handed to Glide as the image source. Null data and failed requests
 * both show the same network-error toast.
 */
package com.bellalia.doctorunion.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.utils.ToastUtil
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.common.UnionConstants
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback
import com.bellalia.router.union.proxy.UnionPaths

@Route(path = "/activityunionscancode_981918966/activity/UnionScanCode")
class UnionScanCodeActivity : BellaLiaBaseActivity() {


    /**
     * Assigned in onCreate from the extras before requestCode runs, because the request sends it
     * as the unionId parameter.
     */
    var unionId:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_scan_code)
        findViewById<TextView>(R.id.title).text="医患之家二维码"
        findViewById<View>(R.id.back_btn).setOnClickListener {
            onBackPressed()
        }
        // The extras are parsed once, and the picture, name and id below all come from this one
        // object.
        val param = UnionPaths.ActivityUnionScanCode.with(intent.extras)

        // If the picture fails to load, the default drawable is shown instead.
        Glide.with(this).load(param.unionPic).error(R.drawable.union_icon_default_image).into(findViewById<ImageView>(R.id.civ_pic))
        findViewById<TextView>(R.id.tv_name).text=param.unionName

        unionId=param.unionId

        // This must stay after unionId is assigned, or the request would be sent without the id.
        requestCode()


    }

    private fun requestCode() {
        // The dialog opened here is closed in onFinish.
        showDilog()
        DcNet.with(this).doAsynRequest(RequestBean.Builder().apply {
                    setUrl(UnionConstants.UNION_QRCODE)
                    putParam("unionId",unionId)
                    setMethod("GET")
                }, object : SimpleResponseCallback<String>() {
            override fun onSuccessful(s: String?, d: ResponseBean<String>?) {
                // A response with no data is treated as a failure and only shows the error toast.
                val data = d?.data
                if(data!=null){
                    Glide.with(this@UnionScanCodeActivity).load(data).into(findViewById<ImageView>(R.id.iv_scan_code))
                }else{
                    ToastUtil.showErrorNet(applicationContext)
                }
            }
            override fun onFinish() {
                dismissDialog()
            }
            override fun onFailure(i: Int, s: String?, s1: String?, d: ResponseBean<String>?) {
                ToastUtil.showErrorNet(applicationContext)
            }

        })
    }
}
