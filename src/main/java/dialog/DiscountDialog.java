package dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import app.adapter.SelectableItemAdapter;
import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.PricingInfo;
import app.net.bean.PricingVosInfo;
import app.net.bean.ResultFlag;
import app.ui.dialog.BaseDialog;
import app.util.ToastUtil;

/**
 * Offer dialog: a picture, an optional title and text, the VIP plans (aqs/uapi/vip/pricing) to
 * choose from, a confirm button and a close icon. The plans load when the dialog is first shown;
 * the plan at the given position is chosen until the user taps another.
 */
public class DiscountDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    public LifecycleOwner owner;
    public int selectedPosition;

    public ImageView imageView;
    public TextView titleView;
    public TextView contentView;
    public RecyclerView planList;
    public TextView confirmView;
    public ImageView closeView;
    public SelectableItemAdapter adapter;

    public int imageRes;
    public int showTitle;
    public int showContent;
    public int buttonBackground;
    public int closeVisibility = View.VISIBLE;
    public String title;
    public View.OnClickListener closeClickListener;
    public View.OnClickListener confirmClickListener;

    public DiscountDialog(Context context, LifecycleOwner owner, int selectedPosition) {
        super(context);
        this.owner = owner;
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected int layoutId() {
        return R.layout.dlg_discount;
    }

    @Override
    protected void configureWindow(Window window) {
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected void configureParams(WindowManager.LayoutParams lp) {
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = findViewById(R.id.iv_discount_image);
        titleView = findViewById(R.id.tv_discount_title);
        contentView = findViewById(R.id.tv_discount_content);
        planList = findViewById(R.id.rv_discount_plans);
        confirmView = findViewById(R.id.tv_discount_confirm);
        closeView = findViewById(R.id.iv_discount_close);

        adapter = new SelectableItemAdapter(getContext(), this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        planList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        planList.setAdapter(adapter);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        bindViews();
        loadPlans();
    }

    public final void bindViews() {
        if (imageView == null) {
            return;
        }
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        titleView.setVisibility(showTitle == 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        contentView.setVisibility(showContent == 1 ? View.VISIBLE : View.GONE);
        if (buttonBackground != 0) {
            confirmView.setBackgroundResource(buttonBackground);
        }
        closeView.setVisibility(closeVisibility);
    }

    public final void loadPlans() {
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token) || owner == null) {
            return;
        }
        new ApiRepository().getVipPricing(token, new ResultFlag()).observe(owner, new Observer<ResponseWrapper<PricingInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<PricingInfo> response) {
                if (response.code != 200) {
                    ToastUtil.showToast(response.message);
                    return;
                }
                if (response.data == null || response.data.pricingVos == null) {
                    return;
                }
                adapter.clear();
                adapter.addItems(response.data.pricingVos);
                if (selectedPosition >= response.data.pricingVos.size()) {
                    selectedPosition = 0;
                }
                adapter.setSelectedPosition(selectedPosition);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        adapter.setSelectedPosition(position);
    }

    /**
     * The chosen plan, or null while the plans have not arrived.
     */
    public PricingVosInfo getSelectedItem() {
        if (adapter == null || selectedPosition < 0 || selectedPosition >= adapter.data.size()) {
            return null;
        }
        return adapter.data.get(selectedPosition);
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
        bindViews();
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
        bindViews();
    }

    public void setShowContent(int showContent) {
        this.showContent = showContent;
        bindViews();
    }

    public void setButtonBackground(int buttonBackground) {
        this.buttonBackground = buttonBackground;
        bindViews();
    }

    public void setCloseVisibility(int closeVisibility) {
        this.closeVisibility = closeVisibility;
        bindViews();
    }

    public void setTitle(String title) {
        this.title = title;
        bindViews();
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmClickListener = listener;
    }
}
