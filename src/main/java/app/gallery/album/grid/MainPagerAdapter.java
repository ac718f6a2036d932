/*
 * Supplies the five fixed top-level pages of a ViewPager2 and lets callers look up a page that has
 * already been created. createFragment maps each position to a new fragment instance, and
 * findFragment searches the activity's fragment manager by tag.
 */
package app.gallery.album.grid;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.chat.recent.MessageTabsFragment;
import app.dialog.ParkFragment;
import app.identity.photo.MeFragment;
import app.profile.dynamic.DynamicTabsFragment;

public class MainPagerAdapter extends FragmentStateAdapter {
    public FragmentManager fragmentManager;

    public MainPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        fragmentManager = fragmentActivity.getSupportFragmentManager();
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new ParkFragment();
            case 1:
                return new DynamicTabsFragment();
            case 2:
                // Position 2 gets a plain Fragment with no content of its own.
                return  new Fragment();
            case 3:
                return new MessageTabsFragment();
            case 4:
                return new MeFragment();
        }
        // Positions outside 0–4 return null; getItemCount keeps ViewPager2 from asking for them.
        return null;
    }

    public Fragment findFragment(int position) {
        if (fragmentManager != null) {
            // Looks up the tag "f" followed by the position, and returns null when no fragment
            // with that tag has been added.
            return fragmentManager.findFragmentByTag("f" + position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return 5;
    }
}
