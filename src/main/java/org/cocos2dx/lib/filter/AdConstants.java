package org.cocos2dx.lib.filter;

public class AdConstants {
    // 开屏参数, 由 FilterMgr.showSplash 设置, 作为一条配置加入
    public static int preNetWorkId = 59;
    public static String preAppId = "";
    public static String preSplashId = "";
    // 预置配置, 在线和本地配置不可用时使用
    public static String preConfig = "";

    // 激励视频参数, 由 FilterMgr.initRewardVideoParams 设置
    public static String preRewardVideoAppid = "";
    public static String preRewardVideoPosid = "";
    public static String preRewardVideoUserid = "";
    public static String preRewardVideoName = "";
    public static int preRewardVideoCount = 0;

    // 激励视频状态: 未加载(失败或已播放), 加载成功, 加载中
    public static final int LOAD_REWARD_VIDEO_FAIL = 0;
    public static final int LOAD_REWARD_VIDEO_SUCCESS = 1;
    public static final int LOAD_REWARD_VIDEO_LOADING = 2;
}
