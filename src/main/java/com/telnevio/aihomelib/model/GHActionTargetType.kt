package com.telnevio.aihomelib.model

/**
 * 手动控制的操作的对象类型
 */
enum class GHActionTargetType {
    /**
     * Tells what GHAction.target numbers: a device, scene, linkage or event.
     */
    Device, //设备
    Scene,  //情景
    Linkage, //联动
    Event, //事件
}
