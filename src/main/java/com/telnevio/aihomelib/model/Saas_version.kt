/*
 * Adds the Saas latest-version lookup to WebApi and the JSON codecs for its request and reply.
 * getLatestVersion wraps the optional OS in GHGetLatestVersionP and passes it to
 * _getLatestVersion. That method encodes the parameters to a JSON string, sends the request
 * through WebApi.requireInstance() and decodes the response with decodeGHVersionInfo.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import org.json.JSONObject
import unnamed.Catalogue
import unnamed.ClientOs
import unnamed.decodeClientOs
import unnamed.encodeClientOs
import unnamed.HttpMethod
import android.text.TextUtils

/**
 * A null os is left out by the encoder, so the request parameters are "{}" and carry no OS filter.
 */
fun WebApi.Companion.getLatestVersion(os: ClientOs? = null): Observable<GHVersionInfo> = this._getLatestVersion(GHGetLatestVersionP(os = os))
fun WebApi.Companion._getLatestVersion(p: GHGetLatestVersionP): Observable<GHVersionInfo> {
    val catalogue = Catalogue.Saas

    return with(WebApi.requireInstance()) {
        // Sends a GET to /app/versions/latest; a response that cannot be decoded yields null from
        // the lambda instead of an exception.
        request(catalogue, HttpMethod.GET, null, "/app/versions/latest", JsonUtil.encodeGHGetLatestVersionP(p).toString(), { subStr -> JsonUtil.decodeGHVersionInfo(subStr) })
    }
}
/**
 * The os value is read as text and mapped by decodeClientOs; a missing or JSON-null key passes
 * null through.
 */
fun JsonUtil.Companion.decodeGHGetLatestVersionP(text: String?): GHGetLatestVersionP? {try { if (TextUtils.isEmpty(text)) { return null };val json = JSONObject(text); val ret = GHGetLatestVersionP(JsonUtil.decodeClientOs(if (json.has("os") && !json.isNull("os")) { json.getString("os") } else { null })); return ret } catch (e: Exception) { e.printStackTrace() };return null }
/**
 * isForce and os are read as text and handed to decodeGHBoolEnum and decodeClientOs. Any
 * exception, including invalid JSON, is printed and the whole result becomes null.
 */
fun JsonUtil.Companion.decodeGHVersionInfo(text: String?): GHVersionInfo? {try { if (TextUtils.isEmpty(text)) { return null };val json = JSONObject(text); val ret = GHVersionInfo(JsonUtil.getString(json, "id"), JsonUtil.getString(json, "versionName"), JsonUtil.getInt(json, "versionCode"), JsonUtil.getString(json, "url"), JsonUtil.getString(json, "appId"), JsonUtil.decodeGHBoolEnum(if (json.has("isForce") && !json.isNull("isForce")) { json.getString("isForce") } else { null }), JsonUtil.getLong(json, "updateTime"), JsonUtil.getString(json, "notes"), JsonUtil.getLong(json, "createTime"), JsonUtil.getString(json, "createUser"), JsonUtil.getString(json, "updateUser"), JsonUtil.getString(json, "updateContent"), JsonUtil.decodeClientOs(if (json.has("os") && !json.isNull("os")) { json.getString("os") } else { null }), JsonUtil.getString(json, "appName")); return ret } catch (e: Exception) { e.printStackTrace() };return null }
fun JsonUtil.Companion.encodeGHGetLatestVersionP(src: GHGetLatestVersionP?): Any? {if (src == null) { throw NullPointerException("GHGetLatestVersionP is null") };val json = JSONObject();  src.os?.apply{  json.put("os", JsonUtil.encodeClientOs(this)) };return json }
/**
 * Writes only non-null fields; isForce and os go through their enum encoders, so the JSON matches
 * what decodeGHVersionInfo reads back.
 */
fun JsonUtil.Companion.encodeGHVersionInfo(src: GHVersionInfo?): Any? {if (src == null) { throw NullPointerException("GHVersionInfo is null") };val json = JSONObject();  src.id?.apply{  json.put("id", this) };  src.versionName?.apply{  json.put("versionName", this) };  src.versionCode?.apply{  json.put("versionCode", this) };  src.url?.apply{  json.put("url", this) };  src.appId?.apply{  json.put("appId", this) };  src.isForce?.apply{  json.put("isForce", JsonUtil.encodeGHBoolEnum(this)) };  src.updateTime?.apply{  json.put("updateTime", this) };  src.notes?.apply{  json.put("notes", this) };  src.createTime?.apply{  json.put("createTime", this) };  src.createUser?.apply{  json.put("createUser", this) };  src.updateUser?.apply{  json.put("updateUser", this) };  src.updateContent?.apply{  json.put("updateContent", this) };  src.os?.apply{  json.put("os", JsonUtil.encodeClientOs(this)) };  src.appName?.apply{  json.put("appName", this) };return json }
