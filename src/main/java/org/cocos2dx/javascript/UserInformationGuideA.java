/*
 * Centered consent dialog that records agreement or hands refusal back to its owner. Tapping pass
 * stores "userInformation" = "true" in the "common" preferences and dismisses. Tapping cancel
 * dismisses and then calls the registered callback's quxiao, if a callback was set. The body text
 * is built from four appended span pieces, two of which are blue, non-underlined links that open
 * PrivacyStatementActivity and UserDealActivity.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.kslb.BabyMakeMilkTea.R;

public class UserInformationGuideA extends Dialog {
    private Button button_cancel;
    private Button button_pass;
    private TextView mtv;
    public dialogCallback callback;

    SharedPreferences mSpf;



    /**
     * Opens the private "common" preferences on every call; commit() writes synchronously and its
     * boolean result is ignored.
     */
    public void writeInfo(String key, String value) {
        mSpf = getContext().getSharedPreferences("common", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSpf.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public interface dialogCallback{
        public void quxiao();
    }

    public UserInformationGuideA(Context context) {
        this(context, 0);
    }

    /**
     * themeResId is ignored; every instance uses R.style.defaultDialogStyle.
     */
    public UserInformationGuideA(Context context, int themeResId) {
        super(context, R.style.defaultDialogStyle);
    }

    /**
     * The callback may stay null; the cancel handler checks for that before calling it.
     */
    public void setClickCallBack(dialogCallback callback){
        this.callback = callback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_information_guide);

        button_pass = findViewById(R.id.button_pass);
        button_cancel = findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("UserInformationGuideA", "onClick: 退出游戏");
                // The dialog is dismissed before the callback runs, so quxiao sees it already
                // closed.
                dismiss();
                if(callback!=null){
                    callback.quxiao();
                }

            }
        });

        button_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录用户已同意
                writeInfo("userInformation", "true");
                dismiss();
            }
        });

        String str1 = "点击同意代表已阅读";
        SpannableString spanStr1 = new SpannableString(str1);

        String str2 = " 《隐私政策》 ";
        SpannableString spanStr2 = new SpannableString(str2);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d("UserInformationGuideA", "spanStrClick1: ");
                getContext().startActivity(new Intent(getContext(), PrivacyStatementActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);//设置链接颜色为蓝色
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        // The span covers the whole string including the surrounding spaces, so those are
        // clickable too.
        spanStr2.setSpan(clickableSpan1, 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        str1 = "和";
        SpannableString spanStr3 = new SpannableString(str1);


        str2 = " 《用户协议》 ";
        SpannableString spanStr4 = new SpannableString(str2);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d("UserInformationGuideA", "spanStrClick2: ");
                getContext().startActivity(new Intent(getContext(), UserDealActivity.class));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);//设置链接颜色为蓝色
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        spanStr4.setSpan(clickableSpan2, 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The pieces are appended in order to whatever text the layout already gives tv_click.
        mtv = findViewById(R.id.tv_click);
        mtv.append(spanStr1);
        mtv.append(spanStr2);

        mtv.append(spanStr3);
        mtv.append(spanStr4);
        // Without LinkMovementMethod the ClickableSpans would render but not react to taps.
        mtv.setMovementMethod(LinkMovementMethod.getInstance());
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }


}
