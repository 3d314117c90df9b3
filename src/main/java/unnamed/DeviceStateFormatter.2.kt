package unnamed

import com.telnevio.aihomelib.BaseApplication

import org.json.JSONException
import org.json.JSONObject

object DeviceStateFormatter {
    // Picks the description builder by language code; unknown or missing codes fall back to CN.
    @JvmStatic
    fun format(type: String?, code: String?, name: String?, value: String?, language: String?): String {
        // A null name is not rejected; string templates render it as the text "null" in the
        // returned description.
        if (type == null || code == null || value == null) return ""

        // Matching is exact and case-sensitive, so "cn" or a null language also falls through to
        // the CN builder.
        return when (language) {
            "CN" -> getCnStatus(type, code, name, value, language)
            "VN" -> transfer2Vietnamese(type, code, name, value, language)
            "EN" -> transfer2English(type, code, name, value, language)
            else -> getCnStatus(type, code, name, value, language)
        }
    }

    // Key is "<device type>_<attribute code>"; unmatched keys or values give an empty string.
    @JvmStatic
    fun transfer2Vietnamese(type: String?, code: String?, name: String?, value: String?, language: String?): String {
        // Example: type "27" with code "Close" gives "27_Close". When called directly with nulls,
        // the key becomes "null_null", which matches no branch and yields "".
        val key = "${type}_${code}"
        // Numeric readings append name and raw value unchanged, e.g. "7_Brightness" with value
        // "80" gives "亮度 <name> 80". Enumerated attributes only map the listed values; any other
        // value, including one with spaces or leading zeros, gives "". "70_Windspeed" accepts only
        // "1" and "3", unlike the shared wind-speed group.
        return when (key) {
            "73_Close", "86_Close", "41_Close", "25_Close", "27_Close" -> "关"
            "73_Reset", "27_Reset" -> "重置"
            "25_Open", "27_Open", "73_Open", "86_Open", "41_Open" -> "开"
            "25_Stop", "27_Stop", "73_Stop", "38_Stop", "86_Stop", "41_Stop" -> "停"
            "27_Reversal", "73_Reversal" -> "换向"
            "4_ToggleSwitch", "69_ToggleSwitch", "68_ToggleSwitch" -> "翻转"
            "7_Brightness", "72_Brightness", "31_Brightness", "38_Brightness" -> "亮度 $name $value"
            "57_AlarmTime" -> "报警时间 $name $value"
            "29_Temperature", "19_Temperature", "35_Temperature", "26_Temperature", "34_Temperature",
            "17_Temperature", "40_Temperature", "15_Temperature", "78_Temperature", "85_Temperature",
            "12_Temperature", "76_Temperature", "67_Temperature", "75_Temperature", "81_Temperature",
            "64_Temperature", "39_Temperature" -> "温度 $name $value"
            "75_TemperatureSet", "32_TemperatureSet", "43_TemperatureSet", "85_TemperatureSet",
            "13_TemperatureSet", "12_TemperatureSet", "19_TemperatureSet", "78_TemperatureSet",
            "40_TemperatureSet", "82_TemperatureSet", "65_TemperatureSet", "35_TemperatureSet",
            "81_TemperatureSet", "64_TemperatureSet", "34_TemperatureSet",
            "17_TemperatureSet" -> "设置温度 $name $value"
            "29_Humidity", "76_Humidity", "26_Humidity", "39_Humidity", "15_Humidity" -> "湿度 $name $value"
            "47_SceneTrigger", "77_SceneTrigger", "50_SceneTrigger", "60_SceneTrigger", "42_SceneTrigger",
            "49_SceneTrigger", "48_SceneTrigger" -> "场景触发 $name $value"
            "86_Location", "27_Location", "73_Location", "41_Location" -> "行程百分比 $name $value"
            "26_HCHO", "76_HCHO", "39_HCHO" -> "甲醛 $name $value"
            "26_PM25", "76_PM25", "39_PM25" -> "PM2.5 $name $value"
            "26_CO2", "39_CO2", "76_CO2" -> "CO2 $name $value"
            "26_LUX", "39_LUX", "76_LUX" -> "照度 $name $value"
            "76_ReportCycle", "39_ReportCycle" -> "上报周期 $name $value"
            "31_ColorTem" -> "色温 $name $value"
            "62_ADValue" -> "AD采样值 $name $value"
            "62_BatteryLevel" -> "电量百分比 $name $value"
            "38_PowerSwitch", "8_PowerSwitch", "71_PowerSwitch", "46_PowerSwitch", "37_PowerSwitch",
            "7_PowerSwitch", "70_PowerSwitch", "36_PowerSwitch", "44_PowerSwitch", "19_PowerSwitch",
            "35_PowerSwitch", "43_PowerSwitch", "34_PowerSwitch", "4_PowerSwitch", "17_PowerSwitch",
            "33_PowerSwitch", "32_PowerSwitch", "40_PowerSwitch", "31_PowerSwitch", "14_PowerSwitch",
            "22_PowerSwitch", "78_PowerSwitch", "30_PowerSwitch", "13_PowerSwitch", "69_PowerSwitch",
            "85_PowerSwitch", "12_PowerSwitch", "68_PowerSwitch", "84_PowerSwitch", "59_PowerSwitch",
            "75_PowerSwitch", "83_PowerSwitch", "10_PowerSwitch", "66_PowerSwitch", "82_PowerSwitch",
            "65_PowerSwitch", "81_PowerSwitch", "64_PowerSwitch", "9_PowerSwitch", "72_PowerSwitch",
            "39_LedSwitch", "26_LedSwitch", "76_LedSwitch" ->
                when (value) {
                    "0" -> "开关 $name 关"
                    "1" -> "开关 $name 开"
                    else -> ""
                }
            "56_Trigger", "51_Trigger", "26_Trigger", "58_Trigger", "53_Trigger", "28_Trigger",
            "55_Trigger", "52_Trigger", "74_Trigger", "39_Trigger", "54_Trigger" ->
                when (value) {
                    "0" -> "触发 $name 未触发"
                    "1" -> "触发 $name 触发"
                    else -> ""
                }
            "17_Windspeed", "75_Windspeed", "40_Windspeed", "85_Windspeed", "12_Windspeed", "19_Windspeed",
            "14_Windspeed", "34_Windspeed", "44_Windspeed", "64_Windspeed", "84_Windspeed", "36_Windspeed",
            "66_Windspeed", "81_Windspeed", "33_Windspeed", "78_Windspeed", "83_Windspeed" ->
                when (value) {
                    "0" -> "风速 $name 自动"
                    "1" -> "风速 $name 低速"
                    "2" -> "风速 $name 中速"
                    "3" -> "风速 $name 高速"
                    else -> ""
                }
            "70_Windspeed" ->
                when (value) {
                    "1" -> "新风按键风速 $name 低速"
                    "3" -> "新风按键风速 $name 高速"
                    else -> ""
                }
            "75_WorkMode", "19_WorkMode", "17_WorkMode", "64_WorkMode", "40_WorkMode", "85_WorkMode",
            "12_WorkMode", "34_WorkMode", "81_WorkMode", "78_WorkMode" ->
                when (value) {
                    "0" -> "空调工作模式 $name 制冷"
                    "1" -> "空调工作模式 $name 制热"
                    "2" -> "空调工作模式 $name 除湿"
                    "3" -> "空调工作模式 $name 送风"
                    "4" -> "空调工作模式 $name 自动"
                    else -> ""
                }
            "44_WorkMode", "43_WorkMode", "66_WorkMode", "65_WorkMode", "14_WorkMode", "13_WorkMode",
            "36_WorkMode", "35_WorkMode", "33_WorkMode", "32_WorkMode" ->
                when (value) {
                    "1" -> "工作模式 $name 手动"
                    "2" -> "工作模式 $name 自动"
                    "3" -> "工作模式 $name 送风"
                    else -> ""
                }
            "27_Handset", "73_Handset" ->
                when (value) {
                    "0" -> "手拉开关 $name 禁止"
                    "1" -> "手拉开关 $name 允许"
                    else -> ""
                }
            "62_LockSwitch" ->
                when (value) {
                    "0" -> "锁开关 $name 关/未反锁"
                    "1" -> "锁开关 $name 开/未反锁"
                    "2" -> "锁开关 $name 关/反锁"
                    "3" -> "锁开关 $name 开/反锁"
                    else -> ""
                }
            "62_LockTrigger" ->
                when (value) {
                    "0" -> "开锁触发 $name 未触发"
                    "1" -> "开锁触发 $name 触发"
                    else -> ""
                }
            "89_WiredSceneTrigger", "87_WiredSceneTrigger" ->
                when (value) {
                    "0" -> "有线场景触发 $name 未触发"
                    "1" -> "有线场景触发 $name 触发"
                    else -> ""
                }
            "39_DI0", "26_DI0" ->
                when (value) {
                    "0" -> "DI0触发 $name 未触发"
                    "1" -> "DI0触发 $name 触发"
                    else -> ""
                }
            "26_DI1" ->
                when (value) {
                    "0" -> "DI1触发 $name 未触发"
                    "1" -> "DI1触发 $name 触发"
                    else -> ""
                }
            "26_DI2" ->
                when (value) {
                    "0" -> "DI2触发 $name 未触发"
                    "1" -> "DI2触发 $name 触发"
                    else -> ""
                }
            "26_DI3" ->
                when (value) {
                    "0" -> "DI3触发 $name 未触发"
                    "1" -> "DI3触发 $name 触发"
                    else -> ""
                }
            "26_DI4" ->
                when (value) {
                    "0" -> "DI4触发 $name 未触发"
                    "1" -> "DI4触发 $name 触发"
                    else -> ""
                }
            "26_DI5" ->
                when (value) {
                    "0" -> "DI5触发 $name 未触发"
                    "1" -> "DI5触发 $name 触发"
                    else -> ""
                }
            "26_DI6" ->
                when (value) {
                    "0" -> "DI6触发 $name 未触发"
                    "1" -> "DI6触发 $name 触发"
                    else -> ""
                }
            "26_DI7" ->
                when (value) {
                    "0" -> "DI7触发 $name 未触发"
                    "1" -> "DI7触发 $name 触发"
                    else -> ""
                }
            "38_RelativeAdjust", "41_RelativeAdjust" ->
                when (value) {
                    "0" -> "相对调节 $name 停止"
                    "1" -> "相对调节 $name 减少100%"
                    "2" -> "相对调节 $name 减少50%"
                    "3" -> "相对调节 $name 减少25%"
                    "4" -> "相对调节 $name 减少1/8"
                    "5" -> "相对调节 $name 减少1/16"
                    "6" -> "相对调节 $name 减少1/32"
                    "7" -> "相对调节 $name 减少1/64"
                    "8" -> "相对调节 $name 停止"
                    "9" -> "相对调节 $name 增加100%"
                    "10" -> "相对调节 $name 增加50%"
                    "11" -> "相对调节 $name 增加25%"
                    "12" -> "相对调节 $name 增加1/8"
                    "13" -> "相对调节 $name 增加1/16"
                    "14" -> "相对调节 $name 增加1/32"
                    "15" -> "相对调节 $name 增加1/64"
                    else -> ""
                }
            // Infrared codes are resolved to key names through the application's service.
            "20_IrStudy" ->
                "红外学习->${(ContextHolder.getContext() as BaseApplication).getGhService()?.getKeyName(value)}"
            "20_IrSetCode" ->
                "红外发码->${(ContextHolder.getContext() as BaseApplication).getGhService()?.getKeyName(value)}"
            else -> ""
        }
    }

    /**
     * Walks the "options" array under item's "type" object and hands each option and its "value"
     * string to decode.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun forEachOption(item: JSONObject, decode: (JSONObject, String) -> Unit) {
        // Throws JSONException if "type" is missing or not an object, or "options" is missing or
        // not an array; decode has not run yet in that case.
        val dataArray = item.getJSONObject("type").getJSONArray("options")
        // An empty options array means decode is never called. Options are visited in array order.
        repeat(dataArray.length()) { index ->
            dataArray.getJSONObject(index).let { data ->
                val code = data.getString("value")
                // A JSONException from a later option, or from decode itself, stops the loop after
                // earlier options were already passed to decode, so callers may see partial
                // results.
                decode(data, code)
            }
        }
    }
}
