/*
 * Maps integer network types to the adapter classes for banner, interstitial, splash and
 * rewarded-video ads, using one SparseArray per ad type. The single instance is built lazily and,
 * on first use, is passed to each adapter class's static load method. AdConfig queries it to drop
 * config entries whose network has no adapter for a given ad type.
 */
package org.cocos2dx.lib.filter;

import android.util.SparseArray;

import org.cocos2dx.lib.adapters.AdBannerAdapter;
import org.cocos2dx.lib.adapters.AdInstlAdapter;
import org.cocos2dx.lib.adapters.AdRewardVideoAdapter;
import org.cocos2dx.lib.adapters.AdSplashAdapter;
import org.cocos2dx.lib.adapters.baidu.AdBaiduBannerAdapter;
import org.cocos2dx.lib.adapters.baidu.AdBaiduInstlAdapter;
import org.cocos2dx.lib.adapters.baidu.AdBaiduSplashAdapter;
import org.cocos2dx.lib.adapters.gdt.GdtBannerAdapter;
import org.cocos2dx.lib.adapters.gdt.GdtInstlAdapter;
import org.cocos2dx.lib.adapters.gdt.GdtRewardVideoAdapter;
import org.cocos2dx.lib.adapters.gdt.GdtSplashAdapter;
import org.cocos2dx.lib.adapters.gdt2.GdtBanner2Adapter;
import org.cocos2dx.lib.adapters.gdt2.GdtInstl2Adapter;
import org.cocos2dx.lib.adapters.gdt2.GdtSplash2Adapter;

public class AdRegistry {

    private static AdRegistry mInstance = null;

    // 已注册所有适配器的 列表
    private SparseArray<Class<? extends AdBannerAdapter>> bannerList = null;

    private SparseArray<Class<? extends AdInstlAdapter>> instlList = null;

    private SparseArray<Class<? extends AdSplashAdapter>> splashList = null;

    private SparseArray<Class<? extends AdRewardVideoAdapter>> rewardVideoList = null;

    /**
     * loadAdapters runs only once, right after construction, so every later lookup sees whatever
     * the load calls registered.
     */
    public static AdRegistry getInstance() {
        if (mInstance == null) {
            mInstance = new AdRegistry();
            mInstance.loadAdapters();
        }

        return mInstance;
    }

    private AdRegistry() {
        bannerList = new SparseArray<>();
        instlList = new SparseArray<>();
        splashList = new SparseArray<>();
        rewardVideoList = new SparseArray<>();
    }

    /**
     * Each load call is wrapped on its own, and any Error it throws, such as NoClassDefFoundError,
     * is ignored so the remaining adapters still load. Exceptions are not caught here.
     */
    private void loadAdapters() {
        try {
            AdBaiduBannerAdapter.load(this);
        } catch (Error ignored) {
        }
        try {
            GdtBannerAdapter.load(this);
        } catch (Error ignored) {
        }
        try {
            GdtBanner2Adapter.load(this);
        } catch (Error ignored) {
        }
        try {
            AdBaiduInstlAdapter.load(this);
        } catch (Error ignored) {
        }
        try {
            GdtInstlAdapter.load(this);
        } catch (Error ignored) {
        }
        try {
            GdtInstl2Adapter.load(this);
        } catch (Error ignored) {
        }
        try {
            AdBaiduSplashAdapter.load(this);
        } catch (Error ignored) {
        }
        try {
            GdtSplashAdapter.load(this);
        } catch (Error ignored) {
        }
        try {
            GdtSplash2Adapter.load(this);
        } catch (Error ignored) {
        }
        try {
            GdtRewardVideoAdapter.load(this);
        } catch (Error ignored) {
        }
    }

    /**
     * Registering a network type again replaces the earlier class for that ad type; the same holds
     * for the other register methods.
     */
    public void registerBannerClass(Integer networkType, Class<? extends AdBannerAdapter> adapterClass) {
        bannerList.put(networkType, adapterClass);
    }

    /**
     * Returns null when no banner adapter is registered for the type; AdConfig's filters use that
     * null to drop entries.
     */
    public Class<? extends AdBannerAdapter> getBannerClass(Integer networkType) {
        return bannerList.get(networkType);
    }

    public void registerInstlClass(Integer networkType, Class<? extends AdInstlAdapter> adapterClass) {
        instlList.put(networkType, adapterClass);
    }

    public Class<? extends AdInstlAdapter> getInstlClass(Integer networkType) {
        return instlList.get(networkType);
    }

    public void registerSplashClass(Integer networkType, Class<? extends AdSplashAdapter> adapterClass) {
        splashList.put(networkType, adapterClass);
    }

    public Class<? extends AdSplashAdapter> getSplashClass(Integer networkType) {
        return splashList.get(networkType);
    }

    public void registerRewardVideoClass(Integer networkType, Class<? extends AdRewardVideoAdapter> adapterClass) {
        rewardVideoList.put(networkType, adapterClass);
    }

    public Class<? extends AdRewardVideoAdapter> getRewardVideoClass(Integer networkType) {
        return rewardVideoList.get(networkType);
    }
}
