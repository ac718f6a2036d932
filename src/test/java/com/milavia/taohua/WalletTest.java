package com.milavia.taohua;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.milavia.taohua.main.me.ui.BindBankActivity;
import com.milavia.taohua.main.me.ui.BindBankNextActivity;
import com.milavia.taohua.main.me.ui.MemberCenterActivity;
import com.milavia.taohua.main.me.ui.WalletActivity;
import com.milavia.taohua.main.me.ui.WalletNewActivity;
import com.milavia.taohua.main.me.ui.WithDrawalActivity;
import com.milavia.taohua.main.me.ui.WithDrawalNewActivity;
import com.milavia.taohua.main.me.ui.ZfbWalletActivity;
import com.milavia.taohua.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.UUID;

import app.config.UserManager;
import backend.Accounts;
import backend.BackendServer;
import backend.Wallet;

import static com.milavia.taohua.AppHost.click;
import static com.milavia.taohua.AppHost.type;
import static com.milavia.taohua.AppHost.visibleTexts;
import static com.milavia.taohua.AppHost.waitFor;
import static com.milavia.taohua.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, withdrawal and VIP screens, and the paywalls' unpaid paths. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WalletTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
    }

    @After
    public void tearDown() throws Exception {
        PayTask.resultStatus = "6001";
        AppHost.awaitReplies();
    }

    private Accounts.User user(int gender) {
        String tel = "13" + String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())).substring(0, 9);
        return server.accounts.addUser(tel, "pw123456", gender == 1 ? "阿木" : "小桃", gender);
    }

    /** Main screen → Me tab → the view with this id → the screen it opens. */
    private Activity fromMe(Accounts.User user, int id) throws Exception {
        MainActivity main = (MainActivity) AppHost.signedInMain(user);
        main.selectTab(4);
        waitFor(() -> main.findViewById(id) != null && main.findViewById(id).isShown());
        click(main.findViewById(id));
        return nextScreen(main);
    }

    /** The screen the activity opens next; requests that name no screen (permissions) are passed over. */
    private static Activity nextScreen(Activity from) {
        waitFor(() -> started(from, intent -> intent.getComponent() != null, false));
        return AppHost.next(from);
    }

    /** Whether an intent of this kind was started, dropping those of other kinds before it. */
    private static boolean started(Activity from, java.util.function.Predicate<Intent> kind, boolean take) {
        for (Intent next = shadowOf(from).peekNextStartedActivity(); next != null; next = shadowOf(from).peekNextStartedActivity()) {
            if (kind.test(next)) {
                if (take) {
                    shadowOf(from).getNextStartedActivity();
                }
                return true;
            }
            shadowOf(from).getNextStartedActivity();
        }
        return false;
    }

    /** The view with this id in the top-most window of the activity that has one. */
    private static View view(Activity activity, int id) {
        View found = null;
        for (View root : AppHost.windows(activity)) {
            found = root.findViewById(id) != null ? root.findViewById(id) : found;
        }
        return found;
    }

    /** Taps row i of a list in any window of the activity. */
    private static void clickRow(Activity activity, int listId, int i) {
        RecyclerView list = (RecyclerView) view(activity, listId);
        waitFor(() -> list.getChildCount() > i);
        click(list.getChildAt(i));
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    private static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        while (started.getComponent() == null || !started.getComponent().getClassName().equals(child.getClass().getName())) {
            started = shadowOf(parent).getNextStartedActivityForResult().intent;
        }
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    // The wallet

    /** A woman's petal wallet from the Me tab: balance, what may be withdrawn, the records. */
    @Test
    public void petalWalletFromMeTab() throws Exception {
        Accounts.User her = user(2);
        server.wallet.credit(her, Wallet.PETALS, 300, "礼物收入", user(1));
        Activity wallet = fromMe(her, R.id.wallet);
        waitFor(() -> visibleTexts(wallet).contains("礼物收入"));
        assertEquals("300", text(wallet, R.id.tv_money));
        assertEquals("可提现300个", text(wallet, R.id.tv_wallet_balance));
        assertTrue(visibleTexts(wallet).contains("+300"));
        assertTrue(view(wallet, R.id.btn_recharge).isShown());
    }

    /** The cash wallet in yuan, its records paged 20 at a time, an empty last page keeping the list; no recharge there. */
    @Test
    public void cashWalletPagesRecords() throws Exception {
        Accounts.User her = user(2);
        for (int i = 1; i <= 40; i++) {
            server.wallet.credit(her, Wallet.CASH, 100 + i, "分享收益" + i, null);
        }
        MainActivity main = (MainActivity) AppHost.signedInMain(her);
        WalletNewActivity.start(main, 1);
        Activity wallet = nextScreen(main);
        waitFor(() -> visibleTexts(wallet).contains("分享收益40"));
        // the wallet loads at start and again on resume: both first pages come before scrolling
        AppHost.awaitReplies();
        assertEquals("48.20", text(wallet, R.id.tv_money));
        assertEquals("可提现48.20元", text(wallet, R.id.tv_wallet_balance));
        assertFalse(view(wallet, R.id.btn_recharge).isShown());
        RecyclerView list = (RecyclerView) view(wallet, R.id.lmrv_list);
        assertEquals(20, ((app.adapter.ApiService) list.getAdapter()).data.size());
        for (int page = 2; page <= 3; page++) {
            for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
                list.scrollBy(0, 300);
                AppHost.settle();
            }
            AppHost.awaitReplies();
        }
        assertEquals(40, ((app.adapter.ApiService) list.getAdapter()).data.size());
        assertEquals("分享收益1", ((app.adapter.ApiService) list.getAdapter()).data.get(39).content);
    }

    /** WalletActivity (started by its intent) shows both wallets, each with its own records; a full page of records stays past an empty next page. */
    @Test
    public void walletActivityBothTypes() throws Exception {
        Accounts.User her = user(2);
        for (int i = 0; i < 20; i++) {
            server.wallet.credit(her, Wallet.CASH, 1234, "分享收益", null);
        }
        server.wallet.credit(her, Wallet.PETALS, 150, "礼物收入", null);
        AppHost.signedInMain(her);
        Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> "246.80".equals(text(wallet, R.id.text_total_cash)));
        RecyclerView list = (RecyclerView) view(wallet, R.id.cash_get_list_view);
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 300);
            AppHost.settle();
        }
        AppHost.awaitReplies();
        assertEquals(20, ((app.adapter.ApiService) list.getAdapter()).data.size());
        click(wallet, R.id.typeTwoRadio);
        waitFor(() -> "150".equals(text(wallet, R.id.text_total_cash)));
        assertEquals("150", text(wallet, R.id.text_to_get_cash));
        AppHost.awaitReplies();
        assertEquals(1, ((app.adapter.ApiService) list.getAdapter()).data.size());
    }

    // Withdrawal accounts

    /** Binding an Alipay account from the withdrawal screen; the screen shows it on return. */
    @Test
    public void bindAlipayAccount() throws Exception {
        Accounts.User her = user(2);
        server.wallet.credit(her, Wallet.PETALS, 300, "礼物收入", null);
        Activity wallet = fromMe(her, R.id.wallet);
        waitFor(() -> "300".equals(text(wallet, R.id.tv_money)));
        click(wallet, R.id.tv_withdrawal);
        Activity withdrawal = nextScreen(wallet);
        assertEquals(WithDrawalNewActivity.class, withdrawal.getClass());
        click(withdrawal, R.id.layout_zfb_wallet);
        Activity alipay = nextScreen(withdrawal);
        assertEquals(ZfbWalletActivity.class, alipay.getClass());
        click(alipay, R.id.bind);
        assertEquals("请输入支付宝账号", AppHost.toast());
        type(alipay, R.id.alipay_account, "xiaotao@example.com");
        type(alipay, R.id.et_alipay_name, "陶小桃");
        click(alipay, R.id.bind);
        waitFor(alipay::isFinishing);
        returnResult(withdrawal, alipay);
        waitFor(() -> text(withdrawal, R.id.tv_bank_name).startsWith("陶小桃"));
        assertTrue(text(withdrawal, R.id.tv_bank_name).contains("xiaotao@example.com"));
    }

    /** Fills the bank card form once it knows that no card is bound yet. */
    private static void fillBankForm(Activity bank, String phone) {
        waitFor(() -> ((BindBankActivity) bank).isEditMode);
        type(bank, R.id.bind_bank_name_input, "陶小桃");
        type(bank, R.id.bind_bank_number_input, "6222020200112233445");
        type(bank, R.id.bind_bank_bank_name_input, "工商银行");
        type(bank, R.id.bind_bank_id_card_input, "110101199003070011");
        type(bank, R.id.bind_bank_phone_number_input, phone);
    }

    /** Withdrawal to a card asks to bind one; the bank card form binds it, then edits it. */
    @Test
    public void bindBankCard() throws Exception {
        Accounts.User her = user(2);
        AppHost.signedInMain(her);
        Intent intent = new Intent().putExtra(WithDrawalActivity.amountTypeKey, "1").putExtra(WithDrawalActivity.availableAmountsKey, "12.00");
        Activity withdrawal = Robolectric.buildActivity(WithDrawalActivity.class, intent).setup().get();
        waitFor(() -> "添加银行卡".equals(text(withdrawal, R.id.tv_account)));
        click(withdrawal, R.id.btn_submit);
        Activity bank = nextScreen(withdrawal);
        assertEquals(BindBankActivity.class, bank.getClass());
        fillBankForm(bank, "2345");
        click(bank, R.id.bind_bank_save);
        assertEquals("手机号码格式错误", AppHost.toast());
        type(bank, R.id.bind_bank_phone_number_input, her.tel);
        click(bank, R.id.bind_bank_save);
        waitForToast("绑卡成功！");
        assertEquals(WalletNewActivity.class, nextScreen(bank).getClass());

        Activity again = Robolectric.buildActivity(BindBankActivity.class).setup().get();
        waitFor(() -> "6222020200112233445".equals(text(again, R.id.bind_bank_number_input)));
        type(again, R.id.bind_bank_bank_name_input, "建设银行");
        click(again, R.id.bind_bank_save);
        waitForToast("修改成功！");
        Activity withdrawal2 = Robolectric.buildActivity(WithDrawalActivity.class, intent).setup().get();
        waitFor(() -> text(withdrawal2, R.id.tv_account).endsWith("3445"));
    }

    /** The bank card's second step (started by its intent) submits the card it was given. */
    @Test
    public void bindBankNextSubmitsCard() throws Exception {
        Accounts.User her = user(2);
        AppHost.signedInMain(her);
        Intent intent = new Intent().putExtra("ACCNAME", "陶小桃").putExtra("ACCNO", "6222020200112233445")
                .putExtra("CERTNO", "110101199003070011").putExtra("BANKPHONE", her.tel).putExtra("BANKNAME", "工商银行");
        Activity next = Robolectric.buildActivity(BindBankNextActivity.class, intent).setup().get();
        click(next, R.id.submit_text);
        waitFor(() -> server.wallet.accounts.containsKey(her.id));
        assertEquals("6222020200112233445", server.wallet.accounts.get(her.id).accNo);
    }

    // Withdrawals

    private Activity cashWithdrawal(Accounts.User her) throws Exception {
        MainActivity main = (MainActivity) AppHost.signedInMain(her);
        WalletNewActivity.start(main, 1);
        Activity wallet = nextScreen(main);
        waitFor(() -> view(wallet, R.id.tv_withdrawal) != null && text(wallet, R.id.tv_wallet_balance).length() > 0);
        click(wallet, R.id.tv_withdrawal);
        Activity withdrawal = nextScreen(wallet);
        waitFor(() -> ((RecyclerView) view(withdrawal, R.id.recyclerView)).getChildCount() == 5);
        return withdrawal;
    }

    /** A cash withdrawal of an offered amount goes to the bound Alipay account. */
    @Test
    public void withdrawCash() throws Exception {
        Accounts.User her = user(2);
        server.wallet.credit(her, Wallet.CASH, 2000, "分享收益", null);
        Activity withdrawal = cashWithdrawal(her);
        assertEquals("20.00", text(withdrawal, R.id.tv_amount));
        click(withdrawal, R.id.btn_withdraw);
        assertEquals("请选择提现金额", AppHost.toast());
        bindAlipay();
        clickRow(withdrawal, R.id.recyclerView, 0);
        click(withdrawal, R.id.btn_withdraw);
        waitFor(() -> view(withdrawal, R.id.confirmView) != null);
        assertEquals(1000, server.wallet.purse(her, Wallet.CASH).available);
        assertEquals("xiaotao@example.com", server.wallet.withdrawals.get(server.wallet.withdrawals.size() - 1).to);
        click(view(withdrawal, R.id.confirmView));
        Activity wallet = nextScreen(withdrawal);
        waitFor(() -> "10.00".equals(text(wallet, R.id.tv_money)));
    }

    private static void bindAlipay() {
        Activity alipay = Robolectric.buildActivity(ZfbWalletActivity.class).setup().get();
        type(alipay, R.id.alipay_account, "xiaotao@example.com");
        type(alipay, R.id.et_alipay_name, "陶小桃");
        click(alipay, R.id.bind);
        waitFor(alipay::isFinishing);
    }

    /** Below the smallest withdrawal, or without a bound account, nothing is withdrawn. */
    @Test
    public void withdrawRefused() throws Exception {
        Accounts.User her = user(2);
        server.wallet.credit(her, Wallet.CASH, 500, "分享收益", null);
        Activity withdrawal = cashWithdrawal(her);
        clickRow(withdrawal, R.id.recyclerView, 0);
        click(withdrawal, R.id.btn_withdraw);
        waitForToast("请先绑定支付宝账号");
        bindAlipay();
        click(withdrawal, R.id.btn_withdraw);
        waitForToast("可提现余额不足10元");
        assertEquals(500, server.wallet.purse(her, Wallet.CASH).available);
        assertTrue(server.wallet.withdrawals.stream().noneMatch(w -> w.userId == her.id));
    }

    /** Petals are withdrawn by their own amounts (20 petals a yuan) to the Alipay account. */
    @Test
    public void withdrawPetals() throws Exception {
        Accounts.User her = user(2);
        server.wallet.credit(her, Wallet.PETALS, 1000, "礼物收入", null);
        Activity wallet = fromMe(her, R.id.wallet);
        bindAlipay();
        waitFor(() -> "1000".equals(text(wallet, R.id.tv_money)));
        click(wallet, R.id.tv_withdrawal);
        Activity withdrawal = nextScreen(wallet);
        assertEquals("1000", text(withdrawal, R.id.tv_amount));
        assertEquals("花瓣 (约等于现金:人民币)50元", text(withdrawal, R.id.tv_amount_suffix));
        waitFor(() -> visibleTexts(withdrawal).contains("200花瓣"));
        assertTrue(visibleTexts(withdrawal).contains("约10元"));
        clickRow(withdrawal, R.id.recyclerView, 0);
        click(withdrawal, R.id.btn_withdraw);
        waitFor(() -> view(withdrawal, R.id.confirmView) != null);
        assertEquals(800, server.wallet.purse(her, Wallet.PETALS).available);
        click(view(withdrawal, R.id.confirmView));
        Activity after = nextScreen(withdrawal);
        waitFor(() -> "800".equals(text(after, R.id.tv_money)));
        assertTrue(visibleTexts(after).contains("-200"));
    }

    /** Withdrawing petals to a card needs a bound card, then a face check, which never passes here. */
    @Test
    public void withdrawPetalsToCardStopsAtFaceCheck() throws Exception {
        Accounts.User her = user(2);
        server.wallet.credit(her, Wallet.PETALS, 400, "礼物收入", null);
        AppHost.signedInMain(her);
        Intent intent = new Intent().putExtra(WithDrawalActivity.amountTypeKey, "2").putExtra(WithDrawalActivity.availableAmountsKey, "4.0");
        Activity withdrawal = Robolectric.buildActivity(WithDrawalActivity.class, intent).setup().get();
        waitForToast("请先绑定银行卡");
        Activity bank = nextScreen(withdrawal);
        assertEquals(BindBankActivity.class, bank.getClass());
        fillBankForm(bank, her.tel);
        click(bank, R.id.bind_bank_save);
        waitForToast("绑卡成功！");

        Activity again = Robolectric.buildActivity(WithDrawalActivity.class, intent).setup().get();
        waitFor(() -> "20.00元".equals(text(again, R.id.tv_balance)) && ((WithDrawalActivity) again).bankBound);
        click(again, R.id.btn_submit);
        assertTrue(text(again, R.id.confirmMessageView).contains("400"));
        click(view(again, R.id.confirmView));
        waitForToast("认证未通过，请重试");
        assertEquals(400, server.wallet.purse(her, Wallet.PETALS).available);
    }

    // VIP and recharge, all unpaid

    private Wallet.Order lastOrder(Accounts.User user) {
        Wallet.Order last = null;
        synchronized (server) {
            for (Wallet.Order o : server.wallet.orders.values()) {
                last = o.userId == user.id ? o : last;
            }
        }
        return last;
    }

    /** Picks pay type row i of the open pay-type dialog and confirms it. */
    private static void payBy(Activity activity, int row) {
        waitFor(() -> view(activity, R.id.tvOk) != null);
        clickRow(activity, R.id.recycler_quantity, row);
        click(view(activity, R.id.tvOk));
    }

    /** A man opens the member centre from the Me tab, picks a plan; Alipay ends cancelled, no VIP. */
    @Test
    public void memberCenterAlipayUnpaid() throws Exception {
        Accounts.User him = user(1);
        Activity center = fromMe(him, R.id.action);
        assertEquals(MemberCenterActivity.class, center.getClass());
        waitFor(() -> visibleTexts(center).contains("未开通会员") && ((MemberCenterActivity) center).selectedPricing != null);
        assertEquals(12, ((MemberCenterActivity) center).selectedPricing.id);
        clickRow(center, R.id.purchase_recyclerView, 2);
        click(center, R.id.buy_and_renew_btn);
        payBy(center, 0);
        waitForToast("支付已取消");
        assertEquals(13, lastOrder(him).pricingId);
        assertFalse(UserManager.getInstance().getUserInfo().isVip());
    }

    /** Even when the Alipay SDK reports paid, the server's check (pay/after) keeps VIP off. */
    @Test
    public void memberCenterPaidBySdkIsCheckedWithServer() throws Exception {
        PayTask.resultStatus = "9000";
        Accounts.User him = user(1);
        Activity center = fromMe(him, R.id.action);
        waitFor(() -> ((RecyclerView) view(center, R.id.purchase_recyclerView)).getAdapter().getItemCount() >= 3);
        click(center, R.id.buy_and_renew_btn);
        payBy(center, 0);
        waitFor(() -> lastOrder(him) != null && lastOrder(him).checks == 1);
        waitFor(() -> !((MemberCenterActivity) center).loadingDialog.isShowing());
        assertNotEquals(center.getString(R.string.pay_successfully), AppHost.toast());
        assertFalse(UserManager.getInstance().getUserInfo().isVip());
        assertTrue(visibleTexts(center).contains("未开通会员"));
    }

    /** WeChat pay ends at the app's "not installed" message; Alipay and pay-page links are checked on return. */
    @Test
    public void memberCenterOtherPayTypes() throws Exception {
        Accounts.User him = user(1);
        AppHost.signedInMain(him);
        org.robolectric.android.controller.ActivityController<MemberCenterActivity> controller =
                Robolectric.buildActivity(MemberCenterActivity.class).setup();
        MemberCenterActivity center = controller.get();
        waitFor(() -> center.selectedPricing != null);
        click(center, R.id.buy_and_renew_btn);
        payBy(center, 1);
        waitForToast("您还未安装微信");
        click(center, R.id.buy_and_renew_btn);
        payBy(center, 2);
        waitForToast("未安装支付宝");
        controller.pause().resume();
        waitFor(() -> lastOrder(him).checks == 1);
        click(center, R.id.buy_and_renew_btn);
        payBy(center, 3);
        waitFor(() -> started(center, intent -> Intent.ACTION_VIEW.equals(intent.getAction()), true));
        controller.pause().resume();
        waitFor(() -> lastOrder(him).payType == 20 && lastOrder(him).checks == 2);
        assertTrue(center.urlPayLaunched);
        assertFalse(UserManager.getInstance().getUserInfo().isVip());
    }

    /** Only men buy VIP in the member centre; a woman is told so and no order is made. */
    @Test
    public void memberCenterRefusesWomen() throws Exception {
        Accounts.User her = user(2);
        AppHost.signedInMain(her);
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        waitFor(() -> center.selectedPricing != null);
        click(center, R.id.buy_and_renew_btn);
        assertEquals("您暂时无法使用此功能", AppHost.toast());
        assertNull(lastOrder(her));
    }

    /** Petals bought from the wallet's recharge end unpaid; the balance stays. */
    @Test
    public void rechargePetalsUnpaid() throws Exception {
        Accounts.User her = user(2);
        server.wallet.credit(her, Wallet.PETALS, 300, "礼物收入", null);
        Activity wallet = fromMe(her, R.id.wallet);
        waitFor(() -> "300".equals(text(wallet, R.id.tv_money)));
        click(wallet, R.id.btn_recharge);
        waitFor(() -> view(wallet, R.id.payButton) != null);
        assertEquals("支付30元", text(wallet, R.id.payButton));
        click(view(wallet, R.id.payButton));
        payBy(wallet, 0);
        waitForToast("支付已取消");
        assertEquals(22, lastOrder(her).pricingId);
        assertEquals(300, server.wallet.purse(her, Wallet.PETALS).available);
    }

    /** The VIP screen of the other version (started by its intent) ends unpaid by Alipay too. */
    @Test
    public void womenVipUnpaid() throws Exception {
        Accounts.User him = user(1);
        AppHost.signedInMain(him);
        Activity vip = Robolectric.buildActivity(com.milavia.taohua.video.WomenVipActivity.class).setup().get();
        waitFor(() -> visibleTexts(vip).contains("未开通会员"));
        waitFor(() -> ((RecyclerView) view(vip, R.id.pricingList)).getAdapter().getItemCount() >= 3);
        click(vip, R.id.payButton);
        payBy(vip, 0);
        waitForToast("支付已取消");
        assertEquals(12, lastOrder(him).pricingId);
        assertFalse(UserManager.getInstance().getUserInfo().isVip());
    }

    /** VipActivity's tiers lead to the member centre; MeiLiWomenActivity shows its page. */
    @Test
    public void vipTiersOpenMemberCenter() throws Exception {
        AppHost.signedInMain(user(1));
        Activity tiers = Robolectric.buildActivity(com.milavia.taohua.video.VipActivity.class).setup().get();
        waitFor(() -> visibleTexts(tiers).contains("VIP会员"));
        click(view(tiers, R.id.tv_vip_tier_open));
        assertEquals(MemberCenterActivity.class, nextScreen(tiers).getClass());
        Activity meili = Robolectric.buildActivity(com.milavia.taohua.video.MeiLiWomenActivity.class).setup().get();
        assertTrue(view(meili, R.id.progress_bar).isShown());
    }

    // The paywalls of other parts' screens, entered with the price their part of the server hands out

    private static app.net.bean.RadioPublishInfo publishPrice(int id, int gold, int price) {
        app.net.bean.RadioPublishInfo info = new app.net.bean.RadioPublishInfo();
        info.publishRadioPricing = new app.net.bean.PricingVosInfo();
        info.publishRadioPricing.id = id;
        info.publishRadioPricing.gold = gold;
        info.publishRadioPricing.price = price;
        info.publishRadioPricing.tradeType = 30;
        return info;
    }

    /** A man without VIP pays a post in petals: refused without petals; the other choice is the member centre. */
    @Test
    public void publishPostPaywall() throws Exception {
        AppHost.signedInMain(user(1));
        com.milavia.taohua.main.me.ui.PublishDynamicActivity publish =
                Robolectric.buildActivity(com.milavia.taohua.main.me.ui.PublishDynamicActivity.class).setup().get();
        publish.publishInfo = publishPrice(31, 50, 0);
        publish.showNonVipDialog();
        AppHost.settle();
        click(view(publish, R.id.member));
        waitFor(() -> view(publish, R.id.btn_pay_confirm) != null);
        click(view(publish, R.id.btn_pay_confirm));
        waitForToast("花瓣余额不足,请先充值");
        assertFalse(publish.isFinishing());
        publish.showNonVipDialog();
        AppHost.settle();
        click(view(publish, R.id.confirm));
        assertEquals(MemberCenterActivity.class, nextScreen(publish).getClass());
    }

    /** A program's price is paid through billing, which ends unpaid. */
    @Test
    public void publishProgramPaywall() throws Exception {
        Accounts.User him = user(1);
        AppHost.signedInMain(him);
        com.milavia.taohua.main.me.ui.PublishProgramActivity program =
                Robolectric.buildActivity(com.milavia.taohua.main.me.ui.PublishProgramActivity.class).setup().get();
        program.programDetail = publishPrice(41, 0, 1000);
        program.publishRequest = new app.client.core.bean.RadioProgramParam();
        program.promptNonVip();
        AppHost.settle();
        click(view(program, R.id.member));
        payBy(program, 0);
        waitForToast("支付已取消");
        assertEquals(41, lastOrder(him).pricingId);
        assertFalse(program.isFinishing());
    }

    /** Unlocking a chat is paid in petals: refused without petals, nothing unlocked. */
    @Test
    public void chatUnlockPaywall() throws Exception {
        Accounts.User him = user(1);
        Accounts.User her = user(2);
        AppHost.signedInMain(him);
        Intent intent = new Intent().putExtra("NET_ID_KEY", her.nimAccid);
        com.milavia.taohua.main.msg.ui.MessageUserActivity chat =
                Robolectric.buildActivity(com.milavia.taohua.main.msg.ui.MessageUserActivity.class, intent).setup().get();
        app.net.bean.PricingVosInfo price = publishPrice(51, 50, 0).publishRadioPricing;
        boolean[] unlocked = {false};
        chat.showMemberOrPayDialog(her.id, "解锁私聊", price, new app.user.bean.AccountCallback() {
            @Override
            public void onAccountResult(int result, app.user.bean.SocialAccountBean bean) {
                unlocked[0] = true;
            }

            @Override
            public void onAccountError(String pid) {
            }
        });
        AppHost.settle();
        AppHost.clickText(chat, "付费查看和私聊(50花瓣)");
        click(view(chat, R.id.btn_pay_confirm));
        waitForToast("花瓣余额不足,请先充值");
        assertFalse(unlocked[0]);
    }

    /** A paid photo of an album is paid in petals: refused without petals, the photo stays covered. */
    @Test
    public void paidAlbumPhotoPaywall() throws Exception {
        Accounts.User her = user(2);
        MainActivity main = (MainActivity) AppHost.signedInMain(user(1));
        app.net.bean.AlbumBean photo = new app.net.bean.AlbumBean();
        photo.id = 7;
        photo.fileType = 1;
        photo.red = true;
        photo.blurImageUrl = server.url() + "files/blur.jpg";
        photo.redPricing = publishPrice(61, 30, 0).publishRadioPricing;
        new androidx.lifecycle.ViewModelProvider(main).get(app.userlist.PickedListViewModel.class)
                .addPicked(java.util.Collections.singletonList(photo));
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, app.dialog.AlbumBrowserFragment.newInstance(her.id, 0)).commitNow();
        waitFor(() -> view(main, R.id.btn_pay_gold) != null);
        click(view(main, R.id.btn_pay_gold));
        click(view(main, R.id.btn_pay_confirm));
        waitForToast("花瓣余额不足,请先充值");
        assertFalse(photo.isPayRed());
        assertTrue(view(main, R.id.btn_pay_gold).isShown());
    }

    /** A bank card form opened offline binds a new card once the network is back. */
    @Test
    public void bindBankCardAfterOfflineStart() throws Exception {
        Accounts.User her = user(2);
        AppHost.signedInMain(her);
        org.robolectric.android.controller.ActivityController<BindBankActivity> start = Robolectric.buildActivity(BindBankActivity.class);
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) start.get()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Activity bank = start.setup().get();
        shadowOf(network).setActiveNetworkInfo(online);
        fillBankForm(bank, her.tel);
        click(bank, R.id.bind_bank_save);
        waitForToast("绑卡成功！");
    }

    /** With a single recharge plan, the wallet's recharge dialog opens with that plan chosen. */
    @Test
    public void rechargeWithOnePlan() throws Exception {
        Accounts.User her = user(2);
        java.util.List<Wallet.Plan> plans = new java.util.ArrayList<>(server.wallet.rechargePlans);
        server.wallet.rechargePlans.subList(1, plans.size()).clear();
        try {
            server.wallet.credit(her, Wallet.PETALS, 300, "礼物收入", null);
            Activity wallet = fromMe(her, R.id.wallet);
            waitFor(() -> "300".equals(text(wallet, R.id.tv_money)));
            click(wallet, R.id.btn_recharge);
            waitFor(() -> view(wallet, R.id.payButton) != null);
            assertEquals("支付6元", text(wallet, R.id.payButton));
        } finally {
            server.wallet.rechargePlans.clear();
            server.wallet.rechargePlans.addAll(plans);
        }
    }
}
