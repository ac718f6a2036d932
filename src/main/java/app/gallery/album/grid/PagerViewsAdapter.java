/*
 * Wraps a ready-made list of page views for a ViewPager: each page is added to the container when
 * instantiated and removed when destroyed. The view itself serves as the page key, and a null list
 * counts as zero pages.
 */
package app.gallery.album.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PagerViewsAdapter extends PagerAdapter {

    public List<View> views;

    public PagerViewsAdapter(List<View> views, Context context) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by list index, so the list must not be reordered while its pages are attached.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views == null ? 0:views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Uses the default result, so existing pages keep their positions after a data-set change.
        return super.getItemPosition(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
