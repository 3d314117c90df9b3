/*
 * Holds one apartment record in nullable mutable properties and implements
 * GHUserApartmentInterface. The three overrides call that interface's own default
 * getApartmentInfo, modifyApartment and unbindApartment bodies through super and hand back their
 * RxJava Observables unchanged. An object comes either empty from the primary constructor or
 * filled from the secondary one, and toString renders every stored property on one line.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.service.impl.GHUserApartmentInterface
import io.reactivex.Observable
import java.io.Serializable

open class GHUserApartment(
) : GHUserApartmentInterface, Serializable {
    override fun getApartmentInfo(): Observable<GHUserApartment> {
        return super.getApartmentInfo()
    }

    override fun modifyApartment(): Observable<GHUserApartment> {
        return super.modifyApartment()
    }

    override fun unbindApartment(): Observable<Unit> {
        return super.unbindApartment()
    }

    var id: String? = null
    var apartmentName: String? = null
    var gatewaySn: String? = null
    var zoneNum: Int? = null
    var isDefault: Boolean? = null //Boolean
    var netStatus: GHBoolEnum? = null //Boolean
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var type: GHFamilyType? = null

    /**
     * Satisfies the interface's gHUserApartment member with this same object, fixed once at
     * construction.
     */
    override val gHUserApartment: GHUserApartment = this

    /**
     * Calls the empty primary constructor first, so every property initializer above has already
     * stored null before this body copies each argument over it. Any omitted argument therefore
     * stays null.
     */
    constructor( id:String? = null , apartmentName:String? = null , gatewaySn:String? = null , zoneNum:Int? = null , isDefault:Boolean? = null , netStatus:GHBoolEnum? = null , province:String? = null , city:String? = null , area:String? = null , type:GHFamilyType? = null): this( ) {
        this.id = id
        this.apartmentName = apartmentName
        this.gatewaySn = gatewaySn
        this.zoneNum = zoneNum
        this.isDefault = isDefault
        this.netStatus = netStatus
        this.province = province
        this.city = city
        this.area = area
        this.type = type
    }


    override fun toString(): String {
        var contentStringBuffer: StringBuffer = StringBuffer()
        // Null properties print as the text null, so an apartment with only id a1 gives [ Class:
        // GHUserApartment, a tab, id:a1;apartmentName:null; and so on through type:null; ].
        contentStringBuffer.append("[ Class: GHUserApartment").append("\t").append("id:" + id).append(";").append("apartmentName:" + apartmentName).append(";").append("gatewaySn:" + gatewaySn).append(";").append("zoneNum:" + zoneNum).append(";").append("isDefault:" + isDefault).append(";").append("netStatus:" + netStatus).append(";").append("province:" + province).append(";").append("city:" + city).append(";").append("area:" + area).append(";").append("type:" + type).append(";")
        contentStringBuffer.append(" ]")
        return contentStringBuffer.toString()
    }
}
