package app.gallery.album.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.milavia.taohua.main.park.ui.DetailActivity;

import com.milavia.taohua.R;
import app.config.UserManager;
import app.user.bean.UserBaseBean;
import app.util.Logger;
import app.widget.ToastUtils2;

import java.lang.ref.WeakReference;

/**
 * Paged adapter that shows UserBaseBean rows through PersonViewHolder. The fragment is kept as a
 * weak reference for clicks and image loading.
 */
public class UserListAdapter extends PagedListAdapter<UserBaseBean, PersonViewHolder> {

    public WeakReference<Fragment> fragmentRef;
    /**
     * One listener is shared by every holder. It opens the detail screen only for a user of the
     * opposite gender.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any failure is logged and swallowed, for example a null item that has not loaded
            // yet, so a tap never crashes the list.
            try {
                Fragment fragment = fragmentRef.get();
                // A negative position means the holder is no longer attached to an adapter
                // position.
                if (fragment == null || position < 0 ) {
                    return;
                }
                UserBaseBean userBean = getItem(position);

                int myGender = UserManager.getInstance().getUserInfo().getGender();
                // For same-gender users, a toast is shown instead of opening the detail screen.
                // The message depends on whether the current user's gender is 2.
                if (myGender == userBean.getGender()) {//同性不能点击进入
                    if (myGender == 2) {
                        ToastUtils2.makeText(fragment.getContext(), R.string.folbid_see, ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    } else {
                        ToastUtils2.makeText(fragment.getContext(), R.string.person_forbid_see, ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    }
                } else {
                    DetailActivity.start(fragmentRef.get().getContext(), userBean.getId());
                }
            }catch (Throwable e){
                Logger.log("userlist item click occure exception:"+e.toString());
            }
        }
    };

    public UserListAdapter(WeakReference<Fragment> fragmentREf) {
        super(DIFF_CALLBACK);
        this.fragmentRef = fragmentREf;
    }

    /**
     * Two items are treated as the same user when their ids match.
     */
    public static final DiffUtil.ItemCallback<UserBaseBean> DIFF_CALLBACK = new DiffUtil.ItemCallback<UserBaseBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull UserBaseBean oldItem, @NonNull UserBaseBean newItem) {
            return oldItem.getId() == newItem.getId();
        }

        // Called to check whether two items have the same data.
        // This information is used to detect if the contents of an item have changed.
        // This method to check equality instead of {@link Object#equals(Object)} so that you can
        // change its behavior depending on your UI.
        // For example, if you are using DiffUtil with a
        // {@link androidx.recyclerview.widget.RecyclerView.Adapter RecyclerView.Adapter}, you should
        // return false if view contents do not match (e.g. UI state changed) so that RecyclerView can correctly
        // re-render
        @Override
        public boolean areContentsTheSame(@NonNull UserBaseBean oldItem, @NonNull UserBaseBean newItem) {
            return oldItem.equals(newItem);
        }
    };


    @NonNull
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_person, parent, false);
        PersonViewHolder holder = new PersonViewHolder(itemView, this.fragmentRef);
        holder.setItemClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PersonViewHolder holder, int position) {
       // getItem returns null for a placeholder whose page has not loaded. In that case binding is
       // skipped.
       UserBaseBean    userBase = getItem(position);

       if(userBase!=null) {
           holder.bindPerson(userBase);
       }else {
           Logger.log("UserListAdapter onBindViewHolder get personBean is null ,it's exception ");
       }
    }

}
