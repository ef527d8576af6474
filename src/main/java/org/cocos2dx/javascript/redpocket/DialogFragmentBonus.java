/*
 * Result dialog fragment: newInstance stores the bonus text in the arguments, and onCreateView
 * shows it in a fixed sentence ending in yuan and wires the close button, which dismisses and then
 * calls the listener the caller set, if any.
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
 * Says what the scratched card won; its button closes it and tells the card screen.
 */
public class DialogFragmentBonus extends DialogFragment {

    private CloseActivityListener closeActivityListener;

    public interface CloseActivityListener {
        void onCloseActivity();
    }

    public static DialogFragmentBonus newInstance(String bonus) {
        DialogFragmentBonus fragment = new DialogFragmentBonus();
        Bundle args = new Bundle();
        // Kept in arguments, not a field, so the text survives the system recreating the fragment.
        args.putString("bonus", bonus);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCloseActivityListener(CloseActivityListener closeActivityListener) {
        this.closeActivityListener = closeActivityListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bonus, container, false);
        ((TextView) view.findViewById(R.id.tv_bonus)).setText("恭喜获得" + getArguments().getString("bonus") + "元");
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is not saved with the fragment, so after a recreation it is null
                // and closing only dismisses.
                if (closeActivityListener != null) {
                    closeActivityListener.onCloseActivity();
                }
            }
        });
        return view;
    }
}
