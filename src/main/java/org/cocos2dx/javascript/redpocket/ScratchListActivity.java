/*
 * Shows a scrollable list of scratch cards, the stored running total and a rotating ticker, and
 * opens one card at a time. A background thread posts message 1001 to mHandler every four seconds,
 * and the handler advances the ticker on the UI thread. Tapping a row stores its position and
 * amount in pos and mon, then skipActivity starts ScratchersActivity for a result. When that
 * screen returns result code 1001 with a POSITION extra, the row is dropped from urls, which is
 * the same list the adapter holds. The total lives in the ALLBONUS preference in hundredths and is
 * read again in onResume after each card.
 */
package org.cocos2dx.javascript.redpocket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.c.a.a_2;
import com.kslb.BabyMakeMilkTea.R;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScratchListActivity extends Activity {

    private TextSwitcher text_switcher;
    private RelativeLayout rl_back;
    private TextView tv_money;
    /**
     * Ticker messages; index selects the one currently displayed.
     */
    private String[] txts;
    private RecyclerView recycler_view;
    private ScratchRcvAdapter adapter;
    /**
     * One image URL per card row; the adapter is given this same list object, so removeList
     * changes what the list shows.
     */
    private List<String> urls = new ArrayList<>();
    private int index = 0;
    private float bonus;
    private float all_bonus;
    DecimalFormat df;
    /**
     * Read from ISONE, which stays true until ScratchersActivity opens for the first time and
     * writes false, so the first-run dialog appears on every visit before then.
     */
    private boolean isOne=true;
    private boolean isSecond=true;
    /**
     * mon and pos hold the amount and row of the last tapped card; the click listener sets them
     * before skipActivity copies them into the intent.
     */
    private int mon;
    private int pos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_acratch_list);
        df = new DecimalFormat("#0.00");
        isOne = (boolean)SPUtils.get(ScratchListActivity.this,"ISONE",true);
        isSecond= (boolean) SPUtils.get(this,Constant.isSecond,true);
        initView();
        initData();

        if(isOne){
            showDialog();
        }
    }

    private void initData() {

        // ALLBONUS is kept in hundredths, so a stored 1000 is divided by 100 and formatted with
        // two decimals as "10.00元".
        all_bonus = (float) SPUtils.get(ScratchListActivity.this,"ALLBONUS",0f);
        tv_money.setText(df.format(all_bonus/100) + "元");

        text_switcher.setInAnimation(this, R.anim.tt_dislike_animation_show);
        text_switcher.setOutAnimation(this, R.anim.tt_dislike_animation_dismiss);
        txts = new String[]{"138****0001刮中0.6元", "158****0002刮中0.15元",
                "177****0003刮中0.05元" };
        text_switcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView textView = new TextView(ScratchListActivity.this);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(22f);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(layoutParams);
                return textView;
            }
        });

        // Rotates the ticker text every 4 seconds
        new Thread() {
            public void run() {
                // The handler keeps index below txts.length, so the thread keeps posting every 4
                // seconds until the screen is destroyed.
                while (index < txts.length && !isDestroyed()) {
                    synchronized (this) {
                        SystemClock.sleep(4000);
                        mHandler.sendEmptyMessage(1001);
                    }
                }
            }
        }.start();

        // Thirty-two rows, numbered 1 to 32 inside their URLs.
        for(int i=0;i<32;i++){
            urls.add("https://images.example/scratch/"+(i+1)+".jpg");
        }

        adapter = new ScratchRcvAdapter(ScratchListActivity.this,urls);
        recycler_view.setLayoutManager(new LinearLayoutManager(ScratchListActivity.this));
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new ScratchRcvAdapter.onItemClickListener() {
            @Override
            public void onClick(int position, int money) {
                // Saved into fields because skipActivity takes no arguments and reads them from
                // here.
                pos=position;
                mon=money;
                // Both values are read from preferences on each tap, since ScratchersActivity
                // updates them after every card; this local all_bonus hides the field.
                int typePos = (int) SPUtils.get(ScratchListActivity.this, "TYPEPOS", 0);
                float all_bonus = (float) SPUtils.get(ScratchListActivity.this, "ALLBONUS",0f);
                // Both branches open the card screen; the video ad and extra event are added once
                // TYPEPOS reaches 2 or the total reaches 1000 hundredths. For example, TYPEPOS 1
                // with a total of 950 opens only the card, while TYPEPOS 2 also opens the ad.
                if(typePos < 2 && !( all_bonus >=1000)){
                    skipActivity();
                }else{  //视频广告
                    skipActivity();
                    ClientFunction.openVideoAd(3,0);
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("test", "test");
                    MobclickAgent.onEventObject(ScratchListActivity.this, "click_watchggl", param);
                    a_2.a("点击", "刮刮乐看视频");

                }
                // Recorded for every tap, whichever branch ran.
                HashMap<String, Object> param = new HashMap<>();
                param.put("test", "test");
                MobclickAgent.onEventObject(ScratchListActivity.this, "click_ggl", param);
                a_2.a("点击", "刮刮乐列表");

            }
        });
    }

    /**
     * Created on the main thread during field setup, so messages from the ticker thread are
     * handled there and the TextSwitcher is only touched from this handler.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001 ) {
                // index is advanced before display, so with three texts the order is txts[1],
                // txts[2], txts[0]; it wraps straight to 0 and never equals txts.length.
                index = (index + 1) % txts.length;
                text_switcher.setText(txts[index]);
            }
        }
    };

    private void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        text_switcher = findViewById(R.id.text_switcher);
        rl_back = findViewById(R.id.rl_back);
        tv_money = findViewById(R.id.tv_money);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the total again on return from ScratchersActivity, which saves a new ALLBONUS when a
     * card is completed.
     */
    @Override
    public void onResume() {
        super.onResume();
        all_bonus = (float) SPUtils.get(ScratchListActivity.this,"ALLBONUS",0f);
        tv_money.setText(df.format(all_bonus/100) + "元");
    }

    /**
     * Request code 1001 is passed, but onActivityResult checks only the result code.
     */
    public void skipActivity() {
        Intent intent = new Intent(ScratchListActivity.this, ScratchersActivity.class);
        intent.putExtra("POSITION",pos);
        intent.putExtra("MONEY",mon);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001, set by ScratchersActivity.closeActivity, removes a row; any other
        // result leaves the list unchanged.
        if(resultCode==1001){
            pos = data.getIntExtra("POSITION",0);
            removeList(pos);
        }
    }

    /**
     * notifyItemRangeChanged rebinds the rows from the removed index onward, so each one gets a
     * new click listener carrying its shifted position, along with a newly drawn amount.
     */
    private void removeList(int position){
        urls.remove(position);
        adapter.notifyItemRemoved(position);
        adapter. notifyItemRangeChanged(position,urls.size());
    }

    /**
     * Called from onCreate only while ISONE is still true; the close listener does nothing.
     */
    private void showDialog() {
        Log.d("xxxxxxx ","showDialog");
        final DialogFragmentFirst dialogFragmentFirst = new DialogFragmentFirst(ScratchListActivity.this);
        dialogFragmentFirst.setCloseActivityListener(new DialogFragmentFirst.CloseActivityListener() {
            @Override
            public void onCloseActivity() {
            }
        });
        dialogFragmentFirst.show();
    }

    private void downApk() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://download.example/app.apk"));
        startActivity(intent);
    }

}
