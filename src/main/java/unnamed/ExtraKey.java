package unnamed;

/**
 * The keys of the values that screens hand each other in intents and fragment arguments.
 * AUTO_SEARCH's ordinal is also the result code of the QR scanner when the user chooses to search
 * the LAN instead, so it must not be 0 (RESULT_CANCELED): it stays last.
 */
public enum ExtraKey {
    SN("sn"),
    NAME("name"),
    ID("id"),
    VALUE("value"),
    DEVICE("device"),
    ZONE("zone"),
    ADDRESS("address"),
    VERIFY_CODE("verify_code"),
    SSID("ssid"),
    PASSWORD("password"),
    CONFIGURE_WIFI("configure_wifi"),
    ENCRYPT("encrypt"),
    MIRROR("mirror"),
    FINISH("finish"),
    URL("url"),
    TITLE("title"),
    WEB_PAGE("web_page"),
    AUTO_SEARCH("auto_search");

    private final String key;

    ExtraKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
