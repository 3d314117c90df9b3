package com.telnevio.aihomelib.model

import androidx.annotation.Keep

/**
 * Constants are serialized by name, so renaming one, e.g. Curtain_Switch, breaks reading stored
 * devices. Reordering changes ordinal(), which any ordinal-keyed use would see.
 */
@Keep
enum class GHDeviceType {
    Light, // 灯
    TempLight, // 双色温灯

    Air, // 空调
    IRPanel, // 空调控制面板

    TempHumiSensor, // 温湿度传感器
    Curtain, // 窗帘
    TV, // Smart TV
    AirSensor, // 多参环境传感器
    Fan, // 风扇
    FreshAir, // 新风机
    FloorHeat, // 地暖
    AirSensorZ514, // 多参环境传感器Z514

    AirSensorZ514_01, // 多参环境传感器Z514_01
    AirSensorZ514_02, // 多参环境传感器Z514_02
    AirSensorZ514_03, // 多参环境传感器Z514_03
    AirSensorZ514_04, // 多参环境传感器Z514_04

    IRBodySensor, // 人体红外
    DoorSensor, // 门磁

    FuelGasSensor, // 燃气感应器
    WaterSensor, // 漏水感应器
    SmokeSensor, // 烟雾报警器
    PanelSensor, // 服务面板
    NormalDISensor,     // 正常的数字输入

    AcoustoOpticSensor, // 声光报警器
    SmartSocket, // Smart 插座
    SmartDoorLock, // Smart 门锁

    EmergencyButton, // 紧急按钮

    Camera, // 摄像头

    FreshAir_Switch_Mode, // 新风开关模式
    Curtain_Switch, // 窗帘开关模式
    Ac, // 空调标识
    Curtain_Double,
    Curtain_Double_Switch,
    FloorHeat_Switch
}
