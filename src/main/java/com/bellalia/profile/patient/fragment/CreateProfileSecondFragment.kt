/*
 * Runs the second step of patient profile creation: two picker grids (illness media and
 * in-hospital advice sheets), an advice-time field, and an embedded third-step section. On submit
 * it checks that both grids hold items and starts an upload on each grid that has items without an
 * uploadId. It counts the running grids in pickerViewCount and moves on only when every started
 * run has finished with no failures. Moving on writes the step data into the host activity's
 * createProfile and hands off to the third section's submit. Per-item uploads go through
 * onNextCall and uploadCache, which call UploadEngine7Niu.
 */
package com.bellalia.profile.patient.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bellalia.common.CommEvent
import com.bellalia.common.BellaliaBaseFragment
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.TimeUtils
import com.bellalia.common.utils.ToastUtil
import com.bellalia.imsdk.net.UploadEngine7Niu
import com.bellalia.patientcircle.utils.FileUtil
import com.bellalia.profile.R
import com.bellalia.profile.common.PSCommonUtils
import com.bellalia.profile.common.ProfileBirthdayDialog
import com.bellalia.profile.patient.activity.CreateProfileActivity
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface
import com.bellalia.wechatpicker.model.WechatPickerModel
import com.bellalia.wechatpicker.widet.WechatPickerView

import java.io.FileNotFoundException
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateProfileSecondFragment :
    BellaliaBaseFragment(),
    View.OnClickListener {

    /**
     * Host activity, set in onAttach; supplies createProfile and the shared mDialog used for
     * upload progress.
     */
    private var mProfileActivity: CreateProfileActivity? = null

    /**
     * Built in initView around profileThirdView rather than through a fragment transaction; it
     * receives forwarded activity results, events and the final submit.
     */
    private lateinit var thirdFragment: CreateProfileThirdFragment
    private lateinit var illnessGrid: WechatPickerView
    private lateinit var adviceGrid: WechatPickerView
    private lateinit var adviceTimeText: TextView
    private lateinit var submitBtn: Button

    private lateinit var expandText: TextView
    private lateinit var expandImage: ImageView

    private lateinit var profileThirdView: View

    /**
     * Number of grids whose upload run has started but not completed; checkGridNeedUpload
     * increments it and each grid's onComplete decrements it, so it is at most 2 after a single
     * submit.
     */
    private var pickerViewCount: Int = 0

    /** Set when a grid's upload run ends with failed items; cleared when the user submits again. */
    private var uploadFailed: Boolean = false

    /**
     * Request code the grid supplied when it launched its picker. Both grids share this field, so
     * the most recent add-button click wins; onActivityResult hands it back to the grid.
     */
    private var pickerRequestCode: Int = 12347

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a CreateProfileActivity makes this cast throw a ClassCastException.
        mProfileActivity = context as CreateProfileActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView =
            inflater.inflate(R.layout.activity_create_profile_second, container, false)

        initView(contentView)
        initData()
        initListener()

        // Paired with unregister in onDestroyView, so each created view registers exactly once.
        EventBus.getDefault().register(this)

        return contentView
    }

    private fun initView(contentView: View) {
        illnessGrid = contentView.findViewById(R.id.illnessGrid)
        adviceGrid = contentView.findViewById(R.id.adviceGrid)
        illnessGrid.addAdapter.init(9, R.drawable.icon_picker_add, R.drawable.icon_picker_del, true)
        illnessGrid.setPhotoMode(257)
        adviceGrid.addAdapter.init(9, R.drawable.icon_picker_add, R.drawable.icon_picker_del, true)
        adviceGrid.setPhotoMode(257)
        adviceTimeText = contentView.findViewById(R.id.advice_time_text)
        submitBtn = contentView.findViewById(R.id.submitBtn)
        expandText = contentView.findViewById(R.id.expandText)
        expandImage = contentView.findViewById(R.id.expandImage)

        profileThirdView = contentView.findViewById(R.id.profileThirdView)
        // Relies on onAttach having set mProfileActivity, which the fragment lifecycle guarantees
        // happens before onCreateView.
        thirdFragment = CreateProfileThirdFragment(mProfileActivity, this, profileThirdView)
    }

    private fun initData() {
        // Reloads images already saved on the profile into the grids, so returning to this step
        // shows earlier picks.
        val list1 = mProfileActivity?.createProfile?.illnessImages
        list1?.apply {
            illnessGrid.addAdapter
                .addData(PSCommonUtils.getWechatPickerModelList(list1))
        }
        val list2 = mProfileActivity?.createProfile?.adviceImages
        list2?.apply {
            adviceGrid.addAdapter
                .addData(PSCommonUtils.getWechatPickerModelList(list2))
        }
        // A missing or zero adviceTime falls back to today's date. For example, a null profile
        // gives 0L, which fails the time > 0 check, so the field shows the current date.
        val time = mProfileActivity?.createProfile?.adviceTime ?: 0L
        if (time > 0) {
            adviceTimeText.text = TimeUtils.china_long_2_str(time)
        } else {
            adviceTimeText.text = ProfileBirthdayDialog.getDateStr(Calendar.getInstance())
        }

        // Runs after initView so the third section's views already exist.
        thirdFragment.initData()
    }

    private fun initListener() {
        adviceTimeText.setOnClickListener(this)
        submitBtn.setOnClickListener(this)
        expandText.setOnClickListener(this)

        illnessGrid.setOnClickAddBtnListener(object : WechatPickerView.OnClickAddBtnListener {
            override fun onClickAddBtnListener(intent: Intent, requestCode: Int) {
                pickerRequestCode = requestCode
                // Launched with a fixed per-grid code so onActivityResult can tell the two grids
                // apart; the grid's own code was saved just above.
                startActivityForResult(intent, REQUEST_CODE_ILL_GRID)
            }
        })
        illnessGrid.setUiAndListener(mProfileActivity, object : PhotoUploadInterface {
            override fun onComplete(
                successCount: Int,
                uplaodList: MutableList<WechatPickerModel>?
            ) {
                // Ends the illness grid's run. A run counts as failed when fewer items succeeded
                // than were listed; for example, 2 successes out of 3 items shows a toast and sets
                // uploadFailed. A null list counts as size 0 and never fails.
                ProgressDialogUtil.dismiss(mProfileActivity?.mDialog)
                pickerViewCount--
                if (successCount < (uplaodList?.size ?: 0)) {
                    ToastUtil.showToast(
                        mProfileActivity,
                        if (illnessGrid.addAdapter.isVideo) "视频上传失败,请重试" else "图片上传失败,请重试"
                    )
                    uploadFailed = true
                    return
                }
                uploadCompleteAndNext()
            }

            override fun onNext(
                pos: Int,
                model: WechatPickerModel?,
                updateInterface: PhotoUploadInterface.PhotoStateInterface
            ) {
                onNextCall(pos, model, updateInterface)
            }

            override fun onStart(allCount: Int) {
                onStartCall(allCount)
            }
        })

        adviceGrid.setOnClickAddBtnListener(object : WechatPickerView.OnClickAddBtnListener {
            override fun onClickAddBtnListener(intent: Intent, requestCode: Int) {
                pickerRequestCode = requestCode
                startActivityForResult(intent, REQUEST_CODE_ADVICE_GRID)
            }
        })
        adviceGrid.setUiAndListener(mProfileActivity, object : PhotoUploadInterface {
            override fun onComplete(
                successCount: Int,
                uplaodList: MutableList<WechatPickerModel>?
            ) {
                // Same completion handling as the illness grid, applied to the advice grid.
                ProgressDialogUtil.dismiss(mProfileActivity?.mDialog)
                pickerViewCount--
                if (successCount < (uplaodList?.size ?: 0)) {
                    ToastUtil.showToast(
                        mProfileActivity,
                        if (adviceGrid.addAdapter.isVideo) "视频上传失败,请重试" else "图片上传失败,请重试"
                    )
                    uploadFailed = true
                    return
                }
                uploadCompleteAndNext()
            }

            override fun onNext(
                pos: Int,
                model: WechatPickerModel?,
                updateInterface: PhotoUploadInterface.PhotoStateInterface
            ) {
                onNextCall(pos, model, updateInterface)
            }

            override fun onStart(allCount: Int) {
                onStartCall(allCount)
            }
        })
    }

    private fun uploadCompleteAndNext() {
        // Proceeds only after the last running grid finishes with no failure. For example, if both
        // grids upload, the first completion leaves the count at 1 and waits, and the second drops
        // it to 0 and forwards. If the first run had failed, uploadFailed stays true and the
        // second completion does not forward.
        if (pickerViewCount <= 0 && !uploadFailed) {
            forwardNext()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.submitBtn -> onClickNext()
            // Toggles the third section's visibility, its label and the arrow rotation between 90
            // and 270 degrees.
            R.id.expandText -> {
                if (profileThirdView.visibility == View.VISIBLE) {
                    profileThirdView.visibility = View.GONE
                    expandText.text = "展开填写更多资料"
                    expandImage.rotation = 90f
                } else {
                    profileThirdView.visibility = View.VISIBLE
                    expandText.text = "收起填写更多资料"
                    expandImage.rotation = 270f
                }
            }
            // Opens the advice-time dialog with the current trimmed text as the initial value.
            R.id.advice_time_text -> ProfileBirthdayDialog.showAdviceTimeDialog(
                mProfileActivity,
                adviceTimeText,
                adviceTimeText.text.toString().trim(),
                null
            )
        }
    }

    private fun onClickNext() {
        // Both grids must hold at least one item before any upload starts.
        if (illnessGrid.datas == null || illnessGrid.datas.size == 0) {
            ToastUtil.showToast(mProfileActivity, "请上传病情照片")
            return
        }
        if (adviceGrid.datas == null || adviceGrid.datas.size == 0) {
            ToastUtil.showToast(mProfileActivity, "请上传院内医嘱单")
            return
        }
        // Cleared before a new attempt so an earlier failure does not block this one.
        uploadFailed = false
        checkGridNeedUpload(illnessGrid)
        checkGridNeedUpload(adviceGrid)
        // If neither grid needed an upload, the step finishes at once. Otherwise the grids'
        // onComplete callbacks reach forwardNext through uploadCompleteAndNext.
        if (pickerViewCount <= 0) {
            forwardNext()
        }
    }

    /**
     * Returns true and starts the grid's upload when any item has an empty uploadId.
     * return@forEach only ends the current lambda call, so the scan continues through the later
     * items; the outcome is the same either way.
     */
    private fun checkGridNeedUpload(grid: WechatPickerView): Boolean {
        var uploadFlag = false
        grid.datas?.apply {
            if (isNotEmpty()) {
                forEach { model ->
                    if (TextUtils.isEmpty(model.uploadId)) {
                        uploadFlag = true
                        return@forEach
                    }
                }
                if (uploadFlag) {
                    grid.startUpload()
                    pickerViewCount++
                }
                return uploadFlag
            }
        }
        return uploadFlag
    }

    /**
     * Stores both grid lists and the advice time as its displayed text, then triggers the third
     * section's submit. The submit runs even when the activity or its profile is null.
     */
    private fun forwardNext() {
        mProfileActivity?.apply {
            val profile = this.createProfile
            profile?.apply {
                val illnessImages = illnessGrid.datas
                val adviceImages = adviceGrid.datas
                val adviceTime = adviceTimeText.text.toString()
                profile.setSecondStepData(illnessImages, adviceImages, adviceTime)
            }
        }
        thirdFragment.onClickThirdSubmit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The two fixed codes are routed to their grid together with the saved picker code, and
        // every other code goes to the third section.
        when (requestCode) {
            REQUEST_CODE_ILL_GRID -> {
                illnessGrid.onActivityResult_2(pickerRequestCode, resultCode, data)
            }
            REQUEST_CODE_ADVICE_GRID -> {
                adviceGrid.onActivityResult_2(pickerRequestCode, resultCode, data)
            }
            else -> {
                thirdFragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    // Forwards events to the third-step section.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CommEvent) {
        thirdFragment.onEventMainThread(event)
    }

    private fun onStartCall(allCount: Int) {
        // Shows the shared progress dialog for the whole run; each grid's onComplete dismisses it.
        ProgressDialogUtil.show(mProfileActivity?.mDialog)
    }

    private fun onNextCall(
        pos: Int,
        model: WechatPickerModel?,
        updateInterface: PhotoUploadInterface.PhotoStateInterface
    ) {
        // A null item is reported as a failure at its position, which counts against successCount.
        if (model == null) {
            updateInterface.onComplete(pos, false, null, null)
            return
        }
        var filePath = model.localPath
        // A video whose first frame has no remote path uploads that frame first through
        // uploadCache. Images are compressed at quality 80; if the file is not found, the
        // uncompressed local path is uploaded instead.
        if (model.isVideo) {
            if (TextUtils.isEmpty(model.videoInfo.firstFrame)) {
                uploadCache(pos, model, updateInterface)
                return
            }
        } else {
            try {
                filePath = FileUtil.compressImage(filePath, 80)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
        UploadEngine7Niu.uploadFileCommon(
            filePath,
            object : UploadEngine7Niu.UploadObserver7Niu {
                override fun onUploadSuccess(netPath: String) {
                    updateInterface.onComplete(pos, true, netPath, model)
                }

                override fun onUploadFailure(netPath: String) {
                    updateInterface.onComplete(pos, false, null, model)
                }
            }, "patient", object : UploadEngine7Niu.UploadProgress7Niu {
                override fun onProgress(percent: Double) {
                    // The engine reports progress as a fraction, for example 0.5, which becomes 50
                    // for the grid.
                    updateInterface.onProgress((100 * percent).toInt(), model)
                }
            })
    }

    /**
     * Uploads the video's local first frame and records the returned remote path in firstFrame. It
     * then re-enters onNextCall, which now skips this branch and uploads the video itself. If the
     * first frame is already set, it goes straight to onNextCall. A frame upload failure marks the
     * item as failed.
     */
    private fun uploadCache(
        pos: Int,
        model: WechatPickerModel,
        updateInterface: PhotoUploadInterface.PhotoStateInterface
    ) {
        if (!TextUtils.isEmpty(model.videoInfo.firstFrame)) {
            onNextCall(pos, model, updateInterface)
        } else {
            UploadEngine7Niu.uploadFileCommon(
                model.getVideoInfo().localFirstFrame,
                object : UploadEngine7Niu.UploadObserver7Niu {
                    override fun onUploadSuccess(netPath: String?) {
                        model.getVideoInfo().firstFrame = netPath
                        onNextCall(pos, model, updateInterface)
                    }

                    override fun onUploadFailure(msg: String?) {
                        updateInterface.onComplete(pos, false, null, model)
                    }
                }, "patient"
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register call in onCreateView; without it the bus would keep delivering
        // events to a destroyed view.
        EventBus.getDefault().unregister(this)
    }

    companion object {

        /**
         * The two values must differ from each other and from any code the third section uses,
         * because onActivityResult dispatches on them.
         */
        const val REQUEST_CODE_ILL_GRID: Int = 0xc9
        const val REQUEST_CODE_ADVICE_GRID: Int = 0xca

        /**
         * Takes no arguments; all state comes from the host activity in onAttach.
         */
        fun newInstance(): CreateProfileSecondFragment {
            return CreateProfileSecondFragment()
        }
    }
}
