/*
 * Identity function object: the string it is given comes back unchanged.
 */
package com.telnevio.aihomelib.model

object EncodeGHGetGatewayStatusP: (String)->String by ({ subModel->subModel })
