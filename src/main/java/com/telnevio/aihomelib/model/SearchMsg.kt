/*
 * Builds the text of one M-SEARCH discovery request in HTTP-header form, addressed to a given IP
 * and port. Each instance takes a sequence number from mSn, increments it and gets a value from
 * ReceivedMessages.uuid(); toString assembles the header lines ending with a blank line.
 */
package com.telnevio.aihomelib.model

import unnamed.ReceivedMessages

class SearchMsg(ipAddr:String,port:Int,sn:String) {
    var header = "M-SEARCH * HTTP/1.1"
    val sn = (mSn++).toString()
    var st = "nsdp:all"
    var man: String = "nsdp:discover"
    /**
     * Inside property initializers the constructor parameter sn hides the property, so model gets
     * the caller's sn, while the property sn holds the counter value.
     */
    var model: String = sn
    var host:String? = "" //ip:port

    val usn = ReceivedMessages.uuid()

    init {
        this.host = "$ipAddr:$port"
    }

    override fun toString(): String {
        return "$header\r\n" +
                "HOST: $host\r\n" +
                "ST: $st\r\n"+
                "MAN: $man\r\n" +
                (if(model.length>0) "MODEL:sn=$model\r\n" else "") +
                "USN: $usn\r\n" +
                "SN: ${this.sn}\r\n\r\n"
    }
}
