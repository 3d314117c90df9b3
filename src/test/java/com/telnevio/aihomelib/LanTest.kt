/*
 * Runs the LAN build by setting BuildConfig.Local and DEBUG before each test and clearing them
 * afterwards, because these flags are shared static state. The gateway is found by the LAN search,
 * zones and devices are loaded from it, and a status push is checked to reach statusBus.
 */
package com.telnevio.aihomelib

import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHDeviceStatus
import com.telnevio.aihomelib.service.GHNsdpService
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import unnamed.ReceivedMessages

/**
 * The LAN build: no cloud, the gateway found by the search serves everything.
 */
class LanTest : LibTest() {

    @Before
    fun lanBuild() {
        BuildConfig.Local = true
        BuildConfig.DEBUG = true
    }

    @After
    fun cloudBuild() {
        BuildConfig.Local = false
        BuildConfig.DEBUG = false
    }

    @Test
    fun searchFindsTheGatewayAndALocalSessionLoadsItAndHearsItsPushes() {
        start(GHNsdpService::class.java)
        val nsdp = app.ghNsdpService!!
        nsdp.sendSearch()
        val deadline = System.currentTimeMillis() + 10_000
        // Replies arrive asynchronously, so this polls every 100 ms for up to 10 seconds, and
        // single() then requires exactly one gateway.
        while (nsdp.findRecvMsgs(null).isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        val gateway = nsdp.findRecvMsgs(null).single()
        assertEquals(stubs.gatewayUrl(), gateway.location)
        assertEquals(stubs.gateway.sn, nsdp.findRecvMsgs("A4B1C2D3E4F5").single().model?.sn)

        service.handleRecvMsg(gateway)
        assertEquals(listOf("Living room", "Bedroom", "Kitchen"), service.deviceZones.values().last().first.map { it.name })
        assertEquals(6, service.getDeviceList(null, GHBoolEnum.No).values().last().size)

        // The subscription is made and cached before the push is sent, because statusBus is a
        // PublishSubject and drops events that have no subscriber.
        val status = ReceivedMessages.statusBus.filter { it.address == "0101" }.firstOrError()
            .timeout(10, TimeUnit.SECONDS).cache()
        status.subscribe({}, {})
        stubs.gateway.pushStatus("0101", 1)
        assertEquals(GHDeviceStatus.Offline, status.blockingGet().status)
    }
}
