package org.cocos2dx.javascript.redpocket;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.kslb.BabyMakeMilkTea.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.utils.TTAdManagerHolder;

/**
 * The make-money page; showPopw shows the reward popup over the running game screen.
 */
public class MakeMoneyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Credits num (in hundredths of a yuan) through the popup, on the game screen that called.
     */
    public static PopupBigGoldView showPopw(int num) {
        AppActivity activity = AppActivity.mAppActivity;
        PopupBigGoldView popup = new PopupBigGoldView(activity, 1, num, 0,
                TTAdManagerHolder.get().createAdNative(activity));
        popup.show((ViewGroup) activity.findViewById(android.R.id.content), 2);
        return popup;
    }
}
