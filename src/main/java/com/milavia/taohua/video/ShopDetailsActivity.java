/*
 * Shows a goods detail page built from a Goods object passed in the launching Intent, and drives
 * its purchase through two bottom sheets. initView inflates both sheets and wires their controls,
 * then bindGoodsData fills the banner, the image column and the spec radio buttons, and seeds the
 * prices from the first SKU. Spec changes and the plus and minus buttons share the base prices,
 * the quantity field and goodsId, and recompute totals as base price times quantity. The buy
 * sheet's pay rows open the payment sheet with the unit total or the VIP total, and its submit
 * button creates a WeChat or Alipay order over Retrofit and hands the reply to PayHelper, which
 * reports back through onPayResult. A separate button asks the repository for a customer-service
 * account and opens a chat with it.
 */
package com.milavia.taohua.video;

import app.bank.bean.ApiRepository;
import app.bank.bean.ApiService;
import app.net.NetworkClients;
import app.net.ResponseWrapper;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import api.OrderRequest;

import app.ui.activity.BaseActivity;

import com.bumptech.glide.Glide;
import app.net.bean.NimAccount;
import app.net.bean.ResultFlag;
import com.milavia.taohua.R;
import com.milavia.taohua.bean.PayResultRes;
import app.net.bean.UserInfo;
import com.milavia.taohua.main.msg.ui.MessageUserActivity;
import com.milavia.taohua.widget.RoundRectImageView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import dialog.DiscountDialog;

import goods.GoodsListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.support.pay.callback.PayCallback;

import app.support.pay.PayHelper;

import app.config.UserManager;

import app.util.JsonUtil;
import app.util.NetworkUtils;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import utils.VipBuyHelper;

import app.support.pay.WxPayParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener, PayCallback {
    private Banner banner;
    private TextView pageIndexText;
    private TextView imageCountText;
    private TextView priceText;
    private TextView unitPriceText;
    private TextView strikePriceText;
    private TextView salesCountText;
    private TextView titleText;
    private ImageView backButton;
    private LinearLayout buyLayout;
    private LinearLayout imageContainer;
    private LinearLayout detailContainer;

    /**
     * Rebuilt on each bind from the goods' five single image fields, keeping only the non-empty
     * ones in field order.
     */
    private final List<String> imageUrls = new ArrayList<>();
    private ListView detailList;

    //buySheet相关+++start
    private com.google.android.material.bottomsheet.BottomSheetDialog buySheet;
    private RadioGroup specRadioGroup;
    private ImageView minusButton;
    private TextView quantityText;
    private ImageView plusButton;
    /**
     * Current totals, each equal to the matching base price times quantity; unitPrice feeds the
     * regular pay row and vipPrice the VIP pay row.
     */
    private BigDecimal unitPrice;
    private BigDecimal vipPrice;
    private BigDecimal originalPrice;

    /**
     * Per-item prices of the selected SKU, null until a SKU is bound; the plus button checks
     * baseUnitPrice for null before multiplying.
     */
    private BigDecimal baseUnitPrice;
    private BigDecimal baseVipPrice;
    private BigDecimal baseOriginalPrice;
    /**
     * Kept between 1 and 10 by the plus and minus handlers, reread from quantityText on each
     * click, and sent as the order's num.
     */
    private int quantity=1;
    private ImageView closeSheetButton;
    private TextView buyButton;
    /**
     * Id of the selected SKU as a string, replaced on every spec change and sent as the order's
     * goodsId.
     */
    private String goodsId;
    private TextView sheetVipPriceText;
    private TextView sheetUnitPriceText;
    private RoundRectImageView sheetImage;
    private TextView sheetPriceText;
    private TextView sheetStrikePriceText;
    private EditText phoneEdit;
    private LinearLayout payLayout;
    private LinearLayout vipPayLayout;

    private VipBuyHelper promoDialog;
    private DiscountDialog discountDialog;//优惠弹窗
    /**
     * Fetched from ViewModelProvider in bindGoodsData and used by openSellerChat, so a chat can
     * only start after binding has run.
     */
    private ApiRepository matchViewModel;

    //buySheet相关---end

    //paymentSheet相关+++start
    private com.google.android.material.bottomsheet.BottomSheetDialog paymentSheet;
    private TextView paymentAmountText;
    /**
     * 2 selects WeChat and 1 selects Alipay, matching the payType values written into
     * OrderRequest; the choice persists across openings of the sheet.
     */
    private int payType=2;//默认微信支付
    private PayHelper payPresenter;

    //paymentSheet相关---end
    @Override
    public int getLayoutId() {
        return R.layout.main_item_ip_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because bindGoodsData writes into views and sheet views that
        // initView looks up.
        initView();
        bindGoodsData();
    }

    /**
     * Inflates the buy sheet, looks up both the activity views and the sheet views, builds the
     * payment sheet and attaches every click handler.
     */
    private void initView() {
        buySheet = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet_layout, null);
        buySheet.setContentView(sheetView);

        priceText = findViewById(R.id.tv_price);
        specRadioGroup = sheetView.findViewById(R.id.specRadioGroup);
        minusButton = sheetView.findViewById(R.id.imgMinus);
        quantityText = sheetView.findViewById(R.id.tetQuantity);
        plusButton = sheetView.findViewById(R.id.imgPlus);
        closeSheetButton=sheetView.findViewById(R.id.closeButton);
        sheetVipPriceText=sheetView.findViewById(R.id.sheetVipPriceText);
        sheetUnitPriceText=sheetView.findViewById(R.id.sheetUnitPriceText);
        sheetPriceText=sheetView.findViewById(R.id.sheetPriceText);
        sheetImage=sheetView.findViewById(R.id.sheetImage);
        sheetStrikePriceText=sheetView.findViewById(R.id.sheetStrikePriceText);
        phoneEdit=sheetView.findViewById(R.id.phoneEdit);
        payLayout=sheetView.findViewById(R.id.payLayout);
        vipPayLayout=sheetView.findViewById(R.id.vipPayLayout);

        payLayout.setOnClickListener(this);
        vipPayLayout.setOnClickListener(this);

        // The tv_buy view opens the seller chat; the buy sheet itself is opened from buyLayout in
        // onClick.
        buyButton = findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSellerChat();
            }
        });

        // The payment sheet is built once here and reused; showPaymentSheet only updates its
        // amount and shows it.
        initPaymentSheet();

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed text is treated as the source of truth, so quantity is reread
                // before every change.
                quantity=Integer.parseInt(quantityText.getText().toString());
                // The cap of 10 stops further increments, and a null base price means no SKU is
                // bound yet, so there is nothing to multiply.
                if(quantity>=10||baseUnitPrice==null){
                    return;
                }
                quantity+=1;
                if(quantity>0&&quantity<11){
                    quantityText.setText(quantity+"");
                    // For example, with a base VIP price of 9.90 and quantity going from 2 to 3,
                    // vipPrice becomes 9.90 × 3 = 29.70, and BigDecimal keeps the two-decimal
                    // scale.
                    unitPrice=baseUnitPrice.multiply(BigDecimal.valueOf(quantity));
                    originalPrice=baseOriginalPrice.multiply(BigDecimal.valueOf(quantity));
                    vipPrice=baseVipPrice.multiply(BigDecimal.valueOf(quantity));
                    // sheetPriceText and sheetVipPriceText both show the VIP total.
                    sheetPriceText.setText("￥"+vipPrice);
                    sheetStrikePriceText.setText("原价：￥"+originalPrice);
                    sheetUnitPriceText.setText("￥"+unitPrice);
                    sheetVipPriceText.setText("￥"+vipPrice);
                }
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity=Integer.parseInt(quantityText.getText().toString());
                // Quantity never drops below 1; the press is ignored at the floor.
                if(quantity==1){
                    return;
                }
                quantity-=1;
                if(quantity>=1){
                    quantityText.setText(quantity+"");
                    unitPrice=baseUnitPrice.multiply(BigDecimal.valueOf(quantity));
                    originalPrice=baseOriginalPrice.multiply(BigDecimal.valueOf(quantity));
                    vipPrice=baseVipPrice.multiply(BigDecimal.valueOf(quantity));
                    sheetPriceText.setText("￥"+vipPrice);
                    sheetStrikePriceText.setText("原价：￥"+originalPrice);
                    sheetUnitPriceText.setText("￥"+unitPrice);
                    sheetVipPriceText.setText("￥"+vipPrice);
                }

            }
        });
        closeSheetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buySheet!=null&&buySheet.isShowing()){
                    buySheet.dismiss();
                }
            }
        });


        detailList = findViewById(R.id.detailList);

        // Stops the list from taking part in nested scrolling with the surrounding scroll
        // container.
        detailList.setNestedScrollingEnabled(false);
        imageContainer = findViewById(R.id.images_container);
        detailContainer = findViewById(R.id.detailLayout);

        int statusHeight = StatusBarUtil.getStatusBarHeight(this);
        backButton=findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // The top padding adds the status bar height in pixels, so the back button sits below the
        // status bar.
        backButton.setPadding(30,statusHeight+30,10,10);
        banner=findViewById(R.id.banner);
        pageIndexText=findViewById(R.id.pageIndexText);
        imageCountText=findViewById(R.id.imageCountText);
        unitPriceText=findViewById(R.id.unitPriceText);
        strikePriceText=findViewById(R.id.strikePriceText);
        salesCountText=findViewById(R.id.salesCountText);
        titleText=findViewById(R.id.titleText);
        buyLayout=findViewById(R.id.buyLayout);
        buyLayout.setOnClickListener(this);

        // The activity is passed both as context and as the PayCallback, which is why onPayResult
        // receives the payment outcome.
        payPresenter = new PayHelper(this,this);

    }

    /**
     * Reads the Goods extra, fills the page, seeds prices and goodsId from the first SKU, and
     * builds one radio button per SKU; with no extra, nothing is bound and the base prices stay
     * null.
     */
    private void bindGoodsData() {
        matchViewModel = new ViewModelProvider(this).get(ApiRepository.class);
        discountDialog = new DiscountDialog(this,this,0);
        GoodsListRes.Goods serializableExtra = (GoodsListRes.Goods) getIntent().getSerializableExtra("t2ListBean");
        if (serializableExtra != null) {
            List<String> goodsPics = serializableExtra.getPics();
            if (goodsPics != null && goodsPics.size() > 0) {
                // Shows the total picture count; pageIndexText shows the current 1-based position
                // as the banner pages.
                imageCountText.setText(""+goodsPics.size());
                banner.setAdapter(new BannerImageAdapter<String>(goodsPics) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        Glide.with(ShopDetailsActivity.this).load(data).into(holder.imageView);
                    }
                });
                // Auto-looping is enabled before start so the banner cycles on its own; onStart
                // and onStop later resume and pause it.
                banner.isAutoLoop(true);
                banner.start();
                banner.addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        pageIndexText.setText((position+1)+"");
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
            titleText.setText(serializableExtra.getTitle());
            salesCountText.setText(serializableExtra.getSales()+"");

            // Cleared first so that a second bind doesn't duplicate the images.
            imageUrls.clear();
            String workImgOne = serializableExtra.getImgOne();
            if(workImgOne!=null&&workImgOne.length()>0){
                imageUrls.add(workImgOne);
            }
            String workImgTwo = serializableExtra.getImgTwo();
            if(workImgTwo!=null&&workImgTwo.length()>0){
                imageUrls.add(workImgTwo);
            }
            String workImgThree = serializableExtra.getImgThree();
            if(workImgThree!=null&&workImgThree.length()>0){
                imageUrls.add(workImgThree);
            }
            String workImgFour = serializableExtra.getImgFour();
            if(workImgFour!=null&&workImgFour.length()>0){
                imageUrls.add(workImgFour);
            }
            String workImgFive = serializableExtra.getImgFive();
            if(workImgFive!=null&&workImgFive.length()>0){
                imageUrls.add(workImgFive);
            }
            if (imageUrls.size()>0) {
                // Each URL gets its own ImageView, appended in order after any earlier views are
                // removed.
                imageContainer.removeAllViews();
                for (int k = 0; k < imageUrls.size(); k++) {
                    String url = imageUrls.get(k);
                    ImageView imageView = new ImageView(this);
                    Glide
                            .with(this)
                            .load(url)
                            .into(imageView);
                    imageContainer.addView(imageView);
                }
            }

            // The page's headline price comes from the goods itself, while the sheet prices come
            // from the SKUs.
            priceText.setText("￥"+serializableExtra.getPrice());

            List<GoodsListRes.Goods.Sku> skus=serializableExtra.getSkus();
            // Without SKUs the method stops here, so the sheet prices are never filled and the
            // base prices stay null.
            if(skus==null||skus.size()<=0){
                return;
            }
            String skuImg=skus.get(0).getImg();
            if(skuImg!=null&&skuImg.length()>0){

                Glide.with(this).load(skuImg).into(sheetImage);
            }
            // The first SKU is the default selection: its prices and id are copied into the totals
            // and then into the base fields.
            unitPrice=skus.get(0).getUnitPrice();
            originalPrice=skus.get(0).getOriginalPrice();
            vipPrice=skus.get(0).getVipPrice();
            goodsId = skus.get(0).getId()+"";

            baseUnitPrice=unitPrice;
            baseVipPrice=vipPrice;
            baseOriginalPrice=originalPrice;

            unitPriceText.setText("￥"+unitPrice);
            strikePriceText.setText("￥"+originalPrice);
            // ORing in the strike-through flag keeps any paint flags the view already has.
            strikePriceText.setPaintFlags(strikePriceText.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);

            sheetStrikePriceText.setText("原价：￥"+originalPrice);
            sheetStrikePriceText.setPaintFlags(strikePriceText.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
            sheetVipPriceText.setText("￥"+vipPrice);
            sheetUnitPriceText.setText("￥"+unitPrice);
            sheetPriceText.setText("￥"+vipPrice);
            // Cleared so that rebinding yields exactly one button per SKU.
            specRadioGroup.removeAllViews();
            for (int i = 0; i <skus.size() ; i++) {
                String attrName= skus.get(i).getName();
                BigDecimal price= skus.get(i).getVipPrice();
                RadioButton radioButton = new RadioButton(this);
                // Each button's id is its list index, which lets the change listener use checkedId
                // directly as an index into skus.
                radioButton.setId(i);
                radioButton.setButtonDrawable(null);
                // The first button only gets the selected style; it isn't checked, so tapping it
                // still fires the change listener.
                if(i==0){
                    radioButton.setBackgroundResource(R.drawable.btn_bg_sel);
                    radioButton.setTextColor(Color.parseColor("#FE456A"));
                }else{
                    radioButton.setBackgroundResource(R.drawable.btn_bg_unsel);
                    radioButton.setTextColor(Color.parseColor("#222222"));
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(10, 15, 10, 15);
                radioButton.setLayoutParams(params);
                // Each label shows the SKU name and its VIP price, padded with spaces.
                radioButton.setText("  "+attrName+"     ￥"+price.toString()+"  ");
                specRadioGroup.addView(radioButton);
            }
              specRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                  @Override
                  public void onCheckedChanged(RadioGroup group, int checkedId) {

                      // Restyles every button, giving the checked one the selected look and the
                      // rest the unselected look.
                      for (int i = 0; i < specRadioGroup.getChildCount(); i++) {
                          int checkItemId = specRadioGroup.getChildAt(i).getId();
                          RadioButton radioButton = (RadioButton) specRadioGroup.getChildAt(i);
                          if (checkItemId == checkedId) {
                              radioButton.setBackgroundResource(R.drawable.btn_bg_sel);
                              radioButton.setTextColor(Color.parseColor("#FE456A"));
                          } else {
                              radioButton.setBackgroundResource(R.drawable.btn_bg_unsel);
                              radioButton.setTextColor(Color.parseColor("#222222"));
                          }
                      }

                      // Relies on each button's id being its index in skus.
                      GoodsListRes.Goods.Sku attribute = skus.get(checkedId);
                      String attrUrl= attribute.getImg();
                      vipPrice=attribute.getVipPrice();
                      unitPrice=attribute.getUnitPrice();
                      originalPrice=attribute.getOriginalPrice();
                      goodsId = attribute.getId()+"";

                      // The new SKU's per-item prices become the base that the plus and minus
                      // buttons multiply from.
                      baseUnitPrice=unitPrice;
                      baseVipPrice=vipPrice;
                      baseOriginalPrice=originalPrice;

                      if(attrUrl!=null&&attrUrl.length()>0){
                          Glide.with(ShopDetailsActivity.this).load(attrUrl).into(sheetImage);
                      }

                      // The current quantity carries over to the new SKU; for example, with
                      // quantity 3 and a new VIP price of 12.50, vipPrice becomes 37.50.
                      unitPrice=baseUnitPrice.multiply(BigDecimal.valueOf(quantity));
                      originalPrice=originalPrice.multiply(BigDecimal.valueOf(quantity));
                      vipPrice=baseVipPrice.multiply(BigDecimal.valueOf(quantity));


                      sheetPriceText.setText("￥"+vipPrice);
                      sheetStrikePriceText.setText("原价：￥"+originalPrice);
                      sheetStrikePriceText.setPaintFlags(strikePriceText.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
                      sheetUnitPriceText.setText("￥"+unitPrice);
                      sheetVipPriceText.setText("￥"+vipPrice);
                  }
              });
        }
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()){
            case R.id.backButton:
                finish();
                break;
            case R.id.buyLayout:
                // Opens the buy sheet only if it isn't already showing.
                if (buySheet != null && !buySheet.isShowing()) {
                    buySheet.show();
                }
                break;
            case R.id.payLayout:
              String toolBarPhone=  phoneEdit.getText().toString().trim();
              // Only emptiness is checked; any non-empty text is accepted as the phone number.
              if(toolBarPhone.isEmpty()){
                  ToastUtil.showToast("请输入有效的手机号");
                  return;
              }
                // The regular pay row charges the unit-price total.
                showPaymentSheet(unitPrice);
                break;
            case R.id.vipPayLayout:
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                boolean vip = userInfo.isVip();
                // A non-VIP user gets a toast and the discount dialog instead of the payment
                // sheet, and the phone check is skipped.
                if(vip==false){
                    ToastUtil.showToast("由于您不是【尊贵VIP】，无法享受当前优惠。请通过【升级会员】享受更多优惠。");
                    discountDialog.setImageRes(R.drawable.banner_bg);
                    discountDialog.setShowTitle(1);
                    discountDialog.setShowContent(1);
                    discountDialog.setButtonBackground(R.drawable.btn_bg);
                    discountDialog.setCloseVisibility(View.GONE);
                    discountDialog.setTitle("限时福利");
                    discountDialog.setOnCloseClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            discountDialog.dismiss();
                        }
                    });
                    // Captured so the inner confirm listener can pass the activity to
                    // VipBuyHelper.
                    AppCompatActivity activity = this;
                    discountDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (discountDialog == null) return;
                            // A new VipBuyHelper is built on each confirm from the dialog's
                            // selected item and started at once.
                            promoDialog = new VipBuyHelper(activity, discountDialog.getSelectedItem(), 6);
                            promoDialog.start();
                        }
                    });
                    discountDialog.show();
                    return;
                }
                String phone=  phoneEdit.getText().toString().trim();
                if(phone.isEmpty()){
                    ToastUtil.showToast("请输入有效的手机号");
                    return;
                }

                // The VIP pay row charges the VIP total and is reached only by VIP users with a
                // phone entered.
                showPaymentSheet(vipPrice);
                break;

            default:
                break;
        }
    }

    /**
     * Posts a WeChat order with the selected SKU, quantity, VIP flag and phone, then hands the
     * returned payment parameters to PayHelper with type 2.
     */
    private void submitWeChatOrder(String phone){

        String token = UserManager.getInstance().getLoginToken();
        ApiService service = NetworkClients.getRetrofit().create(ApiService.class);
        OrderRequest req = new OrderRequest();
        req.goodsId = goodsId;
        req.num = quantity;
        req.isVip = UserManager.getInstance().getUserInfo().isVip() ? 1 : 2;//是否VIP(1-是；2-不是）
        req.tel = phone;
        req.payType = 2;

        service.createWeChatOrder(token, req).enqueue(new Callback<ResponseWrapper<WxPayParams>>() {

                    @Override
                    public void onResponse(Call<ResponseWrapper<WxPayParams>> call, Response<ResponseWrapper<WxPayParams>> response) {
                        // A missing body or missing data ends the flow with an error toast, and no
                        // payment starts.
                        if (response.body() == null || response.body().data == null) {
                            ToastUtil.showToast("数据异常");
                            return;
                        }
                        payPresenter.pay(2,response.body().data);

                    }

                    @Override
                    public void onFailure(Call<ResponseWrapper<WxPayParams>> call, Throwable t) {
                        // A network or conversion failure shows the throwable's message as a
                        // toast.
                        ToastUtil.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Posts an Alipay order with the same fields as the WeChat path but payType 1, and pays with
     * the signContent string from the reply.
     */
    private void submitAlipayOrder(String phone){

        String token = UserManager.getInstance().getLoginToken();
        ApiService service = NetworkClients.getRetrofit().create(ApiService.class);
        OrderRequest req = new OrderRequest();
        req.goodsId = goodsId;
        req.num = quantity;
        req.isVip = UserManager.getInstance().getUserInfo().isVip() ?1 : 2;//是否VIP(1-是；2-不是）
        req.tel = phone;
        req.payType = 1;

        service.createAlipayOrder(token, req).enqueue(new Callback<ResponseWrapper<Object>>() {
            @Override
            public void onResponse(Call<ResponseWrapper<Object>> call, Response<ResponseWrapper<Object>> response) {
                if (response.body() != null && response.body().data != null) {
                    // The data arrives as an untyped Object, so it is serialized back to JSON so
                    // that the signContent field can be read.
                    String jsonData = JsonUtil.toJson(response.body().data);
                    if(jsonData!=null&&jsonData.length()>0){
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            // 使用optString获取字符串，如果不存在返回默认值空字符串（可按需调整默认值）
                            String signedString = jsonObject.optString("signContent", "");
                            if (signedString != null && signedString.length() > 0) {
                                // A non-empty signed string starts the Alipay payment through
                                // PayHelper with type 1.
                                payPresenter.pay(1,signedString);
                            } else {
                                ToastUtil.showToast("支付失败");
                            }
                        } catch (JSONException e) {
                            // A JSON parse error is rethrown unchecked from inside the response
                            // callback.
                            throw new RuntimeException(e);
                        }

                    }
                    // Once data is present, the method returns here, so an empty serialization
                    // ends silently without the error toast.
                    return;
                }
                ToastUtil.showToast("数据异常");
            }
            @Override
            public void onFailure(Call<ResponseWrapper<Object>> call, Throwable t) {
            ToastUtil.showToast(t.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity ends.
        banner.destroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts looping each time the activity becomes visible, whether or not bindGoodsData
        // set an adapter.
        banner.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses looping while the activity is not visible.
        banner.stop();

    }

    /**
     * Builds the payment sheet: a close button, two payment-method buttons that set payType and
     * swap their select icons, and a submit button that places the order.
     */
    private void initPaymentSheet() {

        paymentSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        View paymentSheetView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet_layout_payment, null);

        paymentAmountText=paymentSheetView.findViewById(R.id.priceSheet);
        paymentSheet.setContentView(paymentSheetView);

        ImageView close=paymentSheetView.findViewById(R.id.imgClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentSheet.dismiss();
            }
        });
        RadioButton wECHAT=    paymentSheetView.findViewById(R.id.rbWeChat);
        RadioButton aLIPAY=paymentSheetView.findViewById(R.id.rbAliPay);
        wECHAT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=2;
                // The select icon is drawn at the right end of the chosen button and the unselect
                // icon on the other.
                wECHAT.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ShopDetailsActivity.this, R.drawable.ic_pay_select), null);
                aLIPAY.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ShopDetailsActivity.this, R.drawable.ic_pay_unselect), null);
            }
        });
        aLIPAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=1;
                wECHAT.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ShopDetailsActivity.this, R.drawable.ic_pay_unselect), null);
                aLIPAY.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ShopDetailsActivity.this, R.drawable.ic_pay_select), null);
            }
        });
        TextView btnPay=paymentSheetView.findViewById(R.id.btnSubmit);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The phone is read again at submit time from the buy sheet's field, so edits made
                // after opening the payment sheet are used.
                String phone=phoneEdit.getText().toString().trim();

                // Only the values 2 and 1 place an order; payType starts at 2, so WeChat is used
                // unless Alipay is tapped.
                if(payType==2){
                    submitWeChatOrder(phone);
                }
                else if(payType==1){
                    submitAlipayOrder(phone);
                }

            }
        });

    }
    /**
     * Sets the amount and shows the sheet only when it isn't already open; the amount is the plain
     * BigDecimal text, with no currency sign.
     */
    private void showPaymentSheet(BigDecimal price) {
        if(paymentSheet!=null&& !paymentSheet.isShowing()){
            paymentAmountText.setText(price+"");
            paymentSheet.show();
        }
    }

    @Override
    public void onPayResult(PayResultRes deserialize,String msg, boolean isPaySuccess) {
        paymentSheet.dismiss();
        if(msg.contains("支付成功")){
            buySheet.dismiss();
            ToastUtil.showToast("2分钟或者3分钟到对应平台（爱奇艺或者什么）查看号码是否充值成功，若充值未成功，请联系客户处理！！！");
        }else{
            ToastUtil.showToast(msg);
        }
    }

    /**
     * Needs network and a non-empty token from the user info, then asks the repository for the
     * customer-service account and opens a chat with its account id when the reply code is 200.
     */
    private void openSellerChat() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_error);
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) return;
        String token = userInfo.getAqsToken();
        if (TextUtils.isEmpty(token)) {
            // An empty token shows the logout dialog instead of making the request.
            showLogoutDialog();
            return;
        }
        ResultFlag body = new ResultFlag();
        // Observed with this activity as lifecycle owner, so the reply is delivered only while the
        // activity is active.
        matchViewModel.getCustomerService(token, body).observe(this, new Observer<ResponseWrapper<NimAccount>>() {
            @Override
            public void onChanged(ResponseWrapper<NimAccount> response) {
                if (response.code == 200) {
                    if (response.data == null) return;
                    String nimAccid = response.data.nimAccid;
                    MessageUserActivity.start(ShopDetailsActivity.this, nimAccid);
                } else if (response.code == 4000302 || response.code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }
}
