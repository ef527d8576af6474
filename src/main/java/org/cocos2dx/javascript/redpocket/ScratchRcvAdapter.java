/*
 * Binds each URL in the list it is given to one card row: Glide loads the image, and a random
 * amount is drawn and shown. A tap passes the row's position and that amount to the listener set
 * through setOnItemClickListener, which the list screen uses to open the card.
 */
package org.cocos2dx.javascript.redpocket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kslb.BabyMakeMilkTea.R;

import java.util.List;

public class ScratchRcvAdapter extends RecyclerView.Adapter<ScratchRcvAdapter.ScrViewHolder> {

    private Context context;
    /**
     * Stored by reference, so removals made by the owner of the list appear here once the owner
     * calls a notify method.
     */
    private List<String> data;
    private onItemClickListener listener;

    public interface onItemClickListener{
        void onClick(int position , int money);
    }

    public class ScrViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_img;
        private TextView tv_money;
        public ScrViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }

    public ScratchRcvAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ScrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_scratch_rcv_item,parent,false);
        return new ScrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ScrViewHolder holder,int position) {
        // Draws an integer from 5 to 19 (a random value in [0,1) times 15, plus 5, truncated). It
        // is drawn again on every bind, so a row that is rebound after scrolling or a removal
        // shows a new amount, and a tap reports the amount last displayed.
        int money = (int)(Math.random()*15+5);
        holder.tv_money.setText(""+money);
        Glide.with(context).load(data.get(position)).into(holder.iv_img);//加载网络图片

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if(listener!=null){
                    listener.onClick(position, money);
                }
            }
        });
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }
}
