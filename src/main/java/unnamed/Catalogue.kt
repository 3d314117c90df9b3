package unnamed

/**
 * Which host a request goes to: the cloud API (Constants.baseUrl) or the LAN gateway found by the
 * NSDP search (the LOCATION of the current gateway's reply).
 */
enum class Catalogue {
    Saas,
    Gateway
}
