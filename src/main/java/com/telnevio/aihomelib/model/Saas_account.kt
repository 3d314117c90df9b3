/*
 * Maps the account endpoints of the Saas catalogue: password and SMS login, registration, SMS code
 * sending and checking, password reset and change, phone change, identity verification, profile
 * update, logout and the phone area code list. Each endpoint follows one pattern. A public WebApi
 * extension packs its arguments into a parameter object. An underscore-prefixed twin encodes that
 * object with the matching JsonUtil encoder and hands the JSON text to the shared WebApi instance.
 * Calls that return data also pass a decoder as transform. GHVerifyType travels as a numeric code
 * through the two conversion functions at the end.
 */
package com.telnevio.aihomelib.model

import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.utils.JsonUtil
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Catalogue
import unnamed.HttpMethod
import android.text.TextUtils

// 忘记密码
fun JsonUtil.Companion.decodeGHForgetPasswordP(s: String?): GHForgetPasswordP? {
	// Every failure inside this try lands in the catch, so callers get null instead of an
	// exception; this covers malformed JSON from the JSONObject constructor and a required field
	// that getString yields as null.
	try {
		// Null and the empty string both return null before any parsing happens.
		if (TextUtils.isEmpty(s)) {
			return null
		}    
		val obj = JSONObject(s)
    	// mobilePhone and password are required: a null here throws and the whole decode returns
    	// null. mobileArea and token may stay null.
    	val mobilePhone = this.getString(obj, "mobilePhone") ?: throw NullPointerException("Decode failed: GHForgetPasswordP.mobilePhone, tag: \"mobilePhone\"")
    	val mobileArea = this.getString(obj, "mobileArea")
    	val password = this.getString(obj, "password") ?: throw NullPointerException("Decode failed: GHForgetPasswordP.password, tag: \"password\"")
    	val token = this.getString(obj, "token")

		return GHForgetPasswordP(mobilePhone, mobileArea, password, token)
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}

// 忘记密码
fun JsonUtil.Companion.encodeGHForgetPasswordP(p: GHForgetPasswordP?): Any? {
	// Encoders throw for null input and do not catch it. The WebApi callers pass non-null
	// parameter types, so this guard only matters for direct callers.
	if (p == null) {
		throw NullPointerException("GHForgetPasswordP is null")
	}
	
    val obj = JSONObject()
    obj.put("mobilePhone", p.mobilePhone)
    // Optional fields are written only when non-null, so the request leaves the key out instead of
    // sending JSON null. Required fields are always put.
    p.mobileArea?.let { obj.put("mobileArea", it) }
    obj.put("password", p.password)
    p.token?.let { obj.put("token", it) }

    // Declared as Any? but always a JSONObject; the callers use its toString() as the request body
    // text.
    return obj
}

// 忘记密码
fun WebApi.Companion.forgetPassword(mobilePhone: String, mobileArea: String? = null, password: String, token: String? = null): Observable<Unit> {
	// Defaulted optional parameters sit between required ones, so callers must name the later
	// required arguments, for example password = "...".
	return WebApi._forgetPassword(GHForgetPasswordP(mobilePhone, mobileArea, password, token))
}

// 忘记密码
fun WebApi.Companion._forgetPassword(p: GHForgetPasswordP): Observable<Unit> {
    // requestUnit is used because no response payload is decoded; the body is the encoded
    // parameter object as JSON text.
    return WebApi.requireInstance().requestUnit(
            catalogue = Catalogue.Saas,
            method = HttpMethod.POST,
            path = "/users/forgetPassword",
            json = JsonUtil.encodeGHForgetPasswordP(p).toString()
    )

}

// 发送验证码
fun JsonUtil.Companion.decodeGHGetSmsCodeP(s: String?): GHGetSmsCodeP? {
	try {
		if (TextUtils.isEmpty(s)) {
			return null
		}    
		val obj = JSONObject(s)
    	val mobilePhone = this.getString(obj, "mobilePhone") ?: throw NullPointerException("Decode failed: GHGetSmsCodeP.mobilePhone, tag: \"mobilePhone\"")
    	val mobileArea = this.getString(obj, "mobileArea")
    	// type is read as text and mapped by decodeGHVerifyType. Because type is required here, an
    	// absent, null or unmapped code fails the whole decode; for example a type of 3 gives a
    	// null result.
    	val type = this.decodeGHVerifyType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: GHGetSmsCodeP.type, tag: \"type\"")

		return GHGetSmsCodeP(mobilePhone, mobileArea, type)
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}

// 发送验证码
fun JsonUtil.Companion.encodeGHGetSmsCodeP(p: GHGetSmsCodeP?): Any? {
	if (p == null) {
		throw NullPointerException("GHGetSmsCodeP is null")
	}
	
    val obj = JSONObject()
    obj.put("mobilePhone", p.mobilePhone)
    p.mobileArea?.let { obj.put("mobileArea", it) }
    // p.type is non-null here, so encodeGHVerifyType always returns a code; for example Forget
    // becomes 1.
    obj.put("type", JsonUtil.encodeGHVerifyType(p.type))

    return obj
}

// 发送验证码
fun WebApi.Companion.getSmsCode(mobilePhone: String, mobileArea: String? = null, type: GHVerifyType): Observable<Unit> {
	// type has no default, so every SMS code request states what the code is for.
	return WebApi._getSmsCode(GHGetSmsCodeP(mobilePhone, mobileArea, type))
}

// 发送验证码
fun WebApi.Companion._getSmsCode(p: GHGetSmsCodeP): Observable<Unit> {
    return WebApi.requireInstance().requestUnit(
            catalogue = Catalogue.Saas,
            method = HttpMethod.POST,
            path = "/users/smsCode",
            json = JsonUtil.encodeGHGetSmsCodeP(p).toString()
    )

}

// 修改手机号
fun JsonUtil.Companion.decodeGHIdentifyMobilePhoneP(s: String?): GHIdentifyMobilePhoneP? {
	try {
		if (TextUtils.isEmpty(s)) {
			return null
		}    
		val obj = JSONObject(s)
    	// Both mobilePhone and smsCode must be present; mobileArea stays optional, as in the other
    	// phone-based parameters.
    	val mobilePhone = this.getString(obj, "mobilePhone") ?: throw NullPointerException("Decode failed: GHIdentifyMobilePhoneP.mobilePhone, tag: \"mobilePhone\"")
    	val mobileArea = this.getString(obj, "mobileArea")
    	val smsCode = this.getString(obj, "smsCode") ?: throw NullPointerException("Decode failed: GHIdentifyMobilePhoneP.smsCode, tag: \"smsCode\"")

		return GHIdentifyMobilePhoneP(mobilePhone, mobileArea, smsCode)
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}

// 修改手机号
fun JsonUtil.Companion.encodeGHIdentifyMobilePhoneP(p: GHIdentifyMobilePhoneP?): Any? {
	if (p == null) {
		throw NullPointerException("GHIdentifyMobilePhoneP is null")
	}
	
    val obj = JSONObject()
    obj.put("mobilePhone", p.mobilePhone)
    p.mobileArea?.let { obj.put("mobileArea", it) }
    obj.put("smsCode", p.smsCode)

    return obj
}

// 修改手机号
fun WebApi.Companion.identifyMobilePhone(mobilePhone: String, mobileArea: String? = null, smsCode: String): Observable<Unit> {
	return WebApi._identifyMobilePhone(GHIdentifyMobilePhoneP(mobilePhone, mobileArea, smsCode))
}

// 修改手机号
fun WebApi.Companion._identifyMobilePhone(p: GHIdentifyMobilePhoneP): Observable<Unit> {
    // Uses PUT, unlike the POST calls for the other write endpoints.
    return WebApi.requireInstance().requestUnit(
            catalogue = Catalogue.Saas,
            method = HttpMethod.PUT,
            path = "/users/changePhone",
            json = JsonUtil.encodeGHIdentifyMobilePhoneP(p).toString()
    )

}

// 用户身份认证
fun JsonUtil.Companion.decodeGHIdentifyUserP(s: String?): GHIdentifyUserP? {
	try {
		if (TextUtils.isEmpty(s)) {
			return null
		}    
		val obj = JSONObject(s)
    	// Only mobilePhone and certificateNumber are required; token and name may be absent
    	// without failing the decode.
    	val mobilePhone = this.getString(obj, "mobilePhone") ?: throw NullPointerException("Decode failed: GHIdentifyUserP.mobilePhone, tag: \"mobilePhone\"")
    	val token = this.getString(obj, "token")
    	val name = this.getString(obj, "name")
    	val certificateNumber = this.getString(obj, "certificateNumber") ?: throw NullPointerException("Decode failed: GHIdentifyUserP.certificateNumber, tag: \"certificateNumber\"")
    	// certificateType is optional, so whatever decodeGHCertificateType returns, null included,
    	// is kept without failing the decode.
    	val certificateType = this.decodeGHCertificateType(if (obj.has("certificateType") && !obj.isNull("certificateType")) obj.getString("certificateType") else null)

		return GHIdentifyUserP(mobilePhone, token, name, certificateNumber, certificateType)
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}

// 用户身份认证
fun JsonUtil.Companion.encodeGHIdentifyUserP(p: GHIdentifyUserP?): Any? {
	if (p == null) {
		throw NullPointerException("GHIdentifyUserP is null")
	}
	
    val obj = JSONObject()
    obj.put("mobilePhone", p.mobilePhone)
    p.token?.let { obj.put("token", it) }
    p.name?.let { obj.put("name", it) }
    obj.put("certificateNumber", p.certificateNumber)
    // certificateType goes through encodeGHCertificateType before being put, so its wire form is
    // whatever that encoder returns, and the key is left out when the type is null.
    p.certificateType?.let { obj.put("certificateType", JsonUtil.encodeGHCertificateType(it)) }

    return obj
}

// 用户身份认证
fun WebApi.Companion.identifyUser(mobilePhone: String, token: String? = null, name: String? = null, certificateNumber: String, certificateType: GHCertificateType? = null): Observable<GHLoginResult> {
	return WebApi._identifyUser(GHIdentifyUserP(mobilePhone, token, name, certificateNumber, certificateType))
}

// 用户身份认证
fun WebApi.Companion._identifyUser(p: GHIdentifyUserP): Observable<GHLoginResult> {
    // The transform decodes the response string with decodeGHLoginResult, the same result shape
    // that login, SMS login and registration use.
    return WebApi.requireInstance().request(
            catalogue = Catalogue.Saas,
            method = HttpMethod.POST,
            path = "/users/identify",
            json = JsonUtil.encodeGHIdentifyUserP(p).toString(),
            transform = { subStr -> JsonUtil.decodeGHLoginResult(subStr) }
    )

}

// 登录
fun JsonUtil.Companion.decodeGHLoginP(s: String?): GHLoginP? {
	try {
		if (TextUtils.isEmpty(s)) {
			return null
		}    
		val obj = JSONObject(s)
    	// loginName, not mobilePhone, is the required identifier here; password is also required.
    	val loginName = this.getString(obj, "loginName") ?: throw NullPointerException("Decode failed: GHLoginP.loginName, tag: \"loginName\"")
    	val mobileArea = this.getString(obj, "mobileArea")
    	val password = this.getString(obj, "password") ?: throw NullPointerException("Decode failed: GHLoginP.password, tag: \"password\"")

		return GHLoginP(loginName, mobileArea, password)
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}

// 登录
fun JsonUtil.Companion.encodeGHLoginP(p: GHLoginP?): Any? {
	if (p == null) {
		throw NullPointerException("GHLoginP is null")
	}
	
    val obj = JSONObject()
    obj.put("loginName", p.loginName)
    p.mobileArea?.let { obj.put("mobileArea", it) }
    obj.put("password", p.password)

    return obj
}

// 登录
fun WebApi.Companion.login(loginName: String, mobileArea: String? = null, password: String): Observable<GHLoginResult> {
	return WebApi._login(GHLoginP(loginName, mobileArea, password))
}

// 登录
fun WebApi.Companion._login(p: GHLoginP): Observable<GHLoginResult> {
    // Same transform as _identifyUser, so a successful login is read as tokenInfo plus userInfo.
    return WebApi.requireInstance().request(
            catalogue = Catalogue.Saas,
            method = HttpMethod.POST,
            path = "/users/login",
            json = JsonUtil.encodeGHLoginP(p).toString(),
            transform = { subStr -> JsonUtil.decodeGHLoginResult(subStr) }
    )

}

// 登录
fun JsonUtil.Companion.decodeGHLoginResult(s: String?): GHLoginResult? {
	try {
		if (TextUtils.isEmpty(s)) {
			return null
		}    
		val obj = JSONObject(s)
    	// Nested objects are read with getString and the resulting text is passed to the nested
    	// decoders. Neither key is required, so a missing tokenInfo or userInfo does not by itself
    	// fail this decode.
    	val tokenInfo = this.decodeGHToken(if (obj.has("tokenInfo") && !obj.isNull("tokenInfo")) obj.getString("tokenInfo") else null)
    	val userInfo = this.decodeGHUserInfo(if (obj.has("userInfo") && !obj.isNull("userInfo")) obj.getString("userInfo") else null)

		return GHLoginResult(tokenInfo, userInfo)
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}

// 登录
fun JsonUtil.Companion.encodeGHLoginResult(p: GHLoginResult?): Any? {
	if (p == null) {
		throw NullPointerException("GHLoginResult is null")
	}
	
    val obj = JSONObject()
    // Each nested part goes through its own encoder and is left out when null.
    p.tokenInfo?.let { obj.put("tokenInfo", JsonUtil.encodeGHToken(it)) }
    p.userInfo?.let { obj.put("userInfo", JsonUtil.encodeGHUserInfo(it)) }

    return obj
}

// 短信登录
fun JsonUtil.Companion.decodeGHLoginSmsP(s: String?): GHLoginSmsP? {
	try {
		if (TextUtils.isEmpty(s)) {
			return null
		}    
		val obj = JSONObject(s)
    	val mobilePhone = this.getString(obj, "mobilePhone") ?: throw NullPointerException("Decode failed: GHLoginSmsP.mobilePhone, tag: \"mobilePhone\"")
    	val mobileArea = this.getString(obj, "mobileArea")
    	// A missing smsCode fails the decode just as a missing mobilePhone does.
    	val smsCode = this.getString(obj, "smsCode") ?: throw NullPointerException("Decode failed: GHLoginSmsP.smsCode, tag: \"smsCode\"")

		return GHLoginSmsP(mobilePhone, mobileArea, smsCode)
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}

// 短信登录
fun JsonUtil.Companion.encodeGHLoginSmsP(p: GHLoginSmsP?): Any? {
	if (p == null) {
		throw NullPointerException("GHLoginSmsP is null")
	}
	
    val obj = JSONObject()
    obj.put("mobilePhone", p.mobilePhone)
    p.mobileArea?.let { obj.put("mobileArea", it) }
    obj.put("smsCode", p.smsCode)

    return obj
}

// 短信登录
fun WebApi.Companion.loginSms(mobilePhone: String, mobileArea: String? = null, smsCode: String): Observable<GHLoginResult> {
	return WebApi._loginSms(GHLoginSmsP(mobilePhone, mobileArea, smsCode))
}

// 短信登录
fun WebApi.Companion._loginSms(p: GHLoginSmsP): Observable<GHLoginResult> {
    // Shares the login result decoder, so callers handle password and SMS login results the same
    // way.
    return WebApi.requireInstance().request(
            catalogue = Catalogue.Saas,
            method = HttpMethod.POST,
            path = "/users/loginSms",
            json = JsonUtil.encodeGHLoginSmsP(p).toString(),
            transform = { subStr -> JsonUtil.decodeGHLoginResult(subStr) }
    )

}

// 注销登录
fun WebApi.Companion.logout(): Observable<Unit> {
    // Sends no JSON body and takes no parameters; the empty Observable<Unit> only signals
    // completion.
    return WebApi.requireInstance().requestUnit(
            catalogue = Catalogue.Saas,
            method = HttpMethod.POST,
            path = "/users/logout"
    )

}

// 用户注册
fun JsonUtil.Companion.decodeGHRegisterUserP(s: String?): GHRegisterUserP? {
	try {
		if (TextUtils.isEmpty(s)) {
			return null
		}    
		val obj = JSONObject(s)
    	// Every registration field is optional on both sides, so decoding never fails on a missing
    	// key.
    	val mobilePhone = this.getString(obj, "mobilePhone")
    	val mobileArea = this.getString(obj, "mobileArea")
    	val smsCode = this.getString(obj, "smsCode")
    	val password = this.getString(obj, "password")

		return GHRegisterUserP(mobilePhone, mobileArea, smsCode, password)
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}

// 用户注册
fun JsonUtil.Companion.encodeGHRegisterUserP(p: GHRegisterUserP?): Any? {
	if (p == null) {
		throw NullPointerException("GHRegisterUserP is null")
	}
	
    val obj = JSONObject()
    p.mobilePhone?.let { obj.put("mobilePhone", it) }
    p.mobileArea?.let { obj.put("mobileArea", it) }
    p.smsCode?.let { obj.put("smsCode", it) }
    p.password?.let { obj.put("password", it) }

    return obj
}

// 用户注册
fun WebApi.Companion.registerUser(mobilePhone: String? = null, mobileArea: String? = null, smsCode: String? = null, password: String? = null): Observable<GHLoginResult> {
	// With every parameter defaulted, registerUser() with no arguments compiles and posts the text
	// {} because the encoder puts nothing.
	return WebApi._registerUser(GHRegisterUserP(mobilePhone, mobileArea, smsCode, password))
}

// 用户注册
fun WebApi.Companion._registerUser(p: GHRegisterUserP): Observable<GHLoginResult> {
    // Registration answers with a GHLoginResult, decoded the same way as a login.
    return WebApi.requireInstance().request(
            catalogue = Catalogue.Saas,
            method = HttpMethod.POST,
            path = "/users/register",
            json = JsonUtil.encodeGHRegisterUserP(p).toString(),
            transform = { subStr -> JsonUtil.decodeGHLoginResult(subStr) }
    )

}

// 修改用户信息
fun JsonUtil.Companion.decodeGHSetAccountInfoP(s: String?): GHSetAccountInfoP? {
	try {
		if (TextUtils.isEmpty(s)) {
			return null
		}    
		val obj = JSONObject(s)
    	// Both fields are optional; setAccountInfo(nickName = "x") sends only nickName and leaves
    	// avatar out of the body.
    	val nickName = this.getString(obj, "nickName")
    	val avatar = this.getString(obj, "avatar")

		return GHSetAccountInfoP(nickName, avatar)
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}

// 修改用户信息
fun JsonUtil.Companion.encodeGHSetAccountInfoP(p: GHSetAccountInfoP?): Any? {
	if (p == null) {
		throw NullPointerException("GHSetAccountInfoP is null")
	}
	
    val obj = JSONObject()
    p.nickName?.let { obj.put("nickName", it) }
    p.avatar?.let { obj.put("avatar", it) }

    return obj
}

// 修改用户信息
fun WebApi.Companion.setAccountInfo(nickName: String? = null, avatar: String? = null): Observable<Unit> {
	return WebApi._setAccountInfo(GHSetAccountInfoP(nickName, avatar))
}

// 修改用户信息
fun WebApi.Companion._setAccountInfo(p: GHSetAccountInfoP): Observable<Unit> {
    // PUT, like the phone change; the body holds only the fields that were given.
    return WebApi.requireInstance().requestUnit(
            catalogue = Catalogue.Saas,
            method = HttpMethod.PUT,
            path = "/users/info",
            json = JsonUtil.encodeGHSetAccountInfoP(p).toString()
    )

}

// 设置密码
fun JsonUtil.Companion.decodeGHSetPasswordP(s: String?): GHSetPasswordP? {
	try {
		if (TextUtils.isEmpty(s)) {
			return null
		}    
		val obj = JSONObject(s)
    	val password = this.getString(obj, "password")
    	// This code does not compare password with confirmPassword; both are passed through as
    	// given.
    	val confirmPassword = this.getString(obj, "confirmPassword")

		return GHSetPasswordP(password, confirmPassword)
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}

// 设置密码
fun JsonUtil.Companion.encodeGHSetPasswordP(p: GHSetPasswordP?): Any? {
	if (p == null) {
		throw NullPointerException("GHSetPasswordP is null")
	}
	
    val obj = JSONObject()
    p.password?.let { obj.put("password", it) }
    p.confirmPassword?.let { obj.put("confirmPassword", it) }

    return obj
}

// 设置密码
fun WebApi.Companion.setPassword(password: String? = null, confirmPassword: String? = null): Observable<Unit> {
	// Both arguments default to null, so a call may send either field alone or an empty object.
	return WebApi._setPassword(GHSetPasswordP(password, confirmPassword))
}

// 设置密码
fun WebApi.Companion._setPassword(p: GHSetPasswordP): Observable<Unit> {
    return WebApi.requireInstance().requestUnit(
            catalogue = Catalogue.Saas,
            method = HttpMethod.POST,
            path = "/users/password",
            json = JsonUtil.encodeGHSetPasswordP(p).toString()
    )

}

// 手机区号
fun JsonUtil.Companion.decodeGHPhoneAreaCode(s: String?): GHPhoneAreaCode? {
	try {
		if (TextUtils.isEmpty(s)) {
			return null
		}    
		val obj = JSONObject(s)
    	// All six area-code fields are optional strings, so an entry decodes even when some keys
    	// are missing.
    	val id = this.getString(obj, "id")
    	val enShort = this.getString(obj, "enShort")
    	val name = this.getString(obj, "name")
    	val en = this.getString(obj, "en")
    	val tel = this.getString(obj, "tel")
    	val pinyin = this.getString(obj, "pinyin")

		return GHPhoneAreaCode(id, enShort, name, en, tel, pinyin)
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}

// 手机区号
fun JsonUtil.Companion.encodeGHPhoneAreaCode(p: GHPhoneAreaCode?): Any? {
	if (p == null) {
		throw NullPointerException("GHPhoneAreaCode is null")
	}
	
    val obj = JSONObject()
    p.id?.let { obj.put("id", it) }
    p.enShort?.let { obj.put("enShort", it) }
    p.name?.let { obj.put("name", it) }
    p.en?.let { obj.put("en", it) }
    p.tel?.let { obj.put("tel", it) }
    p.pinyin?.let { obj.put("pinyin", it) }

    return obj
}

// 获取手机区号
fun WebApi.Companion.getPhoneAreaCode(): Observable<Array<GHPhoneAreaCode>> {
    // GET with no body; the transform expects the response text to be a JSON array.
    return WebApi.requireInstance().request(
            catalogue = Catalogue.Saas,
            method = HttpMethod.GET,
            path = "/phones/internationalCode",
            transform = { subStr ->
                try {
                    // A non-array or malformed response throws here and the catch below turns it
                    // into an empty array, so a parse failure looks the same as an empty list.
                    val jsonArray = JSONArray(subStr)
                    var list = mutableListOf<GHPhoneAreaCode>()
                    // 0..(length - 1) is the empty range 0..-1 when the array is empty, so nothing
                    // runs; with three items i takes 0, 1 and 2.
                    for (i in 0..(jsonArray.length() - 1)) {
                		// Each element is turned back into text for the string-based decoder.
                		// Elements that decode to null are skipped, so the result can be shorter
                		// than the JSON array.
                		JsonUtil.decodeGHPhoneAreaCode(jsonArray.get(i).toString())?.let { result -> list.add(result) }
                    }
                    
                    list.toTypedArray()
                } catch (e: Exception) {
                    e.printStackTrace()
                    emptyArray<GHPhoneAreaCode>()
               }
            })
}

// 验证验证码
fun JsonUtil.Companion.decodeGHVerifySmsCodeP(s: String?): GHVerifySmsCodeP? {
	try {
		if (TextUtils.isEmpty(s)) {
			return null
		}    
		val obj = JSONObject(s)
    	// Every field is optional here, unlike GHGetSmsCodeP where type is required; an unmapped
    	// type code just becomes null.
    	val mobilePhone = this.getString(obj, "mobilePhone")
    	val mobileArea = this.getString(obj, "mobileArea")
    	val type = this.decodeGHVerifyType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)
    	val smsCode = this.getString(obj, "smsCode")

		return GHVerifySmsCodeP(mobilePhone, mobileArea, type, smsCode)
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}

// 验证验证码
fun JsonUtil.Companion.encodeGHVerifySmsCodeP(p: GHVerifySmsCodeP?): Any? {
	if (p == null) {
		throw NullPointerException("GHVerifySmsCodeP is null")
	}
	
    val obj = JSONObject()
    p.mobilePhone?.let { obj.put("mobilePhone", it) }
    p.mobileArea?.let { obj.put("mobileArea", it) }
    p.type?.let { obj.put("type", JsonUtil.encodeGHVerifyType(it)) }
    p.smsCode?.let { obj.put("smsCode", it) }

    return obj
}

// 验证验证码
fun WebApi.Companion.verifySmsCode(mobilePhone: String? = null, mobileArea: String? = null, type: GHVerifyType? = null, smsCode: String? = null): Observable<GHToken> {
	return WebApi._verifySmsCode(GHVerifySmsCodeP(mobilePhone, mobileArea, type, smsCode))
}

// 验证验证码
fun WebApi.Companion._verifySmsCode(p: GHVerifySmsCodeP): Observable<GHToken> {
    // The response is decoded directly as a GHToken, not wrapped in a GHLoginResult.
    return WebApi.requireInstance().request(
            catalogue = Catalogue.Saas,
            method = HttpMethod.POST,
            path = "/users/smsCode/verify",
            json = JsonUtil.encodeGHVerifySmsCodeP(p).toString(),
            transform = { subStr -> JsonUtil.decodeGHToken(subStr) }
    )

}

// 验证码类型：由数字编号解析
fun JsonUtil.Companion.decodeGHVerifyType(s: String?): GHVerifyType? {
	// Expects the numeric code as text; a null string skips straight to the final null.
	s?.let {
		try {
			// Only 0, 1, 2, 5 and 6 are mapped; "2" gives Login, while "3" or "4" match no branch
			// and fall through to null. A non-numeric string such as "x" makes toInt throw, and
			// the empty catch also ends in null.
			when (it.toInt()) {
				0 -> return GHVerifyType.Register
				1 -> return GHVerifyType.Forget
				2 -> return GHVerifyType.Login
				// The constant keeps its lower-case spelling, certificate, and encodeGHVerifyType
				// must use the same name.
				5 -> return GHVerifyType.certificate
				6 -> return GHVerifyType.ModifyPhone
			}
		} catch (e: Exception) {
		}
	}
	return null
}

// 验证码类型：转为数字编号
fun JsonUtil.Companion.encodeGHVerifyType(type: GHVerifyType?): Int? {
	// Inverse of decodeGHVerifyType: each mapped value turns into the code that decodes back to
	// it, for example ModifyPhone to 6 and "6" to ModifyPhone. A null type falls to else and gives
	// null.
	return when (type) {
		GHVerifyType.Register -> 0
		GHVerifyType.Forget -> 1
		GHVerifyType.Login -> 2
		GHVerifyType.certificate -> 5
		GHVerifyType.ModifyPhone -> 6
		else -> null
	}
}
