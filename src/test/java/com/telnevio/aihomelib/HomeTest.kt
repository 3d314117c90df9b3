/*
 * Exercises GHService's cloud calls after signIn has made apartment a1 current: app config and the
 * avatar upload, apartments and zones, devices with status, properties and favourites, device
 * control, camera settings, and weather, messages and version. Every call is made blocking through
 * values(), so each assertion sees a finished request.
 */
package com.telnevio.aihomelib

import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHDeviceProperty
import com.telnevio.aihomelib.model.GHDeviceStatus
import com.telnevio.aihomelib.model.getZoneList
import com.telnevio.aihomelib.thirdService.aliObject.OssService
import com.telnevio.aihomelib.utils.SharePreferenceUtils
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import unnamed.ClientOs

class HomeTest : LibTest() {

    @Before
    fun home() {
        signIn()
    }

    /**
     * Reads one property of one device back through getRealPropertyValues. single() fails the test
     * unless exactly one device and one property come back.
     */
    private fun property(address: String, identifier: String) =
        service.getRealPropertyValues(listOf(GHDeviceProperty(address, identifier, null))).values()
            .single().deviceProperty?.single()?.value

    @Test
    fun appConfigSetsUpOssForTheAvatarUpload() {
        assertEquals("aihome-avatar", service.loadAppConfig().values().single().storage?.bucketName)
        // Loading the config also stores it in preferences. It also supplies the bucket, and the
        // file lands under aihome-avatar/user/file name.
        assertNotNull(SharePreferenceUtils.preferences?.getString(Constants.keyAppConfig, null))
        val picture = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The URL is the second element of the last value uploadFile emits.
        val url = OssService.uploadFile(USER, "avatar.png", picture.path).values().last().second
        assertArrayEquals(byteArrayOf(1, 2, 3), stubs.oss.`object`("aihome-avatar/$USER/avatar.png"))
        service.setAccountInfo("Dana", url).values()
        assertEquals("Dana", service.fetchUserInfo().values().last().nickName)
        assertEquals(url, service.userInfo?.avatar)
    }

    @Test
    fun apartmentsSwitchAndZonesRename() {
        val apartments = service.loadApartments().values().last().first
        assertEquals(listOf("My home", "Holiday flat"), apartments.map { it.apartmentName })
        // After the load, WebApi sends its requests for a1, the apartment signIn chose.
        assertEquals("a1", WebApi.requireInstance().userApartmentId)

        val zones = service.deviceZones.values().last().first
        assertEquals(listOf("Living room", "Bedroom", "Kitchen"), zones.map { it.name })
        zones[1].modifyZoneInfo("Guest room").values()
        assertEquals("Guest room", service.deviceManager?.zoneArray?.get(1)?.name)
        // The rename shows both in the device manager's zone array and on the server, which a
        // fresh getZoneList confirms.
        assertEquals("Guest room", WebApi.getZoneList().values().single().first[1].name)

        service.switchApartment(apartments[1])
        assertEquals(listOf("Studio"), service.deviceZones.values().last().first.map { it.name })
    }

    @Test
    fun devicesWithStatusPropertiesAndFavourites() {
        service.deviceZones.values()
        val devices = service.getDeviceList(null, GHBoolEnum.No).values().last()
        assertEquals(6, devices.size)
        val status = service.getDeviceStatus(listOf("0101", "0104")).values().single().deviceStatus!!
        assertEquals(listOf(GHDeviceStatus.Online, GHDeviceStatus.Online), status.map { it.status })
        assertEquals("200", property("0101", "Brightness"))

        val favourites = service.getDeviceList(null, GHBoolEnum.Yes).values().last()
        assertEquals(listOf("d1", "d2", "d3", "d5"), favourites.map { it.id })
        // Passing d3 then d1 leaves exactly those two as favourites, in that order, so d1, d2, d3,
        // d5 becomes d3, d1.
        service.removeDevices(arrayListOf(favourites[2], favourites[0])).values()
        assertEquals(listOf("d3", "d1"), service.getDeviceList(null, GHBoolEnum.Yes).values().last().map { it.id })
        assertEquals(listOf("Home", "Away"), service.observeScenes(GHBoolEnum.Yes).values().last().map { it.name })
    }

    @Test
    fun controlADeviceAndSeeItsNewState() {
        val light = service.getDeviceList(null, GHBoolEnum.No).values().last().first { it.address == "0101" }
        light.controlDevice("PowerSwitch", "0").values()
        assertEquals("0", property("0101", "PowerSwitch"))
    }

    @Test
    fun cameraSettingsThroughTheCameraCloud() {
        // A toggle of camera C12345678 with 1 and Yes reads back as an enabled scene device and as
        // ptzCloseScene on its extra capacity.
        service.toggleFlagAlt("C12345678", 1, GHBoolEnum.Yes).values()
        assertEquals(GHBoolEnum.Yes, service.getSceneDevice("C12345678").values().single()?.enable)
        assertEquals(GHBoolEnum.Yes, service.getExtraCapacity("C12345678").values().single()?.ptzCloseScene)
    }

    @Test
    fun weatherLastMessageAndLatestVersion() {
        assertEquals("Shenzhen", service.getWeather("Shenzhen").values().single().location)
        assertEquals("m2", service.getLastMsgId().values().single())
        assertEquals(2008200, service.getLatestVersion(ClientOs.PadAndroid).values().single().versionCode)
    }
}
