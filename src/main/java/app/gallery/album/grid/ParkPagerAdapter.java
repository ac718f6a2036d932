/*
 * Backs a ViewPager2 of user lists, each one a UserListFragment built up front and configured with
 * a UserListAttr from the gender, userFlag and filterFlag fields. createFragment returns these
 * prebuilt instances, so the setters can push new attributes into live fragments through
 * refreshAttrs. A gender change also notifies the pager of a data change, while filter changes
 * only push new attributes.
 */
package app.gallery.album.grid;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.dialog.UserListFragment;
import app.user.bean.UserListType;
import app.util.Logger;

import com.milavia.taohua.main.park.model.UserListAttr;

import java.util.ArrayList;

public class ParkPagerAdapter extends FragmentStateAdapter {
    /**
     * Stays 0 until setPrimaryPosition is called; refreshAttrs treats this page differently from
     * the others.
     */
    public int primaryPosition;
    public ArrayList<UserListFragment> pages;
    public int gender;
    public int userFlag;
    public boolean filterFlag;

    public ParkPagerAdapter(Fragment fragment, int gender, int userFlag, boolean filterFlag) {
        super(fragment);
        this.gender = gender;
        this.userFlag = userFlag;
        this.filterFlag = filterFlag;
        pages = new ArrayList<>(3);
        // Three fragments are built, but only the first getItemCount() of them are shown and
        // refreshed.
        for (int i = 0; i < 3; i++) {
            UserListAttr attr = new UserListAttr();
            attr.setGender(gender);
            attr.setCity(userFlag);
            attr.setOnline(filterFlag);
            attr.setType(getListType(i, gender));
            UserListFragment userListFragment = new UserListFragment();
            userListFragment.setAttr(attr);
            pages.add(userListFragment);
        }

    }

    /**
     * For gender 1, index 0 gives CITY_CHECK, 1 gives VIP and 2 falls through to NONE. Any other
     * gender gives CITY_CHECK for 0 and GODDESS for both 1 and 2.
     */
    public final UserListType getListType(int pageIndex, int gender) {
        Logger.log("ParkPageAdapter getTypt position:" + pageIndex + "gender:" + gender);
        if (gender == 1) {
            if (pageIndex == 0) return UserListType.USER_LIST_TYPE_CITY_CHECK;
            else if (pageIndex == 1) return UserListType.USER_LIST_TYPE_VIP;
        } else {
            if (pageIndex == 0) return UserListType.USER_LIST_TYPE_CITY_CHECK;
            else if (pageIndex == 1) return UserListType.USER_LIST_TYPE_GODDESS;
            else if (pageIndex == 2) return UserListType.USER_LIST_TYPE_GODDESS;
        }
        return UserListType.USER_LIST_TYPE_NONE;
    }

    public void setGender(int gender) {
        this.gender = gender;
        refreshAttrs();
        // notifyDataSetChanged comes after refreshAttrs, so the pages already hold the new gender
        // when the pager rebinds them.
        notifyDataSetChanged();
    }

    public final void refreshAttrs() {
        Logger.log("ParkPageAdapter ---- notifyAttrChange mPrimaryItemPosition:" + primaryPosition);
        // Each page gets its own new attribute object carrying its own list type.
        for (int i = 0; i < getItemCount(); i++) {
            UserListAttr attr = new UserListAttr();
            attr.setGender(gender);
            attr.setCity(userFlag);
            attr.setOnline(filterFlag);
            attr.setType(getListType(i, gender));
            // The current page gets refreshWithAttr, while the other pages get reloadWithAttr.
            if (i == primaryPosition) {
                Logger.log("ParkPageAdapter ---- notifyAttrChange--a");
                pages.get(i).refreshWithAttr(attr);

            }
            else {
                Logger.log("ParkPageAdapter ---- notifyAttrChange--b");
                pages.get(i).reloadWithAttr(attr);
            }
        }
    }

    public void refresh() {
        refreshAttrs();
    }

    @Override
    public int getItemCount() {
        if (gender == 2) {}
        // Returns 2 whatever the gender.
        return 2;
    }

    public void setFilter(int userFlag, boolean filterFlag) {
        this.userFlag = userFlag;
        this.filterFlag = filterFlag;
        // Unlike setGender, no notifyDataSetChanged follows; only the fragments receive the new
        // attributes.
        refreshAttrs();
    }

    public void setFilterFlag(boolean filterFlag) {
        this.filterFlag = filterFlag;
        refreshAttrs();
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the same prebuilt instance each time, so the position has to stay within the
        // pages list.
        return pages.get(position);
    }

    public void setPrimaryPosition(int position) {
        this.primaryPosition = position;
    }
}
