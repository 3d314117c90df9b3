package unnamed

/**
 * The HTTP methods WebApi sends.
 */
enum class HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
