/*
 * Holds the views of a loading footer row: a progress bar, a title, a status line and their
 * container, with no listeners or binding of its own.
 */
package app.chat.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

public class LoadingHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;
    public TextView titleView;
    public TextView statusView;
    public LinearLayout footerContainer;

    public LoadingHolder(View view) {
        super(view);

        progressBar = view.findViewById(R.id.progress_bar);
        titleView = view.findViewById(R.id.tv_title);
        statusView = view.findViewById(R.id.tv_status);
        footerContainer = view.findViewById(R.id.ll_container);
    }

    /**
     * Takes a resolved colour value, not a colour resource id, because it is passed straight to
     * setTextColor.
     */
    public void setStatusColor(int color){
        statusView.setTextColor(color);
    }
}
