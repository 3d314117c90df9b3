package unnamed

import com.telnevio.aihomelib.BaseApplication

object DeviceStateFormatter {

    /**
     * Builds a readable description of a device attribute state, keyed by "productId_attr".
     * Returns an empty string for unknown keys or values.
     */
    @JvmStatic
    fun describeStatus(productId: String?, attr: String?, attrName: String?, value: String?, gwId: String?): String {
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
                "13" -> "相对调节 $attrName 减少1/16"
                "14" -> "相对调节 $attrName 减少1/32"
                "15" -> "相对调节 $attrName 减少1/64"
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
                "13" -> "相对调节 $attrName 减少1/16"
                "14" -> "相对调节 $attrName 减少1/32"
                "15" -> "相对调节 $attrName 减少1/64"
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
            "20_IrStudy" -> "红外学习->" + (AppContextHolder.appContext as BaseApplication).getGhService()?.getKeyName(value)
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
            "20_IrSetCode" -> "红外发码->" + (AppContextHolder.appContext as BaseApplication).getGhService()?.getKeyName(value)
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
}
