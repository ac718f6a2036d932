/*
 * Shows a list of AlbumBean entries as thumbnail cells and opens a browser fragment when one is
 * tapped. onCreateViewHolder hands each AlbumItemViewHolder the shared itemClickListener, and
 * onBindViewHolder binds each entry with no extra-count overlay.
 */
package app.gallery.album.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AlbumBrowserFragment;
import app.net.bean.AlbumBean;
import app.util.Logger;

import com.milavia.taohua.R;

import java.util.List;

/**
 * 相册页面的适配器
 */
public class DetailAlbumAdapter extends RecyclerView.Adapter<AlbumItemViewHolder> {
    public List<AlbumBean> albums;
    /**
     * Passed to AlbumBrowserFragment together with the tapped position, so the browser has to
     * index the same entries in the same order.
     */
    public long albumId;//此专辑id
    public LayoutInflater inflater;
    public Fragment fragment;

    public DetailAlbumAdapter(Fragment fragment, long id, List<AlbumBean> albums) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getContext());
        // The list is kept by reference, so the caller has to call the notify methods after
        // changing it.
        this.albums = albums;
        this.albumId = id;
    }


    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(AlbumItemViewHolder holder, int position) {
        Logger.log("DetailAlbumListAdapte onBindViewHolder position:" + position);
        // Guards against a position past the end of the list; in that case the holder keeps its
        // previous image.
        if (albums.size() > position) {
            AlbumBean album = albums.get(position);
            Logger.log("DetailAlbumListAdapte onBindViewHolder bind:");
            holder.bindAlbum(album, 0);
        }
    }


    @Override
    public AlbumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_album_detail_grid_layout, parent, false);
        ImageView albumCoverView = view.findViewById(R.id.id_album_detail_grid_item_photo);
        // The holder is built around the ImageView found inside the inflated layout, which
        // satisfies AlbumItemViewHolder's cast.
        AlbumItemViewHolder holder = new AlbumItemViewHolder(this.fragment, albumCoverView);
        holder.setItemClickListener(itemClickListener);
        return holder;
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rejects RecyclerView.NO_POSITION (-1), which the holder passes while its position is
            // unknown.
            if (position < 0) return;
            FragmentTransaction t = fragment.getParentFragmentManager().beginTransaction();
            final AlbumBrowserFragment dialogFragment = AlbumBrowserFragment.newInstance(albumId, position);
            t.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
            // Using add rather than replace keeps the grid's fragment underneath. The browser is
            // tagged so it can be looked up by that tag.
            t.add(R.id.fragment_frame, dialogFragment, "fragment_album_browser");
            t.commit();
        }
    };
}
