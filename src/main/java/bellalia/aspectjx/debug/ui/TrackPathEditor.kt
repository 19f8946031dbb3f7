/*
 * Runs a floating debug panel for one tracked event (info), where the user views and edits its
 * path, page, display name and parameters. onViewCreate looks up the views and wires each button
 * to a handler. It then fills the fields from info and mappingData and opens the parameter list in
 * JSON-object mode. The parameter text in etParams is shared state: the list mode, the
 * new-parameter editor and reSetConfig all read it, and the editor writes it back. saveConfig
 * posts the page/name mapping to the server, and reSetConfig copies the fields into config;
 * resetLayoutParams sizes and places the window.
 */
package bellalia.aspectjx.debug.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bellalia.common.http.DcLogResponse
import com.bellalia.common.utils.AbsCommonUtils
import com.bellalia.common.utils.MD5
import com.bellalia.dclog.R
import com.bellalia.dclog.UrlConstants
import com.bellalia.dclog.utils.BasicDataUtils
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback
import com.bellalia.router.simpleImpl.DApplicationLike
import bellalia.aspectjx.TrackManager
import bellalia.aspectjx.dbs.TrackCache
import bellalia.aspectjx.dbs.models.TrackConfig
import bellalia.aspectjx.dbs.models.TrackInfo
import bellalia.aspectjx.debug.TrackDebug
import bellalia.aspectjx.model.StringMap
import bellalia.aspectjx.track.data.ReflectContent
import bellalia.aspectjx.track.data.ReflectState
import java.sql.SQLException

class TrackPathEditor(val info: TrackInfo, val onDismiss: () -> Unit) : TrackDebug() {
    /**
     * Not assigned in this class. reSetConfig and saveToDb write into it, so it must be set before
     * either runs.
     */
    lateinit var config: TrackConfig
    /**
     * Shown in the title by initData. uploadToNet stops with a prompt while it is still empty.
     */
    var eventId : String = ""
    /**
     * Counter whose parity picks the path form on each translate click. It starts odd, so the
     * first click makes it 2 and shows the short form, and the next click makes it 3 and shows the
     * full name again.
     */
    var full = 1

    override fun getMoveViewId(itemView: View): Int = R.id.btnSave

    override fun createView(context: Context): View {
        return View.inflate(context, R.layout.track_debug_path_editor, null)
    }

    override fun onViewCreate(itemView: View) {
        // The save view is marked selected here, and getMoveViewId returns the same id.
        itemView.findViewById<View>(R.id.btnSave).isSelected = true
        btnUpload = itemView.findViewById(R.id.btnUpload)
        btnUpload.setOnClickListener {
            uploadToNet()
        }
        btnText = itemView.findViewById(R.id.btn_text)
        itemView.findViewById<TextView>(R.id.tvHelp).setOnClickListener {
            TrackDebugHelp(TrackDebugHelp.debugPathEditHelp, false, true).show(context)
        }
        tvTitle = itemView.findViewById(R.id.tvTitle)
        etPath = itemView.findViewById(R.id.etPath)
        setOperatorTxt(itemView.findViewById(R.id.tvPathTitle), etPath)
        itemView.findViewById<TextView>(R.id.tvPathTranslate).setOnClickListener {
            // The pre-increment changes the parity before the test, so each click flips between
            // the short path and the original name.
            etPath.setText(translatePath(++full % 2 == 1, etPath.text.toString()))
        }
        etPage = itemView.findViewById(R.id.etPage)
        setOperatorTxt(itemView.findViewById(R.id.tvPageCP), etPage)
        etName = itemView.findViewById(R.id.etName)
        setOperatorTxt(itemView.findViewById(R.id.tvNameCP), etName)
        tvSave = itemView.findViewById(R.id.tvSave)
        // This default label for appear events is set before setOlcConfig, which overwrites it
        // when a mapping matches.
        if (info.name.contains("_Appear")) {
            etName.setText("页面出现")
        }
        // eventParam is parsed as a map, and its "text" list, when present and non-empty, is shown
        // on btnText as the list's string form.
        val parse = JSON.parse(info.eventParam) as Map<String, Any>?
        parse?.apply {
            val text = parse["text"] as MutableList<String>?
            if (!text.isNullOrEmpty()) {
                btnText.visibility = View.VISIBLE
                btnText.text = text.toString()
                btnText.setTextColor(Color.BLACK)
            }
        }
        itemView.findViewById<TextView>(R.id.tvPageSearch).setOnClickListener {
            searchEvent(itemView.findViewById(R.id.rvEvents))
        }
        rcvParam = itemView.findViewById(R.id.rcvParam)
        etParams = itemView.findViewById(R.id.etParams)
        val tvJsonObject = itemView.findViewById<TextView>(R.id.tvJsonObject)
        val tvJsonTxt = itemView.findViewById<TextView>(R.id.tvJsonTxt)
        val tvParamCP = itemView.findViewById<TextView>(R.id.tvParamCP)
        setOperatorTxt(tvParamCP, etParams)
        tvJsonObject.setOnClickListener {
            it.isSelected = true
            tvJsonTxt.isSelected = false
            tvParamCP.visibility = View.GONE
            changeJsonMode(true)
        }
        tvJsonTxt.setOnClickListener {
            it.isSelected = true
            tvJsonObject.isSelected = false
            tvParamCP.visibility = View.VISIBLE
            changeJsonMode(false)
        }
        tvSave.setOnClickListener {
            // Both page and name must be non-empty before anything is sent. The path and
            // parameters are not checked.
            if (etPage.text.isEmpty() || etName.text.isEmpty()) Toast.makeText(context, "请填写配置信息", Toast.LENGTH_SHORT).show()
            else saveConfig()
        }
        val tvParamRun = itemView.findViewById<TextView>(R.id.tvParamRun)
        val tvParamAdd = itemView.findViewById<TextView>(R.id.tvParamAdd)
        rlNewParamContent = itemView.findViewById(R.id.rlNewParamContent)
        tvParamAdd.setOnClickListener {
            resetNewParams("", "")
        }
        // Order matters here. initData sets name, which translatePath reads. performClick runs
        // changeJsonMode, which needs etParams and rcvParam assigned above. setOlcConfig runs
        // last, so a matching mapping wins over the defaults.
        initData()
        tvJsonObject.performClick()
        setOlcConfig()
    }

    lateinit var btnText: TextView
    private fun setOlcConfig() {
        // Every bean with the same name is applied in turn, so the last match in mappingData
        // decides the fields. When checkChinese is true for the name, the page must also match.
        mappingData.forEach { bean ->
            if (info.name == bean.name) {
                if (!BasicDataUtils.checkChinese(info.name) || info.page == bean.page) {
                    etName.setText(bean.mapping_name)
                    etPage.setText(bean.mapping_page)
                }
            }
        }
    }

    private fun saveConfig() {
        // The request carries both the recorded page and name and the user's mapping of them, so
        // the server can link the two. packagename is null when TrackManager.app is null.
        val jsonObject = JSONObject()
        jsonObject.put("page", info.page)
        jsonObject.put("name", info.name)
        jsonObject.put("mapping_page", etPage.text.toString())
        jsonObject.put("mapping_name", etName.text.toString())
        jsonObject.put("client_type", "android")
        jsonObject.put("packagename", TrackManager.app?.packageName)
        val s = jsonObject.toJSONString()
        DcNet.with(context).doAsynRequest(RequestBean.Builder().setUrl(UrlConstants.SAVECONFIGMESSAGE)
                .setMethod("POST").putParamJson(s), object : SimpleResponseCallback<DcLogResponse>() {
            override fun onFailure(code: Int, msg: String?, extra: String?, response: ResponseBean<DcLogResponse>?) {
                // Every failure shows a message, using the server's error text when there is one.
                Toast.makeText(context, "保存失败-->${response?.errorMsg ?: msg}", Toast.LENGTH_SHORT).show()
            }

            override fun onSuccessful(data: String?, response: ResponseBean<DcLogResponse>?) {
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
                // After a save succeeds, the config is requested again so the new mapping takes
                // effect.
                TrackCache.requestConfigNew()
            }

        })
    }

    lateinit var rlNewParamContent: LinearLayout
    lateinit var tvTitle: TextView
    lateinit var etPage: EditText
    lateinit var etPath: EditText
    lateinit var etName: EditText
    lateinit var etParams: EditText
    lateinit var rcvParam: RecyclerView

    lateinit var btnUpload: TextView
    lateinit var tvSave: TextView
    lateinit var name: String

    /**
     * Tap copies the target's text. Long press pastes the clipboard into it and returns true so
     * the press counts as handled. Calling this again on the same view replaces both listeners.
     */
    fun setOperatorTxt(first: View, target: EditText) {
        first.setOnClickListener {
            copy(target.text.toString())
        }
        first.setOnLongClickListener {
            paste(target)
            return@setOnLongClickListener true
        }
    }

    private fun changeJsonMode(jsonMode: Boolean) {
        // JSON-object mode shows the key/value list and hides the raw text, and text mode does the
        // reverse. Only object mode parses the text.
        etParams.visibility = if (jsonMode) View.GONE else View.VISIBLE
        rcvParam.visibility = if (jsonMode) View.VISIBLE else View.GONE
        if (rcvParam.visibility != View.VISIBLE) {
            return
        }
        val trim = etParams.text.toString().trim()
        val pairs = try {
            (JSON.parseObject(trim, Map::class.java) ?: emptyMap<Any?, Any?>()).toList()
        } catch (e: Exception) {
            // On bad JSON the list stays visible but keeps its earlier rows.
            TrackDebugHelp("Json 解析出错,请检查json字符是否正确", true, false).show(context)
            return
        }
        // The adapter is built once. Later calls swap its data and refresh it.
        if (rcvParam.adapter == null) {
            rcvParam.layoutManager = LinearLayoutManager(context)
            rcvParam.adapter = ParamAdapter(this, pairs)
        } else {
            (rcvParam.adapter as ParamAdapter).also {
                it.ds = pairs
                it.notifyDataSetChanged()
            }
        }
    }

    fun copy(v: String) {
        run {
            // Uses the application context's clipboard, so copying does not depend on this panel's
            // context.
            val clipboard = DApplicationLike.app.getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager
            val clip = ClipData.newPlainText("", v)
            clipboard.primaryClip = clip
        }
        TrackDebugHelp("copy -> $v", true).show(DApplicationLike.app)
    }

    private fun paste(et: EditText) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val primaryClip = clipboard.primaryClip
        // Takes only the first clip item. With no clip, no items or no text, the field is left as
        // it was.
        val s = if ((primaryClip?.itemCount ?: 0) > 0) primaryClip?.getItemAt(0)?.text?.toString() else null
        s?.also {
            et.setText(it)
        }
    }

    private fun initData() {
        name = info.name
        etPath.setText(translatePath(true, name))
        // With eventId still empty, the title shows only the fixed prefix.
        tvTitle.text = "路径配置$eventId"
    }

    private fun uploadToNet() {
        if (eventId.isEmpty()) {
            TrackDebugHelp("请先匹配对应的事件", true, false).show(context)
            return
        }
        // Passing the eventId check only refreshes config from the fields here.
        reSetConfig()
    }

    @Throws(SQLException::class)
    private fun saveToDb() {
        // When the name is empty, nothing is stored or parsed.
        if (!reSetConfig()) {
            return
        }
        TrackCache.insertConfig(config, config.identifyName)
        TrackManager.parseConfig(arrayListOf(config))
        TrackDebugHelp("保存到本地", true, false).show(context)
    }


    private fun reSetConfig(): Boolean {
        // The trimmed name is required. The page, params and path are copied as they are, even
        // when empty.
        val name = etName.text.trim().toString()
        if (name.isEmpty()) {
            TrackDebugHelp("请输入事件名称", true, false).show(context)
            return false
        }
        config.appVersion = AbsCommonUtils.getVersionName(context)
        config.name = name
        config.page = etPage.text.toString().trim()
        config.eventParam = etParams.text.toString().trim()
        // The path is stored in its short form, and its MD5 becomes identifyId, so two paths with
        // the same short form share one id.
        config.identifyName = translatePath(false, etPath.text.toString().trim())
        config.identifyId = MD5.MD5Encode(config.identifyName)
        return true
    }

    /**
     * Fills the key/value editor, wires its buttons and shows it, then grows the window to fit.
     */
    fun resetNewParams(k: String, v: Any) {
        val etNewParamValue = rlNewParamContent.findViewById<EditText>(R.id.etNewParamValue)
        val etNewParamKey = rlNewParamContent.findViewById<EditText>(R.id.etNewParamKey)
        etNewParamKey.setText(k)
        etNewParamValue.setText(v.toString())
        setOperatorTxt(rlNewParamContent.findViewById(R.id.tvNewParamKCP), etNewParamKey)
        setOperatorTxt(rlNewParamContent.findViewById(R.id.tvNewParamVCP), etNewParamValue)
        rlNewParamContent.findViewById<View>(R.id.tvNewParamDone).setOnClickListener {
            // Missing or invalid existing parameter text is treated as an empty object. Saving
            // then replaces that text with the new pair only.
            val paramData = try {
                JSON.parseObject(etParams.text.toString()) ?: JSONObject()
            } catch (e: Exception) {
                JSONObject()
            }
            val value = etNewParamValue.text.toString().trim()
            val key = etNewParamKey.text.toString().trim()
            if (key.isNotEmpty()) {
                // A value starting with "{" is stored as a nested JSON object. Anything else is
                // stored as the trimmed string. An empty key changes nothing. An invalid nested
                // object shows an error and saves nothing.
                paramData[key] = if (value.startsWith("{")) try {
                    JSON.parseObject(value)
                } catch (e: Exception) {
                    TrackDebugHelp("Json 解析出错,请检查json字符是否正确", true, false).show(context)
                    return@setOnClickListener
                } else value
                etParams.setText(paramData.toJSONString())
                TrackDebugHelp("参数已保存", true, false).show(context)

            }
            // Rebuilds the list in the current mode so it shows the new pair, then hides the
            // editor and lets the window shrink back to its content.
            changeJsonMode(rcvParam.visibility == View.VISIBLE)
            rlNewParamContent.visibility = View.GONE
            wm.updateViewLayout(itemView, itemView.layoutParams.also {
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
            })
        }
        val tvNewParamReflect = itemView.findViewById<View>(R.id.tvNewParamReflect).apply {
            setOnClickListener {
                initParamReflect()
            }
        }
        tvNewParamReflect.performClick()
        rlNewParamContent.visibility = View.VISIBLE
        // Measured after the editor is made visible, so the new height includes it.
        wm.updateViewLayout(itemView, resetLayoutParams(itemView.layoutParams as WindowManager.LayoutParams))
    }

    @SuppressLint("SetTextI18n")
    fun initParamReflect() {
        val rvParamReflect = itemView.findViewById<RecyclerView>(R.id.rvParamReflect)
    }

    /**
     * Sends a fixed app identifier and version, along with the current page and name, for the
     * first 100 results. Both callbacks are empty, so the result is not used here.
     */
    private fun searchEvent(rvEvents: RecyclerView) {
        DcNet.with(context).doAsynRequest(RequestBean.Builder()
                .setUrl(UrlConstants.NOLOGIN_EXPORT_CONFIGS).setMethod("JSON")
                .putParam("appName", "com.bellalia.medicalcircle")
                .putParam("clientType", "android")
                .putParam("appVersion", "1.9.16")
                .putParam("page", etPage.text.toString())
                .putParam("name", etName.text.toString())
                .putParam("pageSize", 100)
                .putParam("pageIndex", 0)
                , object : SimpleResponseCallback<String>() {
            override fun onFailure(code: Int, msg: String?, extra: String?, response: ResponseBean<String>?) {
            }

            override fun onSuccessful(data: String?, response: ResponseBean<String>?) {
            }
        })
    }

    // Keeps the part up to '$', the bracketed segments after it and the tail from the next '.'
    private fun translatePath(full: Boolean, path: String): String {
        // The full form is the original event name.
        if (full) return name
        // Example: with "A$B[1]C[2]D.E", end is 2 and keeps "A$". The loop adds "[1]" and "[2]",
        // and the tail from the '.' at 11 adds ".E", giving "A$[1][2].E". Without '$', the path
        // comes back unchanged.
        val end = path.indexOf("$", 0) + 1
        if (end <= 0) return path
        val sb = StringBuilder(path.substring(0, end))
        var nStart = end
        while (true) {
            val aStart = path.indexOf("[", nStart)
            // Each '[' is searched for after the last closing ']', so the text between brackets is
            // dropped.
            if (aStart > 0) {
                path.substring(nStart, aStart)
                nStart = path.indexOf("]", nStart) + 1
                val substring = path.substring(aStart, nStart)
                sb.append(substring)
                continue
            } else {
                break
            }
        }
        var indexOf = path.indexOf(".", nStart)
        if (indexOf > 0) {
            path.substring(nStart, indexOf)
        } else {
            // When no '.' follows, the tail starts right after the last ']'. So "A$B[1]C" becomes
            // "A$[1]C", and "A$B" stays "A$B".
            indexOf = nStart
        }
        return sb.append(path.substring(indexOf)).toString()
    }


    /**
     * Shows the text in a TrackDebugHelp panel, not a system Toast.
     */
    fun showToast(toast: String) {
        TrackDebugHelp(toast, true, false).show(context)
    }

    @SuppressLint("SetTextI18n")
    private fun runJson(runJson: String, paramsJson: String, reflectContent: ReflectContent) {
        try {
            val params = reflectContent.params!!
            val map = JSON.parseObject(paramsJson, StringMap::class.java)
            val json = JSON.parseObject(runJson, StringMap::class.java)
            // The "_dict" from paramsJson is put into params only for the builds below and removed
            // afterwards. Any "_dict" in runJson is dropped.
            json.remove("_dict")
            params["_dict"] = map.remove("_dict")
            // Each value that is non-empty and whose key does not start with "#" is replaced by
            // what ReflectState.build returns for it. Other entries are shown unchanged.
            json.entries.forEach { entry ->
                if (entry.value.toString().isNotEmpty() && !entry.key.startsWith("#")) {
                    json[entry.key] = ReflectState.build(reflectContent, entry.value.toString())
                }
            }
            params.remove("_dict")
            showToast(JSON.toJSONString(json))
        } catch (e: Exception) {
            showToast("exception $e")
            e.printStackTrace()
        }
    }

    override fun layoutParams(): WindowManager.LayoutParams {
        val layoutParams = super.layoutParams()
        resetLayoutParams(layoutParams)
        return layoutParams
    }

    /**
     * Both the initial window and the editor's resize use this. measure(0, 0) asks for the
     * unconstrained height of the current content.
     */
    fun resetLayoutParams(params: WindowManager.LayoutParams, miniMode: Boolean = false): WindowManager.LayoutParams {
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        itemView.measure(0, 0)
        // This replaces all earlier flags. NOT_TOUCH_MODAL lets touches outside the panel pass on.
        // Only miniMode adds NOT_FOCUSABLE, which stops the text fields from taking input.
        params.flags = if (miniMode) FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCH_MODAL else FLAG_NOT_TOUCH_MODAL
        params.height = itemView.measuredHeight
        // Half the spare height goes above the panel: size.y 2000 and height 800 give y 600.
        params.y = (size.y - params.height) / 2
        params.x = 0
        return params
    }

    override fun exist() {
        super.exist()
        // The owner's callback runs after the base class has handled the exit.
        onDismiss.invoke()
    }

    override fun getResizeViewId(itemView: View): Int = 0
}
