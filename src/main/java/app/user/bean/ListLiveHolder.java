/*
 * Bundles a paged LiveData list, a LiveData task result and a Refresher, so that a single object
 * carries all three to whoever displays the list.
 */
package app.user.bean;

import androidx.lifecycle.LiveData;

import app.net.TaskResult;
import androidx.paging.PagedList;

public class ListLiveHolder<T> {
    public LiveData<PagedList<T>> pagedData;
    public LiveData<TaskResult> appraiseData;
    public Refresher refresher;

    public ListLiveHolder(LiveData<PagedList<T>> data, LiveData<TaskResult> rs, Refresher r) {
        this.pagedData = data;
        this.appraiseData = rs;
        this.refresher = r;
    }

    /**
     * Hook through which a caller asks for the list to be reloaded.
     */
    public interface Refresher {
        void refresh();
    }
}
