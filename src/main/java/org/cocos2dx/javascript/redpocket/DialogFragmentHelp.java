/*
 * Rules dialog fragment: newInstance keeps the card's top prize in the arguments, and onCreateView
 * puts it into a fixed rules sentence and wires a close button.
 */
package org.cocos2dx.javascript.redpocket;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kslb.BabyMakeMilkTea.R;

/**
 * The card's rules, with the money this card can win.
 */
public class DialogFragmentHelp extends DialogFragment {

    public static DialogFragmentHelp newInstance(String money) {
        DialogFragmentHelp fragment = new DialogFragmentHelp();
        Bundle args = new Bundle();
        // Inserted into the text as given, so callers pass it already formatted, e.g. "5.00".
        args.putString("money", money);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_help, container, false);
        ((TextView) view.findViewById(R.id.tv_help)).setText("用手指刮开涂层，刮开一半即可领取奖励，本卡最高可得"
                + getArguments().getString("money") + "元。每张卡只能刮一次。");
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other dialogs, closing this one notifies no listener.
                dismiss();
            }
        });
        return view;
    }
}
