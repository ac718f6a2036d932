package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import app.bank.bean.WithdrawRecord;

/**
 * The withdrawal options of WithDrawalNewActivity (user/withdrawalmoney), one cell each: cash
 * (type 1) shows the amount in yuan, petals (type 2) the petals and the yuan they make. The
 * selected cell is drawn highlighted; a tap reports the adapter position to the listener.
 */
public class WithdrawRecordAdapter extends BaseListAdapter<WithdrawRecord, RecyclerView.ViewHolder> {

    private static final int TYPE_EXTRA = 1;

    public int withdrawType;
    public int selectedPosition = -1;

    public WithdrawRecordAdapter(Context context, int withdrawType, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
        this.withdrawType = withdrawType;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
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
            return new OptionHolder(inflater.inflate(R.layout.item_withdraw_option, parent, false));
        }
        return onCreateExtraViewHolder(parent, type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int type) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_wallet_record_footer, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, WithdrawRecord item, final int position) {
        OptionHolder optionHolder = (OptionHolder) holder;
        if (withdrawType == 2) {
            optionHolder.amountText.setText(item.gold + "花瓣");
            optionHolder.noteText.setText("约" + item.money + "元");
        } else {
            optionHolder.amountText.setText(item.money + "元");
            optionHolder.noteText.setText("");
        }
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, position, v.getId());
                }
            }
        });
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {
        public TextView amountText;
        public TextView noteText;

        public OptionHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.tv_option_amount);
            noteText = itemView.findViewById(R.id.tv_option_note);
        }
    }
}
