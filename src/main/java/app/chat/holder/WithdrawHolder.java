/*
 * Binds one selectable withdrawal option, showing two amounts that depend on the type argument and
 * highlighting the row whose position matches the selected index. A row tap reports code 0 with
 * the adapter position to one AdapterView.OnItemClickListener.
 */
package app.chat.holder;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.bank.bean.WithdrawRecord;
import app.util.ResourceUtil;

public class WithdrawHolder extends BaseViewHolder implements View.OnClickListener {

    public RelativeLayout itemContainer;
    public TextView titleView;
    public TextView amountView;

    public AdapterView.OnItemClickListener itemClickListener;

    public WithdrawHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_withdraw_amount);
        amountView = itemView.findViewById(R.id.tv_withdraw_hf);
        itemContainer = itemView.findViewById(R.id.rl_item_container);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null){
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    /**
     * res is the selected adapter position, and any negative value means no selection. Type 1
     * shows withdrawal_money and money; any other type shows money and gold.
     */
    public void bind(WithdrawRecord record, int res, int type){

        // With a null record the texts keep their earlier values, but the selection styling below
        // is still applied.
        if (record != null){
            if (type == 1){
                // Amounts are divided by 100 before display, and the large figure is wrapped in a
                // big tag that Html.fromHtml renders larger.
                titleView.setText(Html.fromHtml("<font><big>" + record.withdrawal_money / 100 + "</big></font>元"));
                amountView.setText("到账" + record.money / 100 + "元");
            }
            else {
                titleView.setText(Html.fromHtml("<font><big>" + record.money / 100 + "</big></font>元"));
                amountView.setText(record.gold + "花瓣");
            }
        }
        // highlight the item at the selected position
        boolean selectTag = false;
        // For example, with res 3 only the holder at position 3 gets the red stroke and pink red
        // text; with res -1 every row stays grey.
        if (res >= 0){
            selectTag = getAdapterPosition() == res;
        }
        // The container and both texts are styled in both states, so a row that loses the
        // selection goes back to the grey look when it is rebound.
        itemContainer.setBackgroundResource(selectTag? R.drawable.red_stroke_bg : R.drawable.grey_stroke_bg);
        titleView.setTextColor(selectTag ? ResourceUtil.getColor(R.color.pink_red) : ResourceUtil.getColor(R.color.black));
        amountView.setTextColor(selectTag ? ResourceUtil.getColor(R.color.pink_red) : ResourceUtil.getColor(R.color.former_gray));
    }
}
