/*
 * Supplies app and device descriptors with lazy fallbacks, plus two regex checks on strings. Each
 * getter returns the assigned value if it is non-empty. Otherwise it reads from the system on
 * every access without storing the result, so assigning a value overrides the system lookup.
 */
package com.bellalia.dclog.utils

import android.text.TextUtils

import com.bellalia.common.utils.AbsCommonUtils
import com.bellalia.router.simpleImpl.DApplicationLike

import java.util.regex.Pattern

object BasicDataUtils {

    // 应用名称
    var appName: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                return DApplicationLike.app.getString(DApplicationLike.app.applicationInfo.labelRes)
            }
            return field
        }


    // 应用版本号
    var appVersion: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                return DApplicationLike.app.packageManager.
                    getPackageInfo(DApplicationLike.app.packageName, 0)
                    .versionName
            }
            return field
        }

    //m模型 品牌
    var deviceInfo: String = ""
        get() {
            if( TextUtils.isEmpty(field)){
                return AbsCommonUtils.getPhoneModel()
            }else{
                return field
            }
        }



    fun checkEnglishAndDot(str:String):Boolean{
        // The + requires at least one character, so an empty string returns false.
        val word = "^[A-Za-z0-9.]+$"
        val p = Pattern.compile(word)
        val m = p.matcher(str)
        return m.matches()
    }
    fun checkChinese(str:String):Boolean{
        // The {0,} quantifier lets an empty string match, so checkChinese("") returns true.
        val word = "^[\\u4e00-\\u9fa5]{0,}$"
        val p = Pattern.compile(word)
        val m = p.matcher(str)
        return m.matches()
    }


}
