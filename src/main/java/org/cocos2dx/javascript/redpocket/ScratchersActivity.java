/*
 * Plays one scratch card opened from the list. It reads the row's POSITION and MONEY extras and
 * the stored ISONE, ALLBONUS and TYPEPOS preferences, then fills in the bonus label, the total and
 * a nine-cell grid. When ScratchersView reports completion, a prize is drawn, added to ALLBONUS
 * and shown in DialogFragmentBonus. Closing that dialog returns result code 1001 with POSITION to
 * the caller and increments TYPEPOS. The back key and the back button show a toast; only closing
 * the prize dialog calls finish in this code.
 */
package org.cocos2dx.javascript.redpocket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kslb.BabyMakeMilkTea.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScratchersActivity extends FragmentActivity implements View.OnClickListener{


    private GridView gridView;
    private RelativeLayout rl_back;
    private RelativeLayout rl_help;
    private TextView tv_money;
    private TextView tv_bonus;
    private ScratchersView scratch_view;
    private String money;
    DecimalFormat df;
    private float all_bonus;
    private float bonus;
    /**
     * Prizes in yuan drawn while the total is at most 500 hundredths.
     */
    private float[] fbonus1={1,0.8f,0.5f};
    /**
     * Smaller prizes drawn once the total is above 500 hundredths.
     */
    private float[] fbonus={0.02f,0.05f,0.07f};
    private int position;
    /**
     * Nine values from 1 to 81, built in initData and passed to ScratchGridviewAdapter.
     */
    private List<Integer> urlpos = new ArrayList<>();

    private TTAdNative mTTAdNative;
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean mHasShowDownloadActive = false;
    private boolean isOne=true;  //判断是第几次奖励
    private int typePos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratchers);
        df = new DecimalFormat("#0.00");
        isOne = (boolean)SPUtils.get(ScratchersActivity.this,"ISONE",true);
        all_bonus = (float) SPUtils.get(ScratchersActivity.this,"ALLBONUS",0f);
        typePos = (int) SPUtils.get(ScratchersActivity.this,"TYPEPOS",0);
        getData();
        initView();
        initData();
    }

    private void initData() {
        // The first card ever shows a fixed 2 yuan label and clears ISONE, which also stops the
        // first-run dialog on the list screen.
        if(isOne){
            tv_bonus.setText("奖¥2元");
            SPUtils.put(ScratchersActivity.this,"ISONE",false);
        }else {
            // Later cards show the row's amount from the extra; for example, "15" becomes
            // "奖¥15.00元".
            tv_bonus.setText("奖¥" + df.format(Float.valueOf(money))+"元");
        }
        tv_money.setText(df.format(all_bonus/100)+"元");

        // A start of 0 to 80, stepped by 5 and reduced by 81 when it goes past 81, gives nine
        // values in 1..81. For example, a start of 78 yields 2, 7, 12 and so on up to 42, and a
        // start of 76 yields 81, then 5, 10 and onward.
        int randomPos=new Random().nextInt(81);
        for(int i=0;i<9;i++){
            randomPos+=5;
            if(randomPos>81){
                randomPos-=81;
            }
            urlpos.add(randomPos);
        }
        ScratchGridviewAdapter adapter = new ScratchGridviewAdapter(ScratchersActivity.this,urlpos);
        gridView.setAdapter(adapter);
    }


    private void initView() {
        scratch_view = findViewById(R.id.scratch_view);
        gridView = findViewById(R.id.gridView);
        rl_back = findViewById(R.id.rl_back);
        rl_help = findViewById(R.id.rl_help);
        tv_money = findViewById(R.id.tv_money);
        tv_bonus = findViewById(R.id.tv_bonus);
        mExpressContainer = findViewById(R.id.express_container);

        rl_help.setVisibility(View.VISIBLE);
        rl_back.setVisibility(View.VISIBLE);
        rl_back.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        scratch_view.setOnScratchListener(new ScratchersView.OnScratchListener() {
            @Override
            public void onScratch() {
            }
        });
        scratch_view.setOnCompleteListener(new ScratchersView.OnCompleteListener() {
            @Override
            public void complete() {
                scratch_view.setVisibility(View.GONE);
                float bonus;
                // Totals are in hundredths: up to 500 (5.00元) the prize comes from fbonus1, above
                // that from fbonus, and above 800 the draw is replaced by 0.01.
                if(all_bonus<=500){
                    int valuePos = (int)(Math.random()*fbonus1.length);
                    bonus = fbonus1[valuePos];
                }else{
                    int valuePos = (int)(Math.random()*fbonus.length);
                    bonus = fbonus[valuePos];
                }

                if(all_bonus > 800){
                    bonus = 0.01f;
                }

                // The prize is converted to hundredths; for example, a total of 450 with a 0.8
                // draw becomes 530, shown as "5.30元".
                all_bonus += bonus*100;
                tv_money.setText(df.format(all_bonus/100)+"元");
                Log.e("xxxxxx","all_bonus===="+all_bonus);
                // Saved before the dialog appears, so the new total is stored as soon as the card
                // is done.
                SPUtils.put(ScratchersActivity.this,"ALLBONUS",all_bonus);
                DialogFragmentBonus dialogFragmentBonus = DialogFragmentBonus.newInstance(""+bonus);
                dialogFragmentBonus.setCloseActivityListener(new DialogFragmentBonus.CloseActivityListener() {
                    @Override
                    public void onCloseActivity() {
                        // closeActivity calls finish, which does not end this method, so TYPEPOS
                        // is still incremented and saved; the list screen reads it to decide
                        // whether to show a video ad.
                        closeActivity();
                        typePos += 1;
                        SPUtils.put(ScratchersActivity.this,"TYPEPOS",typePos);
                    }
                });
                dialogFragmentBonus.show(getSupportFragmentManager(),"bonus");
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(ScratchersActivity.this,"还有卡片没有刮完",Toast.LENGTH_LONG).show();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back button only shows a warning; it does not close the screen.
            case R.id.rl_back:
                Toast.makeText(ScratchersActivity.this,"还有卡片没有刮完",Toast.LENGTH_LONG).show();
                break;
            case R.id.rl_help:
                // The help dialog receives the row's amount as a string.
                DialogFragmentHelp fragmentHelp = DialogFragmentHelp.newInstance(money);
                fragmentHelp.show(getSupportFragmentManager(),"help");
                break;
        }
    }

    private void getData(){
        // Defaults of 1 and 20 apply when the extras are missing.
        position = getIntent().getIntExtra("POSITION",1);
        money = ""+getIntent().getIntExtra("MONEY",20);
    }

    private void closeActivity(){
        // POSITION and result code 1001 are what ScratchListActivity.onActivityResult needs to
        // remove the finished row.
        Intent intent = new Intent();
        intent.putExtra("POSITION",position);
        setResult(1001,intent);
        finish();
    }
}
