/*
 * Builds an anchored two-entry popup whose second entry is shown or hidden based on the current
 * user's profile. A tap on either entry is passed to the listener, and then the popup closes
 * itself. Visibility is decided once, while the views are bound, so later profile changes do not
 * show until the popup is built again.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.config.UserManager;
import app.net.bean.UserInfo;

public class AlbumOptionDialog extends AnchorPopup implements View.OnClickListener {

    private TextView firstOption;
    private TextView secondOption;

    private AlbumOptionListener listener;

    public AlbumOptionDialog(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View view) {
        firstOption = view.findViewById(R.id.first_option);
        secondOption = view.findViewById(R.id.second_option);

        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // A null album list and an empty album list both count as having no albums.
        boolean hasAlbums = userInfo.getAlbums() != null && userInfo.getAlbums().size() > 0;

        // second option only for gender 2 users who are face-verified, have albums and are goddesses
        if (userInfo.getGender() == 2) {
            // Every path that fails a check sets GONE explicitly. For example, a gender 2 user who
            // is face-verified but has an empty album list ends in GONE. The same user with one
            // album and the goddess flag set ends in VISIBLE.
            if (userInfo.isFaceAuth()) {
                if (hasAlbums) {
                    secondOption.setVisibility(userInfo.isGoddess() ? View.VISIBLE : View.GONE);
                }else {
                    secondOption.setVisibility(View.GONE);
                }
            }else {
                secondOption.setVisibility(View.GONE);
            }
        }else {
            secondOption.setVisibility(View.GONE);
        }

    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_album_option;

    }

    @Override
    public void onClick(View v) {
        // Each branch notifies the listener first and dismisses second, so with no listener set a
        // tap only closes the popup.
        switch (v.getId()) {
            case R.id.first_option: {
                if (listener != null) listener.onFirstClick();
                dismiss();
            }break;
            case R.id.second_option: {
                if (listener != null) listener.onSecondClick();
                dismiss();
            }break;
        }
    }

    @Override
    protected double getWidthRatio() {
        return 0;
    }

    @Override
    protected double getHeightRatio() {
        return 0;
    }

    public void setListener(AlbumOptionListener listener) {
        this.listener = listener;
    }

    public interface AlbumOptionListener {
        void onFirstClick();

        void onSecondClick();
    }

}
