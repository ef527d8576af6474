/*
 * Splash screen that decides when AppActivity starts and which settings it gets. When the network
 * is up, a config JSON is fetched on an IO thread and its flags are copied into fields. On success
 * a TT splash ad is requested, after a permission check on Android 6.0+; otherwise the screen
 * moves on at once. The TT error, timeout, skip and time-over callbacks, the GDT dismiss callback
 * and the WeakHandler timeout all go through next(). next() is a two-step gate on canJump: the
 * first call only arms it, the second starts AppActivity, so the jump waits until the screen is
 * both finished and visible.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kslb.BabyMakeMilkTea.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.utils.OkHttpResult;
import org.cocos2dx.javascript.utils.OkHttpUtil;
import org.cocos2dx.javascript.utils.TTAdManagerHolder;
import org.cocos2dx.javascript.utils.WeakHandler;
import org.json.JSONObject;

public class GDTLauncherActivityNew extends Activity implements SplashADListener, WeakHandler.IHandler {

    private int gdtpercent = 9;
    /**
     * Not read from config; passed to AppActivity unchanged as the "randomRate" extra.
     */
    private  int randomRate = 5;

    /**
     * Serves both as the delay of the fallback MSG_GO_MAIN message and as the timeout passed to
     * the TT SDK, so the two race over the same 5000 ms.
     */
    private static final int AD_TIME_OUT = 5000;
    private static final int MSG_GO_MAIN = 1;
    // 设置一个变量来控制当前开屏页面是否可以跳转，离开页面时置为false，返回以后才跳转到App主页
    public boolean canJump = false;
    /**
     * zqbtn, gglbtn, txbtn, flybox and showhb keep these defaults unless the config response
     * overwrites them, and are then forwarded as extras by next().
     */
    private boolean zqbtn = true;

    private boolean gglbtn = true;
    private boolean txbtn = true;
    private boolean flybox = true;
    private boolean showhb = true;

    /**
     * This field and the ones below it are never changed by the config; next() forwards them with
     * their initial values.
     */
    private int showHBType = 1;

    private int clearCount = 5;
    private int hideBannerTime = 2;//banner要隐藏的时间

    private boolean skipShowVideo = true;

    private boolean coinCanShow = true;
    private boolean clearHbCanShow = true;//清理能否显示

    private boolean ysxyShow = false;//隐私协议能否显示

    private boolean clickhb = true;


    /**
     * Created lazily on the first loadSplashAd call and reused after that.
     */
    private TTAdNative mTTAdNative;

    private FrameLayout csj_splash_container;
    /**
     * 是否已经加载
     */
    private boolean mHasLoaded;


    /**
     * Main-thread handler used only for the delayed jump in onNoAD; onDestroy clears it so that
     * jump cannot fire after the activity is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView skipView;

    private ImageView splashHolder;
    private ViewGroup container;

    private SplashAD splashAD;
    /**
     * Filled by onADTick with the remaining whole seconds.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private boolean mForceGoMain;

    /**
     * 无广告时从拉取广告开始算开屏最少持续多久（毫秒），避免视觉上类似于"闪退"的情况
     **/
    private int minSplashTimeWhenNoAD = 2000;

    /**
     * 记录拉取广告的时间
     */
    private long fetchSplashADTime = 0;

    /**
     * Carries the MSG_GO_MAIN timeout for the TT ad back to handleMsg.
     */
    private final WeakHandler mHandler = new WeakHandler(this);

    /**
     * Fetches the remote config, copies its flags into the fields, then either starts the TT ad
     * flow or falls through to next(); the request runs off the main thread and the result is
     * handled on it.
     */
    private void BaseDataGet() {
        Log.i("xxx", "BaseDataGet");
        //网络请求在子线程 主线程更新UI
        Flowable.create(new FlowableOnSubscribe<OkHttpResult>() {
            @Override
            public void subscribe(FlowableEmitter<OkHttpResult> e) {
                // Blocking call; it is allowed here only because subscribeOn(Schedulers.io())
                // moves this subscribe body to a background thread.
                OkHttpResult BaseData = OkHttpUtil.getInstance().requestGetBySyn("https://config.example/open/data/config.json?key=hcrtzdata_app",null,null);
                e.onNext(BaseData);
                e.onComplete();
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSubscriber<OkHttpResult>() {
            @Override
            public void onError(Throwable e) {
                // An error only disposes the subscriber; from this path neither csjGet nor next
                // runs.
                dispose();
            }

            @Override
            public void onComplete() {
                dispose();
            }

            @Override
            public void onNext(OkHttpResult okHttpResult) {
                // If the request fails or the body is empty, nothing is parsed and csjGet is not
                // reached: the splash goes on with the values it has.
                if (okHttpResult.isSuccess && !okHttpResult.msg.isEmpty()) {
                    try {
                        //配置文件更新
                        JSONObject obj = new JSONObject(okHttpResult.msg);

                        // getBoolean/getInt throw when a key is missing or has the wrong type, so
                        // fields assigned before the failing key keep their new values while later
                        // ones keep their defaults, and the catch falls through to next().
                        zqbtn = obj.getBoolean("zqbtn");
                        gglbtn = obj.getBoolean("gglbtn");
                        txbtn = obj.getBoolean("txbtn");
                        flybox = obj.getBoolean("flybox");
                        showhb = obj.getBoolean("showhb");
                        skipShowVideo = obj.getBoolean("skipShowVideo");
                        hideBannerTime = obj.getInt("hideBannerTime");
                        // The return skips next() because the ad callbacks will call it once the
                        // ad ends or fails.
                        csjGet();
                        return;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Reached on a failed request, an empty body or a parse error, so the splash ends
                // without showing an ad.
                next();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        OkHttpUtil.getInstance();
        container = this.findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        csj_splash_container=findViewById(R.id.csj_splash_container);
        splashHolder = findViewById(R.id.splash_holder);

        // The logo stays visible unless the caller passes need_logo=false; an intent without the
        // extra counts as true.
        if (!getIntent().getBooleanExtra("need_logo", true)) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);

        }

        // Offline there is neither config nor ad, so next() is called straight away; it only arms
        // canJump here and the actual jump happens in onResume.
        if (OkHttpUtil.isNetworkAvailable(this)) {
            BaseDataGet();
        } else {
            next();
        }

    }

    /**
     * 检查所需权限，权限齐全时拉取广告（1：广点通，其他：穿山甲），否则申请缺少的权限
     *
     * @param mType 广告类型
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission(int mType) {

        // Collects each of the three permissions that is not yet granted; an empty list means the
        // ad can be requested right away.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            if (mType == 1) {
                // A fetchDelay of 0 is passed through to the SplashAD constructor.
                fetchSplashAD(this, container, skipView, "GDT_APP_ID_PLACEHOLDER", getPosId(), this, 0);
            } else {
                loadSplashAd();
            }

        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult checks for.
            requestPermissions(requestPermissions, 1024);
        }


    }

    /**
     * An empty grantResults array has no PERMISSION_DENIED entry, so it counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Whichever mType started the request, a full grant continues only with the TT ad via
        // loadSplashAd.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 如果有缺失权限，那么跳转到设置界面
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
                //只有全部权限都同意了，才去请求广告
            loadSplashAd();

        } else {
            // 必须同意所有权限
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            // On any denial the app's system settings page is opened and the splash finishes
            // without reaching AppActivity.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * The permission check uses checkSelfPermission and requestPermissions, which exist only from
     * API 23; older versions load the ad directly.
     */
    private void csjGet(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android 6.0及以上需要先申请好权限
            checkAndRequestPermission(2);

        } else {
            loadSplashAd();
        }
    }


    /**
     * Makes the TT container visible, arms the MSG_GO_MAIN fallback for AD_TIME_OUT ms, then
     * requests a 1080x1920 splash for the csjkpid code id. Each result callback sets mHasLoaded so
     * a late fallback message is ignored.
     */
    private void loadSplashAd() {
        Log.e("xxx","loadSplashAd");
        //step2:创建TTAdNative对象
        csj_splash_container.setVisibility(View.VISIBLE);
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(GDTLauncherActivityNew.this);
        }

        //超时仍未加载完成时跳转主页
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

        //step3:创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getString(R.string.csjkpid))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //step5:请求广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("TT_AD_SDK", s);
                // Marks the request as finished so that handleMsg will not call next() a second
                // time after this one.
                mHasLoaded = true;
                next();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.e("TT_AD_SDK", "开屏广告请求成功");
                mHasLoaded = true;
                // Drops the pending MSG_GO_MAIN so the timeout cannot cut short an ad that did
                // load.
                mHandler.removeCallbacksAndMessages(null);
                // With a null ad the fallback message is already removed, and nothing in this
                // callback calls next().
                if (ad == null) {
                    return;
                }

                //step6:拿到开屏广告的view
                View view = ad.getSplashView();

                if (view != null) {
                    Log.e("TT_AD_SDK", "addview");
                    // Clears any earlier views so that only this ad's view is shown.
                    csj_splash_container.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    csj_splash_container.addView(view);
                } else {
                    Log.e("TT_AD_SDK", "meiview");

                    // Without a view there is nothing to show, so the gate moves on; the
                    // interaction listener below is still attached.
                    next();
                }

                //step7:设置开屏广告交互监听
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("TT_AD_SDK", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("TT_AD_SDK", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("TT_AD_SDK", "onAdSkip");
                        // Skipping the ad and the ad's own countdown ending both lead to next().
                        next();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.e("TT_AD_SDK", "onAdTimeOver");
                        next();
                    }
                });
                // Download-type ads get a listener; it only logs download states, and hasShow only
                // flips to true on the first active event.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("TT_AD_SDK", "onDownloadActive");
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("TT_AD_SDK", "onDownloadPaused");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("TT_AD_SDK", "onDownloadFailed");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d("TT_AD_SDK", "onDownloadFinished");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d("TT_AD_SDK", "onInstalled");
                        }
                    });
                }
            }

            @Override
            public void onTimeout() {
                // SDK-side timeout; handled like an error.
                mHasLoaded = true;
                next();
            }
        }, AD_TIME_OUT);
    }


    /**
     * 拉取开屏广告并展示。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 跳过按钮（实际使用的是skipView）
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Start time read by onNoAD to work out how much of minSplashTimeWhenNoAD is still left.
        fetchSplashADTime = System.currentTimeMillis();
        // The skipView field is passed as the skip view, not the skipContainer parameter.
        splashAD = new SplashAD(activity, skipView, appId, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    /**
     * GDT counterpart of csjGet: it shows the skip view, then checks permissions with type 1 or
     * fetches the GDT splash directly below Android 6.0.
     */
    private void gdtGet() {
        skipView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android 6.0及以上需要先申请好权限
            checkAndRequestPermission(1);

        } else {
            fetchSplashAD(this, container, skipView, "GDT_APP_ID_PLACEHOLDER", getPosId(), this, 0);
        }

    }


    /**
     * Two-step gate: the first call while canJump is false only sets it. Example: the ad ends
     * while the screen is paused, so next() arms canJump; onResume then sees true and calls next()
     * again, which launches.
     */
    private void next() {
        Log.i("xxx", canJump ? "canjump" : "nojump");
        // The extras carry every config flag, whether it came from the response or kept its
        // default.
        if (canJump) {
            Intent intent = new Intent(this, AppActivity.class);
            intent.putExtra("randomRate", randomRate);
            intent.putExtra("zqbtn", zqbtn);
            intent.putExtra("gglbtn", gglbtn);
            intent.putExtra("txbtn", txbtn);
            intent.putExtra("flybox", flybox);
            intent.putExtra("showhb", showhb);
            intent.putExtra("skipShowVideo", skipShowVideo);
            intent.putExtra("hideBannerTime", hideBannerTime);
            intent.putExtra("showHBType", showHBType);
            intent.putExtra("clearCount", clearCount);
            intent.putExtra("coinCanShow", coinCanShow);
            intent.putExtra("clearHbCanShow", clearHbCanShow);
            intent.putExtra("ysxyShow", ysxyShow);

            intent.putExtra("clickhb", clickhb);

            this.startActivity(intent);
            // Removes the ad views before the activity finishes.
            this.container.removeAllViews();
            this.finish();
        } else {
            // The next call to next(), whether from onResume or another callback, performs the
            // jump.
            canJump = true;
        }
    }

    private String getPosId() {
        return this.getString(R.string.gdtkpid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disarms the gate so that an ad ending while the screen is hidden only re-arms it instead
        // of launching in the background.
        this.canJump = false;
    }

    @Override
    public void onADDismissed() {
        Log.d("xxx", "倒计时===" + countDown);
        Log.i("AD_DEMO", "SplashADDismissed");
        // The countdown logged above is the last value stored by onADTick.
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg())
        );
        // 无广告时页面跳转延迟一定时间，保证从拉取广告开始开屏最少持续minSplashTimeWhenNoAD
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // Example: with onNoAD 500 ms after the fetch, the delay is 2000 - 500 = 1500 ms; at 2500
        // ms it is 0, so the jump is immediate.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                - alreadyDelayMills;//根据设置的minSplashTimeWhenNoAD
        // 计算出还需要延时多久

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("xxx", "jinxingtiaozhuan");
                // This path bypasses next() and canJump, so AppActivity starts without any of the
                // config extras.
                GDTLauncherActivityNew.this.startActivity(new Intent(GDTLauncherActivityNew.this, AppActivity.class));
                GDTLauncherActivityNew.this.finish();
            }
        }, shouldDelayMills);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        // getExt() may be null, in which case an empty string is logged instead of the click URL.
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " +
                (this.splashAD.getExt() != null ? this.splashAD.getExt().get("clickUrl") : ""));
    }

    long countDown = 0;

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的时间，单位是毫秒
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds to the nearest second: 4600 ms gives 4.6 and shows "5", while 4400 ms shows "4".
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        countDown = millisUntilFinished;
        Log.i("AD_DEMO", "countDown " + millisUntilFinished + "ms");
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes BACK and HOME key events so the splash cannot be left by
            // them.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the plain handler is cleared here; the timeout message lives in mHandler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume canJump is still false, so this only arms the gate; later resumes
        // complete a jump that was armed while paused.
        if (canJump) {
            next();
        }
        canJump = true;
        Log.i("xxx", "resume==");
    }

    @Override
    public void handleMsg(Message msg) {
        // Acts only if no TT callback has set mHasLoaded by the time the AD_TIME_OUT message
        // arrives.
        if (msg.what == MSG_GO_MAIN && !mHasLoaded) {
            //代表超时了，广告没有返回，需要主动跳过
            next();
        }
    }
}
