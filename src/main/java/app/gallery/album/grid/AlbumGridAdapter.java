/*
 * Binds album items to a RecyclerView grid and turns a click on a cell into a fragment added to
 * the parent fragment manager's content_layout container. The count field holds the album's total,
 * which can differ from the list size; when it exceeds six, the sixth cell both shows the
 * remainder and opens the full list instead of the browser. Click handling lives in one listener
 * passed to each view holder.
 */
package app.gallery.album.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;

import app.dialog.AlbumBrowserFragment;
import app.dialog.AlbumListFragment;
import app.net.bean.AlbumBean;

import com.milavia.taohua.R;

import java.util.List;

/**
 * Shows at most six album items. When there are more than six, the sixth item
 * shows the number of remaining items and opens the full album list.
 */
public class AlbumGridAdapter extends RecyclerView.Adapter<AlbumItemViewHolder> {
    public List<AlbumBean> items;
    public LayoutInflater inflater;
    public Fragment fragment;
    /**
     * Total number of items in the album; this value, not items.size(), decides whether the sixth
     * cell acts as the "more" cell.
     */
    public int count;
    public long albumId;

    public AlbumGridAdapter(Fragment fragment, List<AlbumBean> items, int count, long albumId) {
        this.fragment = fragment;
        this.items = items;
        this.count = count;
        this.inflater = LayoutInflater.from(fragment.getContext());
        this.albumId = albumId;
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            // Negative positions open nothing.
            if (i < 0) {
                return;
            }
            // Index 5 is the sixth cell; with count 10 it opens the album list for albumId rather
            // than browsing one image.
            if (i == 5 && count > 6) {
                FragmentTransaction fragmentTransaction = fragment.getParentFragmentManager().beginTransaction();
                AlbumListFragment albumListFragment = AlbumListFragment.newInstance(albumId);
                fragmentTransaction.add(R.id.content_layout, albumListFragment, "fragment_album_list");
                fragmentTransaction.commit();
            } else {
                // Any other index opens the browser at that same index, with a slide-up animation.
                FragmentTransaction fragmentTransaction = fragment.getParentFragmentManager().beginTransaction();
                AlbumBrowserFragment albumBrowserFragment = AlbumBrowserFragment.newInstance(albumId, i);
                fragmentTransaction.setCustomAnimations(R.anim.slide_up_open, R.anim.slide_up_close);
                fragmentTransaction.add(R.id.content_layout, albumBrowserFragment, "fragment_album_browser");
                fragmentTransaction.commit();
            }
        }
    };

    @Override
    public AlbumItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_album_gridview, viewGroup, false);
        ImageView imageView = view.findViewById(R.id.item_grid_album_image);
        AlbumItemViewHolder viewHolder = new AlbumItemViewHolder(this.fragment, imageView);
        // Every holder shares this one listener, so all cells go through the same position checks.
        viewHolder.setItemClickListener(this.itemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AlbumItemViewHolder viewHolder, int position) {
        if (this.items != null && this.items.size() > position) {
            AlbumBean item = this.items.get(position);
            // The badge shows how many items are left beyond six, e.g. count 10 gives 4; other
            // cells pass 0.
            if(position == 5 && count > 6) {
                viewHolder.bindAlbum(item, count - 6);
            } else {
                viewHolder.bindAlbum(item, 0);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The grid never has more than six cells, however long the list is.
        if (this.items.size() > 6) {
            return 6;
        }
        return this.items.size();
    }
}
