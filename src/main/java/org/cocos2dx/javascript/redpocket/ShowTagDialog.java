/*
 * Notice dialog in the shared default style whose single button only dismisses it, reporting
 * nothing back.
 */
package org.cocos2dx.javascript.redpocket;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kslb.BabyMakeMilkTea.R;

/**
 * Tells the user that the balance is not enough for the chosen amount.
 */
public class ShowTagDialog extends Dialog {

    public ShowTagDialog(Context context) {
        super(context, R.style.defaultDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain btn_ok, since the lookup below is used without a null check.
        setContentView(R.layout.dialog_show_tag);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
