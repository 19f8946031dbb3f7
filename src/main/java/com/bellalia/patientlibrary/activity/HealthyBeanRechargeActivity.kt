/*
 * Recharge screen for healthy beans: a three-column grid of preset amounts and a text field both
 * feed one amount, which is shown as a yuan figure, posted to the recharge endpoint and handed to
 * the WeChat pay service. Loading the balance starts in afterInit behind a progress dialog that
 * the request's onFinish dismisses. The pay result comes back later as a YHQPayEvent over
 * EventBus, which is registered in afterInit and unregistered in onDestroy, and a successful
 * result reloads the balance. Tapping a grid item writes its amount into the field, so both input
 * paths end up in afterTextChanged.
 */
package com.bellalia.patientlibrary.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.bellalia.common.bean.YHQPayEvent
import com.bellalia.common.utils.QuiclyHttpUtils
import com.bellalia.common.utils.ToastUtil
import com.bellalia.common.utils.UIHelper
import com.bellalia.net.Constants
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.patientlibrary.HEALTHY_BEAN_INFO
import com.bellalia.patientlibrary.HEALTHY_BEAN_RECHARGE
import com.bellalia.patientlibrary.R
import com.bellalia.patientlibrary.adapter.HealthyBeanRechargeAdapter
import com.bellalia.patientlibrary.adapter.decoration.GridItemDecoration
import com.bellalia.patientlibrary.formatNumberDecimalTwo
import com.bellalia.patientlibrary.model.HealthyBeanAccount
import com.bellalia.patientlibrary.model.HealthyBeanRechargeItem
import com.bellalia.patientlibrary.model.WxPayResponse
import com.bellalia.patientlibrary.toPx
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths

import kotlinx.android.synthetic.main.pl_activity_healthy_bean_recharge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/activity_healthy_bean_recharge1715823076/activity/HealthyBeanRecharge")
class HealthyBeanRechargeActivity: PLBaseTitleBarActivity(), TextWatcher, View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.pl_activity_healthy_bean_recharge
    }

    override fun initViews() {
        super.initViews()
        titleBar.rightTv.setTextColor(Color.parseColor("#3462FF"))
        titleBar.setRightText(R.string.pl_txt_healthy_bean_record)
        // Item spacing is given in dp and converted to pixels with toPx before the decoration is
        // built.
        val itemDecoration = GridItemDecoration.Builder(this)
                .color(R.color.white)
                .verSize(20f.toPx(this))
                .horSize(10f.toPx(this))
                .build()
        rvRecharge.addItemDecoration(itemDecoration)
        // Three columns, so the six presets below fill two rows.
        val gridLayoutManager = GridLayoutManager(this, 3)
        rvRecharge.layoutManager = gridLayoutManager
        mAdapter = HealthyBeanRechargeAdapter()
        rvRecharge.adapter = mAdapter
        // Each preset pairs the amount text with a second number that is one hundredth of it,
        // matching the divide-by-100 in afterTextChanged; for example, "300" is paired with 3.
        val data = arrayListOf<HealthyBeanRechargeItem>().apply {
            add(HealthyBeanRechargeItem("100", 1))
            add(HealthyBeanRechargeItem("300", 3))
            add(HealthyBeanRechargeItem("600", 6))
            add(HealthyBeanRechargeItem("1200", 12))
            add(HealthyBeanRechargeItem("3000", 30))
            add(HealthyBeanRechargeItem("5000", 50))
        }
        mAdapter.setNewData(data)

        // selectItem returns the amount text for the tapped position. Setting it into etAmount
        // fires afterTextChanged, which updates the yuan label and calls clearSelected with that
        // same text.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            UIHelper.hideSoftInput(this, etAmount)
            val amount = mAdapter.selectItem(position)
            etAmount.setText(amount)
        }

        // The listener is attached only after mAdapter is assigned, since afterTextChanged reads
        // it.
        etAmount.addTextChangedListener(this)
        tvRecharge.setOnClickListener(this)
        requestWarmup()
    }

    override fun afterInit() {
        super.afterInit()
        // The dialog shown here is dismissed in the onFinish callback of requestData.
        showDilog()
        requestData()
        //注册EventBus
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClickRightTv() {
        super.onClickRightTv()
        startActivity(Intent(this, HealthyBeanRecordActivity::class.java))
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tvRecharge -> requestPayInfo()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Empty text shows the zero-amount string. Otherwise the text is divided by 100 and formatted
     * to two decimals, so "300" is shown as 3.00 in the yuan string.
     */
    override fun afterTextChanged(s: Editable?) {
        val amountText = if(s.isNullOrEmpty()) getString(R.string.pl_txt_healthy_bean_amount_zero)
                        else getString(R.string.pl_txt_healthy_bean_amount_yuan, (s.toString().toFloat() / 100).formatNumberDecimalTwo())
        mAdapter.clearSelected(s.toString())
        tvAmountInput.text = amountText
    }

    private fun requestData(){
        val builder = RequestBean.builder()
        builder.setMethod("GET")
        builder.setUrl(HEALTHY_BEAN_INFO)
        DcNet.with(this)
                .doAsynRequest(builder, object : NormalResponseCallback<HealthyBeanAccount>(){
                    override fun onSuccessful(jsonBody: String?, data: HealthyBeanAccount?) {
                        // A null body leaves the balance text as it was.
                        data ?: return
                        tvHealthyBeanBalance.text = data.balance
                    }

                    override fun onFailure(code: Int, error: String?, jsonStr: String?, cacheData: ResponseBean<HealthyBeanAccount>?) {

                    }

                    override fun onFinish() {
                        dismissDialog()
                    }
                })
    }

    /**
     * Validates the field, then requests a WeChat pay order for the raw amount text with
     * rechargeType 1.
     */
    private fun requestPayInfo(){
        val amount = etAmount.text.toString()
        if(TextUtils.isEmpty(amount)){
            ToastUtil.showToast(this, "请选择或输入充值数额")
            return
        }
        // Any text whose numeric value is zero is caught here.
        if(amount.toFloatOrNull() == 0f){
            ToastUtil.showToast(this, "请输入大于0的正确数额")
            return
        }
        // The callback dismisses this dialog as its first step, whatever the outcome.
        showDilog()
        QuiclyHttpUtils.createMap().post().put("amount", amount)
                .put("rechargeType", 1)
                .toRequestJson()
                .request(HEALTHY_BEAN_RECHARGE, WxPayResponse::class.java, object : QuiclyHttpUtils.Callback<WxPayResponse>{
                    override fun call(success: Boolean, response: WxPayResponse?, msg: String?) {
                        dismissDialog()
                        // The pay service is started only when the call succeeded and both the
                        // response and its data are non-null; every other case shows the failure
                        // toast.
                        if(success && response != null && response.data != null){
                            val data = response.data
                            PatientCirclePaths.SERVICE_PATIENT_CIRCLE.navigation().startWxPay(applicationContext,
                                    data.appid, data.partnerid, data.prepayid, data.packageValue, data.noncestr, data.sign, data.timestamp
                            )
                        }else{
                            ToastUtil.showToast(applicationContext, "获取订单信息失败")
                        }
                    }

                })
    }

    /**
     * Delivered on the main thread, so it can show a toast and start the balance request directly;
     * results other than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: YHQPayEvent){
        if (event.result == 1) {
            //支付成功
            ToastUtil.showToast(this, "支付成功")
            requestData()
        }
    }

    private fun requestWarmup(){
        // A millisecond timestamp is appended as a query parameter, so every load uses a distinct
        // URL.
        warmWeb.loadUrl(Constants.IP + "/patientWechat/web/h5/myBeans.html?ts=" + System.currentTimeMillis())
    }

    /**
     * Assigned in initViews; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: HealthyBeanRechargeAdapter
}
