package com.telnevio.aihomelib.model

// Item encoder used by encodeGHGetDeviceStatusP; strings are passed through as they are
internal object EncodeGHGetDeviceStatusPLambda : Function1<String, String> {
    /**
     * The same string comes back, so empty strings pass through too.
     */
    override fun invoke(subModel: String): String {
        return subModel
    }
}
