package org.cocos2dx.lib.filter;

/**
 * 一条广告配置: networkType,key1(appId),bannerWeight,key2(bannerId),instlWeight,key3(instlId),splashWeight,key4(splashId)
 */
public class Ration {
    private int networkType = 0;
    private String key1 = "";
    private double bannerWeight = 0;
    private String key2 = "";
    private double instlWeight = 0;
    private String key3 = "";
    private double splashWeight = 0;
    private String key4 = "";

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public double getBannerWeight() {
        return bannerWeight;
    }

    public void setBannerWeight(double bannerWeight) {
        this.bannerWeight = bannerWeight;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public double getInstlWeight() {
        return instlWeight;
    }

    public void setInstlWeight(double instlWeight) {
        this.instlWeight = instlWeight;
    }

    public String getKey3() {
        return key3;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    public double getSplashWeight() {
        return splashWeight;
    }

    public void setSplashWeight(double splashWeight) {
        this.splashWeight = splashWeight;
    }

    public String getKey4() {
        return key4;
    }

    public void setKey4(String key4) {
        this.key4 = key4;
    }
}
