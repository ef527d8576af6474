/*
 * Static bridge between the Cocos JavaScript layer and the Android activity registered through
 * setmActivity. Calls that touch Android views or open screens are posted to the UI thread, and
 * they act only when the activity is an AppActivity. Calls that reach JavaScript are posted to the
 * GL thread and run script strings through Cocos2dxJavascriptJavaBridge.evalString. Most methods
 * do nothing while no activity is registered, so setmActivity has to run first. popupBigG links
 * the two sides: sendMakeMoneyCallBack stores the popup it opens, and sendVideoAdCallBack
 * dismisses it.
 */
package org.cocos2dx.javascript.redpocket;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.c.a.a_2;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.YhxyActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ClientFunction
{
    /**
     * Set only by setmActivity and read by every bridge call; while it is null, most methods
     * return without effect.
     */
    private static Cocos2dxActivity mActivity;

    /**
     * Popup opened by sendMakeMoneyCallBack, kept so that sendVideoAdCallBack can dismiss it once
     * the video result arrives.
     */
    private static PopupBigGoldView popupBigG;

    /**
     * Refreshed by getSecond from the "videotimes" preference, which defaults to 12.
     */
    public static int vTimes ;
    /**
     * Shared format with at least one integer digit and exactly two decimals, so 1234 / 100 prints
     * as "12.34" and 5 / 100 as "0.05".
     */
    public static DecimalFormat df = new DecimalFormat("#0.00");
    /** 广告标签 */
    public static int videoTag = 0;

    public static void showPopWindow(){
        Log.e("xxxxx clientfunction", "showPopWindow");
    }

    /**
     * The info argument is only logged; the user centre screen opens only when the registered
     * activity is an AppActivity.
     */
    public static void openUserCenter(final String info)
    {
        Log.d("openUserCenter", info);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mActivity instanceof AppActivity){
                        mActivity.startActivity(new Intent(mActivity, YhxyActivity.class));
                    }
                }
            });
        }
    }

    /**
     * Same effect as openVideoAd(0, 0).
     */
    public static void openVideoAd()
    {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mActivity instanceof AppActivity){
                        ((AppActivity) mActivity).ShowAd(0,0);
                    }
                }
            });
        }

    }
    /**
     * Forwards type and num unchanged to AppActivity.ShowAd on the UI thread.
     */
    public static void openVideoAd(int type,int num)
    {

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mActivity instanceof AppActivity){
                        Log.e("xxxx","type===="+type+"====num===="+num);
                        ((AppActivity) mActivity).ShowAd(type,num);
                    }
                }
            });
        }

    }

    /**
     * Runs adCallBack.freeUpCallBack() in JavaScript; evalString is posted to the GL thread, where
     * the script engine runs.
     */
    public static void sendVideoFreeCallBack()
    {
        if(mActivity != null){
            Log.d("xxxxxx", "sendVideoFreeCallBack");
           mActivity.runOnGLThread(new Runnable() {
               @Override
               public void run() {
                   Cocos2dxJavascriptJavaBridge.evalString("adCallBack.freeUpCallBack();");
               }
           });
        }
    }




    /**
     * Passes the key and value straight to a_2.a on the calling thread, with no activity check.
     */
    public static void collectBuySDK(String key, String value){
        a_2.a(key, value);
    }

    /**
     * Must be called before the other bridge methods; each call replaces the activity stored by
     * the previous one.
     */
    public static void setmActivity(Cocos2dxActivity cc2Activity){
        mActivity = cc2Activity;
    }

    /**
     * Unlike most methods here, it does not check mActivity for null, so it relies on setmActivity
     * having already run. index is passed to ShowAd as the first argument, with 0 as the second.
     */
    public static void showRewardAd(final int index){
        Log.d("cocos_android", "cocos传值 index："+index);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("cocos_android", "更新UI元素");
                if(mActivity instanceof AppActivity){
                    ((AppActivity) mActivity).ShowAd(index, 0);
                }
            }
        });

    }

    /**
     * The dismiss is posted to the UI thread and the script to the GL thread, so there is no fixed
     * order between the popup closing and adCallBack.videoCallBack running.
     */
    public static void sendVideoAdCallBack(final String result){
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mActivity instanceof AppActivity){
                        if(popupBigG != null){
                            popupBigG.dismiss();
                        }
                    }
                }
            });
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // result is placed between single quotes, so for "ok" the script is
                    // adCallBack.videoCallBack('ok');.
                    String callJs = "adCallBack.videoCallBack".concat("('"+result+"');");
                    Cocos2dxJavascriptJavaBridge.evalString(callJs);
                }
            });
        }

    }

    /**
     * Computes an offline reward from the time stored under "off" in the "date" preferences and
     * reports it through sendFuQiCallBack.
     */
    public static void getSecond(final  String rate){
        if(mActivity != null){
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    long saveTime = 0;
                    long second  = 0;
                    // rate must be a decimal integer string; it is parsed before the try block, so
                    // the catch below does not cover it.
                    long rateSecond =  Long.parseLong(rate);
                    try{
                        Date date = new Date();
                        SharedPreferences sp = mActivity.getSharedPreferences("date", Activity.MODE_PRIVATE);
                        // The saved time is a millisecond timestamp stored as a string; a missing
                        // entry reads as "0".
                        saveTime = Long.valueOf(sp.getString("off","0"));
                        // With no saved time, the current time is used, which makes the offline
                        // span zero and skips the callback below.
                        if(saveTime == 0){
                            saveTime = date.getTime();
                        }
                        /**计算本期离线多少秒**/
                        second  = (date.getTime()-saveTime)/1000;
                        vTimes =  sp.getInt("videotimes",12);
                        /**计算本期离线制糖的总积分，离线时长最多按两小时计**/

                        if(second > 2 * 3600){
                            second = 2 * 3600;
                        }
                        // Example: rate "3" with 10000 seconds offline is capped to 7200 seconds,
                        // giving 21600, which is passed to sendFuQiCallBack. A zero or negative
                        // product sends nothing.
                        second = rateSecond * second;
                        if(second >0){
                            if(mActivity instanceof AppActivity){
                                sendFuQiCallBack((int) second);
                            }
                        }
                    }catch (Exception e){
                        // Any preference or number-format failure inside the try is swallowed, so
                        // no reward is sent.
                        e.getMessage();
                    }
                }
            });
        }
    }

    /**
     * 保存 cocos 传来的金币值
     * @param bonus
     */
    public static void viewLoadEnd(final int bonus ){

        Log.d("xxxxxxxxx","viewLoadEnd");

        // No null check on mActivity here. The value is stored as a float under
        // Constant.all_bonus, the same "ALLBONUS" key that ConverActivity reads in onResume.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mActivity instanceof AppActivity){
                    SPUtils.put(mActivity, Constant.all_bonus, (float)bonus);
                }
            }
        });
    }

    /**
     * The eight integers are passed by position, so (1, 30, 3, 4, 5, 6, 7, 8) yields
     * cc.GameMain.setRamdomRate(1,30,3,4,5,6,7,8); hideBannerTime is the second argument and is
     * also logged.
     */
    public static void  setRandomRate(final int rate1, final int hideBannerTime, final int rate3, final int rate4, final int rate5, final int rate6 ,final int rate7,final int rate8){
        Log.e("xxxx","hideBannerTime=="+hideBannerTime);
        if(mActivity != null){
            mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String callJsAdd = "GameMain.setRamdomRate";
                Cocos2dxJavascriptJavaBridge.evalString("cc."+callJsAdd+"("+rate1+","+hideBannerTime+","+rate3+","+rate4+","+rate5+","+rate6+","+rate7+","+rate8+");");
            }
        });
       }
    }



    /**
     * 打开刮刮卡
     */

    public static void gglBtnClick(){
        Log.d("openScratchers", "");
        // Opens the scratch card screen through AppActivity.toScratchers.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mActivity instanceof AppActivity){
                        ((AppActivity) mActivity).toScratchers();
                    }
                }
            });
        }

    }
    /**
     * 打开兑换页
     */
    public static void txBtnClick(){
        // No null check on mActivity here, so setmActivity must have run; opens the exchange
        // screen through AppActivity.toConver.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xxxxxx", "loadConverView");
                if(mActivity instanceof  AppActivity){
                    ((AppActivity)mActivity).toConver();
                }
            }
        });
    }


    public static void zqBtnClick(){
        Log.d("openMakeMoney", "");
        if (mActivity != null) {
            // Opens the earn-money screen through AppActivity.toMakeMoney.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mActivity instanceof AppActivity){
                        ((AppActivity) mActivity).toMakeMoney();
                    }
                }
            });
        }

    }

    /**
     * 福气回调接口
     * @param gain
     */
    public static void sendFuQiCallBack(final int gain){
        if(mActivity != null){
            Log.d("xxxxxx", "sendFuQiCallBack");
            Log.d("xxxxxxx", "增加离线收益"+gain);
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // gain is sent as a quoted string, so 21600 becomes
                    // adCallBack.gainFuQiCallBack('21600'); the JavaScript side receives text, not
                    // a number.
                    String callJs = "adCallBack.gainFuQiCallBack".concat("('"+gain+"');");
                    Cocos2dxJavascriptJavaBridge.evalString(callJs);
                }
            });
        }
    }

    /**
     * 发送币值到UI上
     * @param coin
     */
    public static void sendLabelCoinCallBack(final float coin){
        Log.e("xxxxxx", "sendDeltCallBack");
        // Skipped entirely when the activity or its GL surface view is missing.
        if(mActivity != null && mActivity.getGLSurfaceView() != null){
            // coin is in hundredths of the displayed unit, so 1234 becomes "12.34元".
            final String label  = ClientFunction.df.format(coin / 100) + "元";
            Log.e("xxxxxx", "sendDeltCallBack"+label);
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("xxxxxx", "进入");
                    Cocos2dxJavascriptJavaBridge.evalString("console.log(cc.mainView)");
                    Cocos2dxJavascriptJavaBridge.evalString("console.log(cc.gamePadView)");
                    // The same label goes to both cc.mainView and cc.gamePadView; the two
                    // console.log calls above only print those objects.
                    Cocos2dxJavascriptJavaBridge.evalString("cc.mainView.setCoinLabel('"+label+"');");
                    Cocos2dxJavascriptJavaBridge.evalString("cc.gamePadView.setCoinLabel('"+label+"');");
                }
            });
        }
    }

    /**
     * 更改钱数
     * @param coin
     * @param type
     */
    public static void sendDeltCallBack(float coin,int type){
        // Runs on the caller's thread. It stores the new balance under Constant.all_bonus and
        // records a "click_video" analytics event whose single entry holds type; ConverActivity
        // passes 10, 20, 30, 50, 80 or 100 as type.
        SPUtils.put(mActivity,Constant.all_bonus,coin);
        HashMap<String, Object> map = new HashMap<>();
        map.put("提现金额",type);
        MobclickAgent.onEventObject(mActivity, "click_video", map);
    }

    /**
     * 显示赚钱弹窗
     * @param num
     */
    public static void sendMakeMoneyCallBack(final int num){
        Log.e("xxx","sendMakeMoneyCallBack"+" "+"num===="+num);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Keeps the returned popup in popupBigG so that a later sendVideoAdCallBack
                    // can dismiss it; each call replaces the earlier reference.
                    popupBigG = MakeMoneyActivity.showPopw(num);
                }
            });
        }
    }


    /**
     * 设置按钮的显示/隐藏
     */
    public static void setBtnShow(final boolean btn1, final boolean btn2, final boolean btn3, final boolean btn4){
        if(mActivity != null){
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String callJs = "cc.startScene.setBtnShow";
                    // Booleans are written as true or false, so (true, false, true, true) becomes
                    // cc.startScene.setBtnShow(true,false,true,true).
                    Cocos2dxJavascriptJavaBridge.evalString(callJs+"("+btn1+","+btn2+","+btn3+","+ btn4+");");
                }
            });
        }
    }

    /**
     * 设置用户离线收益
     */

    public static void initOffLine(){
        if(mActivity != null){
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("xxxxxxxxxx","initOffLine");
                    // Only tells JavaScript to run averageListener.averageCallBack(); no value is
                    // passed.
                    Cocos2dxJavascriptJavaBridge.evalString("averageListener.averageCallBack();");
                }
            });
        }
    }

    public static void sendInfoDoubleCallBack(final int value){
        if(mActivity != null){
            Log.d("xxxxxx", "sendInfoDoubleCallBack");
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // value is sent between single quotes, in the same way as the other adCallBack
                    // callbacks.
                    String callJs = "adCallBack.infoDoubleCallBack".concat("('"+value+"');");
                    Cocos2dxJavascriptJavaBridge.evalString(callJs);
                }
            });
        }
    }
}
