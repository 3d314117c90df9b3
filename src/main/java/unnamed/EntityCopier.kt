package unnamed

import java.lang.reflect.Modifier
import java.security.MessageDigest

/**
 * Copies the non-null fields of a database entity onto the stored row, so an upsert that sets only
 * some columns (and no id) keeps the others and the row's key.
 */
object EntityCopier {

    fun copyFields(src: Any, dst: Any) {
        var type: Class<*>? = src.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers)) continue
                field.isAccessible = true
                field.get(src)?.let { field.set(dst, it) }
            }
            type = type.superclass
        }
    }
}

/**
 * The password form the cloud and the gateway expect: the MD5 digest as lower-case hex.
 */
fun String.encrypt(): String {
    val digest = MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
    return digest.joinToString("") { String.format("%02x", it) }
}
