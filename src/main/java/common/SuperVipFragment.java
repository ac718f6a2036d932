package common;

import com.milavia.taohua.R;

/**
 * Super VIP page of VipActivity: the same page as VipFragment with the super tier's texts.
 */
public class SuperVipFragment extends VipFragment {

    @Override
    public int getTierName() {
        return R.string.super_vip_tier_name;
    }

    @Override
    public int getTierPrivileges() {
        return R.string.super_vip_tier_privileges;
    }
}
