/*
 * Shows the albums for the id passed in as a three-column grid, backed by the same activity-scoped
 * PickedListViewModel the browser uses, with an empty-state layout while the list is empty. When
 * the view model's index is larger than its picked count, it fetches albums, appends them and
 * refreshes the grid. A non-200 reply opens a non-cancelable dialog whose button closes the
 * fragment. While its view exists the fragment is registered on RxBus, and it redraws a single
 * cell when an album is burned or paid. The whole grid is refreshed when the fragment is shown
 * again after being hidden.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.taohua.R;

import app.config.UserManager;
import app.ui.base.BaseFragment;
import app.net.bean.AlbumBean;
import app.userlist.AlbumRequests;
import app.userlist.PickedListViewModel;
import app.gallery.album.grid.DetailAlbumAdapter;
import app.net.ResponseWrapper;
import app.util.Logger;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

public class AlbumListFragment extends BaseFragment {
    /**
     * Read from the "id" argument and used both for the album request and by DetailAlbumAdapter.
     */
    private long albumId;
    private PickedListViewModel albumViewModel;
    private RecyclerView recyclerView;
    private DetailAlbumAdapter albumAdapter;
    private LinearLayout emptyView;


    /**
     * Used by back press, the toolbar's navigation button and the load-error dialog; no animation
     * is set.
     */
    private void closeFragment(){
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    private void loadAlbums(){
        showLoadingDialog("加载中。。");
        AlbumRequests request = new AlbumRequests();
        request.searchAlbums(albumId)
                .observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<List<AlbumBean>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<AlbumBean>> response) {
                hideLoadingDialog();
                if (response.getCode() == 200 ){
                    List<AlbumBean> albumList = response.data;
                    //绑定数据
                    albumViewModel.addPicked(albumList);
                    albumAdapter.notifyDataSetChanged();
                    // This only switches from the empty state to the grid; an empty result leaves
                    // the current visibility as it is.
                    if (albumViewModel.getPickedList().size() > 0 ){
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }else {
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
                    builder.setMessage("加载相册列表出现了异常情况");
                    // With cancel and outside-touch dismissal off, the action button is the only
                    // way out, and it also closes the list.
                    builder.setCancelable(false);
                    builder.setCanceledOnTouchOutside(false);
                    builder.setTitle(2131886745);
                    builder.addAction(0, 2131886645, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog messageDialog, int index) {
                                    messageDialog.dismiss();
                                    //退出相册列表
                                    closeFragment();
                                }
                            });
                    builder.create(2131951881).show();
                }
            }
        });
    }

    private void refreshAdapter(){
        if (albumAdapter != null){
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onBackPressed() {
        closeFragment();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        albumId = bundle.getLong("id");

        // Registration here is paired with unregistration in onDestroyView, so bus events are
        // handled only while the grid and adapter exist.
        RxBus.get().register(this);

        albumViewModel = new ViewModelProvider(getActivity()).get(PickedListViewModel.class);
        View contentView = inflater.inflate(2131493108,null);
        initViews(contentView);
        // A clickable root consumes touches, so taps do not fall through to views beneath this
        // fragment.
        contentView.setClickable(true);

        return contentView;
    }



    public static AlbumListFragment newInstance(long id){
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id",id);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
        albumViewModel = null;
        recyclerView = null;
        albumAdapter = null;
    }

    /**
     * Linear search for the first album whose id matches the event, then only that cell is
     * redrawn; ids not in the list are ignored.
     */
    @Subscribe(tags = {@Tag("EVENT_ALBUM_BURN")})
    public void onEventAlbumBurned(Long albumId){
        //找到对应的相册，并刷新该项
        int clickedIndex = -1;
        List<AlbumBean> albumList = albumViewModel.getPickedList();
        for (int i=0;i<albumList.size();i++){
            if (albumList.get(i).getId() == albumId){
                clickedIndex = i;
                break;
            }
        }

        if (clickedIndex >=0){
            albumAdapter.notifyItemChanged(clickedIndex);
        }
    }

    /**
     * Same lookup as the burn handler, triggered by the payment tag instead.
     */
    @Subscribe(tags = {@Tag("EVENT_ALBUM_PAY")})
    public void onEventAlbumPayed(Long albumId){
        //找到对应的相册，并刷新该项
        int clickedIndex = -1;
        List<AlbumBean> albumList = albumViewModel.getPickedList();
        for (int i=0;i<albumList.size();i++){
            if (albumList.get(i).getId() == albumId){
                clickedIndex = i;
                break;
            }
        }

        if (clickedIndex >=0){
            albumAdapter.notifyItemChanged(clickedIndex);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log("AlbumList onHiddenChanged ");

        // Shown again after being hidden, for example behind another fragment; the whole grid is
        // redrawn to pick up any changes made meanwhile.
        if (!hidden){
            Logger.log("AlbumList refreshAlblum");

            refreshAdapter();
        }
    }

    /**
     * Runs after onCreateView, so the views exist. The empty state is decided here and is
     * re-evaluated after loadAlbums adds albums.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //是否还拥有数据
        //是否已经全部请求完毕
        int userIndex = albumViewModel.getIndex();
        // Initial visibility reflects albums already held in the shared view model from earlier
        // screens.
        if (albumViewModel.getPickedList().size() > 0 ){
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // Uses getPickedCount here, while the browser compares the index against the list size.
        if (userIndex > albumViewModel.getPickedCount()){
            //请求更多数据
            loadAlbums();
        }
    }

    public void initViews(View contentView){
        Toolbar toolbar = contentView.findViewById(R.id.id_toolbar);
        setupToolbar(toolbar);

        emptyView = contentView.findViewById(R.id.ll_album_empty);
        recyclerView = contentView.findViewById(R.id.recycler_album);
        // Three columns, scrolling vertically.
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(),3,GridLayoutManager.VERTICAL,false);

        // The adapter holds the view model's list, so loadAlbums only has to notify it after
        // addPicked.
        albumAdapter  = new DetailAlbumAdapter(this,albumId,albumViewModel.getPickedList());
        recyclerView.setAdapter(albumAdapter);
        recyclerView.setLayoutManager(gridManager);
    }

    private void setupToolbar(Toolbar toolbar){
        TextView titleTV = toolbar.findViewById(R.id.toolbar_title);
        UserManager.getInstance().getUserInfo().getGender();

        // The toolbar's navigation icon closes the list the same way back press does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFragment();
            }
        });
    }
}
