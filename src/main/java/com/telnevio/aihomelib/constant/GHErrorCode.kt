/*
 * Maps error code strings to enum constants that each carry a code and a localized message
 * resource. Callers hand a raw code or message to resolveErrorCode or resolveByMessage. These scan
 * values() in declaration order and return the first match, falling back to Unknown or
 * RequiredFail. Both resolvers can write into the returned constant's mutable code and
 * overrideMessage. Since each constant is one shared instance, those writes stay visible to every
 * later caller. The message getter prefers overrideMessage and only then loads the string resource
 * through ContextProvider.
 */
package com.telnevio.aihomelib.constant

import com.telnevio.aihomelib.R
import unnamed.ContextProvider

/**
 * The constructor takes plain parameters, not properties, and init copies them into messageResId
 * and the mutable code. So code starts equal to the string given here but can later be replaced by
 * the resolvers.
 */
enum class GHErrorCode(code: String, messageResId: Int) {
    // General Error
    Unknown("INNER_0", R.string.error_msg_unknown),
    /**
     * Only the INNER_ constants have codes (INNER_0 to INNER_6) that differ from their names.
     * Lookups compare code, so a caller must pass INNER_1, not Timeout, to get this constant.
     */
    Timeout("INNER_1", R.string.error_msg_timeout),
    HttpFail("INNER_2", R.string.error_msg_http),
    NO_DEFAULT_APARTMENT("INNER_3", R.string.no_default_apartment),
    NO_LOGIN_TOKEN("INNER_4", R.string.error_msg_autologin),
    /**
     * Shares its message resource with WISP_ACCOUNT_1012, so both show the same text unless one of
     * them has an overrideMessage set.
     */
    NO_SET_PASSWORD("INNER_5", R.string.error_custom_wisp_account_1012),
    RequiredFail("INNER_6", R.string.error_msg_required_fail),

    /**
     * From here on each code string equals the constant's own name. An incoming code matches only
     * if it is spelled exactly like the name, case included, because the comparison is plain
     * string equality.
     */
    SYS_0("SYS_0", R.string.error_custom_sys_0),
    SYS_1("SYS_1", R.string.error_custom_sys_1),
    SYS_0010("SYS_0010", R.string.error_custom_sys_0010),
    SYS_0011("SYS_0011", R.string.error_custom_sys_0011),
    SYS_0012("SYS_0012", R.string.error_custom_sys_0012),
    SYS_0013("SYS_0013", R.string.error_custom_sys_0013),
    SYS_0014("SYS_0014", R.string.error_custom_sys_0014),
    SYS_0020("SYS_0020", R.string.error_custom_sys_0020),
    SYS_0021("SYS_0021", R.string.error_custom_sys_0021),
    SYS_0022("SYS_0022", R.string.error_custom_sys_0022),
    SYS_0023("SYS_0023", R.string.error_custom_sys_0023),
    SYS_0024("SYS_0024", R.string.error_custom_sys_0024),
    SYS_0025("SYS_0025", R.string.error_custom_sys_0025),
    SYS_0026("SYS_0026", R.string.error_custom_sys_0026),
    SYS_0027("SYS_0027", R.string.error_custom_sys_0027),
    SYS_0050("SYS_0050", R.string.error_custom_sys_0050),
    SYS_0051("SYS_0051", R.string.error_custom_sys_0051),
    SYS_0052("SYS_0052", R.string.error_custom_sys_0052),
    SYS_0053("SYS_0053", R.string.error_custom_sys_0053),
    SYS_0060("SYS_0060", R.string.error_custom_sys_0060),
    SYS_0065("SYS_0065", R.string.error_custom_sys_0065),
    SYS_0068("SYS_0068", R.string.error_custom_sys_0068),
    SYS_0069("SYS_0069", R.string.error_custom_sys_0069),
    SYS_0070("SYS_0070", R.string.error_custom_sys_0070),
    SYS_0071("SYS_0071", R.string.error_custom_sys_0071),

    //account
    WISP_ACCOUNT_1001("WISP_ACCOUNT_1001", R.string.error_custom_wisp_account_1001),
    WISP_ACCOUNT_1002("WISP_ACCOUNT_1002", R.string.error_custom_wisp_account_1002),
    WISP_ACCOUNT_1003("WISP_ACCOUNT_1003", R.string.error_custom_wisp_account_1003),
    WISP_ACCOUNT_1004("WISP_ACCOUNT_1004", R.string.error_custom_wisp_account_1004),
    WISP_ACCOUNT_1005("WISP_ACCOUNT_1005", R.string.error_custom_wisp_account_1005),
    WISP_ACCOUNT_1006("WISP_ACCOUNT_1006", R.string.error_custom_wisp_account_1006),
    WISP_ACCOUNT_1007("WISP_ACCOUNT_1007", R.string.error_custom_wisp_account_1007),
    WISP_ACCOUNT_1008("WISP_ACCOUNT_1008", R.string.error_custom_wisp_account_1008),
    WISP_ACCOUNT_1009("WISP_ACCOUNT_1009", R.string.error_custom_wisp_account_1009),
    WISP_ACCOUNT_1010("WISP_ACCOUNT_1010", R.string.error_custom_wisp_account_1010),
    WISP_ACCOUNT_1011("WISP_ACCOUNT_1011", R.string.error_custom_wisp_account_1011),
    WISP_ACCOUNT_1012("WISP_ACCOUNT_1012", R.string.error_custom_wisp_account_1012),
    WISP_ACCOUNT_1013("WISP_ACCOUNT_1013", R.string.error_custom_wisp_account_1013),
    WISP_ACCOUNT_1014("WISP_ACCOUNT_1014", R.string.error_custom_wisp_account_1014),
    WISP_ACCOUNT_1015("WISP_ACCOUNT_1015", R.string.error_custom_wisp_account_1015),

    //estate
    WISP_ESTATE_1001("WISP_ESTATE_1001", R.string.error_custom_wisp_estate_1001),
    WISP_ESTATE_1002("WISP_ESTATE_1002", R.string.error_custom_wisp_estate_1002),
    WISP_ESTATE_1003("WISP_ESTATE_1003", R.string.error_custom_wisp_estate_1003),
    WISP_ESTATE_1004("WISP_ESTATE_1004", R.string.error_custom_wisp_estate_1004),
    WISP_ESTATE_1005("WISP_ESTATE_1005", R.string.error_custom_wisp_estate_1005),
    WISP_ESTATE_1006("WISP_ESTATE_1006", R.string.error_custom_wisp_estate_1006),
    WISP_ESTATE_1007("WISP_ESTATE_1007", R.string.error_custom_wisp_estate_1007),
    WISP_ESTATE_1101("WISP_ESTATE_1101", R.string.error_custom_wisp_estate_1101),
    WISP_ESTATE_1201("WISP_ESTATE_1201", R.string.error_custom_wisp_estate_1201),
    WISP_ESTATE_1301("WISP_ESTATE_1301", R.string.error_custom_wisp_estate_1301),
    WISP_ESTATE_1401("WISP_ESTATE_1401", R.string.error_custom_wisp_estate_1401),
    WISP_ESTATE_1402("WISP_ESTATE_1402", R.string.error_custom_wisp_estate_1402),
    WISP_ESTATE_1602("WISP_ESTATE_1602", R.string.error_custom_wisp_estate_1602),
    WISP_ESTATE_1701("WISP_ESTATE_1701", R.string.error_custom_wisp_estate_1701),
    WISP_ESTATE_1702("WISP_ESTATE_1702", R.string.error_custom_wisp_estate_1702),
    WISP_ESTATE_1703("WISP_ESTATE_1703", R.string.error_custom_wisp_estate_1703),
    WISP_ESTATE_1801("WISP_ESTATE_1801", R.string.error_custom_wisp_estate_1801),
    WISP_ESTATE_1802("WISP_ESTATE_1802", R.string.error_custom_wisp_estate_1802),
    WISP_ESTATE_1803("WISP_ESTATE_1803", R.string.error_custom_wisp_estate_1803),
    WISP_ESTATE_1901("WISP_ESTATE_1901", R.string.error_custom_wisp_estate_1901),
    WISP_ESTATE_1902("WISP_ESTATE_1902", R.string.error_custom_wisp_estate_1902),

    //房屋
    WISP_APARTMENT_2001("WISP_APARTMENT_2001", R.string.error_custom_wisp_apartment_2001),
    WISP_APARTMENT_2002("WISP_APARTMENT_2002", R.string.error_custom_wisp_apartment_2002),

    WISP_ESTATE_2301("WISP_ESTATE_2301", R.string.error_custom_wisp_estate_2301),
    WISP_ESTATE_2401("WISP_ESTATE_2401", R.string.error_custom_wisp_estate_2401),
    WISP_ESTATE_2402("WISP_ESTATE_2402", R.string.error_custom_wisp_estate_2402),
    WISP_ESTATE_2602("WISP_ESTATE_2602", R.string.error_custom_wisp_estate_2602),
    WISP_ESTATE_2603("WISP_ESTATE_2603", R.string.error_custom_wisp_estate_2603),
    WISP_ACTIVITY_2704("WISP_ACTIVITY_2704", R.string.error_custom_wisp_activity_2704),
    WISP_ACTIVITY_2705("WISP_ACTIVITY_2705", R.string.error_custom_wisp_activity_2705),
    WISP_ACTIVITY_2706("WISP_ACTIVITY_2706", R.string.error_custom_wisp_activity_2706),
    WISP_ACTIVITY_2707("WISP_ACTIVITY_2707", R.string.error_custom_wisp_activity_2707),
    WISP_ESTATE_2801("WISP_ESTATE_2801", R.string.error_custom_wisp_estate_2801),
    WISP_ESTATE_2901("WISP_ESTATE_2901", R.string.error_custom_wisp_estate_2901),
    WISP_ESTATE_2902("WISP_ESTATE_2902", R.string.error_custom_wisp_estate_2902),
    WISP_ESTATE_2903("WISP_ESTATE_2903", R.string.error_custom_wisp_estate_2903),
    WISP_ESTATE_2904("WISP_ESTATE_2904", R.string.error_custom_wisp_estate_2904),

    //人脸管理
    WISP_FACE_1001("WISP_FACE_1001", R.string.error_custom_wisp_face_1001),
    WISP_FACE_1002("WISP_FACE_1002", R.string.error_custom_wisp_face_1002),
    WISP_FACE_1003("WISP_FACE_1003", R.string.error_custom_wisp_face_1003),
    WISP_FACE_1004("WISP_FACE_1004", R.string.error_custom_wisp_face_1004),
    WISP_FACE_1005("WISP_FACE_1005", R.string.error_custom_wisp_face_1005),
    WISP_FACE_1006("WISP_FACE_1006", R.string.error_custom_wisp_face_1006),
    WISP_FACE_1007("WISP_FACE_1007", R.string.error_custom_wisp_face_1007),
    WISP_FACE_1008("WISP_FACE_1008", R.string.error_custom_wisp_face_1008),
    WISP_FACE_1009("WISP_FACE_1009", R.string.error_custom_wisp_face_1009),

    //IOT
    WISP_SMARTHOME_1101("WISP_SMARTHOME_1101", R.string.error_custom_wisp_smarthome_1101),
    WISP_SMARTHOME_1102("WISP_SMARTHOME_1102", R.string.error_custom_wisp_smarthome_1102),
    WISP_SMARTHOME_1103("WISP_SMARTHOME_1103", R.string.error_custom_wisp_smarthome_1103),
    WISP_SMARTHOME_1104("WISP_SMARTHOME_1104", R.string.error_custom_wisp_smarthome_1104),
    WISP_SMARTHOME_1105("WISP_SMARTHOME_1105", R.string.error_custom_wisp_smarthome_1105),

    //IOT
    WISP_SMARTHOME_1001("WISP_SMARTHOME_1001", R.string.error_custom_wisp_smarthome_1001),
    WISP_SMARTHOME_1002("WISP_SMARTHOME_1002", R.string.error_custom_wisp_smarthome_1002),
    WISP_SMARTHOME_1003("WISP_SMARTHOME_1003", R.string.error_custom_wisp_smarthome_1003),
    WISP_SMARTHOME_1004("WISP_SMARTHOME_1004", R.string.error_custom_wisp_smarthome_1004),
    WISP_SMARTHOME_1005("WISP_SMARTHOME_1005", R.string.error_custom_wisp_smarthome_1005),
    WISP_SMARTHOME_1006("WISP_SMARTHOME_1006", R.string.error_custom_wisp_smarthome_1006),
    WISP_SMARTHOME_1007("WISP_SMARTHOME_1007", R.string.error_custom_wisp_smarthome_1007),
    WISP_SMARTHOME_1008("WISP_SMARTHOME_1008", R.string.error_custom_wisp_smarthome_1008),
    WISP_SMARTHOME_1009("WISP_SMARTHOME_1009", R.string.error_custom_wisp_smarthome_1009),
    WISP_SMARTHOME_1010("WISP_SMARTHOME_1010", R.string.error_custom_wisp_smarthome_1010),
    WISP_SMARTHOME_1011("WISP_SMARTHOME_1011", R.string.error_custom_wisp_smarthome_1011),
    WISP_SMARTHOME_1012("WISP_SMARTHOME_1012", R.string.error_custom_wisp_smarthome_1012),
    WISP_SMARTHOME_1013("WISP_SMARTHOME_1013", R.string.error_custom_wisp_smarthome_1013),
    WISP_SMARTHOME_1014("WISP_SMARTHOME_1014", R.string.error_custom_wisp_smarthome_1014),
    WISP_SMARTHOME_1015("WISP_SMARTHOME_1015", R.string.error_custom_wisp_smarthome_1015),
    WISP_SMARTHOME_1016("WISP_SMARTHOME_1016", R.string.error_custom_wisp_smarthome_1016),
    WISP_SMARTHOME_1017("WISP_SMARTHOME_1017", R.string.error_custom_wisp_smarthome_1017),
    WISP_SMARTHOME_1018("WISP_SMARTHOME_1018", R.string.error_custom_wisp_smarthome_1018),
    WISP_SMARTHOME_1019("WISP_SMARTHOME_1019", R.string.error_custom_wisp_smarthome_1019),
    WISP_SMARTHOME_1020("WISP_SMARTHOME_1020", R.string.error_custom_wisp_smarthome_1020),
    WISP_DEVICE_1021("WISP_DEVICE_1021", R.string.error_custom_wisp_device_1021),
    WISP_SMARTHOME_1022("WISP_SMARTHOME_1022", R.string.error_custom_wisp_smarthome_1022),
    WISP_SMARTHOME_1023("WISP_SMARTHOME_1023", R.string.error_custom_wisp_smarthome_1023),
    WISP_SMARTHOME_1024("WISP_SMARTHOME_1024", R.string.error_custom_wisp_smarthome_1024),
    WISP_SMARTHOME_1025("WISP_SMARTHOME_1025", R.string.error_custom_wisp_smarthome_1025),
    WISP_SMARTHOME_1026("WISP_SMARTHOME_1026", R.string.error_custom_wisp_smarthome_1026),
    WISP_SMARTHOME_1027("WISP_SMARTHOME_1027", R.string.error_custom_wisp_smarthome_1027),
    WISP_SMARTHOME_1028("WISP_SMARTHOME_1028", R.string.error_custom_wisp_smarthome_1028),
    WISP_SMARTHOME_1029("WISP_SMARTHOME_1029", R.string.error_custom_wisp_smarthome_1029),
    WISP_SMARTHOME_1030("WISP_SMARTHOME_1030", R.string.error_custom_wisp_smarthome_1030),
    WISP_SMARTHOME_1031("WISP_SMARTHOME_1031", R.string.error_custom_wisp_smarthome_1031),
    WISP_SMARTHOME_1032("WISP_SMARTHOME_1032", R.string.error_custom_wisp_smarthome_1032),
    WISP_SMARTHOME_1033("WISP_SMARTHOME_1033", R.string.error_custom_wisp_smarthome_1033),
    /**
     * Declaration order here (1201, 1301 and 1302 before 1034 to 1037) matters only for ordinal
     * and for which constant wins when two share a code, since both resolvers take the first match
     * in values().
     */
    WISP_SMARTHOME_1201("WISP_SMARTHOME_1201", R.string.error_custom_wisp_smarthome_1201),
    WISP_SMARTHOME_1301("WISP_SMARTHOME_1301", R.string.error_custom_wisp_smarthome_1301),
    WISP_SMARTHOME_1302("WISP_SMARTHOME_1302", R.string.error_custom_wisp_smarthome_1302),
    WISP_SMARTHOME_1034("WISP_SMARTHOME_1034", R.string.error_custom_wisp_smarthome_1034),
    WISP_SMARTHOME_1035("WISP_SMARTHOME_1035", R.string.error_custom_wisp_smarthome_1035),
    WISP_SMARTHOME_1036("WISP_SMARTHOME_1036", R.string.error_custom_wisp_smarthome_1036),
    WISP_SMARTHOME_1037("WISP_SMARTHOME_1037", R.string.error_custom_wisp_smarthome_1037),

    // 以下都是萤石补充内容
    WISP_SMARTHOME_YING_SHI_20002("WISP_SMARTHOME_YING_SHI_20002", R.string.error_custom_wisp_smarthome_ying_shi_20002),
    WISP_SMARTHOME_YING_SHI_20007("WISP_SMARTHOME_YING_SHI_20007", R.string.error_custom_wisp_smarthome_ying_shi_20007),
    WISP_SMARTHOME_YING_SHI_20010("WISP_SMARTHOME_YING_SHI_20010", R.string.error_custom_wisp_smarthome_ying_shi_20010),
    WISP_SMARTHOME_YING_SHI_20011("WISP_SMARTHOME_YING_SHI_20011", R.string.error_custom_wisp_smarthome_ying_shi_20011),
    WISP_SMARTHOME_YING_SHI_20013("WISP_SMARTHOME_YING_SHI_20013", R.string.error_custom_wisp_smarthome_ying_shi_20013),
    /**
     * The semicolon ends the constant list; the members declared after it belong to every
     * constant.
     */
    WISP_SMARTHOME_YING_SHI_20014("WISP_SMARTHOME_YING_SHI_20014", R.string.error_custom_wisp_smarthome_ying_shi_20014);

    /**
     * Resource id for the default text; it is private, so callers read the text through message.
     */
    private val messageResId: Int
    /**
     * Starts as the constructor's code but is a var. After resolveErrorCode("ABC_1", null) finds
     * no match, Unknown.code reads ABC_1 instead of INNER_0.
     */
    var code: String

    companion object {
        /**
         * Looks up a constant by exact code. For example, resolveErrorCode("SYS_0010", "busy")
         * returns SYS_0010 and sets its overrideMessage to busy, so its message returns busy from
         * then on. A null message leaves any earlier overrideMessage in place rather than clearing
         * it.
         */
        fun resolveErrorCode(code: String?, message: String?): GHErrorCode {
            var test: GHErrorCode? = null
            // Linear scan in declaration order that stops at the first equal code; a null code
            // matches nothing because every code is non-null. Unknown is declared first, so once
            // its code has been replaced with, say, SYS_0010, a later lookup of SYS_0010 returns
            // Unknown.
            for (errorCode in values()) {
                if (errorCode.code == code) {
                    test = errorCode
                    break
                }
            }

            return if (test != null) {
                if (message != null) {
                    test.overrideMessage = message
                }
                test
            } else {
                // No match: fall back to Unknown but keep the incoming code, so callers can still
                // see which code arrived. A null code leaves Unknown's current code as it was.
                test = Unknown
                // 如果接口返回的ErrorCode匹配不到，就使用后台返回的ErrorCode
                if (code != null) {
                    test.code = code
                }
                if (message != null) {
                    test.overrideMessage = message
                }
                test
            }
        }
        
        /**
         * 根据message匹配错误码
         */
        fun resolveByMessage(message: String?, code: String?): GHErrorCode {
            // A null message short-circuits to RequiredFail without touching its overrideMessage.
            // Its text is then whatever an earlier call left there, or the resource string.
            return if (message == null) {
                RequiredFail
            } else {
                var result: GHErrorCode? = null
                for (errorCode in values()) {
                    // Each code is split on the ideographic comma, and the message must equal one
                    // whole piece. None of the codes as declared contain that separator, so for
                    // them this is an exact comparison. For example, the message "SYS_1" selects
                    // SYS_1.
                    if (errorCode.code.split("、").contains(message)) {
                        result = errorCode
                        break
                    }
                }
                if (result != null) {
                    if (code != null) {
                        result.code = message
                    }
                    result
                } else {
                    // RequiredFail is shared like every constant, so its displayed message stays
                    // as this message for later callers until replaced.
                    result = RequiredFail
                    result.overrideMessage = message
                    result
                }

            }
        }
    }

    /**
     * Set by both resolvers, and nothing in this enum sets it back to null. Once non-null, it
     * replaces the resource text for every later reader of message on that constant.
     */
    var overrideMessage: String? = null
    /**
     * Fallback chain: overrideMessage first, then the resource string from
     * ContextProvider.context, then an empty string when that context is null.
     */
    val message: String
        get() = overrideMessage ?: ContextProvider.context?.getString(messageResId) ?: ""

    /**
     * Runs once per constant when the enum class initializes, in declaration order. So code and
     * messageResId are set before any resolver can read them.
     */
    init {
        this.code = code
        this.messageResId = messageResId
    }
}
