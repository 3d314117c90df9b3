package unnamed;

/**
 * What a dialog asks for, told back to its ActionListener. The code also serves as the request
 * code of the activities and pickers that a dialog's answer opens.
 */
public enum DialogType {
    VERIFY_CODE(1),
    CHOOSE_ZONE(2),
    CHOOSE_TYPE(3),
    CHOOSE_TRANSPONDER(4),
    CHOOSE_ADD_TYPE(5),
    CHOOSE_ADD_SMART_DEVICE(6),
    CHOOSE_ADD_INFRARED(7),
    CHOOSE_ADD_CAMERA(8),
    ADD_CAMERA(9),
    ADD_CONTROLLER(10),
    EDIT_CAMERA(11),
    DELETE_DEVICE(12),
    DELETE_SCENE(13),
    DELETE_AUTO(14),
    ENABLE_AUTO(15),
    SWITCH_LOCATION(16),
    CONNECT_WIFI(17),
    TAKE_PHOTO(18),
    SELECT_FORM_GALLERY(19),
    UNBIND_APARTMENT(20),
    CLEAR_CACHE(21),
    LOGOUT(22),
    UPDATE_VERSION(23),
    LAUNCHER(24);

    private final int code;

    DialogType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
