/*
 * Turns one device attribute report (device type, attribute code, display name and raw value) into
 * a short status text, and walks JSON option lists. localize is the usual entry point. It returns
 * "" when the type, code or value is null, then picks a builder by language code. describeStatus
 * and transfer2Vietnamese each build a "<type>_<code>" key and look it up in a when table that
 * yields fixed text, text with the name and raw value, or text picked by an enumerated value; both
 * produce Chinese strings. transfer2English only joins the parts, and forEachOption is independent
 * of the formatters.
 */
package unnamed

import com.telnevio.aihomelib.BaseApplication

import org.json.JSONException
import org.json.JSONObject

object DeviceStateFormatter {

    /**
     * Builds a readable description of a device attribute state, keyed by "productId_attr".
     * Returns an empty string for unknown keys or values.
     */
    @JvmStatic
    fun describeStatus(productId: String?, attr: String?, attrName: String?, value: String?, gwId: String?): String {
        // The key is built by plain concatenation, so a null productId or attr becomes the text
        // "null" (for example "null_PowerSwitch"), which matches no branch and gives "". Matching
        // is exact and case-sensitive: "7_powerswitch" gives "". Numeric branches insert attrName
        // and value unchanged, so "29_Temperature" with name "Room" and value "25.5" gives "温度
        // Room 25.5", and a null value is written as "null". Enumerated branches compare value as
        // a string, so "01" or " 1" fall to else and give "". gwId is never read here.
        return when (productId + "_" + attr) {
            "73_Close" -> "关"
            "73_Reset" -> "重置"
            "38_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "8_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "7_Brightness" -> "亮度 $attrName $value"
            "71_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "86_Close" -> "关"
            "17_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "57_AlarmTime" -> "报警时间 $attrName $value"
            "46_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "27_Reversal" -> "换向"
            "29_Temperature" -> "温度 $attrName $value"
            "56_Trigger" -> when (value) {
                "1" -> "触发 $attrName 触发"
                "0" -> "触发 $attrName 未触发"
                else -> ""
            }
            "75_TemperatureSet" -> "设置温度 $attrName $value"
            "75_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "40_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "47_SceneTrigger" -> "场景触发 $attrName $value"
            "86_Location" -> "行程百分比 $attrName $value"
            "85_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "39_LedSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "38_RelativeAdjust" -> when (value) {
                "0" -> "相对调节 $attrName 停止"
                "1" -> "相对调节 $attrName 减少100%"
                "2" -> "相对调节 $attrName 减少50%"
                "3" -> "相对调节 $attrName 减少25%"
                "4" -> "相对调节 $attrName 减少1/8"
                "5" -> "相对调节 $attrName 减少1/16"
                "6" -> "相对调节 $attrName 减少1/32"
                "7" -> "相对调节 $attrName 减少1/64"
                "8" -> "相对调节 $attrName 停止"
                "9" -> "相对调节 $attrName 增加100%"
                "10" -> "相对调节 $attrName 增加50%"
                "11" -> "相对调节 $attrName 增加25%"
                "12" -> "相对调节 $attrName 增加1/8"
                "13" -> "相对调节 $attrName 增加1/16"
                "14" -> "相对调节 $attrName 增加1/32"
                "15" -> "相对调节 $attrName 增加1/64"
                else -> ""
            }
            "37_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "7_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "70_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "75_WorkMode" -> when (value) {
                "0" -> "空调工作模式 $attrName 制冷"
                "1" -> "空调工作模式 $attrName 制热"
                "2" -> "空调工作模式 $attrName 除湿"
                "3" -> "空调工作模式 $attrName 送风"
                "4" -> "空调工作模式 $attrName 自动"
                else -> ""
            }
            "72_Brightness" -> "亮度 $attrName $value"
            "12_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "77_SceneTrigger" -> "场景触发 $attrName $value"
            "73_Reversal" -> "换向"
            "29_Humidity" -> "湿度 $attrName $value"
            "70_Windspeed" -> when (value) {
                "1" -> "新风按键风速 $attrName 低速"
                "3" -> "新风按键风速 $attrName 高速"
                else -> ""
            }
            "32_TemperatureSet" -> "设置温度 $attrName $value"
            "51_Trigger" -> when (value) {
                "1" -> "触发 $attrName 触发"
                "0" -> "触发 $attrName 未触发"
                else -> ""
            }
            "36_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "19_Temperature" -> "温度 $attrName $value"
            "27_Handset" -> when (value) {
                "1" -> "手拉开关 $attrName 允许"
                "0" -> "手拉开关 $attrName 禁止"
                else -> ""
            }
            "44_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "26_Trigger" -> when (value) {
                "1" -> "触发 $attrName 触发"
                "0" -> "触发 $attrName 未触发"
                else -> ""
            }
            "76_Humidity" -> "湿度 $attrName $value"
            "19_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "4_ToggleSwitch" -> "翻转"
            "35_Temperature" -> "温度 $attrName $value"
            "19_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "58_Trigger" -> when (value) {
                "1" -> "触发 $attrName 触发"
                "0" -> "触发 $attrName 未触发"
                else -> ""
            }
            "25_Open" -> "开"
            "25_Stop" -> "停"
            "26_HCHO" -> "甲醛 $attrName $value"
            "26_PM25" -> "PM2.5 $attrName $value"
            "27_Open" -> "开"
            "27_Stop" -> "停"
            "35_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "73_Open" -> "开"
            "73_Stop" -> "停"
            "41_RelativeAdjust" -> when (value) {
                "0" -> "相对调节 $attrName 停止"
                "1" -> "相对调节 $attrName 减少100%"
                "2" -> "相对调节 $attrName 减少50%"
                "3" -> "相对调节 $attrName 减少25%"
                "4" -> "相对调节 $attrName 减少1/8"
                "5" -> "相对调节 $attrName 减少1/16"
                "6" -> "相对调节 $attrName 减少1/32"
                "7" -> "相对调节 $attrName 减少1/64"
                "8" -> "相对调节 $attrName 停止"
                "9" -> "相对调节 $attrName 增加100%"
                "10" -> "相对调节 $attrName 增加50%"
                "11" -> "相对调节 $attrName 增加25%"
                "12" -> "相对调节 $attrName 增加1/8"
                "13" -> "相对调节 $attrName 增加1/16"
                "14" -> "相对调节 $attrName 增加1/32"
                "15" -> "相对调节 $attrName 增加1/64"
                else -> ""
            }
            "62_LockSwitch" -> when (value) {
                "0" -> "锁开关 $attrName 关/未反锁"
                "1" -> "锁开关 $attrName 开/未反锁"
                "2" -> "锁开关 $attrName 关/反锁"
                "3" -> "锁开关 $attrName 开/反锁"
                else -> ""
            }
            "43_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "26_Temperature" -> "温度 $attrName $value"
            "76_HCHO" -> "甲醛 $attrName $value"
            "76_PM25" -> "PM2.5 $attrName $value"
            "50_SceneTrigger" -> "场景触发 $attrName $value"
            "34_Temperature" -> "温度 $attrName $value"
            "26_Humidity" -> "湿度 $attrName $value"
            "14_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "34_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "17_Temperature" -> "温度 $attrName $value"
            "4_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "53_Trigger" -> when (value) {
                "1" -> "触发 $attrName 触发"
                "0" -> "触发 $attrName 未触发"
                else -> ""
            }
            "26_LedSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "17_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "28_Trigger" -> when (value) {
                "1" -> "触发 $attrName 触发"
                "0" -> "触发 $attrName 未触发"
                else -> ""
            }
            "43_TemperatureSet" -> "设置温度 $attrName $value"
            "34_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "31_Brightness" -> "亮度 $attrName $value"
            "33_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "85_TemperatureSet" -> "设置温度 $attrName $value"
            "41_Close" -> "关"
            "44_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "25_Close" -> "关"
            "13_TemperatureSet" -> "设置温度 $attrName $value"
            "44_WorkMode" -> when (value) {
                "1" -> "工作模式 $attrName 手动"
                "2" -> "工作模式 $attrName 自动"
                "3" -> "工作模式 $attrName 送风"
                else -> ""
            }
            "40_Temperature" -> "温度 $attrName $value"
            "89_WiredSceneTrigger" -> when (value) {
                "1" -> "有线场景触发 $attrName 触发"
                "0" -> "有线场景触发 $attrName 未触发"
                else -> ""
            }
            "20_IrStudy" -> "红外学习->" + (AppContextHolder.appContext as BaseApplication).ghService?.getKeyName(value)
            "32_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "15_Temperature" -> "温度 $attrName $value"
            "38_Stop" -> "停"
            "19_WorkMode" -> when (value) {
                "0" -> "空调工作模式 $attrName 制冷"
                "1" -> "空调工作模式 $attrName 制热"
                "2" -> "空调工作模式 $attrName 除湿"
                "3" -> "空调工作模式 $attrName 送风"
                "4" -> "空调工作模式 $attrName 自动"
                else -> ""
            }
            "64_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "39_HCHO" -> "甲醛 $attrName $value"
            "39_PM25" -> "PM2.5 $attrName $value"
            "62_ADValue" -> "AD采样值 $attrName $value"
            "40_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "86_Open" -> "开"
            "86_Stop" -> "停"
            "43_WorkMode" -> when (value) {
                "1" -> "工作模式 $attrName 手动"
                "2" -> "工作模式 $attrName 自动"
                "3" -> "工作模式 $attrName 送风"
                else -> ""
            }
            "76_LedSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "55_Trigger" -> when (value) {
                "1" -> "触发 $attrName 触发"
                "0" -> "触发 $attrName 未触发"
                else -> ""
            }
            "66_WorkMode" -> when (value) {
                "1" -> "工作模式 $attrName 手动"
                "2" -> "工作模式 $attrName 自动"
                "3" -> "工作模式 $attrName 送风"
                else -> ""
            }
            "31_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "84_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "36_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "12_TemperatureSet" -> "设置温度 $attrName $value"
            "76_ReportCycle" -> "上报周期 $attrName $value"
            "78_Temperature" -> "温度 $attrName $value"
            "65_WorkMode" -> when (value) {
                "1" -> "工作模式 $attrName 手动"
                "2" -> "工作模式 $attrName 自动"
                "3" -> "工作模式 $attrName 送风"
                else -> ""
            }
            "14_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "17_WorkMode" -> when (value) {
                "0" -> "空调工作模式 $attrName 制冷"
                "1" -> "空调工作模式 $attrName 制热"
                "2" -> "空调工作模式 $attrName 除湿"
                "3" -> "空调工作模式 $attrName 送风"
                "4" -> "空调工作模式 $attrName 自动"
                else -> ""
            }
            "27_Location" -> "行程百分比 $attrName $value"
            "22_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "78_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "69_ToggleSwitch" -> "翻转"
            "30_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "38_Brightness" -> "亮度 $attrName $value"
            "64_WorkMode" -> when (value) {
                "0" -> "空调工作模式 $attrName 制冷"
                "1" -> "空调工作模式 $attrName 制热"
                "2" -> "空调工作模式 $attrName 除湿"
                "3" -> "空调工作模式 $attrName 送风"
                "4" -> "空调工作模式 $attrName 自动"
                else -> ""
            }
            "40_WorkMode" -> when (value) {
                "0" -> "空调工作模式 $attrName 制冷"
                "1" -> "空调工作模式 $attrName 制热"
                "2" -> "空调工作模式 $attrName 除湿"
                "3" -> "空调工作模式 $attrName 送风"
                "4" -> "空调工作模式 $attrName 自动"
                else -> ""
            }
            "41_Open" -> "开"
            "41_Stop" -> "停"
            "13_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "69_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "66_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "60_SceneTrigger" -> "场景触发 $attrName $value"
            "62_LockTrigger" -> when (value) {
                "1" -> "开锁触发 $attrName 触发"
                "0" -> "开锁触发 $attrName 未触发"
                else -> ""
            }
            "85_Temperature" -> "温度 $attrName $value"
            "73_Handset" -> when (value) {
                "1" -> "手拉开关 $attrName 允许"
                "0" -> "手拉开关 $attrName 禁止"
                else -> ""
            }
            "73_Location" -> "行程百分比 $attrName $value"
            "85_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "12_Temperature" -> "温度 $attrName $value"
            "76_Temperature" -> "温度 $attrName $value"
            "42_SceneTrigger" -> "场景触发 $attrName $value"
            "12_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "14_WorkMode" -> when (value) {
                "1" -> "工作模式 $attrName 手动"
                "2" -> "工作模式 $attrName 自动"
                "3" -> "工作模式 $attrName 送风"
                else -> ""
            }
            "68_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "68_ToggleSwitch" -> "翻转"
            "19_TemperatureSet" -> "设置温度 $attrName $value"
            "78_TemperatureSet" -> "设置温度 $attrName $value"
            "85_WorkMode" -> when (value) {
                "0" -> "空调工作模式 $attrName 制冷"
                "1" -> "空调工作模式 $attrName 制热"
                "2" -> "空调工作模式 $attrName 除湿"
                "3" -> "空调工作模式 $attrName 送风"
                "4" -> "空调工作模式 $attrName 自动"
                else -> ""
            }
            "40_TemperatureSet" -> "设置温度 $attrName $value"
            "84_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "67_Temperature" -> "温度 $attrName $value"
            "13_WorkMode" -> when (value) {
                "1" -> "工作模式 $attrName 手动"
                "2" -> "工作模式 $attrName 自动"
                "3" -> "工作模式 $attrName 送风"
                else -> ""
            }
            "59_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "82_TemperatureSet" -> "设置温度 $attrName $value"
            "39_Humidity" -> "湿度 $attrName $value"
            "62_BatteryLevel" -> "电量百分比 $attrName $value"
            "52_Trigger" -> when (value) {
                "1" -> "触发 $attrName 触发"
                "0" -> "触发 $attrName 未触发"
                else -> ""
            }
            "75_Temperature" -> "温度 $attrName $value"
            "65_TemperatureSet" -> "设置温度 $attrName $value"
            "36_WorkMode" -> when (value) {
                "1" -> "工作模式 $attrName 手动"
                "2" -> "工作模式 $attrName 自动"
                "3" -> "工作模式 $attrName 送风"
                else -> ""
            }
            "15_Humidity" -> "湿度 $attrName $value"
            "75_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "81_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "12_WorkMode" -> when (value) {
                "0" -> "空调工作模式 $attrName 制冷"
                "1" -> "空调工作模式 $attrName 制热"
                "2" -> "空调工作模式 $attrName 除湿"
                "3" -> "空调工作模式 $attrName 送风"
                "4" -> "空调工作模式 $attrName 自动"
                else -> ""
            }
            "33_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "83_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "35_WorkMode" -> when (value) {
                "1" -> "工作模式 $attrName 手动"
                "2" -> "工作模式 $attrName 自动"
                "3" -> "工作模式 $attrName 送风"
                else -> ""
            }
            "39_ReportCycle" -> "上报周期 $attrName $value"
            "35_TemperatureSet" -> "设置温度 $attrName $value"
            "74_Trigger" -> when (value) {
                "1" -> "触发 $attrName 触发"
                "0" -> "触发 $attrName 未触发"
                else -> ""
            }
            "78_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "10_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "66_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "27_Close" -> "关"
            "27_Reset" -> "重置"
            "31_ColorTem" -> "色温 $attrName $value"
            "87_WiredSceneTrigger" -> when (value) {
                "1" -> "有线场景触发 $attrName 触发"
                "0" -> "有线场景触发 $attrName 未触发"
                else -> ""
            }
            "34_WorkMode" -> when (value) {
                "0" -> "空调工作模式 $attrName 制冷"
                "1" -> "空调工作模式 $attrName 制热"
                "2" -> "空调工作模式 $attrName 除湿"
                "3" -> "空调工作模式 $attrName 送风"
                "4" -> "空调工作模式 $attrName 自动"
                else -> ""
            }
            "81_TemperatureSet" -> "设置温度 $attrName $value"
            "49_SceneTrigger" -> "场景触发 $attrName $value"
            "82_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "26_CO2" -> "CO2 $attrName $value"
            "26_LUX" -> "照度 $attrName $value"
            "64_TemperatureSet" -> "设置温度 $attrName $value"
            "39_CO2" -> "CO2 $attrName $value"
            "39_DI0" -> when (value) {
                "1" -> "DI0触发 $attrName 触发"
                "0" -> "DI0触发 $attrName 未触发"
                else -> ""
            }
            "39_LUX" -> "照度 $attrName $value"
            "39_Trigger" -> when (value) {
                "1" -> "触发 $attrName 触发"
                "0" -> "触发 $attrName 未触发"
                else -> ""
            }
            "65_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "81_WorkMode" -> when (value) {
                "0" -> "空调工作模式 $attrName 制冷"
                "1" -> "空调工作模式 $attrName 制热"
                "2" -> "空调工作模式 $attrName 除湿"
                "3" -> "空调工作模式 $attrName 送风"
                "4" -> "空调工作模式 $attrName 自动"
                else -> ""
            }
            "33_WorkMode" -> when (value) {
                "1" -> "工作模式 $attrName 手动"
                "2" -> "工作模式 $attrName 自动"
                "3" -> "工作模式 $attrName 送风"
                else -> ""
            }
            "76_CO2" -> "CO2 $attrName $value"
            "76_LUX" -> "照度 $attrName $value"
            "81_Temperature" -> "温度 $attrName $value"
            "54_Trigger" -> when (value) {
                "1" -> "触发 $attrName 触发"
                "0" -> "触发 $attrName 未触发"
                else -> ""
            }
            "34_TemperatureSet" -> "设置温度 $attrName $value"
            "81_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "64_Temperature" -> "温度 $attrName $value"
            "83_Windspeed" -> when (value) {
                "0" -> "风速 $attrName 自动"
                "1" -> "风速 $attrName 低速"
                "2" -> "风速 $attrName 中速"
                "3" -> "风速 $attrName 高速"
                else -> ""
            }
            "17_TemperatureSet" -> "设置温度 $attrName $value"
            "32_WorkMode" -> when (value) {
                "1" -> "工作模式 $attrName 手动"
                "2" -> "工作模式 $attrName 自动"
                "3" -> "工作模式 $attrName 送风"
                else -> ""
            }
            "39_Temperature" -> "温度 $attrName $value"
            "64_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "9_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "48_SceneTrigger" -> "场景触发 $attrName $value"
            "72_PowerSwitch" -> when (value) {
                "1" -> "开关 $attrName 开"
                "0" -> "开关 $attrName 关"
                else -> ""
            }
            "20_IrSetCode" -> "红外发码->" + (AppContextHolder.appContext as BaseApplication).ghService?.getKeyName(value)
            "78_WorkMode" -> when (value) {
                "0" -> "空调工作模式 $attrName 制冷"
                "1" -> "空调工作模式 $attrName 制热"
                "2" -> "空调工作模式 $attrName 除湿"
                "3" -> "空调工作模式 $attrName 送风"
                "4" -> "空调工作模式 $attrName 自动"
                else -> ""
            }
            "41_Location" -> "行程百分比 $attrName $value"
            "26_DI0" -> when (value) {
                "1" -> "DI0触发 $attrName 触发"
                "0" -> "DI0触发 $attrName 未触发"
                else -> ""
            }
            "26_DI1" -> when (value) {
                "1" -> "DI1触发 $attrName 触发"
                "0" -> "DI1触发 $attrName 未触发"
                else -> ""
            }
            "26_DI2" -> when (value) {
                "1" -> "DI2触发 $attrName 触发"
                "0" -> "DI2触发 $attrName 未触发"
                else -> ""
            }
            "26_DI3" -> when (value) {
                "1" -> "DI3触发 $attrName 触发"
                "0" -> "DI3触发 $attrName 未触发"
                else -> ""
            }
            "26_DI4" -> when (value) {
                "1" -> "DI4触发 $attrName 触发"
                "0" -> "DI4触发 $attrName 未触发"
                else -> ""
            }
            "26_DI5" -> when (value) {
                "1" -> "DI5触发 $attrName 触发"
                "0" -> "DI5触发 $attrName 未触发"
                else -> ""
            }
            "26_DI6" -> when (value) {
                "1" -> "DI6触发 $attrName 触发"
                "0" -> "DI6触发 $attrName 未触发"
                else -> ""
            }
            "26_DI7" -> when (value) {
                "1" -> "DI7触发 $attrName 触发"
                "0" -> "DI7触发 $attrName 未触发"
                else -> ""
            }
            else -> ""
        }
    }

    // Picks the description builder by language code; unknown or missing codes fall back to CN.
    @JvmStatic
    fun localize(type: String?, code: String?, name: String?, value: String?, language: String?): String {
        // A null name is not rejected; string templates render it as the text "null" in the
        // returned description.
        if (type == null || code == null || value == null) return ""

        // Matching is exact and case-sensitive, so "cn" or a null language also falls through to
        // the CN builder.
        return when (language) {
            "CN" -> describeStatus(type, code, name, value, language)
            "VN" -> transfer2Vietnamese(type, code, name, value, language)
            "EN" -> transfer2English(type, code, name, value, language)
            else -> describeStatus(type, code, name, value, language)
        }
    }

    // There is no English table: the attribute, its name and the raw value.
    @JvmStatic
    fun transfer2English(type: String?, code: String?, name: String?, value: String?, language: String?): String {
        // listOfNotNull drops null parts before joining with single spaces, so no "null" text
        // appears. For example, code "PowerSwitch", name null and value "1" give "PowerSwitch 1",
        // and all three null give "". type and language are not read, and the raw value is never
        // mapped to words.
        return listOfNotNull(code, name, value).joinToString(" ")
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
                "红外学习->${(AppContextHolder.appContext as BaseApplication).ghService?.getKeyName(value)}"
            "20_IrSetCode" ->
                "红外发码->${(AppContextHolder.appContext as BaseApplication).ghService?.getKeyName(value)}"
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
