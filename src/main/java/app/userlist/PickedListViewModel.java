/*
 * Keeps the picked pictures and the position of the current one for as long as its owner lives.
 */
package app.userlist;

import app.net.bean.AlbumBean;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 记录选中的图片
 */
public class PickedListViewModel extends ViewModel {

    public List<AlbumBean> pickedList = new ArrayList<>();

    public int index;//当前选中下标

    /**
     * Appends only items not already present and keeps their order. contains uses
     * AlbumBean.equals, so a bean equal to a listed one is skipped.
     */
    public void addPicked(List<AlbumBean> list) {
        for (AlbumBean albumBean : list) {
            if (!pickedList.contains(albumBean)) {
                pickedList.add(albumBean);
            }
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        pickedList.clear();
        pickedList = null;
        index = 0;
    }


    public List<AlbumBean> getPickedList() {
        return pickedList;
    }

    public int getPickedCount() {
        return pickedList.size();
    }

    public int getIndex() {
        return index;
    }


    /**
     * index is stored as given, with no check against the list size.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
