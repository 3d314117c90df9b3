package unnamed

import com.telnevio.aihomelib.utils.JsonUtil

/**
 * The client platform sent to the cloud (app config, versions, push binding).
 */
enum class ClientOs {
    Android,
    PadAndroid
}

/**
 * Android is 1 and PadAndroid is 2 on the wire; a null os encodes to null.
 */
fun JsonUtil.Companion.encodeClientOs(os: ClientOs?): Int? {
    return when (os) {
        ClientOs.Android -> 1
        ClientOs.PadAndroid -> 2
        null -> null
    }
}

/**
 * Text that is not one of the codes, or not a number, decodes to null.
 */
fun JsonUtil.Companion.decodeClientOs(json: String?): ClientOs? {
    return when (json?.toIntOrNull()) {
        1 -> ClientOs.Android
        2 -> ClientOs.PadAndroid
        else -> null
    }
}
