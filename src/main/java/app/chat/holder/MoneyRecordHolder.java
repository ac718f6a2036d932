/*
 * Binds one row of a wallet transaction list: a description built from a template, the time text
 * as stored, and a signed amount whose format depends on the wallet type. Wallet type 1 treats
 * amounts as hundredths and shows two decimals; any other type shows a rounded whole number. A row
 * tap reports id 0 with the adapter position to one AdapterView.OnItemClickListener.
 */
package app.chat.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.taohua.R;

import java.text.DecimalFormat;

import app.net.bean.TradeRecord;
import app.util.ResourceUtil;

public class MoneyRecordHolder extends BaseViewHolder implements View.OnClickListener {
    public TextView descriptionText;
    public TextView timeText;
    public TextView amountText;
    public AdapterView.OnItemClickListener itemClickListener;

    public MoneyRecordHolder(@NonNull View itemView) {
        super(itemView);
        descriptionText = itemView.findViewById(R.id.tv_nickname);
        timeText = itemView.findViewById(R.id.tv_msg_time);
        amountText = itemView.findViewById(R.id.tv_amount);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bindRecord(Context context, TradeRecord record, int walletType) {
        String content = "";
        // Same template rule as the message rows: each ${nickName} token is swapped for
        // relationNickName, or dropped when that is blank.
        if (!TextUtils.isEmpty(record.content)) {
            String nickName = "";
            if (!TextUtils.isEmpty(record.relationNickName)) {
                nickName = record.relationNickName;
            }
            if (!TextUtils.isEmpty(record.content)) {
                content = record.content.replace("${nickName}", nickName);
            }
        }
        descriptionText.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
        // createTime is shown exactly as the record holds it, with no conversion.
        timeText.setText(record.createTime);
        double amount = record.changeAmount;
        // For wallet type 1, changeAmount 1250 becomes 12.5, is formatted as 12.50 and is shown as
        // +12.50; -300 becomes -3.00, which keeps its own minus sign.
        if (walletType == 1) {
            amount = amount / 100.0;
        }
        DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
        String money = mDecimalFormat.format(amount);
        if (walletType == 1) {
            if (amount > 0) {
                money = "+" + money;
            } else {
                money = "" + money;
            }
        } else {
            // Other wallets replace the two-decimal text with a rounded value: 3.6 shows as +4,
            // and -2.5 shows as -2 because Math.round rounds halves up. Zero shows as 0 with no
            // sign.
            if (amount > 0) {
                money = "+" + Math.round(amount);
            } else {
                money = "" + Math.round(amount);
            }
        }
        String unit = "";
        if (walletType == 1) {
            unit = ResourceUtil.getStringRes(R.string.unit_yuan);
        } else {
            unit = ResourceUtil.getStringRes(R.string.money_rose);
        }
        amountText.setText(money);
        int textColor = 0;
        // Only strictly positive amounts get the black_bg color; zero and negative amounts use
        // black.
        if (amount > 0) {
            textColor = R.color.black_bg;
        } else {
            textColor = R.color.black;
        }
        amountText.setTextColor(ResourceUtil.getColor(textColor));
    }
}
