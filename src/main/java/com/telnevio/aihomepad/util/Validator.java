package com.telnevio.aihomepad.util;

/**
 * The rule for account passwords: 8 to 20 characters without spaces.
 */
public class Validator {

    public static boolean isValidPassword(String password) {
        return password != null && password.matches("\\S{8,20}");
    }
}
