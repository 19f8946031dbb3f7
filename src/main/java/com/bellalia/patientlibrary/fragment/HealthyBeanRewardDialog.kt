/*
 * A dialog for picking one of six preset healthy-bean amounts and sending it as a reward to the
 * user described by rewardModel. When the view is created, it fills a three-column grid with the
 * amounts and loads the account balance into mCanUsedHealthyBean. If rewardModel is set, it also
 * shows the recipient and registers for YHQPayEvent. Tapping the reward button checks the
 * selection against the cached balance and asks for confirmation in a CustomDialog. It then posts
 * rewardModel as JSON and reports the result through callback before closing itself.
 */
package com.bellalia.patientlibrary.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bellalia.common.bean.YHQPayEvent
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.utils.DisplayUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.common.widget.CustomDialog
import com.bellalia.common.widget.dialog.BellaliaProgressDialog
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.patientlibrary.R
import com.bellalia.patientlibrary.activity.HealthyBeanRechargeActivity
import com.bellalia.patientlibrary.adapter.HealthyBeanRewardAdapter
import com.bellalia.patientlibrary.adapter.decoration.GridItemDecoration
import com.bellalia.patientlibrary.model.HealthyBeanAccount
import com.bellalia.patientlibrary.model.HealthyBeanRechargeItem
import com.bellalia.patientlibrary.model.HealthyBeanRewardModel
import com.bellalia.patientlibrary.toPx
import com.bellalia.router.patientlibrary.services.PatientLibraryService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HealthyBeanRewardDialog : DialogFragment(), View.OnClickListener {
	/**
	 * Called only after the pay request answers, with onSuccessful or onFailure; this dialog
	 * dismisses itself in both cases.
	 */
	var callback: PatientLibraryService.CallBack? = null
	/**
	 * Serves as the pay request body; rewardAction overwrites its amount with the grid selection
	 * on every attempt.
	 */
	var rewardModel: HealthyBeanRewardModel? = null
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Removes the title bar; a theme of 0 keeps the default dialog theme.
		setStyle(STYLE_NO_TITLE, 0)
	}

	override fun onStart() {
		super.onStart()
		val dialog = dialog
		if (dialog != null) {
			val window = dialog.window
			// onStart runs after onCreateView, so this 90% width replaces the MATCH_PARENT set
			// there; a 1080 px wide screen gives 1080 * 9 / 10 = 972 px.
			window?.setLayout(DisplayUtil.getDeviceWidth(activity) * 9 / 10,
				ViewGroup.LayoutParams.WRAP_CONTENT
			)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// 固定宽度
		val params = WindowManager.LayoutParams()
		val window = dialog?.window
		// The non-null assertion throws if the fragment has no dialog window, so this class only
		// works when shown as a dialog.
		params.copyFrom(window!!.attributes)
		params.width = ViewGroup.LayoutParams.MATCH_PARENT
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT
		params.gravity = Gravity.CENTER
		window.attributes = params
		// A transparent window background leaves only the inflated layout's own drawing visible.
		window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		return inflater.inflate(R.layout.pl_dialog_healthy_bean_reward, container, false)
	}

	lateinit var mAdapter: HealthyBeanRewardAdapter
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<RecyclerView>(R.id.rvReward).addItemDecoration(
			GridItemDecoration.Builder(context).color(R.color.white).size(10f.toPx(view.context)).build()
		)
		// Three columns, so the six preset amounts form two rows.
		val layoutManager = GridLayoutManager(context, 3)
		requireView().findViewById<RecyclerView>(R.id.rvReward).layoutManager = layoutManager
		mAdapter = HealthyBeanRewardAdapter()
		requireView().findViewById<RecyclerView>(R.id.rvReward).adapter = mAdapter
		val datas: MutableList<HealthyBeanRechargeItem> = ArrayList()
		// In every entry the second argument equals the first value divided by 100.
		datas.add(HealthyBeanRechargeItem("100", 1))
		datas.add(HealthyBeanRechargeItem("300", 3))
		datas.add(HealthyBeanRechargeItem("600", 6))
		datas.add(HealthyBeanRechargeItem("1200", 12))
		datas.add(HealthyBeanRechargeItem("3000", 30))
		datas.add(HealthyBeanRechargeItem("5000", 50))
		mAdapter.setNewData(datas)
		mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
			override fun onItemClick(
				baseQuickAdapter: BaseQuickAdapter<*, *>?,
				view: View?,
				position: Int
			) {
				// Marks the tapped position; rewardAction later reads it back through
				// getSelectedItem.
				mAdapter.selectItem(position)
			}
		})
		requireView().findViewById<TextView>(R.id.tvToRecharge).setOnClickListener(this)
		requireView().findViewById<ImageView>(R.id.ivRewardClose).setOnClickListener(this)
		requireView().findViewById<TextView>(R.id.tvReward).setOnClickListener(this)
		requireView().findViewById<ImageView>(R.id.ivBtnClose).setOnClickListener(this)

		// Created before requestData so that request's onFinish has a dialog to close; it is not
		// shown for this first load, so that dismiss does nothing.
		mDialog = BellaliaProgressDialog(context)
		mDialog?.setCanceledOnTouchOutside(false)
		requestData()
		// The recipient header and the event subscription that refreshes the balance are set up
		// only when a rewardModel was supplied.
		if (rewardModel != null) {
			GlideUtils.loadCircle(context, rewardModel?.toUserAvatar, requireView().findViewById<ImageView>(R.id.ivRewardAvatar))
			requireView().findViewById<TextView>(R.id.tvRewardTo).text = "向 ${rewardModel?.toUserName} 送心意"
			EventBus.getDefault().register(this)
		}
	}

	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.tvToRecharge -> {
				startActivity(Intent(context, HealthyBeanRechargeActivity::class.java))
			}
			R.id.tvReward -> {
				rewardAction()
			}
			R.id.ivRewardClose, R.id.ivBtnClose -> {
				dismiss()
			}
		}
	}

	/**
	 * The last balance parsed from the server; it stays 0 until a request succeeds, and
	 * rewardAction treats 0 as not enough beans.
	 */
	var mCanUsedHealthyBean: Long = 0
	private fun requestData() {
		DcNet.with(this).doAsynRequest(RequestBean.builder().apply {
			setMethod("GET")
			setUrl("healthybeans/info")
		},
			object : NormalResponseCallback<HealthyBeanAccount?>() {
                override fun onFailure(
                    errorCode: Int,
                    errorMsg: String?,
                    jsonResult: String?,
                    raw: ResponseBean<HealthyBeanAccount?>?
                ) {
                }

				override fun onSuccessful(json: String?, data: HealthyBeanAccount?) {
					// A null body leaves both the balance label and the cached number unchanged.
					if (data == null) {
						return
					}
					requireView().findViewById<TextView>(R.id.tvHealthyBeanBalance).text = "健康豆余额：" + data.balance
					if (!TextUtils.isEmpty(data.balance)) {
						// A balance that is not a whole number, such as "12.5", makes toLong
						// throw; the trace is printed and the previous cached value stays.
						try {
							mCanUsedHealthyBean = data.balance.toLong()
						} catch (e: Exception) {
							e.printStackTrace()
						}
					}
				}

				override fun onFinish() {
					dismissProgressDialog()
				}
			})
	}

	private fun rewardAction() {
		if (rewardModel == null) return
		// Assigned before validation, so a failed check still leaves the model holding the current
		// selection.
		rewardModel?.amount = mAdapter.getSelectedItem()
		// Rejects both an empty selection and the literal text "null".
		if (TextUtils.isEmpty(rewardModel?.amount) || "null".equals(rewardModel?.amount)) {
			ToastUtil.showToast(context, "请先选择送心意数额")
			return
		}
		var rewardAmount: Long = 0
		try {
			rewardAmount = rewardModel!!.amount!!.toLong()
		} catch (e: Exception) {
			e.printStackTrace()
		}
		// With a balance of 500 and 600 selected, the toast is shown and nothing is sent; a
		// balance of 0 blocks every amount.
		if (rewardAmount > mCanUsedHealthyBean || mCanUsedHealthyBean == 0L) {
			ToastUtil.show(context, "健康豆余额不足!")
			return
		}
		// Disabled so repeated taps cannot open several confirmations; it is re-enabled on
		// dismiss, confirm or cancel.
		if (requireView().findViewById<TextView>(R.id.tvReward) != null) requireView().findViewById<TextView>(R.id.tvReward).isEnabled = false
		val customDialog = CustomDialog.Builder(context, object : CustomDialog.CustomClickEvent {
			override fun onDismiss(customDialog: CustomDialog) {
				customDialog.dismiss()
				if (requireView().findViewById<TextView>(R.id.tvReward) != null) requireView().findViewById<TextView>(R.id.tvReward).isEnabled = true
			}

			// On confirm the button is re-enabled and the progress dialog is shown while
			// rewardModel is posted as JSON.
			override fun onClick(customDialog: CustomDialog) {
				customDialog.dismiss()
				if (requireView().findViewById<TextView>(R.id.tvReward) != null) requireView().findViewById<TextView>(R.id.tvReward).isEnabled = true
				showProgressDialog()
				DcNet.with(context).doAsynRequest(RequestBean.builder().apply {
					setMethod("POST")
					setUrl("dap-basepost/reward/pay")
				}.putParamJson(JSON.toJSONString(rewardModel)),
					object : NormalResponseCallback<String?>() {
                        override fun onFailure(
                            errorCode: Int,
                            errorMsg: String?,
                            jsonResult: String?,
                            raw: ResponseBean<String?>?
                        ) {
                            callback?.onFailure();
                            // The reward dialog closes on failure too; the server's resultMsg is
                            // preferred over the generic failure text.
                            dismiss()
                            if (raw != null && !TextUtils.isEmpty(raw.resultMsg)) {
                                ToastUtil.showToast(context, raw.resultMsg)
                            } else {
                                ToastUtil.showToast(context, "送心意失败")
                            }
                        }

						override fun onSuccessful(json: String?, data: String?) {
                            ToastUtil.showToast(context, "送心意成功");
                            callback?.onSuccessful()
                            dismiss()
                        }

						override fun onFinish() {
							super.onFinish()
							// Closes the progress dialog that the confirm handler opened before
							// sending.
							dismissProgressDialog()
						}
					})
			}
		})
			.setTitle("确认支付")
			.setMessage(rewardModel?.amount + "健康豆")
			.setPositive("确认")
			.setNegative("取消")
			.setDialogStyle(1)
			.create()
		// Covers cancelling without either button, such as pressing back, so the reward button
		// does not stay disabled.
		customDialog.setOnCancelListener { if (requireView().findViewById<TextView>(R.id.tvReward) != null) requireView().findViewById<TextView>(R.id.tvReward).isEnabled = true }
		customDialog.show()
	}

	var mDialog: BellaliaProgressDialog? = null
	/**
	 * The isShowing check keeps a second call from showing the dialog again.
	 */
	fun showProgressDialog() {
		if (mDialog != null) {
			if (!mDialog!!.isShowing) {
				mDialog?.show()
			}
		}
	}

	/**
	 * Does nothing when the dialog is absent or already hidden, so every request's onFinish can
	 * call it.
	 */
	fun dismissProgressDialog() {
		if (mDialog != null) {
			if (mDialog!!.isShowing) {
				mDialog?.dismiss()
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Pairs with the register call in onViewCreated.
		EventBus.getDefault().unregister(this)
	}

	/**
	 * Delivered on the main thread; a result of 1 reloads the balance, for example after a
	 * recharge started from this dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEventMainThread(event: YHQPayEvent) {
		if (event.result == 1) {
			requestData()
		}
	}
}
