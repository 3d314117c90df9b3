package com.telnevio.aihomelib.model

/**
 * Declaration order gives each constant an ordinal equal to its comment number, from Other at 0 to
 * Play at 9.
 */
enum class GHSceneType {
    /**
     * 0：其它。
     */
    Other,
    /**
     * 1:离家。
     */
    OffHome,
    /**
     * 2:回家。
     */
    AtHome,
    /**
     * 3:睡眠。
     */
    Sleep,
    /**
     * 4:起床。
     */
    GetUp,
    /**
     * 5:会客。
     */
    Meeting,
    /**
     * 6:用餐。
     */
    Food,
    /**
     * 7:观影。
     */
    Media,
    /**
     * 8:阅读。
     */
    Read,
    /**
     * 9:嬉戏。
     */
    Play
}
