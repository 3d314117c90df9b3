/*
 * Builds javascript: URLs that call the page's excJSAction function with an action name and a
 * payload, then loads them into a Cordova web view. A payload that starts with a brace or bracket
 * and also parses as JSON is passed as a JSON literal. Any other payload is escaped and passed as
 * a single-quoted JavaScript string. It also builds URLs for hash routes in the bundled asset
 * page.
 */
package com.telnevio.aihomepad.cordova.util;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.apache.cordova.CordovaWebView;

public class CordovaUtils {

    public static String logTag = "CordovaUtils";

    public static void callJsAction(CordovaWebView webView, String name, String data){

        // 其中action的数据结构可能是字符串或json对象
        String jsonStr;
        // data must not be null, because isJsonString calls startsWith on it. The first-character
        // check is only a guess, and toJson confirms it by parsing. For example, "{abc" fails to
        // parse, so it goes through the string branch.
        String json = isJsonString(data) ? toJson(data) : null;
        if (json != null){
            // json对象类型
            jsonStr = String.format("javascript:excJSAction('%s',%s)", escapeJs(name), json);
        } else {
            // 字符串类型
            jsonStr = String.format("javascript:excJSAction('%s','%s')", escapeJs(name), escapeJs(data));
        }
        Log.i(logTag, "excJSAction: " + jsonStr);
        // Each % becomes %25 so that a percent sign in the script still reaches the page after the
        // javascript: URL is decoded.
        webView.loadUrl(jsonStr.replace("%", "%25"));
    }

    private static String toJson(String data){
        try {
            // Gson re-serializes the parsed tree, so the inlined JSON is its compact form and not
            // the raw input.
            return new JsonParser().parse(data).toString();
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Escapes backslash, both quotes, CR, LF, '<' and the two Unicode line separators so the value
     * fits inside a quoted JavaScript string. For example, it's becomes it\'s. A null value
     * becomes "".
     */
    private static String escapeJs(String value){
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    public static boolean isJsonString(String data){
        return data.startsWith("{") || data.startsWith("[");
    }

    public static String buildAssetUrl(String path){
        // path is appended after the hash, so "home" gives index.html#/home.
        return "file:///android_asset/aihomepad-vue-compress/index.html#/" + path;
    }
}
