/*
 * Shows one cash or petal transaction record with a masked phone number, a formatted amount and
 * the record time.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.taohua.R;

import java.text.DecimalFormat;

import app.net.bean.CashRecord;
import app.util.StringCheckUtil;

public class TransactionViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public TextView phoneView;
    public TextView moneyView;
    public TextView timeView;

    public TransactionViewHolder(View itemView) {
        super(itemView);
        phoneView= itemView.findViewById(R.id.phone_view);
        moneyView= itemView.findViewById(R.id.money_view);
        timeView= itemView.findViewById(R.id.record_time_view);
    }

    public void bind(Context context,CashRecord item){
        phoneView.setText(StringCheckUtil.maskPhoneNumber(item.tel));
        // The two-decimal yuan text is built from money divided by 100: 500 gives "5.00元".
        // amountType 2 shows the rounded raw money with the petal suffix instead: 500 gives
        // "500花瓣".
        DecimalFormat df2=new DecimalFormat("0.00");
        String money = df2.format(item.money/100);
        if(item.amountType==2){
            moneyView.setText(Math.round(item.money)+"花瓣");
        }else{
            moneyView.setText(money+"元");
        }
        // createTime is displayed as stored, without reformatting.
        timeView.setText(item.createTime);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {

    }
}
