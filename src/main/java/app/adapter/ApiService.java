package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import app.net.bean.TradeRecord;

import java.text.DecimalFormat;

/**
 * Rows of the wallet's trade records (WalletActivity, WalletFragment): what the record is, when
 * it happened and the change of the balance. Wallet type 2 counts whole items; the other types
 * hold hundredths and show two decimals, as the wallet screens show their balances. The footer
 * row, when shown, tells whether more pages follow (setFooterState).
 */
public class ApiService extends BaseListAdapter<TradeRecord, RecyclerView.ViewHolder> {

    private static final int TYPE_EXTRA = 1;

    public int walletType = 1;
    /** 1: more pages follow; 3: the last page is shown. */
    public int footerState;

    public ApiService(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    public void setWalletType(int walletType) {
        this.walletType = walletType;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - getHeaderCount();
        return index >= 0 && index < data.size() ? viewType : TYPE_EXTRA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (type == viewType) {
            return new RecordHolder(inflater.inflate(R.layout.item_wallet_record, parent, false));
        }
        return onCreateExtraViewHolder(parent, type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int type) {
        return new FooterHolder(inflater.inflate(R.layout.item_wallet_record_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof FooterHolder && position >= getHeaderCount()) {
            ((FooterHolder) holder).stateText.setText(footerState == 1
                    ? R.string.list_footer_loading : R.string.list_footer_no_more);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, TradeRecord item, final int position) {
        RecordHolder recordHolder = (RecordHolder) holder;
        recordHolder.contentText.setText(item.content);
        recordHolder.timeText.setText(item.createTime);
        String amount;
        if (walletType == 2) {
            amount = String.valueOf(Math.round(item.changeAmount));
        } else {
            amount = new DecimalFormat("0.00").format(item.changeAmount / 100.0d);
        }
        recordHolder.amountText.setText(item.changeAmount > 0 ? "+" + amount : amount);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, position, v.getId());
                }
            }
        });
    }

    public static class RecordHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public TextView timeText;
        public TextView amountText;

        public RecordHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_record_content);
            timeText = itemView.findViewById(R.id.tv_record_time);
            amountText = itemView.findViewById(R.id.tv_record_amount);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public TextView stateText;

        public FooterHolder(View itemView) {
            super(itemView);
            stateText = itemView.findViewById(R.id.tv_footer_state);
        }
    }
}
