/*
 * Keeps the ad-network entries used to pick banner, interstitial and splash ads, loading them from
 * the local database, a built-in preset and an HTTP endpoint. getInstance resets the shared static
 * lists and calls initPercent, which applies the stored or preset config string and then starts a
 * background fetch through requestConfig. filterConfig splits a config string into Ration entries.
 * filterBanner, filterInstl and filterSplash then keep only entries whose network type has an
 * adapter in AdRegistry, and sum their weights. The get*Ration methods pick one entry at random in
 * proportion to its weight, and the roll*Next methods then walk the same list in order.
 */
package org.cocos2dx.lib.filter;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.adapters.AdBannerAdapter;
import org.cocos2dx.lib.adapters.AdInstlAdapter;
import org.cocos2dx.lib.adapters.AdSplashAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class AdConfig {

    private static AdConfig instance = null;
    private static AdDataBase dataBase = null;
    /**
     * Set once the fetch thread is started, so getOnlineConfig starts at most one fetch per
     * instance.
     */
    private Thread httpThread = null;


    /**
     * Each ad type has three statics: the summed weight of its kept entries (the range of the
     * random pick), the cursor for its roll*Next walk, and the kept entries. applyConfig replaces
     * all of them together.
     */
    private static double bannerTotalWeight = 0;
    private static int bannerIndex=0;
    private static ArrayList<Ration> bannerList = null;
    private static double instlTotalWeight = 0;
    private static int instlIndex=0;
    private static ArrayList<Ration> instlList = null;
    private static double splashTotalWeight = 0;
    private static int splashIndex=0;
    private static ArrayList<Ration> splashList = null;

    private AdConfig() {
    }

    /**
     * The statics are reset and dataBase is set before initPercent runs, because initPercent reads
     * the database and fills the lists.
     */
    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
            bannerTotalWeight = 0;
            instlTotalWeight  = 0;
            splashTotalWeight = 0;
            bannerIndex = 0;
            instlIndex = 0;
            splashIndex = 0;
            bannerList = new ArrayList<Ration>();
            instlList  = new ArrayList<Ration>();
            splashList = new ArrayList<Ration>();
            dataBase = AdDataBase.getInstance();
            instance.initPercent();


        }
        return instance;
    }

    /**
     * Applies the stored config before the fetch starts, so entries can be picked before any
     * network reply. When nothing is stored, the preset is saved and used instead, and it becomes
     * the stored value.
     */
    public void initPercent() {
        String localConfig = dataBase.getLocalAdConfig();
        // When a preset app id and splash id are both given, one entry is appended in the config
        // format: network type, app id, banner weight 0 with id test, interstitial weight 0 with
        // id test, splash weight 100 and the splash id. Entries are joined with &, and each call
        // appends the entry again.
        if (!AdConstants.preAppId.equals("") && !AdConstants.preSplashId.equals("")) {
            if (AdConstants.preConfig.equals("")) {
                AdConstants.preConfig = AdConstants.preNetWorkId + "," + AdConstants.preAppId + ",0,test,0,test,100," + AdConstants.preSplashId;
            } else {
                AdConstants.preConfig = AdConstants.preConfig + "&" + AdConstants.preNetWorkId + "," + AdConstants.preAppId + ",0,test,0,test,100," + AdConstants.preSplashId;
            }
        }
        if (localConfig.equals("")) {
            localConfig = AdConstants.preConfig;
            dataBase.saveLocalConfig(localConfig);
        }
        applyConfig(localConfig);


        getOnlineConfig();
        FilterMgr.logInfo("local config   " + localConfig);
    }

    private void getOnlineConfig() {
        if (httpThread == null) {
            httpThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    requestConfig();
                }
            });
            httpThread.start();
        }
    }

    /**
     * A non-200 response or any exception leaves the lists and the stored config as they were,
     * since exceptions are swallowed. The connection is closed in finally either way.
     */
    public synchronized void requestConfig() {
        HttpURLConnection conn = null;
        try {
            // The query carries the package name, a fixed location value and the channel read from
            // manifest meta-data.
            String data = "?" + "pkgname=" + FilterMgr.getInstance().getActivity().getPackageName() + "&location=china_cfg&" + "channel=" + getMetaData(FilterMgr.getInstance().getActivity(), "UMENG_CHANNEL");
            String path = "http://config.example/android_agent/agent1.php" + data;

            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            // 设置连接超时时间
            conn.setConnectTimeout(25 * 1000);
            // 设置读取超时时间
            conn.setReadTimeout(25 * 1000);
            //连接
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder sb = new StringBuilder();
                // Lines are joined without separators, so the whole body is treated as one config
                // string.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                // 读取一行
                String line = null;
                // 判断是否读到结束
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();

                String httpConfig = sb.toString();
                String localConfig = dataBase.getLocalAdConfig();
                // Only a non-empty body that differs from the stored config is used. The list swap
                // is posted to the main looper, while the save runs here on the fetch thread.
                if (!httpConfig.isEmpty() && !httpConfig.equals(localConfig)) {
                    // the lists are read on the main thread: swap them there
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            applyConfig(httpConfig);
                        }
                    });
                    System.out.println("save config   " + httpConfig);
                    dataBase.saveLocalConfig(httpConfig);

                } else {
                    System.out.println("equal config   " + httpConfig);
                    return;
                }
            }
        } catch (Exception e) {
        } finally {
            if (conn != null) conn.disconnect();
        }

    }


    /**
     * Parses a config string and replaces all three lists and totals. For example, if the string
     * parses but no entry has a registered splash adapter, the banner and interstitial results are
     * kept and only the splash list is filtered again. When nothing parsed at all, the preset
     * string is parsed and used for each empty type.
     */
    private void applyConfig(String config) {
        ArrayList<Ration> rationList = filterConfig(config);
        ArrayList<Ration> bannerListTemp, instlListTemp, splashListTemp;
        double bannerWeightTemp, instlWeightTemp, splashWeightTemp;
        Object[] objects = filterBanner(rationList);
        bannerListTemp = (ArrayList<Ration>)objects[0];
        bannerWeightTemp = (double)objects[1];
        objects = filterInstl(rationList);
        instlListTemp = (ArrayList<Ration>)objects[0];
        instlWeightTemp = (double)objects[1];
        objects = filterSplash(rationList);
        splashListTemp = (ArrayList<Ration>)objects[0];
        splashWeightTemp = (double)objects[1];
        // 判断添加list是否合法
        if (bannerListTemp.size() == 0 || instlListTemp.size() == 0 || splashListTemp.size() == 0) {
            String lastConfig = getPreConfig();
            System.out.println("use pre config  " + lastConfig);
            if (rationList.size() == 0) {
                rationList = filterConfig(lastConfig);
            }
            if (bannerListTemp.size() == 0) {
                objects = filterBanner(rationList);
                bannerListTemp = (ArrayList<Ration>) objects[0];
                bannerWeightTemp = (double) objects[1];
            }
            if (instlListTemp.size() == 0) {
                objects = filterInstl(rationList);
                instlListTemp = (ArrayList<Ration>) objects[0];
                instlWeightTemp = (double) objects[1];
            }
            if (splashListTemp.size() == 0) {
                objects = filterSplash(rationList);
                splashListTemp = (ArrayList<Ration>) objects[0];
                splashWeightTemp = (double) objects[1];
            }
        }
        bannerList = bannerListTemp;
        bannerTotalWeight = bannerWeightTemp;
        instlList = instlListTemp;
        instlTotalWeight = instlWeightTemp;
        splashList = splashListTemp;
        splashTotalWeight = splashWeightTemp;
    }

    /**
     * Expects eight comma-separated fields per &-separated entry, in the order shown in
     * initPercent. A malformed entry (too few fields or a bad number) ends parsing there: entries
     * before it are kept and the rest are dropped. An empty string yields an empty list.
     */
    private ArrayList<Ration> filterConfig(String config) {
        String[] items = config.split("&");
        ArrayList<Ration> rationList = new ArrayList<Ration>();
        try {
            for (int i = 0; i < items.length; ++i) {
                String configs = items[i];
                String[] args = configs.split(",");
                Ration ration = new Ration();
                ration.setNetworkType(Integer.parseInt(args[0]));
                ration.setAppId(args[1]);
                ration.setBannerWeight(Double.parseDouble(args[2]));
                ration.setBannerId(args[3]);
                ration.setInstlWeight(Double.parseDouble(args[4]));
                ration.setInstlId(args[5]);
                ration.setSplashWeight(Double.parseDouble(args[6]));
                ration.setSplashId(args[7]);
                rationList.add(ration);
            }
        } catch (Exception e) {

        }
        return rationList;
    }

    /**
     * Returns a two-element array {list, Double total}. Entries of unregistered network types add
     * neither to the list nor to the total.
     */
    private Object[] filterBanner(ArrayList<Ration> rationList) {
        ArrayList<Ration> bannerListTemp = new ArrayList<Ration>();
        double totalWeight = 0;
        for(int j = 0; j < rationList.size(); ++j) {
            Ration ration = rationList.get(j);
            int networkType = ration.getNetworkType();
            Class<? extends AdBannerAdapter> adapterClass = AdRegistry.getInstance().getBannerClass(networkType);
            if (adapterClass != null) {
                totalWeight += ration.getBannerWeight();
                bannerListTemp.add(ration);
            }
        }
        return new Object[]{bannerListTemp, totalWeight};
    }

    /**
     * Same as filterBanner, using the interstitial registry and interstitial weights.
     */
    private Object[] filterInstl(ArrayList<Ration> rationList) {
        ArrayList<Ration> instlListTemp = new ArrayList<>();
        double totalWeight = 0;
        for(int j = 0; j < rationList.size(); ++j) {
            Ration ration = rationList.get(j);
            int networkType = ration.getNetworkType();
            Class<? extends AdInstlAdapter> adapterClass = AdRegistry.getInstance().getInstlClass(networkType);
            if (adapterClass != null) {
                totalWeight += ration.getInstlWeight();
                instlListTemp.add(ration);
            }
        }
        return new Object[]{instlListTemp, totalWeight};
    }

    /**
     * Same as filterBanner, using the splash registry and splash weights.
     */
    private Object[] filterSplash(ArrayList<Ration> rationList) {
        ArrayList<Ration> splashListTemp = new ArrayList<Ration>();
        double totalWeight = 0;
        for(int j = 0; j < rationList.size(); ++j) {
            Ration ration = rationList.get(j);
            int networkType = ration.getNetworkType();
            Class<? extends AdSplashAdapter> adapterClass = AdRegistry.getInstance().getSplashClass(networkType);
            if (adapterClass != null) {
                totalWeight += ration.getSplashWeight();
                splashListTemp.add(ration);
            }
        }
        return new Object[]{splashListTemp, totalWeight};
    }

    /**
     * Draws a point in [0, total) and adds up weights in list order until the running sum reaches
     * it. Example: weights 30 and 70 give total 100; a draw of 0.45 gives 45; 30 is below 45 and
     * 100 is not, so the second entry is returned. Resets the roll cursor to 0 and returns null
     * for an empty list.
     */
    public Ration getBannerRation() {
        if (bannerList != null && bannerList.size() > 0) {
            double sumWeight = 0.0;
            double position = new Random().nextDouble() * bannerTotalWeight;
            Ration ration = null;
            for (int i = 0; i < bannerList.size(); ++i) {
                ration = bannerList.get(i);
                sumWeight += ration.getBannerWeight();
                if (sumWeight >= position)
                    break;
            }
            bannerIndex = 0;
            return ration;
        }
        return null;
    }
    /**
     * After a get call the cursor is 0, so three entries come back as 0, 1, 2 and then 0 again,
     * wrapping past the end.
     */
    public Ration rollBannerNext() {
        if (bannerIndex >= bannerList.size())
            bannerIndex = 0;
        Ration ration = bannerList.get(bannerIndex);
        ++bannerIndex;
        return ration;
    }

    /**
     * Same weighted pick as getBannerRation over the interstitial list, resetting instlIndex.
     */
    public Ration getInstlRation() {
        if (instlList != null && instlList.size() > 0) {
            double sumWeight = 0.0;
            double position = new Random().nextDouble() * instlTotalWeight;
            Ration ration = null;
            for (int i = 0; i < instlList.size(); ++i) {
                ration = instlList.get(i);
                sumWeight += ration.getInstlWeight();
                if (sumWeight >= position)
                    break;
            }
            instlIndex = 0;
            return ration;
        }
        return null;
    }
    /**
     * Walks the interstitial list in order like rollBannerNext.
     */
    public Ration rollInstlNext() {
        if (instlIndex >= instlList.size())
            instlIndex = 0;
        Ration ration = instlList.get(instlIndex);
        ++instlIndex;
        return ration;
    }

    /**
     * Same weighted pick as getBannerRation over the splash list, resetting splashIndex.
     */
    public Ration getSplashRation() {
        if (splashList != null && splashList.size() > 0) {
            double sumWeight = 0.0;
            double position = new Random().nextDouble() * splashTotalWeight;
            Ration ration = null;
            for (int i = 0; i < splashList.size(); ++i) {
                ration = splashList.get(i);
                sumWeight += ration.getSplashWeight();
                if (sumWeight >= position)
                    break;
            }
            splashIndex = 0;
            return ration;
        }
        return null;
    }

    /**
     * Walks the splash list in order like rollBannerNext.
     */
    public Ration rollSplashNext() {
        if (splashIndex >= splashList.size())
            splashIndex = 0;
        Ration ration = splashList.get(splashIndex);
        ++splashIndex;
        return ration;
    }

    /**
     * The preset built in initPercent, used as the fallback in applyConfig.
     */
    private String getPreConfig() {
        return AdConstants.preConfig;
    }

    /**
     * 获取Manifest中的meta-data信息
     */
    public static String getMetaData(Context context, String key) {
        // Looks first in the meta-data of the component named by the context's own class, then in
        // the application's meta-data, which wins when both have the key. Returns an empty string
        // when neither has it; lookup failures are printed and skipped.
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        PackageManager pm = context.getPackageManager();

        String value = "";
        try {
            ComponentName cn = new ComponentName(packageName, className);
            Bundle bundle = pm.getActivityInfo(cn, PackageManager.GET_META_DATA).metaData;
            if (bundle != null && bundle.get(key) != null) {
                value = bundle.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;
            if (bundle != null && bundle.get(key) != null) {
                value = bundle.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Resolves the application label from its label resource. Returns an empty string if any step
     * throws, for example when the label has no resource id.
     */
    public static String appName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
