/*
 * Holds one entry of the ad config: the network number that the adapters register under, the app
 * id, and a weight and an id for each of banner, interstitial and splash.
 */
package org.cocos2dx.lib.filter;

/**
 * 一条广告配置: networkType,appId,bannerWeight,bannerId,instlWeight,instlId,splashWeight,splashId
 */
public class Ration {
    /**
     * Fields start at 0 or an empty string, so no getter returns null unless a setter was given
     * null. Following the field order of the class comment, "59,app,100,b59,100,i59,100,s59" gives
     * network 59, app id "app", weight 100 for each kind, and ids b59, i59 and s59.
     */
    private int networkType = 0;
    private String appId = "";
    private double bannerWeight = 0;
    private String bannerId = "";
    private double instlWeight = 0;
    private String instlId = "";
    private double splashWeight = 0;
    private String splashId = "";

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public double getBannerWeight() {
        return bannerWeight;
    }

    public void setBannerWeight(double bannerWeight) {
        this.bannerWeight = bannerWeight;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public double getInstlWeight() {
        return instlWeight;
    }

    public void setInstlWeight(double instlWeight) {
        this.instlWeight = instlWeight;
    }

    public String getInstlId() {
        return instlId;
    }

    public void setInstlId(String instlId) {
        this.instlId = instlId;
    }

    public double getSplashWeight() {
        return splashWeight;
    }

    public void setSplashWeight(double splashWeight) {
        this.splashWeight = splashWeight;
    }

    public String getSplashId() {
        return splashId;
    }

    public void setSplashId(String splashId) {
        this.splashId = splashId;
    }
}
