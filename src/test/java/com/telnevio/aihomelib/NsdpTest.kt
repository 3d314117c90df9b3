/*
 * Tests the LAN protocol's text without any service running: the lines of the search message,
 * RecvMsg.decodeRecvMsg on a reply and on a NOTIFY push, and StringUtils.toSn.
 */
package com.telnevio.aihomelib

import com.telnevio.aihomelib.model.RecvMsg
import com.telnevio.aihomelib.model.SearchMsg
import com.telnevio.aihomelib.utils.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The LAN protocol's text: the search the pad sends, and the replies and pushes it parses.
 */
class NsdpTest {

    @Test
    fun searchMessage() {
        val lines = SearchMsg("192.168.1.20", 40000, "").toString().split("\r\n")
        assertEquals(listOf("M-SEARCH * HTTP/1.1", "HOST: 192.168.1.20:40000", "ST: nsdp:all", "MAN: nsdp:discover"), lines.take(4))
        // Splitting on CRLF leaves two empty strings at the end, so the message closes with a
        // blank line after its headers.
        assertEquals(listOf("", ""), lines.takeLast(2))
    }

    @Test
    fun replyAndPushParsing() {
        val reply = RecvMsg.decodeRecvMsg("HTTP/1.1 200 OK\r\nLOCATION:http://10.0.0.2:8080\r\nSN: 7\r\n" +
            "MODEL:sn%3D15200A4B1C2D3E4F5%26productid%3D21%26device%3DAIGateway\r\n\r\n")
        assertEquals("HTTP/1.1 200 OK", reply.header)
        assertEquals("http://10.0.0.2:8080", reply.location)
        // A header value is kept exactly as it follows the colon, so the space stays. The MODEL
        // value is percent-decoded before its pairs are read.
        assertEquals(" 7", reply.sn)
        assertEquals("15200A4B1C2D3E4F5", reply.model?.sn)
        assertEquals("21", reply.model?.productId)

        val push = RecvMsg.decodeRecvMsg("NOTIFY * HTTP/1.1\r\nNTS: nsdp:properties\r\n" +
            "MODEL:sn=G1&address=0101&targetType=1&identifier=PowerSwitch&value=1&bad=a=b\r\n")
        // The malformed pair bad=a=b does not stop the other pairs being read, and a push without
        // LOCATION gives a null location.
        assertEquals("nsdp:properties", push.nts?.trim())
        assertEquals(listOf("0101", "1", "PowerSwitch", "1"),
            listOf(push.model?.address, push.model?.targetType, push.model?.identifier, push.model?.value))
        assertNull(push.location)
    }

    @Test
    fun gatewaySnFromItsLabel() {
        assertEquals("15200A4B1C2D3E4F5", StringUtils.toSn("a4b1c2d3e4f5"))
        assertEquals("short", StringUtils.toSn("short"))
    }
}
