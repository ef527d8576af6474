/*
 * Withdrawal screen where the user picks one of seven amount tiers, enters an account and spends
 * the locally stored balance. onCreate reads the one-time new-user flag and wires up the views.
 * onResume reloads the balance from the "ALLBONUS" preference and shows it divided by 100. onClick
 * either records the chosen tier or tries to withdraw it. A successful withdrawal lowers the
 * balance, clears the new-user flag and hands the new balance to ClientFunction.sendDeltCallBack,
 * which stores it and logs an analytics event.
 */
package org.cocos2dx.javascript.redpocket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kslb.BabyMakeMilkTea.R;

import java.text.DecimalFormat;

import org.cocos2dx.javascript.MyApplication;

public class ConverActivity extends Activity implements View.OnClickListener{

    private EditText editText;
    private ImageButton backIBtn;

    private TextView txt_coin;

    private Context mContext;
    private  LinearLayout oneChoseLay, twoChoseLay, threeChoseLay, fourChoseLay,
            fiveChoseLay, sixChoseLay, sevenChoseLay;
    private ImageView tixianIv;
    /**
     * Selected tier from 1 to 7; 0 means nothing has been chosen yet, which blocks withdrawal.
     */
    private int chose_type = 0;
    /**
     * Static, so the balance outlives this activity and is shared with later instances; onResume
     * overwrites it from preferences.
     */
    private static float all_bonus = 0.0f;
    /**
     * True until any withdrawal succeeds; tier 1 is allowed only while it is true.
     */
    private boolean isNewUser = false;
    /**
     * Created in initView, which onCreate calls before onResume uses it.
     */
    DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conver);
        mContext = this;
        MyApplication.isOnTimes = true;

        // Defaults to true, so a fresh install counts as a new user.
        isNewUser = (boolean) SPUtils.get(this,"NEWUSER", true);
        initView();
    }

    private void initView(){
        editText = findViewById(R.id.edit_wechat);
        backIBtn = findViewById(R.id.ibtn_back);
        tixianIv = findViewById(R.id.tix_iv);
        txt_coin = findViewById(R.id.txt_coin);
        oneChoseLay = findViewById(R.id.chose_one_lay);
        twoChoseLay = findViewById(R.id.chose_two_lay);
        threeChoseLay = findViewById(R.id.chose_three_lay);
        fourChoseLay = findViewById(R.id.chose_four_lay);
        fiveChoseLay = findViewById(R.id.chose_five_lay);
        sixChoseLay = findViewById(R.id.chose_six_lay);
        sevenChoseLay = findViewById(R.id.chose_seven_lay);
        backIBtn.setOnClickListener(this);
        tixianIv.setOnClickListener(this);
        oneChoseLay.setOnClickListener(this);
        twoChoseLay.setOnClickListener(this);
        threeChoseLay.setOnClickListener(this);
        fourChoseLay.setOnClickListener(this);
        fiveChoseLay.setOnClickListener(this);
        sixChoseLay.setOnClickListener(this);
        sevenChoseLay.setOnClickListener(this);
        df = new DecimalFormat("#0.00");
        // Shows the static balance left over from an earlier instance, which is 0 on first launch;
        // onResume then replaces it with the stored value.
        txt_coin.setText( df.format(all_bonus / 100) + "元");
    }

    /**
     * Returns every tier to its unselected background; tier 1 has its own new-user artwork.
     */
    private void resetChoseBackgr(){
        oneChoseLay.setBackgroundResource(R.mipmap.newpar);
        twoChoseLay.setBackgroundResource(R.mipmap.ptpar);
        threeChoseLay.setBackgroundResource(R.mipmap.ptpar);
        fourChoseLay.setBackgroundResource(R.mipmap.ptpar);
        fiveChoseLay.setBackgroundResource(R.mipmap.ptpar);
        sixChoseLay.setBackgroundResource(R.mipmap.ptpar);
        sevenChoseLay.setBackgroundResource(R.mipmap.ptpar);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tix_iv:
                // An account made only of spaces counts as empty.
                if(editText.getText().toString().trim().length() == 0) {
                    Toast.makeText(this,"请输入提现账号",Toast.LENGTH_SHORT).show();
                }else{
                    if(chose_type != 0){
                        switch (chose_type){
                            case 1:
                                // Tier 1 needs both the new-user flag and a balance of at least
                                // 1000, shown as 10.00元. If the flag is already cleared, the toast
                                // says the offer is for new users only, once.
                                if(isNewUser){
                                    // Example: a balance of 1500 becomes 500, is shown as 5.00元,
                                    // and sendDeltCallBack(500, 10) stores 500.
                                    if(all_bonus >= 1000.0f) {
                                        isNewUser = false;
                                        SPUtils.put(this, "NEWUSER", false);
                                        Toast.makeText(this,"提现订单已提交，请耐心等待",Toast.LENGTH_LONG).show();
                                        all_bonus -= 1000.0f;
                                        txt_coin.setText( df.format(all_bonus / 100) + "元");
                                        ClientFunction.sendDeltCallBack(all_bonus,10);
                                    }else{
                                        // Shown when the balance is below the chosen threshold;
                                        // nothing is deducted.
                                        ShowTagDialog stDialog = new ShowTagDialog(this);
                                        stDialog.show();
                                    }
                                }else{
                                    Toast.makeText(this,"此为新人专享，仅限一次",Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 2:
                                // Tiers 2 to 6 need 2000, 3000, 5000, 8000 and 10000, and the type
                                // passed to sendDeltCallBack is the threshold divided by 100.
                                if(all_bonus >= 2000.0f) {
                                    // Any successful tier clears the new-user flag both in memory
                                    // and in preferences, so tier 1 is no longer available
                                    // afterwards.
                                    isNewUser = false;
                                    SPUtils.put(this, "NEWUSER", false);
                                    Toast.makeText(this,"提现订单已提交，请耐心等待",Toast.LENGTH_LONG).show();
                                    all_bonus -= 2000.0f;
                                    txt_coin.setText( df.format(all_bonus / 100) + "元");
                                    // The remaining balance is sent and saved, not the amount
                                    // taken.
                                    ClientFunction.sendDeltCallBack(all_bonus,20);
                                }else{
                                    ShowTagDialog stDialog = new ShowTagDialog(this);
                                    stDialog.show();
                                }
                                break;
                            case 3:
                                if(all_bonus >= 3000.0f) {
                                    isNewUser = false;
                                    SPUtils.put(this, "NEWUSER", false);
                                    Toast.makeText(this,"提现订单已提交，请耐心等待",Toast.LENGTH_LONG).show();
                                    all_bonus -= 3000.0f;
                                    txt_coin.setText( df.format(all_bonus / 100) + "元");
                                    ClientFunction.sendDeltCallBack(all_bonus,30);
                                }else{
                                    ShowTagDialog stDialog = new ShowTagDialog(this);
                                    stDialog.show();
                                }
                                break;
                            case 4:
                                if(all_bonus >= 5000.0f) {
                                    isNewUser = false;
                                    SPUtils.put(this, "NEWUSER", false);
                                    Toast.makeText(this,"提现订单已提交，请耐心等待",Toast.LENGTH_LONG).show();
                                    all_bonus -= 5000.0f;
                                    txt_coin.setText( df.format(all_bonus / 100) + "元");
                                    ClientFunction.sendDeltCallBack(all_bonus,50);
                                }else{
                                    ShowTagDialog stDialog = new ShowTagDialog(this);
                                    stDialog.show();
                                }
                                break;
                            case 5:
                                if(all_bonus >= 8000.0f) {
                                    isNewUser = false;
                                    SPUtils.put(this, "NEWUSER", false);
                                    Toast.makeText(this,"提现订单已提交，请耐心等待",Toast.LENGTH_LONG).show();
                                    all_bonus -= 8000.0f;
                                    txt_coin.setText( df.format(all_bonus / 100) + "元");
                                    ClientFunction.sendDeltCallBack(all_bonus,80);
                                }else{
                                    ShowTagDialog stDialog = new ShowTagDialog(this);
                                    stDialog.show();
                                }
                                break;
                            case 6:
                                if(all_bonus >= 10000.0f) {
                                    isNewUser = false;
                                    SPUtils.put(this, "NEWUSER", false);
                                    Toast.makeText(this,"提现订单已提交，请耐心等待",Toast.LENGTH_LONG).show();
                                    all_bonus -= 10000.0f;
                                    txt_coin.setText( df.format(all_bonus / 100) + "元");
                                    ClientFunction.sendDeltCallBack(all_bonus,100);
                                }else{
                                    ShowTagDialog stDialog = new ShowTagDialog(this);
                                    stDialog.show();
                                }
                                break;
                        }
                    }else{
                        Toast.makeText(this,"请选择提现金额",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.chose_one_lay:
                resetChoseBackgr();
                oneChoseLay.setBackgroundResource(R.mipmap.chosefr_new);
                // Choosing a tier only highlights it and records its number; the balance is not
                // checked until the withdraw button is pressed.
                chose_type = 1;
                break;
            case R.id.chose_two_lay:
                resetChoseBackgr();
                twoChoseLay.setBackgroundResource(R.mipmap.chosefr);
                chose_type = 2;
                break;
            case R.id.chose_three_lay:
                resetChoseBackgr();
                threeChoseLay.setBackgroundResource(R.mipmap.chosefr);
                chose_type = 3;
                break;
            case R.id.chose_four_lay:
                resetChoseBackgr();
                fourChoseLay.setBackgroundResource(R.mipmap.chosefr);
                chose_type = 4;
                break;
            case R.id.chose_five_lay:
                resetChoseBackgr();
                fiveChoseLay.setBackgroundResource(R.mipmap.chosefr);
                chose_type = 5;
                break;
            case R.id.chose_six_lay:
                resetChoseBackgr();
                sixChoseLay.setBackgroundResource(R.mipmap.chosefr);
                chose_type = 6;
                break;
            case R.id.chose_seven_lay:
                resetChoseBackgr();
                sevenChoseLay.setBackgroundResource(R.mipmap.chosefr);
                chose_type = 7;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the same key that ClientFunction writes through Constant.all_bonus, so the screen
        // picks up changes made in the game each time it comes back to the front; the balance is
        // also passed to StepNotify.notify.
        all_bonus = (float)  SPUtils.get(this, "ALLBONUS", 0.0f);
        txt_coin.setText(df.format(all_bonus / 100) + "元");
        StepNotify.notify(mContext ,all_bonus);
    }
}
