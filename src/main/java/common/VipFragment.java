package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.MemberCenterActivity;

/**
 * VIP page of VipActivity: the tier's name and privileges, and a button to the member centre,
 * where plans are bought.
 */
public class VipFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip_tier, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_vip_tier_name)).setText(getTierName());
        ((TextView) view.findViewById(R.id.tv_vip_tier_privileges)).setText(getTierPrivileges());
        view.findViewById(R.id.tv_vip_tier_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberCenterActivity.openMemberCenter(getActivity());
            }
        });
    }

    public int getTierName() {
        return R.string.vip_tier_name;
    }

    public int getTierPrivileges() {
        return R.string.vip_tier_privileges;
    }
}
