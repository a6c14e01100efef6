/*
 * Bridges the Vungle ad SDK to Cocos script through static methods that take placement IDs and
 * JSON configuration strings, parsing the JSON into SDK config objects before each SDK call.
 * Results arrive asynchronously: the load, play and init callbacks log each event and then hand it
 * to script by building a call on vungle.Android and evaluating it on the game thread through
 * executeJS. Banner views returned by g_2.e are attached and detached on the UI thread and kept in
 * BANNER_HASH_MAP by placement ID between getBanner and destroyBanner. The instance methods are
 * activity hooks that drive CAAgent on init, pause, resume and destroy unless ServiceAnalytics can
 * be loaded.
 */
package com.cocos.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cocos.analytics.CAAgent;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleApiClient;
import com.vungle.warren.f_2;
import com.vungle.warren.g0;
import com.vungle.warren.g_2;
import com.vungle.warren.i0;
import com.vungle.warren.r;
import com.vungle.warren.y;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 Vungle 广告服务
 @module ServiceVungleAd
 **/
public class ServiceVungleAd implements SDKWrapper.SDKInterface {

    private final static String TAG = ServiceVungleAd.class.getSimpleName();
    private static final String AppID = "YOUR_VUNGLE_APP_ID";

    /**
     * Keyed by placement ID and read or written only inside runOnUiThread runnables, so all access
     * stays on one thread. An entry lives until destroyBanner removes it, and getBanner reuses it
     * instead of calling g_2.e again.
     */
    private static final HashMap<String, g0> BANNER_HASH_MAP = new HashMap<>();
    /**
     * A single static switch for every log call; it starts false, so nothing is printed until
     * setLog or setLogDebug turns it on.
     */
    private static boolean debug = false;

    /**
     * Shared by loadAd and loadBanner, so script tells placements apart by the quoted placement ID
     * passed as the first argument.
     */
    private static r vungleLoadAdCallback = new r() {

        @Override
        public void a(String placementId, com.vungle.warren.error.a error) {
            log("Load Ad Error:" + error.getLocalizedMessage());
            // JSONObject.quote wraps the text in double quotes and escapes quotes and backslashes,
            // so the IDs and error messages form valid JavaScript string literals inside the
            // evaluated call.
            executeJS("vungle.Android.loadAdCallback.onError(" + JSONObject.quote(placementId) + "," + JSONObject.quote(error.getLocalizedMessage()) + ")");
        }

        @Override
        public void c(String placementId) {
            log("Load Ad Succeeded:" + placementId);
            executeJS("vungle.Android.loadAdCallback.onAdLoad(" + JSONObject.quote(placementId) + ")");

        }
    };

    /**
     * Shared by playAd and by getBanner's g_2.e call, so events from both reach the same
     * playAdCallback handlers in script.
     */
    private static com.vungle.warren.w vunglePlayAdCallback = new com.vungle.warren.w() {

        @Override
        public void a(String placementId, com.vungle.warren.error.a error) {
            log("Ad Error:" + error.getLocalizedMessage());
            executeJS("vungle.Android.playAdCallback.onError(" + JSONObject.quote(placementId) + "," + JSONObject.quote(error.getLocalizedMessage()) + ")");
        }

        @Override
        public void b(String placementId) {
            log("Ad Viewed:" + placementId);
            executeJS("vungle.Android.playAdCallback.onAdViewed(" + JSONObject.quote(placementId) + ")");
        }

        @Override
        public void c(String placementId) {
            log("Ad Start:" + placementId);
            executeJS("vungle.Android.playAdCallback.onAdStart(" + JSONObject.quote(placementId) + ")");
        }

        @Override
        public void d(String placementId) {
            log("Ad Click:" + placementId);
            executeJS("vungle.Android.playAdCallback.onAdClick(" + JSONObject.quote(placementId) + ")");
        }

        @Override
        public void e(String placementId) {
            log("Ad Creative ID:" + placementId);
            executeJS("vungle.Android.playAdCallback.creativeId(" + JSONObject.quote(placementId) + ")");
        }

        // Only logs, and the completed and clicked flags are not passed on; script is told the ad
        // ended through i instead.
        @Override
        public void f(String placementId, boolean completed, boolean clicked) {
            log("Ad End:" + placementId);
        }

        @Override
        public void g(String placementId) {
            log("Ad Rewarded:" + placementId);
            executeJS("vungle.Android.playAdCallback.onAdRewarded(" + JSONObject.quote(placementId) + ")");
        }

        @Override
        public void h(String placementId) {
            log("Ad Left Application:" + placementId);
            executeJS("vungle.Android.playAdCallback.onAdLeftApplication(" + JSONObject.quote(placementId) + ")");
        }

        @Override
        public void i(String placementId) {
            log("Ad End:" + placementId);
            executeJS("vungle.Android.playAdCallback.onAdEnd(" + JSONObject.quote(placementId) + ")");
        }
    };

    /**
     判断广告是否可以展示
     @method canPlayAd
    **/
    public static boolean canPlayAd(String placementId) {
        log("check if ad can play:" + placementId);
        return Vungle.canPlayAd(placementId);
    }

    /**
     判断 banner 广告是否可以展示
     @method canPlayBanner
     **/
    public static boolean canPlayBanner(String placementId,String bannerConfigJsonString) throws JSONException {
        log("check if ad can play:" + placementId);
        // The JSON is parsed first, so bad JSON throws JSONException before g_2.c is reached.
        f_2 config = getBannerConfig(bannerConfigJsonString);
        return g_2.c(placementId,config.a());
    }
    
    /**
     * Returns true when com.cocos.service.ServiceAnalytics can be loaded; Class.forName throws
     * when the class is absent, the catch swallows that, and ret stays false. The lifecycle hooks
     * below use this result so that CAAgent is driven from here only when that class is not
     * present.
     */
    public static boolean checkServiceAnalytics() {
        boolean ret = false;
        try {
            Class serviceAnalytics = Class.forName("com.cocos.service.ServiceAnalytics");
            if (null != serviceAnalytics) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     销毁banner广告
     @method destroyBanner
     **/
    public static void destroyBanner(String placementID) {
        log("remove banner:" + placementID);
        // The lookup and removal run on the UI thread, the same thread getBanner uses to fill the
        // map. An unknown ID only logs.
        runOnUiThread(()->{
            if (!BANNER_HASH_MAP.containsKey(placementID)) {
                log("banner is not existed:" + placementID);
                return;
            }

            g0 view = BANNER_HASH_MAP.get(placementID);
            view.l();
            BANNER_HASH_MAP.remove(placementID);
        });
    }

    /**
     执行 JS 代码
     @method executeJS
     **/
    public static void executeJS(final String js) {
        // Every script callback passes through here, so evaluation is posted to the Cocos game
        // thread no matter which thread the SDK callback ran on.
        ServiceVungleAd.runOnGameThread(()->{
            CocosJavascriptJavaBridge.evalString(js);
        });
    }

    /*
     获取广告配置
     */
    private static AdConfig getAdConfig(String configString) throws JSONException {
        log("ad config:" + configString);
        AdConfig config = new AdConfig();
        JSONObject jsonObject = new JSONObject(configString);

        // Only keys present in the JSON are applied, so absent keys leave the AdConfig untouched.
        // A present key of the wrong type makes getBoolean or getInt throw JSONException.
        if (jsonObject.has("muted")) {
            config.d(jsonObject.getBoolean("muted"));
        }
        if (jsonObject.has("ordinal")) {
            config.h(jsonObject.getInt("ordinal"));
        }
        if (jsonObject.has("orientation")) {
            String ret = jsonObject.getString("orientation");
            // Maps the name to the integer given to config.g; for example, "LANDSCAPE" gives 1. An
            // unknown name only logs and leaves the orientation unset.
            switch (ret){
                case "AUTO_ROTATE":
                    config.g(2);
                    break;
                case "LANDSCAPE":
                    config.g(1);
                    break;
                case "MATCH_VIDEO":
                    config.g(3);
                    break;
                case "PORTRAIT":
                    config.g(0);
                    break;
                default:
                    log("wrong orientation config");
                    break;
            }
        }
        // Any missing sub-key is passed as null. These fields go to the static
        // Vungle.setIncentivizedFields call rather than into the returned config.
        if (jsonObject.has("incentivizedFields")) {
            JSONObject incentivizedJson = jsonObject.getJSONObject("incentivizedFields");
            String userID = null;
            if (incentivizedJson.has("userID")) {
                userID = incentivizedJson.getString("userID");
            }
            String title = null;
            if (incentivizedJson.has("title")) {
                title = incentivizedJson.getString("title");
            }
            String body = null;
            if (incentivizedJson.has("body")) {
                body = incentivizedJson.getString("body");
            }
            String keepWatching = null;
            if (incentivizedJson.has("keepWatching")) {
                keepWatching = incentivizedJson.getString("keepWatching");
            }
            String close = null;
            if (incentivizedJson.has("close")) {
                close = incentivizedJson.getString("close");
            }
            Vungle.setIncentivizedFields(userID, title,body, keepWatching,close);
        }
        return config;
    }

    /**
     获取 banner 广告并添加到界面
     @method getBanner
     @param position: TOP or BOTTOM
     **/
    public static void getBanner(String placementID,String bannerConfigJsonString,String position) throws JSONException {
        log("get banner:" + placementID);
        // The config is parsed before the work is posted, so a JSONException reaches the caller.
        // The view work then runs on the UI thread, which Android requires for view changes.
        final f_2 config = getBannerConfig(bannerConfigJsonString);
        runOnUiThread(()-> {
            g0 view;
            // A placement already in the map reuses its stored view; otherwise g_2.e is asked for
            // one with the shared play callback. A null result only logs and is not stored.
            if (!BANNER_HASH_MAP.containsKey(placementID)) {
                view = g_2.e(placementID, config, vunglePlayAdCallback);
            }
            else {
                view = BANNER_HASH_MAP.get(placementID);
            }

            if (view != null) {
                log( "add view");
                // The view is put again even when it was reused, so the map holds at most one view
                // per placement ID.
                BANNER_HASH_MAP.put(placementID, view);
                int width = 0;
                int height = 0;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

                // Without layout params the width and height stay 0, and those values go into the
                // new FrameLayout params.
                if (layoutParams != null) {
                    width = view.getLayoutParams().width;
                    height = view.getLayoutParams().height;
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                // The banner is placed bottom-centre unless position equals exactly "TOP"; any
                // other value, such as "BOTTOM" or "top", gives bottom. A null position throws
                // inside the UI-thread runnable.
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                if (position.equals("TOP")){
                    params.gravity = Gravity.TOP | Gravity.CENTER;
                }
                // An Android view can have only one parent, so a reused banner is detached from
                // its old container first; addContentView would otherwise throw
                // IllegalStateException.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                SDKWrapper.shared().getActivity().addContentView(view, params);
            } else {
                log("vungle banner is not loaded:" + placementID);
            }

        });
    }

    /*
     获取 banner 广告配置
     */
    private static f_2 getBannerConfig(String configString) throws JSONException{
        log("banner config:" + configString);
        f_2 config = new f_2();
        JSONObject jsonObject = new JSONObject(configString);
        // adSize starts as BANNER, so an unknown name logs and still sets BANNER. With no adSize
        // key, config.c is not called at all.
        if (jsonObject.has("adSize")) {
            AdConfig.AdSize adSize = AdConfig.AdSize.BANNER;
            String ret = jsonObject.getString("adSize");
            switch (ret){
                case "BANNER_LEADERBOARD":
                    adSize = AdConfig.AdSize.BANNER_LEADERBOARD;
                    break;
                case "BANNER_SHORT":
                    adSize = AdConfig.AdSize.BANNER_SHORT;
                    break;
                // There is no break here: after setting VUNGLE_MREC, control falls into the empty
                // BANNER case and its break, so MREC keeps VUNGLE_MREC.
                case "MREC":
                    adSize = AdConfig.AdSize.VUNGLE_MREC;
                case "BANNER":
                    break;
                default:
                    log("wrong adsize config");
                    break;
            }
            config.c(adSize);
        }
        if (jsonObject.has("muted")) {
            config.d(jsonObject.getBoolean("muted"));
        }
        return config;
    }

    /*
     获取 CCPA 状态
     */
    public static String getCCPAStatus(){
        // Returns null for any consent value other than OPTED_IN or OPTED_OUT.
        String status = null;
        Vungle.Consent ccpaStatus = Vungle.getCCPAStatus();
        if (ccpaStatus == Vungle.Consent.OPTED_IN) {
            status = "OPTED_IN";
        } else if (ccpaStatus == Vungle.Consent.OPTED_OUT) {
            status = "OPTED_OUT";
        }
        return status;
    }

    /**
     获取 GDPR 同意消息的版本号
     @method getConsentMessageVersion
     **/
    public static String getConsentMessageVersion(){
        return Vungle.getConsentMessageVersion();
    }


    /*
     获取 GDPR 同意状态
     */
    public static String getConsentStatus(){
        // As with CCPA, returns null for any consent value other than OPTED_IN or OPTED_OUT.
        String status = null;
        Vungle.Consent consentStatus = Vungle.getConsentStatus();
        if (consentStatus == Vungle.Consent.OPTED_IN) {
            status = "OPTED_IN";
        } else if (consentStatus == Vungle.Consent.OPTED_OUT) {
            status = "OPTED_OUT";
        }
        return status;
    }

    /*
     获取 Vungle 配置
     */
    private static i0 getSettings(String settingsString) throws JSONException {
        log("vungle settings:" + settingsString);
        JSONObject jsonObject = new JSONObject( settingsString);
        // Disk sizes arrive in MB. If a key is absent, the defaults are 51 for init and 50 per ad;
        // restrictAndroidID defaults to false.
        long minimumDiskSpaceForInit;
        if (jsonObject.has("minimumDiskSpaceForInit")) {
            minimumDiskSpaceForInit = jsonObject.getLong("minimumDiskSpaceForInit");
        }
        else{
            minimumDiskSpaceForInit = 50 + 1;
        }

        long minimumDiskSpaceForAd;
        if (jsonObject.has("minimumDiskSpaceForAd")) {
            minimumDiskSpaceForAd = jsonObject.getLong("minimumDiskSpaceForAd");
        }
        else{
            minimumDiskSpaceForAd = 50;
        }

        boolean androidIdOptOut;
        if (jsonObject.has("restrictAndroidID")) {
            androidIdOptOut = jsonObject.getBoolean("restrictAndroidID");
        }
        else{
            androidIdOptOut = false;
        }
        log(String.format("settings: initspace %d, adspace:%d, androidIdOptOut %b",minimumDiskSpaceForInit,minimumDiskSpaceForAd,androidIdOptOut));
        i0.b builder = new i0.b();
        // sizes are given in MB
        builder.i(minimumDiskSpaceForAd*1048576);
        // Converts MB to bytes; for example, the default 51 becomes 51 × 1048576 = 53477376. The
        // multiplication is done on long values, so large MB counts do not overflow int.
        builder.j(minimumDiskSpaceForInit*1048576);
        builder.h(androidIdOptOut);
        return builder.g();
    }

    /**
     初始化 Vungle 广告服务
     @method init
     **/
    public static void init(String initConfigJsonString) throws JSONException {
        log("Vungle SDK Init");
        // Settings are parsed first, so malformed JSON throws JSONException before y.a or
        // Vungle.init runs. The application context is passed rather than the activity itself.
        i0 settings = getSettings(initConfigJsonString);
        y.a(VungleApiClient.WrapperFramework.cocos2dx,"0.1.3");
        // Each callback forwards to vungle.Android.initCallback: a sends the error message, b
        // sends a placement ID as onAutoCacheAdAvailable, and onSuccess sends no argument.
        Vungle.init(AppID, SDKWrapper.shared().getActivity().getApplicationContext(), new com.vungle.warren.p() {

            @Override
            public void a(com.vungle.warren.error.a error) {
                log("Vungle SDK Init Error: " + error.getLocalizedMessage());
                executeJS("vungle.Android.initCallback.onError(" + JSONObject.quote(error.getLocalizedMessage()) + ")");
            }

            @Override
            public void b(String placementId) {
                log("Auto Cache Ad Available For Placement: " + placementId);
                executeJS("vungle.Android.initCallback.onAutoCacheAdAvailable(" + JSONObject.quote(placementId) + ")");
            }

            @Override
            public void onSuccess() {
                log("SDK Init Succeeded");
                executeJS("vungle.Android.initCallback.onSuccess()");
            }

        }, settings);
    }

    /**
     判断 Vungle 服务是否初始化
     @method isInitialized
     **/
    public static boolean isInitialized(){
        log("check if vungle initialized");
        return Vungle.isInitialized();
    }

    /**
     加载非 banner 广告
     @method loadAd
     **/
    public static void loadAd(String placementID){
        log("load ad:" + placementID);
        // Returns at once; the outcome reaches script later through vungleLoadAdCallback as
        // onAdLoad or onError.
        Vungle.loadAd(placementID,vungleLoadAdCallback);
    }

    /**
     动态加载 banner 广告
     @method loadBanner
     **/
    public static void loadBanner(String placementID,String bannerConfigJsonString) throws JSONException {
        log("load banner:" + placementID);
        // The banner config is parsed before g_2.g is called, so bad JSON throws and no request is
        // made.
        g_2.g(placementID,getBannerConfig(bannerConfigJsonString),vungleLoadAdCallback);
    }

    public static void log(String msg){
        if(debug){
            // Written at warning level, with this class's simple name as the tag and a
            // "ServiceVungle::" prefix on the message.
            Log.w(TAG, "ServiceVungle::" + msg);
        }

    }

    /**
     播放非 banner 广告
     @method playAd
     **/
    public static void playAd(String placementID,String configJsonString) throws JSONException {
        log("play ad:" + placementID);
        // getAdConfig runs before Vungle.playAd, so bad JSON throws before anything is played.
        Vungle.playAd(placementID,getAdConfig(configJsonString), vunglePlayAdCallback);
    }

    /**
     在游戏线程中执行 Runnable
     @method runOnGameThread
     **/
    public static void runOnGameThread( Runnable run) {
        CocosHelper.runOnGameThread(run);
    }

    /**
     保证 Runnable 在主线程中执行（不一定在游戏渲染线程中执行）
     @method runOnUiThread
     **/
    public static void runOnUiThread(Runnable run) {
        // Activity.runOnUiThread runs the Runnable at once when already on the UI thread and
        // otherwise posts it.
        SDKWrapper.shared().getActivity().runOnUiThread(run);
    }

    /**
     设置 log
     @method setLog
     **/
    public static void setLog(boolean enable){
        debug = enable;
    }

    /**
     设置 log 开关
     @method setLogDebug
     **/
    public static void setLogDebug(boolean enable){
        CAAgent.enableDebug(enable);
        setLog(enable);
        // Logged after setLog, so the message is printed when logging is being enabled.
        log("setLogDebug:" + enable);
    }

    /*
     CCPA 状态
     */
    public static void updateCCPAStatus(String status){
        log("update CCPA consent status:" + status);
        Vungle.Consent result = Vungle.Consent.OPTED_IN;
        // Any value other than exactly "OPTED_OUT" becomes OPTED_IN, including misspellings, and a
        // null status throws NullPointerException.
        if (status.equals("OPTED_OUT")){
            result = Vungle.Consent.OPTED_OUT;
        }
        Vungle.updateCCPAStatus(result);
    }

    /*
     GDPR 状态
     */
    public static void updateConsentStatus(String status,String version){
        log(String.format("update GDPR consent status: %s, version:%s",status,version));
        Vungle.Consent result = Vungle.Consent.OPTED_IN;
        // Maps the status the same way as updateCCPAStatus; the version string is passed through
        // unchanged.
        if (status.equals("OPTED_OUT")){
            result = Vungle.Consent.OPTED_OUT;
        }
        Vungle.updateConsentStatus(result, version);
    }

    @Override
    public void init(Context context) {
        // Starts CAAgent only when ServiceAnalytics cannot be loaded; onPause, onResume and
        // onDestroy check the same condition before calling CAAgent.
        if (!checkServiceAnalytics()) {
            CAAgent.init(SDKWrapper.shared().getActivity(), "undefined", "vunglead", "Cocos");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        if (!checkServiceAnalytics()) {
            CAAgent.onPause(SDKWrapper.shared().getActivity());
        }
    }

    @Override
    public void onResume() {
        if (!checkServiceAnalytics()) {
            CAAgent.onResume(SDKWrapper.shared().getActivity());
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (!checkServiceAnalytics()) {
            CAAgent.onDestroy();
        }
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
