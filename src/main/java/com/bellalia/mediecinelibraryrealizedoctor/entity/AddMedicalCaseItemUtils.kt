/*
 * Converts between the search model MedicineInfo and the prescription row AddMedicalCaseItemModel,
 * merges newly chosen drugs into an existing prescription list in place, and stores a per-patient
 * drug recommendation as a JSON file. The three merge methods share medicalMap, which each call
 * clears and refills from the current list keyed by drugId. Because the map holds the list's own
 * objects, changing a number through the map changes that row in medicalList. toJson builds a
 * payload from the list, and the save, read and delete methods use a file named by the patient id
 * in the app's files directory.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity

import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.bellalia.common.BellaLiaApplication
import com.bellalia.common.bean.DrugResult
import com.bellalia.common.json.JsonMananger
import com.bellalia.common.utils.FileUtils
import com.bellalia.common.utils.MiscUitl
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

object AddMedicalCaseItemUtils {
    /**
     * Scratch index from drugId to row, reused by every merge call; if medicalList holds a drugId
     * twice, the later row is the one found.
     */
    private val medicalMap = HashMap<String, AddMedicalCaseItemModel>()

    /**
     * 将处方列表转化成json
     * @param list 处方列表
     * @return JSONArray
     * @throws JSONException
     */
    @Throws(JSONException::class)
    fun toJson(list: ArrayList<AddMedicalCaseItemModel>): JSONArray {
        // Output keeps list order, one object per row, and carries drugId with the usage fields
        // only; display fields such as title and imageUrl are not written.
        val ary = JSONArray()
        for (item in list) {
            val obj = JSONObject()
            obj.put("drugId", item.drugId)
            obj.put("number", item.number)
            obj.put("patients", item.patients)
            obj.put("periodNum", item.periodNum)
            obj.put("periodTime", item.periodTime)
            obj.put("quantity", item.quantity)
            obj.put("remark", item.remark)
            obj.put("times", item.times)
            obj.put("unit", item.unit)
            obj.put("remark", item.remark)
            obj.put("useDays", item.useDays)
            obj.put("startTime", item.startTime)
            ary.put(obj)
        }
        return ary
    }

    /**
     * 将添加的药品列表合并到处方列表：已有的药品累加数量，新增处方药加在末尾，新增非处方药插在最后一个非处方药之后
     * @param medicalList ArrayList<AddMedicalCaseItemModel>
     * @param fromList List<MedicineInfo>?
     */
    fun addDrugItems(medicalList: ArrayList<AddMedicalCaseItemModel>, fromList: List<MedicineInfo>?) {
        if (fromList.isNullOrEmpty()) return
        medicalMap.clear()
        // Ends as the index of the last non-prescription row, or -1 if there is none; for [A otc,
        // B otc, C rx] it is 1.
        var hasRxIndex = -1
        medicalList.forEachIndexed { index, model ->
            medicalMap[model.drugId] = model
            if (!model.hasRx) {//非处方药
                hasRxIndex = index
            }
        }
        // New rows are not put into medicalMap, so a goodId repeated within fromList is added as
        // two separate rows.
        fromList.forEach {
            if (medicalMap.containsKey(it.goodId)) {
                // An existing drug keeps its position and its quantities add: 2 in the list plus 3
                // chosen gives 5.
                medicalMap[it.goodId]!!.number += it.num
            } else {
                if (it.hasRx) {//处方药
                    medicalList.add(MedicineInfo2DrugItem(it))
                } else {
                    // Incrementing before inserting makes each new OTC row land right after the
                    // previous one: with hasRxIndex 1, D goes to 2 and E to 3, giving [A, B, D, E,
                    // C].
                    hasRxIndex++
                    medicalList.add(hasRxIndex, MedicineInfo2DrugItem(it))//非处方药插在最后一个非处方药后面
                }
            }
        }
    }

    /**
     * 将添加的药品列表合并到处方列表：已有的药品累加数量，新增处方药加在末尾，新增非处方药插在最后一个非处方药之后
     * @param medicalList ArrayList<AddMedicalCaseItemModel>
     * @param fromList List<AddMedicalCaseItemModel>?
     */
    fun replaceDrugItems(
        medicalList: ArrayList<AddMedicalCaseItemModel>,
        fromList: List<AddMedicalCaseItemModel>?
    ) {
        if (fromList.isNullOrEmpty()) return
        medicalMap.clear()
        var hasRxIndex = -1
        // Same placement rules as addDrugItems, but the incoming rows are inserted as the objects
        // themselves rather than converted.
        medicalList.forEachIndexed { index, model ->//遍历原来列表的模板
            medicalMap[model.drugId] = model
            if (!model.hasRx) {//非处方药
                hasRxIndex = index
            }
        }
        fromList.forEach {
            if (medicalMap.containsKey(it.drugId)) {//如果新列表的模板中在旧模板中已经含有
                medicalMap[it.drugId]!!.number += it.number
            } else {//旧的模板中没有
                if (it.hasRx) {//处方药
                    // The incoming object itself is stored, so later edits to it show in both
                    // lists.
                    medicalList.add(it)//直接加到后面
                } else {
                    hasRxIndex++
                    medicalList.add(hasRxIndex, it)//非处方药插在最后一个非处方药后面
                }
            }
        }
    }

    /**
     * 合并药品列表：已有的药品取较大的数量，新增的加在末尾
     */
    fun mergeDrugItems(
        medicalList: ArrayList<AddMedicalCaseItemModel>,
        fromList: List<AddMedicalCaseItemModel>?
    ) {
        if (fromList.isNullOrEmpty()) return
        medicalMap.clear()
        medicalList.forEach { model ->//遍历原来列表的模板
            medicalMap[model.drugId] = model
        }
        fromList.forEach {
            if (medicalMap.containsKey(it.drugId)) {//如果新列表的模板中在旧模板中已经含有
                // Keeps the larger count instead of summing: 2 existing and 5 incoming gives 5,
                // while 5 existing and 2 incoming stays 5.
                if (medicalMap[it.drugId]!!.number < it.number) {
                    medicalMap[it.drugId]!!.number = it.number
                }
            } else {//旧的模板中没有
                // Unlike the other merges, new rows always go to the end whatever their hasRx
                // value.
                medicalList.add(it)//直接加到后面
            }
        }
    }

    fun MedicineInfo2DrugItem(info: MedicineInfo): AddMedicalCaseItemModel {
        val drugItem = AddMedicalCaseItemModel()
        drugItem.drugId = info.goodId
        drugItem.title = info.title
        drugItem.imageUrl = info.`goods$image_url`
        drugItem.specification = info.`goods$specification`
        drugItem.packSpecification = info.`goods$pack_specification`
        drugItem.number = info.num
        drugItem.manufacturer = info.`goods$manufacturer`
        val usages = info.goods_usages_goods
        // Only the first usage entry is read; with none, the usage fields keep the model's
        // defaults.
        if (usages != null && usages.isNotEmpty()) {
            (usages[0] as GoodsUsagesGoods).let {
                drugItem.patients = it.patients
                // The model stores the period count as text, and DrugItem2MedicineInfo parses it
                // back.
                drugItem.periodNum = it.period.number.toString()
                drugItem.periodTime = it.period.unit
                drugItem.times = it.times
                drugItem.quantity = it.quantity
                drugItem.unit = it.period.medieUnit
            }
        }
        drugItem.manageTypeText = info.manageTypeText
        drugItem.suppliers = info.supplierInfoVOs
        return drugItem
    }

    fun DrugItem2MedicineInfo(info: AddMedicalCaseItemModel): MedicineInfo {
        val medicalInfo = MedicineInfo()
        medicalInfo.goodId = info.drugId
        medicalInfo.title = info.title
        medicalInfo.`goods$image_url` = info.imageUrl
        medicalInfo.`goods$specification` = info.specification
        medicalInfo.`goods$pack_specification` = info.packSpecification
        medicalInfo.num = info.number
        medicalInfo.`goods$manufacturer` = info.manufacturer
        // Always builds exactly one usage entry, matching the first-entry-only read in
        // MedicineInfo2DrugItem.
        val goodsUsagesGoods = ArrayList<GoodsUsagesGoods>()
        val usages = GoodsUsagesGoods()
        usages.patients = info.patients
        usages.period = usages.Period()
        // 0 is passed as the fallback for period text that is not a number.
        usages.period.number = MiscUitl.parseInt(info.periodNum, 0)
        usages.period.unit = info.periodTime
        usages.times = info.times
        usages.quantity = info.quantity
        usages.period.medieUnit = info.unit
        goodsUsagesGoods.add(usages)
        medicalInfo.goods_usages_goods = goodsUsagesGoods
        medicalInfo.supplierInfoVOs = info.suppliers
        medicalInfo.manageTypeText = info.manageTypeText
        return medicalInfo
    }

    fun updateItemDrugDes(data: Intent?, editDrug: AddMedicalCaseItemModel?) {
        // Nothing changes unless both the edited row and a "result" extra are present.
        val result = data?.getStringExtra("result")
        if (editDrug != null && result != null) {
            val rule = JsonMananger.jsonToBean(result, DrugResult::class.java) as DrugResult
            // These usage fields are overwritten even when the result leaves them blank; the three
            // below are replaced only when non-empty, so older values survive.
            editDrug.patients = rule.patients
            editDrug.periodNum = rule.number
            editDrug.periodTime = rule.unit
            editDrug.times = rule.times
            editDrug.quantity = rule.quantity
            editDrug.unit = rule.medieUnit
            if(!TextUtils.isEmpty(rule.days)){
                editDrug.useDays = rule.days
            }
            if(!TextUtils.isEmpty(rule.method)){
                editDrug.remark = rule.method
            }
            if(!TextUtils.isEmpty(rule.dateSeq)){
                editDrug.startTime = rule.dateSeq
            }
        }
    }


    fun saveDrugRecommend(
        patientId: String,
        medicalList: ArrayList<AddMedicalCaseItemModel>,
        remark: String,
        serverUrl: String?
    ) {
        if(TextUtils.isEmpty(patientId)) return
        // Serialising and writing run on a new thread, so the method returns before the file is
        // written, and a readDrugRecommend right after may see earlier content or none. The list
        // is read on that thread, so changes made to it in the meantime can reach the file.
        Thread {
            val data = RecordDrugRecommend()
            data.remark = remark
            data.medicals = medicalList
            data.serverUrl = serverUrl
            val content = JSON.toJSON(data).toString()
            // The file name is the patient id alone, so each patient has one recommendation file.
            val file = File(BellaLiaApplication.getUniqueInstance().filesDir,patientId)
            FileUtils.saveFile(file,content)
        }.start()

    }

    fun readDrugRecommend(patientId: String): RecordDrugRecommend? {
        // Runs on the calling thread; returns null for an empty id or when no file was saved.
        if(TextUtils.isEmpty(patientId)) return null
        val file = File(BellaLiaApplication.getUniqueInstance().filesDir,patientId)
        if(!file.exists()) return null
        return JSON.parseObject(FileUtils.readFile(file), RecordDrugRecommend::class.java)
    }


    fun deleteDrugRecommend(patientId: String?) {
        // TextUtils.isEmpty treats null as empty, so a null id returns here.
        if(TextUtils.isEmpty(patientId)) return
        // Deletion is also asynchronous, so the file may still exist right after this call
        // returns.
        Thread {
            val file = File(BellaLiaApplication.getUniqueInstance().filesDir,patientId)
            if(file.exists()){
                file.delete()
            }
        }.start()
    }
}
