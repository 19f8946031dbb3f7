/*
 * Shows a four-box SMS code entry that requests a code as soon as it is built and counts down
 * before another code can be requested. sendMsgCode stores the returned id in smsId and, from
 * onFinish, posts message 1 to TimerHandler. TimerHandler then calls counter once a second until
 * the count drops below zero, and counter posts message 2 to reset. A hidden-cursor EditText takes
 * the typed input, and a TextWatcher copies each character into its own box. Tapping continue
 * hands the code and smsId to the caller's InputCompleteListener, which judges the code and may
 * call setErrorTip.
 */
package com.bellalia.doctorunion.views.dialog

import android.app.Dialog
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.utils.ToastUtil
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.common.UnionConstants
import com.bellalia.doctorunion.model.DrugMsgCode
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback

import java.lang.ref.WeakReference

class DrugMsgCodeDialog(val mContext: BellaLiaBaseActivity) : Dialog(mContext, R.style.AlertCustomDialog) {

    private var inputCompleteListener: InputCompleteListener? = null
    private var clicked = false
    private var inputStr = ""

    private lateinit var textViews: Array<TextView>
    private lateinit var title_text: TextView
    private lateinit var code_edit: EditText
    private lateinit var verifyTipText: TextView

    /**
     * Empty until a code request returns a non-empty id; continue passes it on as it stands, so it
     * is still empty if no request has returned an id.
     */
    private var smsId = ""
    /**
     * Seconds left in the countdown; counter decrements it and reset restores it to 120.
     */
    private var reckonTime = 120
    /**
     * Prefix for the countdown label; setErrorTip swaps it, and tapping verifyTipText restores the
     * default before asking for a new code.
     */
    private var codeTipStr = "重新获取验证码"
    private lateinit var timerHandler: TimerHandler



    init {
        setContentView(R.layout.dialog_code_msg)
        initView()
        setListener()
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

    }


    private fun initView() {
        title_text = findViewById(R.id.title_text)
        code_edit = findViewById(R.id.code_edit)
        // The EditText only collects keystrokes while the four TextViews display them, so its own
        // cursor is hidden.
        code_edit.isCursorVisible = false
        textViews = arrayOf(findViewById(R.id.textView1),findViewById(R.id.textView2)
                ,findViewById(R.id.textView3),findViewById(R.id.textView4))

        verifyTipText = findViewById(R.id.verifyTipText)
        timerHandler = TimerHandler(this)
        // A code is requested during construction, so timerHandler must already exist when this
        // line runs.
        sendMsgCode()

    }

    private fun setListener() {
        findViewById<ImageView>(R.id.close_img).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })

        findViewById<TextView>(R.id.continueText).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Does nothing while the input is empty; any other length is passed on, including
                // fewer than four characters.
                if(!TextUtils.isEmpty(inputStr)&&inputCompleteListener!=null){
                    inputCompleteListener?.inputComplete(inputStr,smsId)
                }
            }

        })

        // counter disables this label, so it takes taps only after reset has run.
        verifyTipText.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                codeTipStr = "重新获取验证码"
                sendMsgCode()
            }

        })

        code_edit.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Box i shows character i or is cleared. With input "12", boxes 1 and 2 show 1 and
                // 2 and boxes 3 and 4 are blanked. Characters past the fourth get no box but stay
                // in inputStr and are passed to the listener.
                inputStr = code_edit.text.toString()
                for(i in textViews.indices){
                    if(i<inputStr.length){
                        textViews[i].text = inputStr[i].toString()
                    }else{
                        textViews[i].text = ""
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * Relies on initView having set title_text, which the init block does before any caller can
     * reach this method.
     */
    fun setTitle(_title:String?){
        title_text.text = _title
    }

    /**
     * Shows only on counter ticks of a running countdown, because tapping verifyTipText restores
     * the default prefix before requesting a new code.
     */
    fun setErrorTip(){
        codeTipStr = "验证码填写错误，重新获取验证码"
    }

    fun setInputCompleteListener(listener:InputCompleteListener){
        this.inputCompleteListener = listener
    }

    interface InputCompleteListener{

        fun inputComplete(code:String,smsId:String)
    }

    private fun sendMsgCode(){
        val bean = RequestBean.builder().setMethod("GET")
                .setUrl(UnionConstants.DRUG_ORDER_DRUGS_MSG_CODE)
        // The countdown is started from onFinish rather than from onSuccessful.
        DcNet.with(context).doAsynRequest(bean,object :NormalResponseCallback<DrugMsgCode>(){
            override fun onFinish() {
                super.onFinish()
                timerHandler.sendEmptyMessage(1)
            }

            override fun onFailure(i: Int, s: String, s1: String, responseBean: ResponseBean<DrugMsgCode>) {
                ToastUtil.showToast(mContext,s)
            }

            override fun onSuccessful(s: String, data: DrugMsgCode?) {
                if(data!=null&&!TextUtils.isEmpty(data.id)){
                    this@DrugMsgCodeDialog.smsId = data.id
                }
            }
        })
    }

    /**
     * Shows the count first, then decrements it. Starting at 120, the label reads 120 down to 0.
     * The tick that shows 0 leaves reckonTime at -1, so it posts message 2 instead of another
     * delayed message 1.
     */
    private fun counter(){
        verifyTipText.text = "${codeTipStr}(${reckonTime})"
        verifyTipText.isEnabled = false
        reckonTime--
        if(reckonTime<0){
            timerHandler.sendEmptyMessage(2)
        }else{
            timerHandler.sendEmptyMessageDelayed(1,1000)
        }

    }
    /**
     * Re-enables the label and restores 120, so the next sendMsgCode starts a full countdown.
     */
    private fun reset(){
        verifyTipText.text = "重新获取验证码"
        verifyTipText.isEnabled = true
        reckonTime = 120
    }

    // Message 1 ticks the countdown, message 2 resets it
    private class TimerHandler(var dialog:DrugMsgCodeDialog) : Handler() {
        /**
         * Messages reach the dialog only while it can still be reached through this weak
         * reference.
         */
        var mReference:WeakReference<DrugMsgCodeDialog>
        init {
            mReference = WeakReference(dialog)
        }
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg?.what){
                1->{
                    if(mReference.get()!=null){
                        mReference.get()?.counter()
                    }
                }
                2->{
                    if(mReference.get()!=null){
                        mReference.get()?.reset()
                    }
                }
            }

        }
    }
}
