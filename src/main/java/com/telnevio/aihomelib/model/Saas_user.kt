/*
 * Adds two user calls to WebApi, changing the password and fetching user info, plus the JSON
 * codecs they use. The public changePassword and getUserInfo wrap their arguments in a parameter
 * object and pass it to the underscore variants. Those get the shared client from
 * WebApi.requireInstance(), turn the parameters into a JSON string with the encoders below and
 * send the request. The user-info call also passes a decoder lambda so the response text becomes a
 * GHUserInfo. Decoders catch errors and return null; encoders throw on a null source and skip null
 * fields.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import org.json.JSONObject
import unnamed.Catalogue
import unnamed.HttpMethod
import android.text.TextUtils

fun WebApi.Companion._changePassword(p: GHChangePasswordP): Observable<Unit> {
    val catalogue = Catalogue.Saas

    return with(WebApi.requireInstance()) {
        // Sends a PUT to /users/password with the three password fields as a JSON string and no
        // response decoder, so the Observable only reports completion or failure.
        request<Unit, Unit>(catalogue, HttpMethod.PUT, null, "/users/password", JsonUtil.encodeGHChangePasswordP(p).toString())
    }
}


/**
 * 获取用户信息
 * */
fun WebApi.Companion._getUserInfo(p: GHGetUserInfoP): Observable<GHUserInfo> {
    val catalogue = Catalogue.Saas

    return with(WebApi.requireInstance()) {
        // Sends a GET to /users/info. The lambda turns the response text into a GHUserInfo through
        // decodeGHUserInfo, which gives null rather than throwing on bad JSON.
        request(catalogue, HttpMethod.GET, null, "/users/info", JsonUtil.encodeGHGetUserInfoP(p).toString(), { subStr -> JsonUtil.decodeGHUserInfo(subStr) })
    }
}

/**
 * 修改密码
 * @param oldPassword 旧密码
 * @param newPassword 新密码
 * @param confirmNewPassword 确认新密码
 */
fun WebApi.Companion.changePassword( oldPassword: String, newPassword: String, confirmNewPassword: String): Observable<Unit> = this._changePassword(GHChangePasswordP(oldPassword = oldPassword, newPassword = newPassword, confirmNewPassword = confirmNewPassword))

/**
 * 获取用户信息
 **/
fun WebApi.Companion.getUserInfo(loginName: String? = null): Observable<GHUserInfo> = this._getUserInfo(GHGetUserInfoP(loginName = loginName))

/**
 * Reads the value as an Int: "1" gives CN, "2" EN, "3" CN_TW. Any other number, or a non-numeric
 * text such as "x" whose NumberFormatException is caught, gives null.
 */
fun JsonUtil.Companion.decodeGHCertificateType(value: String?): GHCertificateType? {if (value != null) {try { when (value.toInt()) { 1 -> return GHCertificateType.CN; 2 -> return GHCertificateType.EN; 3 -> return GHCertificateType.CN_TW } } catch (e: Exception) {} };return null }
/**
 * Each of the three fields is required: a missing one throws NullPointerException inside the try,
 * which is printed and turned into a null result, as are empty text and malformed JSON.
 */
fun JsonUtil.Companion.decodeGHChangePasswordP(text: String?): GHChangePasswordP? {try { if (TextUtils.isEmpty(text)) { return null };val json = JSONObject(text); val ret = GHChangePasswordP(JsonUtil.getString(json, "oldPassword") ?: throw NullPointerException("Decode failed: GHChangePasswordP.oldPassword, tag: \"oldPassword\""), JsonUtil.getString(json, "newPassword") ?: throw NullPointerException("Decode failed: GHChangePasswordP.newPassword, tag: \"newPassword\""), JsonUtil.getString(json, "confirmNewPassword") ?: throw NullPointerException("Decode failed: GHChangePasswordP.confirmNewPassword, tag: \"confirmNewPassword\"")); return ret } catch (e: Exception) { e.printStackTrace() };return null }
fun JsonUtil.Companion.decodeGHGetUserInfoP(text: String?): GHGetUserInfoP? {try { if (TextUtils.isEmpty(text)) { return null };val json = JSONObject(text); val ret = GHGetUserInfoP(JsonUtil.getString(json, "loginName")); return ret } catch (e: Exception) { e.printStackTrace() };return null }
/**
 * Enum-coded fields are read with json.getString, so a numeric gender, certificateType or source
 * comes back as text before it is mapped. Note the key "upateTime" is spelled as written. One
 * failure anywhere discards the whole object and returns null.
 */
fun JsonUtil.Companion.decodeGHUserInfo(text: String?): GHUserInfo? {try { if (TextUtils.isEmpty(text)) { return null };val json = JSONObject(text); val ret = GHUserInfo(JsonUtil.getString(json, "id"), JsonUtil.getString(json, "loginName"), JsonUtil.getString(json, "mobileArea"), JsonUtil.getString(json, "mobilePhone"), JsonUtil.getString(json, "nickName"), JsonUtil.getString(json, "name"), JsonUtil.getString(json, "avatar"), JsonUtil.decodeGHGender(if (json.has("gender") && !json.isNull("gender")) { json.getString("gender") } else { null }), JsonUtil.getInt(json, "age"), JsonUtil.getString(json, "faceUrl"), JsonUtil.getString(json, "faceImageKey"), JsonUtil.getString(json, "password"), JsonUtil.getString(json, "certificateNumber"), JsonUtil.getString(json, "certificateNumberEncrypt"), JsonUtil.decodeGHCertificateType(if (json.has("certificateType") && !json.isNull("certificateType")) { json.getString("certificateType") } else { null }), JsonUtil.decodeGHUserSource(if (json.has("source") && !json.isNull("source")) { json.getString("source") } else { null }), JsonUtil.getLong(json, "createTime"), JsonUtil.getLong(json, "upateTime"), JsonUtil.getInt(json, "optlock")); return ret } catch (e: Exception) { e.printStackTrace() };return null }
/**
 * Same parse-then-match as the certificate type: "1" gives aihome, "2" community, anything else
 * null.
 */
fun JsonUtil.Companion.decodeGHUserSource(value: String?): GHUserSource? {if (value != null) {try { when (value.toInt()) { 1 -> return GHUserSource.aihome; 2 -> return GHUserSource.community } } catch (e: Exception) {} };return null }
fun JsonUtil.Companion.encodeGHCertificateType(e: GHCertificateType?): Int? { if (e != null) { when (e) { GHCertificateType.CN -> return 1; GHCertificateType.EN -> return 2; GHCertificateType.CN_TW -> return 3 } }; return null }
fun JsonUtil.Companion.encodeGHChangePasswordP(src: GHChangePasswordP?): Any? {if (src == null) { throw NullPointerException("GHChangePasswordP is null") };val json = JSONObject(); json.put("oldPassword", src.oldPassword); json.put("newPassword", src.newPassword); json.put("confirmNewPassword", src.confirmNewPassword); return json }
fun JsonUtil.Companion.encodeGHGetUserInfoP(src: GHGetUserInfoP?): Any? {if (src == null) { throw NullPointerException("GHGetUserInfoP is null") };val json = JSONObject();  src.loginName?.apply{  json.put("loginName", this) };return json }
/**
 * Only non-null fields are written; enums go out as their integer codes, so certificateType CN_TW
 * is written as 3 and decodes back to CN_TW.
 */
fun JsonUtil.Companion.encodeGHUserInfo(src: GHUserInfo?): Any? {if (src == null) { throw NullPointerException("GHUserInfo is null") };val json = JSONObject();  src.id?.apply{  json.put("id", this) };  src.loginName?.apply{  json.put("loginName", this) };  src.mobileArea?.apply{  json.put("mobileArea", this) };  src.mobilePhone?.apply{  json.put("mobilePhone", this) };  src.nickName?.apply{  json.put("nickName", this) };  src.name?.apply{  json.put("name", this) };  src.avatar?.apply{  json.put("avatar", this) };  src.gender?.apply{  json.put("gender", JsonUtil.encodeGHGender(this)) };  src.age?.apply{  json.put("age", this) };  src.faceUrl?.apply{  json.put("faceUrl", this) };  src.faceImageKey?.apply{  json.put("faceImageKey", this) };  src.password?.apply{  json.put("password", this) };  src.certificateNumber?.apply{  json.put("certificateNumber", this) };  src.certificateNumberEncrypt?.apply{  json.put("certificateNumberEncrypt", this) };  src.certificateType?.apply{  json.put("certificateType", JsonUtil.encodeGHCertificateType(this)) };  src.source?.apply{  json.put("source", JsonUtil.encodeGHUserSource(this)) };  src.createTime?.apply{  json.put("createTime", this) };  src.upateTime?.apply{  json.put("upateTime", this) };  src.optlock?.apply{  json.put("optlock", this) };return json }
fun JsonUtil.Companion.encodeGHUserSource(e: GHUserSource?): Int? { if (e != null) { when (e) { GHUserSource.aihome -> return 1; GHUserSource.community -> return 2 } }; return null }
