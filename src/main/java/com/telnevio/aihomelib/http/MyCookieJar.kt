package com.telnevio.aihomelib.http

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the cookies a host sets in memory and sends them back to it, for the life of the client.
 */
class MyCookieJar : CookieJar {
    private val store = ConcurrentHashMap<String, List<Cookie>>()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        store.compute(url.host()) { _, old ->
            old.orEmpty().filterNot { o -> cookies.any { it.name() == o.name() && it.domain() == o.domain() && it.path() == o.path() } } +
                cookies.filter { it.expiresAt() > System.currentTimeMillis() }
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return store[url.host()]?.filter { it.matches(url) } ?: emptyList()
    }
}
