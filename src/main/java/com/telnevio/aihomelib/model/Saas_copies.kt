package com.telnevio.aihomelib.model

// Second copies of model classes that Saas_home.kt and Saas_message.kt declared beside the
// standalone files GHUserApartment.kt, GHModifyApartmentP.kt, GHMessageType.kt and GHMessage.kt.
// A class is built once, from its own file; this file stays out of the build (build/excluded.txt).

data class GHUserApartment(
    val id: String?,
    val apartmentName: String?,
    val gatewaySn: String?,
    val zoneNum: Int?,
    val isDefault: Boolean?,
    val netStatus: GHBoolEnum?,
    val province: String?,
    val city: String?,
    val area: String?,
    val type: GHFamilyType?
)

data class GHModifyApartmentP(
    val name: String?,
    val province: String?,
    val city: String?,
    val area: String?
)

enum class GHMessageType {
    Notify,  //通知
    Remind   //提醒
}

data class GHMessage (
    val id: String?,
    val content: String?,
    val payload: String?,
    val title: String?,
    val createtime: Long?,
    val type: GHMessageType?
)
