/*
 * Parses a CRLF-separated message of KEY: value lines into a RecvMsg, and its URL-encoded MODEL
 * value into a nested NsdpModel. decodeRecvMsg routes known keys to fields and hands MODEL to
 * deocdeNsdpModel, which needs the outer RecvMsg to build the inner class. toString writes the
 * header and fields back as CRLF lines, with the model as an ampersand-joined query.
 */
package com.telnevio.aihomelib.model

import java.net.URLDecoder

class RecvMsg {
    var header: String? = null

    var location: String? = null

    var nts: String? = null

    var usn: String? = null

    var host: String? = null

    var st: String? = null

    var sn: String? = null

    var model: NsdpModel? = null

    override fun toString(): String {
        return header +
                "\r\nHOST: " + host +
                "\r\nST: " + st +
                "\r\nLOCATION: " + location +
                "\r\nMODEL: " + model +
                "\r\nUSN: " + usn +
                "\r\nSN: " + sn
    }

    inner class NsdpModel {
        var identifier: String? = null

        var device: String? = null

        var address: String? = null

        var productId: String? = null

        var status: String? = null

        var value: String? = null

        var os: String? = null

        var sn: String? = null

        var sw: String? = null

        var agent: String? = null

        var parameters: String? = null

        var targetType: String? = null

        override fun toString(): String {
            return "agent=" + agent + "&os=" + os + "&device=" + device + "&sw=" + sw + "&sn=" + sn + "&address=" + address + "&targetType=" + targetType + "&parameters=" + parameters + "&identifier=" + identifier + "&status=" + status + "&value=" + value
        }
    }

    companion object {
        /**
         * Keys may come in any order; a repeated key keeps its last value and unknown keys are
         * ignored.
         */
        fun decodeRecvMsg(data: String): RecvMsg {
            val recvMsg = RecvMsg()
            // Example: "NOTIFY\r\nSN: 7\r\n" splits into "NOTIFY", "SN: 7" and a trailing empty
            // string; only trailing empty strings are dropped.
            val msgDetail = data.split("\r\n")
            // lines without a "KEY:" part are taken as the header line
            msgDetail.dropLastWhile { it.isEmpty() }.forEach {
                if (it.contains(":")) {
                    // With limit 2, "HOST: h:80" gives key HOST and value " h:80"; only the key is
                    // trimmed, so the value keeps its leading space.
                    val info = it.split(":", limit = 2)
                    if (info.size == 2) {
                        when (info[0].trim()) {
                            "HOST" -> recvMsg.host = info[1]
                            "SN" -> recvMsg.sn = info[1]
                            "ST" -> recvMsg.st = info[1]
                            "NTS" -> recvMsg.nts = info[1]
                            "USN" -> recvMsg.usn = info[1]
                            "LOCATION" -> recvMsg.location = info[1]
                            "MODEL" -> recvMsg.model = deocdeNsdpModel(
                                info[1],
                                recvMsg)
                        }
                    }
                } else {
                    // A later colon-free line replaces an earlier header.
                    recvMsg.header = it
                }

            }
            return recvMsg
        }

        fun deocdeNsdpModel(data: String,recvMsg: RecvMsg): NsdpModel {
            // Trimming removes the space left after "MODEL:"; decoding happens before splitting,
            // and plus signs become spaces.
            val model = URLDecoder.decode(data.trim(), "UTF-8")
            val modelInfo = model.split("&")
            val nsdpModel = recvMsg.NsdpModel()
            modelInfo.forEach {
                // A pair like parameters=a=b splits into three parts and fails the size check,
                // leaving that field null.
                val info = it.split("=")
                if (info.size == 2) {
                    // Keys match case-sensitively, so productId is filled only from the lowercase
                    // key productid.
                    when (info[0]) {
                        "identifier" -> nsdpModel.identifier = info[1]
                        "device" -> nsdpModel.device = info[1]
                        "agent" -> nsdpModel.agent = info[1]
                        "os" -> nsdpModel.os = info[1]
                        "sw" -> nsdpModel.sw = info[1]
                        "sn" -> nsdpModel.sn = info[1]
                        "address" -> nsdpModel.address = info[1]
                        "targetType" -> nsdpModel.targetType = info[1]
                        "parameters" -> nsdpModel.parameters = info[1]
                        "status" -> nsdpModel.status = info[1]
                        "value" -> nsdpModel.value = info[1]
                        "productid" -> nsdpModel.productId = info[1]
                    }
                }
            }
            return nsdpModel
        }
    }
}
