/*
 * Plain dialog in the shared default style with one close button, which dismisses it and then
 * calls the listener the caller set, if any.
 */
package org.cocos2dx.javascript.redpocket;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kslb.BabyMakeMilkTea.R;

/**
 * The intro shown on the first visit to the card list: how the cards work.
 */
public class DialogFragmentFirst extends Dialog {

    private CloseActivityListener closeActivityListener;

    public interface CloseActivityListener {
        void onCloseActivity();
    }

    public DialogFragmentFirst(Context context) {
        super(context, R.style.defaultDialogStyle);
    }

    public void setCloseActivityListener(CloseActivityListener closeActivityListener) {
        this.closeActivityListener = closeActivityListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold btn_close, since the lookup below is used without a null check.
        setContentView(R.layout.dialog_first);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Set the listener before showing; with none set, closing only dismisses.
                if (closeActivityListener != null) {
                    closeActivityListener.onCloseActivity();
                }
            }
        });
    }
}
