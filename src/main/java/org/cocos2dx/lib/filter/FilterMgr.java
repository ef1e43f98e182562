/*
 * Singleton that ties one game Activity to ad adapters (banner, interstitial, splash, reward
 * video), update and feedback checks, a privacy-policy button and a quit dialog. Callers post
 * string commands through commonCall, which queues them on a Handler. handleMsg then runs them on
 * the handler's thread: the privacy and quit commands run in every case, while ad commands run
 * only when dateFlag was set when the singleton was created. Each adapter class is looked up by
 * network type in AdRegistry and built by reflection. Banner and interstitial failures retry three
 * seconds later through delayed messages keyed by name, rolling AdConfig to its next ration. The
 * splash flow builds its layout, stores the next Activity class and ad container here, then goes
 * through the privacy and permission checks before requestSplash either shows a splash ad or moves
 * on.
 */
package org.cocos2dx.lib.filter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.adapters.AdBannerAdapter;
import org.cocos2dx.lib.adapters.AdInstlAdapter;
import org.cocos2dx.lib.adapters.AdRewardVideoAdapter;
import org.cocos2dx.lib.adapters.AdSplashAdapter;
import org.cocos2dx.lib.adfilter.R;

@SuppressLint("NewApi")
public class FilterMgr {
    /**
     * The single shared manager; instance methods read its activity, handler and adConfig, so
     * getInstance(Activity...) must run before any other call.
     */
    private static FilterMgr instance = null;
    private Activity activity = null;
    private RelativeLayout    bannerLayout = null;
    private RelativeLayout bannerCloseLayout = null;
    private Handler handler = null;
    private AdConfig adConfig = null;
    /**
     * Result of isExpireDate when the singleton was created; adConfig is loaded only when it is
     * true, and handleMsg drops every ad command when it is false.
     */
    private Boolean dateFlag = true;
    /**
     * Last position key received with "showb", kept so a failed-banner retry can place its
     * replacement banner in the same spot.
     */
    private String bannerPosKey = "";
    private Timer nextTimer = null;
    /**
     * Activity class started when the splash screen ends; set by showSplash and read by the
     * moveToNextDelay timer task.
     */
    private Class<Activity> splashNextClass = null;
    private RelativeLayout splashAdLayout = null;
    private AdBannerAdapter bannerAdapter = null;
    private AdInstlAdapter instlAdapter = null;
    private AdSplashAdapter splashAdapter = null;
    private AdRewardVideoAdapter rewardVideoAdapter = null;
    /**
     * Cached dialog builder bound to the current activity; refreshActivity clears it so the next
     * dialog uses the new activity.
     */
    private AlertDialog.Builder quitAlert = null;

    private FilterMgr() {
    }

    /**
     * Passes a null banner layout, so on first creation a full-screen layout is made and added
     * over the activity's content.
     */
    public static FilterMgr getInstance(Activity act) {
        return getInstance(act, null);
    }

    /**
     * The first call builds the singleton, its Handler, analytics init, the date flag, ad config
     * and banner layout. Each later call with a different activity moves the banner setup onto
     * that activity. A later call with the same activity ignores the bannerLayout argument.
     */
    public static FilterMgr getInstance(Activity act, RelativeLayout bannerLayout) {
        if (instance == null) {
            instance = new FilterMgr();
            instance.activity = act;
            // The no-argument Handler binds to the looper of the calling thread, so the first call
            // must come from a thread with a looper, and every command is handled on that thread.
            instance.handler = new Handler() {
                public void handleMessage(Message msg) {
                    instance.handleMsg(msg);
                }
            };
            UMConfigure.init(act, UMConfigure.DEVICE_TYPE_PHONE, "");

            //========1 检测时间===========
            instance.dateFlag = isExpireDate();
            // When the flag is false adConfig stays null, which is safe only because handleMsg
            // returns before any ad command that reads it.
            if (instance.dateFlag) {
                instance.adConfig = AdConfig.getInstance();
            }
            // 添加初始banner
            instance.addBannerLayout(act, bannerLayout);
        }
        if (instance != null) {
            // Switching activities rebuilds the banner close button on the new activity and drops
            // the old quit dialog builder.
            if (instance.activity != act) {
                instance.refreshActivity(act, bannerLayout);
            }
        }
        return instance;
    }

    // true once the fixed date has passed (or the date cannot be parsed)
    public static boolean isExpireDate() {
        Date date = new Date();
        // The locale is fixed, so parsing does not depend on the device language; the default
        // lenient parser accepts the single-digit month and day in the literal.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        boolean ret;
        try {
            Date expireDate = dateFormat.parse("2020/3/4");
            // The result is true only once the current time is strictly after midnight of the
            // parsed day.
            ret = expireDate.before(date);
        } catch (ParseException e) {
            ret = true;
        }
        if (ret == true) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Alias kept as a separate public entry; it returns the same result as isExpireDate.
     */
    public static boolean isGameExpireDate() {
        return isExpireDate();
    }
    /**
     * Order matters: the banner adapter and close button are taken off the old layout before the
     * activity is swapped. This needs bannerLayout to have been set by an earlier addBannerLayout.
     */
    public void refreshActivity(Activity act, RelativeLayout bannerLayout) {
        removeBannerLayout();
        activity = act;
        quitAlert = null;
        addBannerLayout(act, bannerLayout);
    }

    /**
     * A supplied layout is used as is; otherwise a MATCH_PARENT RelativeLayout is added over the
     * activity content with addContentView. The close button is a 20x20 pixel gray square that
     * starts GONE, and nothing in this class makes it visible.
     */
    private void addBannerLayout(Activity act, RelativeLayout bannerLayout) {
        if (bannerLayout != null) {
            this.bannerLayout = bannerLayout;
        } else {
            this.bannerLayout = new RelativeLayout(act);
            FrameLayout.LayoutParams cfl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            act.addContentView(this.bannerLayout, cfl);
        }
        bannerCloseLayout = new RelativeLayout(act);
        ImageView closeImage = new ImageView(act);
        closeImage.setImageResource(R.drawable.close);
        closeImage.setContentDescription("关闭");
        bannerCloseLayout.addView(closeImage);
        bannerCloseLayout.setBackgroundColor(Color.GRAY);
        bannerCloseLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams bl = new RelativeLayout.LayoutParams(20, 20);
        this.bannerLayout.addView(bannerCloseLayout, bl);
        bannerCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the whole banner layout also hides the adapter view inside it;
                // setBannerPos makes the layout VISIBLE again on the next "showb".
                FilterMgr.this.bannerLayout.setVisibility(View.INVISIBLE);
                bannerCloseLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Detaches the current banner view and the close button, but leaves bannerLayout itself in
     * place.
     */
    private void removeBannerLayout() {
        removeBannerAdapter();
        bannerLayout.removeView(bannerCloseLayout);
    }

    public static FilterMgr getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public RelativeLayout getBannerLayout() {
        return bannerLayout;
    }

    public RelativeLayout getBannerCloseLayout() {
        return bannerCloseLayout;
    }

    /**
     * Must only be called while a banner adapter exists, because bannerAdapter is dereferenced
     * without a null check.
     */
    public ViewGroup getBannerView() {
        return bannerAdapter.getBannerView();
    }


    /**
     * Each recognised command is queued with a 50 ms delay and true is returned; an unknown
     * command queues nothing and returns false. The internal commands firstloadf, failbannerdelay
     * and failinstldelay are not accepted here; only delaySendMsg queues them. With these literal
     * patterns, String.matches works as full-string equality.
     */
    public Boolean commonCall(String msgType1, String msgType2, int msgInt) {
        final Bundle b = new Bundle();
        b.putString("msgtype1", msgType1);
        b.putString("msgtype2", msgType2);
        final Message msg = new Message();
        msg.setData(b);
        logInfo("commonCall  key1  "+msgType1+"    key2     "+msgType2);
        if (msgType1.matches("initload")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("showb")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("hideb")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("showf")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("showSplashAd")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("openapp")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("quit")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("checkUpdate")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("showUpdate")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("checkFeedBack")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("showFeedBack")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("loadRewardVideo")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("showRewardVideo")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("showPrivacyPolicy")) {
            handler.sendMessageDelayed(msg, 50);
        } else if (msgType1.matches("hidePrivacyPolicy")) {
            handler.sendMessageDelayed(msg, 50);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Runs in two stages: first the privacy-button and quit handling, which ignores the date flag,
     * then the ad and service commands, which are skipped when dateFlag is false.
     */
    private void handleMsg(Message msg) {
        String msgType1 = msg.getData().getString("msgtype1");
        String msgType2 = msg.getData().getString("msgtype2");

        // privacy policy
        if (msgType1.matches("showPrivacyPolicy")) {
            // For this command msgType2 must hold a decimal integer, or parseInt throws on the
            // handler thread.
            AppPrivacyPolicy.showPrivacyPolicyButton(activity, Integer.parseInt(msgType2));
        } else if (msgType1.matches("hidePrivacyPolicy")) {
            // nothing to do here
        } else if (msgType1.matches("showb")) {
            // Showing a banner hides the privacy button, and hiding the banner shows it again.
            AppPrivacyPolicy.hidePrivacyPolicyButton();
        } else if (msgType1.matches("hideb")) {
            AppPrivacyPolicy.showPrivacyPolicyButton(activity);
        } else if (msgType1.matches("quit")) {
            quitAlert();
            // Quit returns early, so the exit dialog also works when ads are disabled by the date
            // flag.
            return;
        }

        // Everything below may use adConfig, which exists only when dateFlag is true.
        if (dateFlag == false) {
            return;
        }

        if (msgType1.matches("initload")) {
            initload();
        } else if (msgType1.matches("showb")) {
            // The key is stored before the enable check, so a later retry still knows the
            // requested position.
            bannerPosKey = msgType2;
            Ration ration = adConfig.getBannerRation();
            // A banner id of exactly "false" turns banners off for this ration.
            if (! isAdShow(ration.getBannerId())) {
                return;
            }
            newBannerAdapter(ration);
            setBannerPos(bannerPosKey);
        } else if (msgType1.matches("hideb")) {
            if (bannerCloseLayout != null) {
                bannerCloseLayout.setVisibility(View.INVISIBLE);
            }
            if (bannerAdapter != null) {
                bannerAdapter.setAdVisible(View.INVISIBLE);
                removeBannerAdapter();
            }
            // Cancels any pending banner retry, so a banner hidden here is not rebuilt three
            // seconds later.
            removeMessages("failbannerdelay");
        } else if (msgType1.matches("showf")) {
            showInstlAdapter();
        } else if (msgType1.matches("showSplashAd")) {
            showSplashAd();
        } else if (msgType1.matches("openapp")) {
            openApp(msgType1, msgType2);
        } else if (msgType1.matches("firstloadf")) {
            firstloadInstlAdapter();
        } else if (msgType1.matches("failbannerdelay")) {
            delayFailBannerAd();
        } else if (msgType1.matches("failinstldelay")) {
            delayFailInstlAd();
        } else if (msgType1.matches("checkUpdate")) {
            AppUpdate.getInstance().checkUpdate();
        } else if (msgType1.matches("showUpdate")) {
            AppUpdate.getInstance().showUpdate();
        } else if (msgType1.matches("checkFeedBack")) {
            AppFeedBack.getInstance().checkFeedBack();
        } else if (msgType1.matches("showFeedBack")) {
            AppFeedBack.getInstance().showFeedBack();
        } else if (msgType1.matches("loadRewardVideo")) {
            loadRewardVideo();
        } else if (msgType1.matches("showRewardVideo")) {
            showRewardVideo();
        }
    }

    /**
     * The update and feedback checks are queued through commonCall with its 50 ms delay, and the
     * first interstitial preload is queued for 3 seconds later.
     */
    private void initload() {
        getInstance().commonCall("checkUpdate", "", 0);
        getInstance().commonCall("checkFeedBack", "", 0);
        delaySendMsg("firstloadf", 3);
    }

    //banner

    private void setBannerPos(String bannerPosKey) {
        // No-op when adapter creation failed, so the layout is not shown empty.
        if (bannerAdapter == null) {
            return;
        }
        bannerAdapter.setBannerPos(bannerPosKey);
        bannerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any current banner. The adapter class comes from AdRegistry for the ration's
     * network type and needs a public no-argument constructor. Any exception, such as an unknown
     * type, a failed cast, an error in rotateBanner or a null banner view at setId, leaves
     * bannerAdapter null.
     */
    private void newBannerAdapter(Ration ration) {
        if (ration == null) {
            return;
        }
        removeBannerAdapter();
        try {
            Class<?> adapterClass = AdRegistry.getInstance().getBannerClass(ration.getNetworkType());
            Constructor<?> constructor = adapterClass.getConstructor();
            bannerAdapter = (AdBannerAdapter)constructor.newInstance();
            bannerAdapter.rotateBanner(ration);
            ViewGroup viewGroup = bannerAdapter.getBannerView();
            viewGroup.setId(R.id.banner_view);
        } catch (Exception e) {
            bannerAdapter = null;
        }
    }

    /**
     * Removes the adapter's view from its parent before dropping the adapter. This assumes a
     * non-null view is still attached, since the parent is used without a check.
     */
    private void removeBannerAdapter() {
        if (bannerAdapter == null) {
            return;
        }
        ViewGroup viewGroup = bannerAdapter.getBannerView();
        if (viewGroup != null) {
            ViewGroup parentView = (ViewGroup) viewGroup.getParent();
            parentView.removeView(viewGroup);
        }
        bannerAdapter = null;
    }

    /**
     * A failure is ignored when the current banner was hidden by "hideb". Otherwise one retry is
     * scheduled 3 s later, replacing any pending one; for example, failures at 0 s and 1 s give a
     * single retry at 4 s.
     */
    public void failBannerAd(String type) {
        logInfo(type);
        if (bannerAdapter != null) {
            if (bannerAdapter.isAdVisible() == View.INVISIBLE) {
                return;
            }
        }
        delaySendMsg("failbannerdelay", 3);
    }

    /**
     * rollBannerNext advances AdConfig to its next banner ration; the retry reuses the last
     * position key.
     */
    private void delayFailBannerAd() {
        Ration ration = adConfig.rollBannerNext();
        if (! isAdShow(ration.getBannerId())) {
            return;
        }
        newBannerAdapter(ration);
        setBannerPos(bannerPosKey);
    }

    // instl

    private void firstloadInstlAdapter() {
        // Preload of the first interstitial, 3 seconds after "initload"; it is skipped when the
        // ration's interstitial id is "false".
        Ration ration = adConfig.getInstlRation();
        if (! isAdShow(ration.getInstlId())) {
            return;
        }
        loadInstlAdapter(ration);
    }

    /**
     * Only one interstitial adapter exists at a time, so a load is ignored while one is already
     * pending or loaded. On any reflection or load exception the field is reset to null so a later
     * call can try again.
     */
    private void loadInstlAdapter(Ration ration) {
        if (instlAdapter != null) {
            return ;
        }
        if (ration == null) {
            return;
        }
        //加载残段大广告
        try {
            Class<?> adapterClass = AdRegistry.getInstance().getInstlClass(ration.getNetworkType());
            Constructor<?> constructor = adapterClass.getConstructor();
            instlAdapter = (AdInstlAdapter) constructor.newInstance();
            instlAdapter.loadAdInstl(ration);
        } catch (Exception e) {
            instlAdapter = null;
        }
    }

    /**
     * Three cases: with no adapter, a load is started and this call shows nothing; with an adapter
     * still loading, it returns; with a loaded adapter, it shows the ad, then preloads the next
     * one so the following "showf" can show at once.
     */
    private void showInstlAdapter() {
        if (instlAdapter == null) {
            Ration ration = adConfig.getInstlRation();
            if (! isAdShow(ration.getInstlId())) {
                return;
            }
            loadInstlAdapter(ration);
            return;
        }
        if (instlAdapter.isInstlLoaded() == false) {
            return;
        }
        instlAdapter.showAdInstl();
        // Cleared before reloading, because loadInstlAdapter returns at once while instlAdapter is
        // non-null.
        instlAdapter = null;
        Ration ration = adConfig.getInstlRation();
        if (! isAdShow(ration.getInstlId())) {
            return;
        }
        loadInstlAdapter(ration);
    }

    /**
     * Each failure schedules a single retry 3 s later, replacing any pending one, like
     * failBannerAd but with no visibility check.
     */
    public void failInstlAd(String type) {
        logInfo(type);
        delaySendMsg("failinstldelay", 3);
    }

    /**
     * The failed adapter is dropped first so the guard in loadInstlAdapter does not block the next
     * ration, which rollInstlNext supplies.
     */
    private void delayFailInstlAd() {
        if (instlAdapter != null) {
            instlAdapter = null;
        }
        Ration ration = adConfig.rollInstlNext();
        if (! isAdShow(ration.getInstlId())) {
            return;
        }
        loadInstlAdapter(ration);
    }

    /**
     * Only the exact string "false" disables an ad slot; any other value, the empty string
     * included, enables it, and a null key throws.
     */
    private boolean isAdShow(String key) {
        if (key.matches("false")) {
            return false;
        }
        return true;
    }
//======================================================================================================
    private void delaySendMsg(String type, int delay) {
        int what = type.hashCode();
        Bundle b = new Bundle();
        b.putString("msgtype1", type);
        b.putString("msgtype2", "");
        Message msg = new Message();
        msg.what = what;
        msg.setData(b);
        removeMessages(type);
        handler.sendMessageDelayed(msg, delay * 1000);
    }

    private void removeMessages(String type) {
        // Uses the same hashCode key as delaySendMsg; messages queued by commonCall keep what at
        // its default of 0.
        int what = type.hashCode();
        handler.removeMessages(what);
    }

    public static void logInfo(String str) {
        System.out.println("loginfo    " + str);
    }

    /**
     * Returns false when there is no active network; otherwise it reports whether that network is
     * available.
     */
    public static boolean isConnectInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    /**
     * True while the keyguard is restricting input, that is, while the lock screen is up.
     */
    public static boolean isScreenLocked(Context c) {
        KeyguardManager km = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    public static boolean isScreenLandScape() {
        // Needs the singleton and its activity to exist, because both are dereferenced directly.
        int type = getInstance().getActivity().getResources().getConfiguration().orientation;
        if (type == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }

    public void openApp(String msgType, String packageName) {
        boolean selfApp = packageName.matches(activity.getPackageName());
        if (selfApp == true) {
            Toast.makeText(activity, "亲，您正在打开该应用呢。", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean installed = false;
        PackageManager pm = null;
        try {
            pm = activity.getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed == false) {                                       // open market
            String url = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else {                                                        // open app
            Intent it = pm.getLaunchIntentForPackage(packageName);
            activity.startActivity(it);
        }
    }

    public void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getInstance().getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getInstance().getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public int getVersionCode() {
        Activity activity = getInstance().getActivity(); // 获取当前Activity
        PackageManager manager = activity.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * The builder is made once per activity and reused; each call creates and shows a new dialog
     * from it. A device language of "zh" gives the Chinese strings, and any other language gives
     * English. "Yes" ends the whole process with System.exit(0).
     */
    public void quitAlert() {
        if (quitAlert == null) {
            quitAlert = new AlertDialog.Builder(activity);
            String strSure = "Yes";
            String strCancel = "No";
            String strContent = "Are you sure you want to quit?";
            String locale = activity.getResources().getConfiguration().locale.getLanguage();
            if (locale.equals("zh")) {
                strSure = "是";
                strCancel = "否";
                strContent = "你确定要退出吗？";
            }
            quitAlert.setMessage(strContent);
            quitAlert.setPositiveButton(strSure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            quitAlert.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        quitAlert.create().show();
    }


    //=====================================================================================================

    //splash =============================================================================================
    public static void showSplash(Activity act, Class nextClass, String appId, String splashId,
                                  int bkColor, int titleImage, int logoImage, int baseFrame) {
        // Delegates with a fixed network id of 59 for preNetWorkId.
        showSplash(act, nextClass, 59, appId, splashId, bkColor, titleImage, logoImage, baseFrame);
    }

    /**
     * Replaces the activity's content with the splash screen. The four int parameters are drawable
     * resource ids, and bkColor is used as a background resource. Unless the package is the single
     * name excluded here, getCompanyTag picks one of three built-in drawable sets that override
     * the arguments. The screen is a full-screen background, a bottom frame with a centred logo,
     * and above it the ad container with a title image scaled to 0.7.
     */
    public static void showSplash(Activity act, Class nextClass,int preNetWorkId, String appId, String splashId,
                                  int bkColor, int titleImage, int logoImage, int baseFrame) {
        String packageName = act.getPackageName();
        String tag = FilterMgr.getCompanyTag(act);
        if (packageName.matches("cc.flydemo.happypig") == false) {
            if (tag.matches("baby") == true) {
                bkColor = R.drawable.baby_splash1;
                titleImage = R.drawable.baby_splash2;
                logoImage = R.drawable.baby_splash3;
                baseFrame = R.drawable.baby_splash4;
            } else if (tag.matches("blue") == true) {
                bkColor = R.drawable.blue_splash1;
                titleImage = R.drawable.blue_splash2;
                logoImage = R.drawable.blue_splash3;
                baseFrame = R.drawable.blue_splash4;
            } else if (tag.matches("demo") == true) {
                bkColor = R.drawable.demo_splash1;
                titleImage = R.drawable.demo_splash2;
                logoImage = R.drawable.demo_splash3;
                baseFrame = R.drawable.demo_splash4;
            }
        }
        // The splash ids are stored in AdConstants statics so later code reading them gets the
        // values passed here.
        AdConstants.preNetWorkId = preNetWorkId;
        AdConstants.preAppId = appId;
        AdConstants.preSplashId = splashId;
        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout mainLayout = new RelativeLayout(act);
        mainLayout.setLayoutParams(rlp);
        mainLayout.setBackgroundResource(bkColor);
        act.setContentView(mainLayout);
        {
            RelativeLayout.LayoutParams baseLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            baseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RelativeLayout baseLayout = new RelativeLayout(act);
            // The drawable id is reused as the view id so the ABOVE rule on the ad container can
            // refer to this frame.
            baseLayout.setId(baseFrame);
            baseLayout.setLayoutParams(baseLayoutParams);
            baseLayout.setBackgroundResource(baseFrame);
            mainLayout.addView(baseLayout);
            {
                {
                    RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    ImageView iconImage = new ImageView(act);
                    iconImage.setId(logoImage);
                    iconImage.setImageResource(logoImage);
                    iconImage.setLayoutParams(iconLayoutParams);
                    baseLayout.addView(iconImage);
                }
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ABOVE, baseLayout.getId());
            RelativeLayout splashAdLayout = new RelativeLayout(act);
            splashAdLayout.setLayoutParams(lp);
            mainLayout.addView(splashAdLayout);
            {
                RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llp.addRule(RelativeLayout.CENTER_VERTICAL);
                llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ImageView contentImage = new ImageView(act);
                contentImage.setId(titleImage);
                contentImage.setScaleX(0.7f);
                contentImage.setScaleY(0.7f);
                contentImage.setImageResource(titleImage);
                contentImage.setLayoutParams(llp);
                splashAdLayout.addView(contentImage);
            }
            // Creating the singleton here also adds its banner layout on top of the splash content
            // just set.
            FilterMgr filter = getInstance(act);
            filter.splashNextClass = nextClass;
            filter.splashAdLayout = splashAdLayout;
        }
        // When checkShowTips returns true, nothing here continues the splash flow. Otherwise
        // missing permissions are requested first, and onRequestPermissionsResult resumes with
        // requestSplash; with none missing, it goes on at once.
        if (AppPrivacyPolicy.checkShowTips(act) == false) {
            String[] perms = Permission.checkPermissionGranted(act);
            if (perms != null  &&  perms.length > 0) {
                Permission.requestPermission(act, perms);
            } else {
                getInstance().requestSplash(act);
            }
        }
    }


    /**
     * When isExpireDate is false no splash ad is tried and the next activity starts after 2 s;
     * otherwise "showSplashAd" is queued. The dateFlag check in handleMsg uses the same date test,
     * so it lets the command through.
     */
    public void requestSplash(Activity act) {
        Boolean expired = FilterMgr.isExpireDate();
        if (expired == false) {
            getInstance().moveToNextDelay();
        } else {
            getInstance().commonCall("showSplashAd", "", 0);
        }
    }

    /**
     * Any obstacle, such as no ration, a slot id of "false", a reflection error or an existing
     * adapter, falls back to moving on after 2 s, so the splash never stays up. When an adapter is
     * started, no fallback is scheduled here; the adapter receives the next class and the ad
     * container.
     */
    private void showSplashAd() {
        if (splashAdapter == null) {
            Ration ration = adConfig.getSplashRation();
            if (ration == null) {
                getInstance().moveToNextDelay();
                return;
            }
            if (! isAdShow(ration.getSplashId())) {
                getInstance().moveToNextDelay();
                return;
            }
            try {
                Class<?> adapterClass = AdRegistry.getInstance().getSplashClass(ration.getNetworkType());
                Constructor<?> constructor = adapterClass.getConstructor();
                splashAdapter = (AdSplashAdapter)constructor.newInstance();
                splashAdapter.showSplash(ration, splashNextClass, splashAdLayout);
            } catch (Exception e) {
                getInstance().moveToNextDelay();
            }
        } else {
            getInstance().moveToNextDelay();
        }
    }

    public void moveToNextDelay() {
        // The default wait is 2 seconds.
        moveToNextDelay(2);
    }

    /**
     * Each call makes a new Timer, whose thread is cancelled from inside its task after it fires
     * once. The task reads the singleton's activity and splashNextClass when it runs, not when it
     * is scheduled.
     */
    public void moveToNextDelay(int delay) {
        final Timer timer = nextTimer = new Timer();
        nextTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                getInstance().moveToNext(activity, getInstance().splashNextClass);
            }
        }, delay * 1000);
    }

    /**
     * Finishing the current activity after the start keeps Back from returning to the splash
     * screen.
     */
    public void moveToNext(Activity act, Class<Activity> next) {
        System.out.println("move to next");
        Intent intent = new Intent(act, next);
		act.startActivity(intent);
		act.finish();
    }

    /**
     * The grant results are not checked; the splash flow continues whether or not the permissions
     * were granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getInstance().requestSplash(getInstance().getActivity());
    }
    //=====================================================================

    public static void initRewardVideoParams(String appid, String posid, String customData, String rewardName, int count) {
        AdConstants.preRewardVideoAppid = appid;
        AdConstants.preRewardVideoPosid = posid;
        AdConstants.preRewardVideoUserid = customData;
        AdConstants.preRewardVideoName = rewardName;
        AdConstants.preRewardVideoCount = count;
    }

    /**
     * A reload is skipped while a video is loading or already loaded. In any other case, including
     * a failed status or no adapter, a new adapter for the fixed network type 62 is built and
     * started with a null ration. Any exception is printed and clears the adapter.
     */
    public void loadRewardVideo() {
        if (rewardVideoAdapter != null) {
            if (rewardVideoAdapter.getRewardVideoStatus() == AdConstants.LOAD_REWARD_VIDEO_LOADING) {
                return;
            }
            if (rewardVideoAdapter.getRewardVideoStatus() == AdConstants.LOAD_REWARD_VIDEO_SUCCESS) {
                return;
            }
        }

        try {
            Class<?> adapterClass = AdRegistry.getInstance().getRewardVideoClass(62);
            Constructor<?> constructor = adapterClass.getConstructor();
            rewardVideoAdapter = (AdRewardVideoAdapter)constructor.newInstance();
            rewardVideoAdapter.loadRewardVideo(null);
        } catch (Exception e) {
            e.printStackTrace();
            rewardVideoAdapter = null;
        }
    }

    /**
     * A video plays only when the adapter reports a successful load; otherwise the activity is
     * told at once that playback did not complete.
     */
    public void showRewardVideo() {
        if (rewardVideoAdapter != null) {
            if (rewardVideoAdapter.getRewardVideoStatus() == AdConstants.LOAD_REWARD_VIDEO_SUCCESS) {
                rewardVideoAdapter.showRewardVideo();
                return;
            }
        }
        showRewardVideoCallback(false, 0, "");
    }

    /**
     * Calls a public loadRewardVideoCallback(int) on the current activity's class, inherited
     * methods included, by reflection. If there is no such method, the exception is printed and
     * nothing else happens.
     */
    public void loadRewardVideoCallback(int flag) {
        Activity activity = getInstance().getActivity();
        Class<?> cls = activity.getClass();
        try {
            Method method = cls.getMethod("loadRewardVideoCallback", new Class[] { int.class });
            method.invoke(activity, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity method must be public and take a single boolean; only playCompleted is passed
     * to it.
     */
    public void showRewardVideoCallback(boolean playCompleted, int rewardAmount, String rewardName) {
        Activity activity = getInstance().getActivity();
        Class<?> cls = activity.getClass();
        try {
            Method method = cls.getMethod("showRewardVideoCallback", new Class[] { boolean.class });
            method.invoke(activity, playCompleted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //=====================================================================================================
    public static String getCompanyTag(Activity act) {
        // The default tag is "blue". The checks are plain substring tests on the package name, and
        // the first match wins.
        String tag = "blue";
        String packageName = act.getPackageName();
        if (packageName.contains("com.babywhere") == true) {
            tag = "baby";
        } else if (packageName.contains("cc.flydemo") == true) {
            tag = "demo";
        }
        return tag;
    }

    /**
     * When str ends with the suffix, replaceAll removes the matches of that suffix used as a regex
     * pattern; a package name ending in it becomes the part before it. Any other string is
     * returned as is.
     */
    public static String filterMutiple(String str) {
        if (str.endsWith(".nearme.gamecenter") == true) {
        	str = str.replaceAll(".nearme.gamecenter", "");
        }
        return str;
    }
	
	/**
	 * Always returns false; no locale or device check is made.
	 */
	public static boolean isDeviceForeign() {
		return false;
    }
}
