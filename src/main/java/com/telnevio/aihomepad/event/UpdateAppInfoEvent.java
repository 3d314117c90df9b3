/*
 * Takes a snapshot of the app's session state when constructed: account, current apartment, token,
 * base server URL, basic config, gateway location, device sn, language and platform. Most values
 * are read from the application's service and its account manager. When the service or account
 * manager is missing, the account-derived fields are null and gateway and sn are empty strings, so
 * construction does not depend on them. Nothing is refreshed afterwards; values change only
 * through the setters or the public fields.
 */
package com.telnevio.aihomepad.event;

import com.google.gson.JsonArray;
import com.telnevio.aihomelib.BuildConfig;
import com.telnevio.aihomelib.constant.Constants;
import com.telnevio.aihomelib.model.GHBasic;
import com.telnevio.aihomelib.model.GHUserApartment;
import com.telnevio.aihomelib.model.GHUserInfo;
import com.telnevio.aihomepad.MainApplication;

import java.util.Locale;

import unnamed.ApartmentIds;

public class UpdateAppInfoEvent {
    public String token;
    public GHUserInfo account;
    public GHUserApartment asset;
    public GHBasic basic;
    public String sn;
    public String server;
    public String gateway;
    public ExtendsInfo extendsInfo;
    public String language;
    public String mobile;
    public String platform;

    public JsonArray localDevice;

    public UpdateAppInfoEvent(MainApplication app){
        this.account = app.getGhService() == null || app.getGhService().getAccountManager() == null ? null : app.getGhService().getAccountManager().getUserInfo();
        this.asset = app.getGhService() == null || app.getGhService().getAccountManager() == null ? null : app.getGhService().getAccountManager().getCurrentApartment();
        this.token = app.getGhService() == null || app.getGhService().getAccountManager() == null ? null : app.getGhService().getAccountManager().getToken();
        this.server = Constants.INSTANCE.getBaseUrl();

        // Debug builds skip the account manager's app config and use fixed GHBasic arguments
        // instead.
        if (BuildConfig.DEBUG){
            this.basic = new GHBasic(10, 5);
        } else {
            // Release builds get null here when the service, the account manager or its app config
            // is missing.
            this.basic = app.getGhService() == null || app.getGhService().getAccountManager() == null || app.getGhService().getAccountManager().getAppConfig() == null ? null : app.getGhService().getAccountManager().getAppConfig().getBasic();
        }

        // extendsInfo is never null. Without a current apartment its air detector id stays null;
        // otherwise the id is derived from the apartment id by ApartmentIds.
        this.extendsInfo = asset == null ? new ExtendsInfo() : new ExtendsInfo(ApartmentIds.toAirDetectorId(asset.getId()));

        this.gateway = app.getGhService() == null || app.getGhService().getLocation() == null ? "" : app.getGhService().getLocation();
        this.sn = app.getGhService() == null || app.getGhService().getDeviceSn() == null ? "" : app.getGhService().getDeviceSn();


        // Only the language code of the default locale is kept, for example "en", read once at
        // construction.
        this.language = Locale.getDefault().getLanguage();
        this.mobile = "Android";

        // Follows the same debug switch as basic: "Local" for debug builds, "Pad" for all others.
        this.platform = BuildConfig.DEBUG ? "Local" : "Pad";
    }
    public GHUserInfo getAccount() {
        return account;
    }

    public GHBasic getBasic() {
        return basic;
    }

    public ExtendsInfo getExtendsInfo() {
        return extendsInfo;
    }

    public String getGateway() {
        return gateway;
    }

    /**
     * getHouse and setHouse read and write the asset field.
     */
    public GHUserApartment getHouse() {
        return asset;
    }

    public String getServer() {
        return server;
    }

    public String getSn() {
        return sn;
    }

    public String getToken() {
        return token;
    }

    public void setAccount(GHUserInfo account) {
        this.account = account;
    }

    public void setBasic(GHBasic basic) {
        this.basic = basic;
    }

    public void setExtendsInfo(ExtendsInfo extendsInfo) {
        this.extendsInfo = extendsInfo;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setHouse(GHUserApartment house) {
        this.asset = house;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing UpdateAppInfoEvent. The
     * no-argument constructor leaves the id null.
     */
    public class ExtendsInfo{
        public String defaultAirDetectorId;
        public ExtendsInfo(){}
        public ExtendsInfo(String id){
            this.defaultAirDetectorId = id;
        }

        public String getDefaultAirDetectorId() {
            return defaultAirDetectorId;
        }

        public void setDefaultAirDetectorId(String defaultAirDetectorId) {
            this.defaultAirDetectorId = defaultAirDetectorId;
        }
    }
}
