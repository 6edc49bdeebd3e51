/*
 * Turns a raw A/B response string into a config object, falling back to the caller's default when
 * the response is empty, its status is not 200, or datas is absent. Otherwise it picks the infos
 * block by response shape and hands that block's JSON text to parseCfg through parseInfos.
 */
package com.bp.xx.business.abTest

import logging.Logger
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "AbParseTag"

/**
 * 获取ab响应结果后回调处理逻辑
 * @param sId ab的sid值
 * @param isMultiple 是否多个，多个的json格式和单个不一样
 * @param respStr 接口返回内容
 */
@Throws(JSONException::class)
fun <T> parseAbJson(
    sId: Int,
    isMultiple: Boolean,
    respStr: String,
    parseCfg: (String) -> T,
    defaultCfg: () -> T
): T {
    return if (respStr.isNotEmpty()) {
        // Malformed JSON throws JSONException here, as declared by @Throws.
        val jsonObj = JSONObject(respStr)
        val status = jsonObj.optInt("status", -1)
        if (status == 200) {
            Logger.log(TAG, "ab[$sId] 解析json")
            jsonObj.optJSONObject("datas").run {
                // If datas is missing, infos is null and the default is used. If datas exists but
                // lacks the key, getJSONObject throws JSONException instead. For example, sId 1539
                // with isMultiple reads datas.infos_1539.
                val infos = if (!isMultiple)
                    this?.getJSONObject("infos")
                else
                    this?.getJSONObject("infos_" + sId)
                parseInfos(infos, parseCfg, defaultCfg)
            }
        } else {
            Logger.log(TAG, "ab[$sId] status字段不等于 200，请求失败，使用默认")
            defaultCfg()
        }
    } else {
        Logger.log(TAG, "ab[$sId] 返回结果为空串，使用默认")
        defaultCfg()
    }
}

/**
 * infos为null时使用默认配置
 *
 * @param <T> 返回对象类型
 **/
private fun <T> parseInfos(
    infos: JSONObject?,
    parseCfg: (String) -> T,
    defaultCfg: () -> T
): T {
    return if (infos != null) {
        // parseCfg receives only the infos object, serialized again as a string, not the whole
        // response.
        parseCfg(infos.toString())
    } else {
        Logger.log(TAG, "解析infos失败，使用默认")
        defaultCfg()
    }
}
