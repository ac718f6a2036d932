package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.milavia.taohua.R;

/**
 * Bottom sheet asking where to share: 1 WeChat friends, 2 WeChat Moments, 3 copy the link. Cancel
 * closes it without a choice.
 */
public class ShareChoiceDialog extends BottomDialog implements View.OnClickListener {

    public ShareChoiceListener listener;

    public ShareChoiceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_share_choice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.share_wechat_friend).setOnClickListener(this);
        findViewById(R.id.share_wechat_moments).setOnClickListener(this);
        findViewById(R.id.share_copy_link).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int choice = 0;
        if (id == R.id.share_wechat_friend) {
            choice = 1;
        } else if (id == R.id.share_wechat_moments) {
            choice = 2;
        } else if (id == R.id.share_copy_link) {
            choice = 3;
        }
        if (choice != 0 && listener != null) {
            listener.onChoiceSelected(choice);
        }
        dismiss();
    }

    public void setListener(ShareChoiceListener listener) {
        this.listener = listener;
    }

    public interface ShareChoiceListener {
        void onChoiceSelected(int choice);
    }
}
