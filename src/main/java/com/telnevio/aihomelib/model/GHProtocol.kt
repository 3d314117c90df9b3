/*
 * Lists the three protocol kinds Paas, Ys and ALi as enum constants.
 */
package com.telnevio.aihomelib.model

import androidx.annotation.Keep

@Keep
enum class GHProtocol{
    Paas,Ys,ALi
}
