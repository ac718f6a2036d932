package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.Accounts.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

/**
 * Backend stand-in: wallets, withdrawals, withdrawal accounts, price lists and orders, and every
 * pay path. Each user has two wallets: 1 cash (in fen) and 2 petals (whole petals); the other
 * parts keep no balance of their own and spend or credit petals here. Billing can't be had, so no
 * order is ever paid: pay/after answers 4000711 for an order of the user and 4000712 for any other
 * number, and no VIP or petals come from an order. Petals are spent from the balance (pay/gold):
 * what another part sells (a chat unlock, a paid photo, a publication) is priced and handed over
 * by that part (sales), which pays with spend.
 */
public class Wallet {

    public static final int CASH = 1;
    public static final int PETALS = 2;
    /** Smallest withdrawal: 10 yuan of cash, 200 petals. */
    static final long MIN_CASH = 1000;
    static final long MIN_PETALS = 200;
    static final int PAGE = 20;

    /** One wallet: what the user has, what may be withdrawn, and its records, newest first. */
    public static class Purse {
        public long total;
        public long available;
        public final List<Map<String, Object>> records = new ArrayList<>();
    }

    /** The user's withdrawal account: a bank card and an Alipay account in one row (user/banks). */
    public static class Account {
        public int id;
        public String accName = "";
        public String accNo = "";
        public String certNo = "";
        public String bankPhone = "";
        public String bankName = "";
        public String alipayAccount = "";
        public String alipayName = "";
    }

    /** A withdrawal asked for, in fen or petals, and where it goes. */
    public static class Withdrawal {
        public long userId;
        public int type;
        public long amount;
        public String to;
    }

    /** An order for a plan or a mall item, and how often pay/after was asked about it. */
    public static class Order {
        public String recordNo;
        public long userId;
        public int pricingId;
        public int tradeType;
        public int price;
        public int payType;
        public int checks;
        /** A mall order: the item, how many, and the phone it tops up. */
        public String goodsId;
        public int num;
        public String tel;
    }

    /** A plan of a price list (VIP or petals): price in fen, the highlighted one is chosen by default. */
    public static class Plan {
        public int id;
        public int tradeType;
        public int price;
        public int oriPrice;
        public int activeDays;
        public int highlight;
        public int gold;
        public String t1;
        public String t2;
        public String t3;
        public List<Integer> supportPayTypeArrays = List.of(1, 2, 10, 20);
    }

    final Map<Long, Purse[]> purses = new HashMap<>();
    public final Map<Long, Account> accounts = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<Plan> vipPlans = new ArrayList<>();
    public final List<Plan> rechargePlans = new ArrayList<>();
    /** The pay types the price lists offer: 1 Alipay SDK, 2 WeChat, 10 Alipay by link, 20 pay page. */
    public final List<Integer> payTypes = new ArrayList<>(List.of(1, 2, 10, 20));
    /**
     * What other parts sell for petals, by trade type: each checks the request, pays with spend and
     * hands over what was bought (pay/gold answers with what it returns).
     */
    final Map<Integer, BackendServer.Route> sales = new HashMap<>();
    private int nextAccountId = 1;
    private final BackendServer server;

    Wallet(BackendServer server) {
        this.server = server;
        vipPlans.add(plan(11, 10, 3000, 4800, 30, 0, "1个月"));
        vipPlans.add(plan(12, 10, 6800, 14400, 90, 1, "3个月"));
        vipPlans.add(plan(13, 10, 19800, 57600, 365, 0, "12个月"));
        rechargePlans.add(plan(21, 20, 600, 600, 0, 0, "120花瓣"));
        rechargePlans.add(plan(22, 20, 3000, 3000, 0, 1, "600花瓣"));
        rechargePlans.add(plan(23, 20, 9800, 9800, 0, 0, "1960花瓣"));
        for (Plan p : rechargePlans) {
            p.gold = p.price / 5;
        }
        Map<String, BackendServer.Route> r = server.routes;
        r.put("aqs/uapi/wallet/1", q -> wallet(q, CASH));
        r.put("aqs/uapi/wallet/2", q -> wallet(q, PETALS));
        r.put("aqs/uapi/wallet/invoices", q -> page(purse(user(q), q.integer("amountType")), q.integer("pn")));
        r.put("aqs/uapi/recharge/pricing", this::rechargePricing);
        r.put("aqs/uapi/vip/pricing", q -> {
            user(q);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pricingVos", vipPlans);
            data.put("payTypes", payTypes);
            return data;
        });
        r.put("aqs/uapi/pay/preAli", q -> payData(order(q, 1)));
        r.put("aqs/uapi/pay/preWx", q -> payData(order(q, 2)));
        r.put("aqs/uapi/pay/preAliYZF", q -> payData(order(q, 10)));
        r.put("aqs/uapi/pay/preWxYZF", q -> payData(order(q, 20)));
        r.put("aqs/uapi/pay/after", this::payAfter);
        r.put("aqs/uapi/pay/gold", this::payGold);
        r.put("aqs/uapi/user/banks", q -> {
            Account a = accounts.get(user(q).id);
            List<Account> list = new ArrayList<>();
            if (a != null) {
                list.add(a);
            }
            return list;
        });
        r.put("aqs/uapi/user/perfecinfor", this::bindBank);
        r.put("aqs/uapi/user/perfecinfor2", this::bindAlipay);
        r.put("aqs/uapi/user/withdrawalmoney", q -> options(q.integer("type")));
        r.put("aqs/uapi/wallet/withdrawalMoney2", q -> withdrawOption(q, CASH));
        r.put("aqs/uapi/wallet/withdrawalGold/step3", q -> withdrawOption(q, PETALS));
        r.put("aqs/uapi/wallet/withdrawalMoney", q -> withdrawToCard(user(q), CASH));
        r.put("aqs/uapi/wallet/withdrawalGold/step1", q -> petalsToCard(user(q), false));
        r.put("aqs/uapi/wallet/withdrawalGold/step2", q -> petalsToCard(user(q), true));
    }

    /** A plan; t2 is its original price in yuan and t3 its discount in tenths ("6.3" 折), "0" for none. */
    static Plan plan(int id, int tradeType, int price, int oriPrice, int days, int highlight, String t1) {
        Plan p = new Plan();
        p.id = id;
        p.tradeType = tradeType;
        p.price = price;
        p.oriPrice = oriPrice;
        p.activeDays = days;
        p.highlight = highlight;
        p.t1 = t1;
        p.t2 = BigDecimal.valueOf(oriPrice, 2).stripTrailingZeros().toPlainString();
        p.t3 = price >= oriPrice ? "0" : BigDecimal.valueOf(price * 10L)
                .divide(BigDecimal.valueOf(oriPrice), 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return p;
    }

    User user(Request q) throws ApiError {
        return server.accounts.signedIn(q);
    }

    /** The user's wallet of this type (1 cash, 2 petals). */
    public Purse purse(User u, int type) throws ApiError {
        if (type != CASH && type != PETALS) {
            throw new ApiError(4000800, "钱包类型错误");
        }
        return purses.computeIfAbsent(u.id, id -> new Purse[]{new Purse(), new Purse()})[type - 1];
    }

    /** Adds income to a wallet, with its record, as a received gift or share does. */
    public void credit(User u, int type, long amount, String content, User from) throws ApiError {
        Purse p = purse(u, type);
        p.total += amount;
        p.available += amount;
        record(p, content, amount, 0, from);
    }

    /**
     * Pays petals from the payer's wallet, refused when it holds less; the payee (may be null)
     * receives them.
     */
    public void spend(User payer, long amount, int tradeType, User payee) throws ApiError {
        Purse p = purse(payer, PETALS);
        if (p.available < amount) {
            throw new ApiError(4000702, "花瓣余额不足,请先充值");
        }
        p.available -= amount;
        p.total -= amount;
        record(p, "花瓣支付", -amount, tradeType, payee);
        if (payee != null) {
            credit(payee, PETALS, amount, "花瓣收入", payer);
        }
    }

    static void record(Purse p, String content, long change, int tradeType, User relation) {
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("content", content);
        rec.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        rec.put("relationNickName", relation == null ? null : relation.nickName);
        rec.put("relationRemark", null);
        rec.put("relationThumHeadImg", relation == null ? null : relation.thumHeadImg);
        rec.put("relationUserId", relation == null ? 0 : (int) relation.id);
        rec.put("tradeType", tradeType);
        rec.put("changeAmount", change);
        p.records.add(0, rec);
    }

    Object wallet(Request q, int type) throws ApiError {
        User u = user(q);
        Purse p = purse(u, type);
        Account a = accounts.get(u.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalAmount", p.total);
        data.put("availableAmount", p.available);
        data.put("amountType", type);
        data.put("aliPayAccount", a == null || a.alipayAccount.isEmpty() ? null : a.alipayAccount);
        data.put("aliPayName", a == null || a.alipayName.isEmpty() ? null : a.alipayName);
        data.put("invoices", page(p, 1));
        return data;
    }

    static List<Map<String, Object>> page(Purse p, int pn) {
        int from = Math.max(0, (pn - 1) * PAGE);
        return new ArrayList<>(p.records.subList(Math.min(from, p.records.size()), Math.min(from + PAGE, p.records.size())));
    }

    Object rechargePricing(Request q) throws ApiError {
        User u = user(q);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("availableGoldAmount", purse(u, PETALS).available);
        data.put("pricingVos", rechargePlans);
        data.put("payTypes", payTypes);
        return data;
    }

    /**
     * A new order; it stays unpaid. The plan is one of the price lists here, or a price that
     * another part of the backend handed out (a publish or an unlock).
     */
    Order order(Request q, int payType) throws ApiError {
        User u = user(q);
        if (q.integer("pricingId") <= 0 || q.integer("amountType") != CASH) {
            throw new ApiError(4000700, "套餐不存在");
        }
        Plan pricing = null;
        for (Plan p : vipPlans) {
            pricing = p.id == q.integer("pricingId") ? p : pricing;
        }
        for (Plan p : rechargePlans) {
            pricing = p.id == q.integer("pricingId") ? p : pricing;
        }
        if (pricing != null && pricing.tradeType != q.integer("tradeType")) {
            throw new ApiError(4000700, "套餐不存在");
        }
        Order o = newOrder(u, payType);
        o.pricingId = q.integer("pricingId");
        o.tradeType = q.integer("tradeType");
        o.price = pricing == null ? 0 : pricing.price;
        return o;
    }

    /** A new unpaid order of the user, to be paid by this pay type. */
    public Order newOrder(User u, int payType) {
        Order o = new Order();
        o.recordNo = "R" + System.currentTimeMillis() + orders.size();
        o.userId = u.id;
        o.payType = payType;
        orders.put(o.recordNo, o);
        return o;
    }

    /**
     * What the app hands to the pay SDK or page for an order: 1 Alipay's signed order, 2 WeChat's
     * pay request, 10 and 20 a pay page on this server.
     */
    public Map<String, Object> payData(Order o) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recordNo", o.recordNo);
        if (o.payType == 1) {
            data.put("signContent", "app_id=stand-in&out_trade_no=" + o.recordNo + "&total_amount=" + o.price);
        } else if (o.payType == 2) {
            data.put("appId", "wx-stand-in");
            data.put("partnerId", "stand-in");
            data.put("prepayId", "prepay" + o.recordNo);
            data.put("packageValue", "Sign=WXPay");
            data.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", "stand-in");
        } else {
            data.put("recordUrl", server.url() + "pay/page/" + o.recordNo);
        }
        return data;
    }

    /** No payment reaches this stand-in, so no order is ever reported paid. */
    Object payAfter(Request q) throws ApiError {
        User u = user(q);
        Order o = q.string("recordNo") == null ? null : orders.get(q.string("recordNo"));
        if (o == null || o.userId != u.id) {
            throw new ApiError(4000712, "订单不存在");
        }
        o.checks++;
        throw new ApiError(4000711, "订单未支付");
    }

    /**
     * Pays a price in petals from the balance. What another part sells is priced and handed over
     * by that part; any other trade pays the amount asked to the other user of the trade.
     */
    Object payGold(Request q) throws ApiError {
        User u = user(q);
        if (q.integer("amountType") != PETALS) {
            throw new ApiError(4000701, "支付方式错误");
        }
        BackendServer.Route sale = sales.get(q.integer("tradeType"));
        if (sale != null) {
            return sale.handle(q);
        }
        long amount = q.integer("amount");
        if (amount <= 0) {
            throw new ApiError(4000701, "支付方式错误");
        }
        User other = server.accounts.users.get((long) q.integer("relationUserId"));
        spend(u, amount, q.integer("tradeType"), other);
        Map<String, Object> account = new LinkedHashMap<>();
        if (other != null) {
            account.put("nimAccid", other.nimAccid);
            account.put("wechatId", other.wechatId);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("extInfo", server.gson.toJson(account));
        data.put("success", "true");
        return data;
    }

    Account account(User u) {
        return accounts.computeIfAbsent(u.id, id -> {
            Account a = new Account();
            a.id = nextAccountId++;
            return a;
        });
    }

    /** The id of a bound account must be the user's own. */
    void checkId(User u, int id) throws ApiError {
        Account a = accounts.get(u.id);
        if (id != 0 && (a == null || a.id != id)) {
            throw new ApiError(4000806, "账号不存在");
        }
    }

    Object bindBank(Request q) throws ApiError {
        User u = user(q);
        checkId(u, q.integer("id"));
        String[] fields = {q.string("accName"), q.string("accNo"), q.string("certNo"), q.string("bankPhone"), q.string("bankName")};
        for (String f : fields) {
            if (f == null || f.trim().isEmpty()) {
                throw new ApiError(4000807, "请填写完整的银行卡信息");
            }
        }
        Account a = account(u);
        a.accName = fields[0];
        a.accNo = fields[1];
        a.certNo = fields[2];
        a.bankPhone = fields[3];
        a.bankName = fields[4];
        return null;
    }

    Object bindAlipay(Request q) throws ApiError {
        User u = user(q);
        checkId(u, q.integer("id"));
        String account = q.string("alipayAccount");
        String name = q.string("alipayName");
        if (account == null || account.trim().isEmpty() || name == null || name.trim().isEmpty()) {
            throw new ApiError(4000808, "请填写支付宝账号和姓名");
        }
        Account a = account(u);
        a.alipayAccount = account;
        a.alipayName = name;
        return null;
    }

    /** The amounts that may be withdrawn: cash in yuan after a 5% fee, petals at 20 to a yuan. */
    static List<Map<String, Object>> options(int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        int[] amounts = type == PETALS ? new int[]{200, 1000, 2000, 4000, 10000} : new int[]{10, 50, 100, 200, 500};
        for (int i = 0; i < amounts.length; i++) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", type * 100 + i + 1);
            o.put("type", type);
            o.put("rate", 5);
            o.put("gold", type == PETALS ? amounts[i] : 0);
            o.put("money", type == PETALS ? amounts[i] / 20 : amounts[i]);
            o.put("withdrawal_money", (type == PETALS ? amounts[i] / 20 : amounts[i]) * 95 / 100);
            o.put("create_time", null);
            list.add(o);
        }
        return list;
    }

    /** A withdrawal of one of the offered amounts to the bound Alipay account. */
    Object withdrawOption(Request q, int type) throws ApiError {
        User u = user(q);
        Map<String, Object> option = null;
        for (Map<String, Object> o : options(type)) {
            option = o.get("id").equals(q.integer("id")) ? o : option;
        }
        if (option == null) {
            throw new ApiError(4000805, "请选择提现金额");
        }
        Account a = accounts.get(u.id);
        if (a == null || a.alipayAccount.isEmpty()) {
            throw new ApiError(4000803, "请先绑定支付宝账号");
        }
        long amount = type == PETALS ? (int) option.get("gold") : (int) option.get("money") * 100L;
        withdraw(u, type, amount, a.alipayAccount);
        return null;
    }

    void withdraw(User u, int type, long amount, String to) throws ApiError {
        Purse p = purse(u, type);
        long min = type == PETALS ? MIN_PETALS : MIN_CASH;
        if (amount < min || p.available < min) {
            throw new ApiError(4000805, type == PETALS ? "可提现花瓣不足" + min + "个" : "可提现余额不足" + min / 100 + "元");
        }
        if (p.available < amount) {
            throw new ApiError(4000805, "可提现余额不足");
        }
        p.available -= amount;
        p.total -= amount;
        record(p, "提现", -amount, 0, null);
        Withdrawal w = new Withdrawal();
        w.userId = u.id;
        w.type = type;
        w.amount = amount;
        w.to = to;
        withdrawals.add(w);
    }

    /** The older withdrawal to the bound bank card: all that may be withdrawn. */
    Object withdrawToCard(User u, int type) throws ApiError {
        Account a = accounts.get(u.id);
        if (a == null || a.accNo.isEmpty()) {
            throw new ApiError(4000803, "请先绑定银行卡");
        }
        withdraw(u, type, purse(u, type).available, a.accNo);
        return null;
    }

    /** Step 1 tells the petals that may be withdrawn and their worth; step 2 withdraws them. */
    Object petalsToCard(User u, boolean withdraw) throws ApiError {
        Account a = accounts.get(u.id);
        if (a == null || a.accNo.isEmpty()) {
            throw new ApiError(4000803, "请先绑定银行卡");
        }
        long available = purse(u, PETALS).available;
        if (withdraw) {
            return withdrawToCard(u, PETALS);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", String.valueOf(available));
        data.put("money", String.format("%.2f", available / 20.0));
        data.put("gold", String.valueOf(available));
        return data;
    }
}
