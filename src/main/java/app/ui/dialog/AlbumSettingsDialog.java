/*
 * Shows a bottom sheet of album access options and highlights the one matching the stored album
 * status. Each choice becomes a numbered action for the listener, sometimes after a confirmation
 * dialog or a number-entry dialog. While open, the sheet observes the shared EventBus: bindViews
 * registers it in onCreate and dismiss removes it, so events only arrive between those calls.
 * Certain integer events replay a tap on the verify option, which reads the user profile again.
 * The fragment manager must be set before the verify flows run, because the picker and the upgrade
 * prompt are fragment dialogs shown through it.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityNewActivity;

import app.config.UserManager;
import app.net.bean.UserInfo;
import app.support.EventBus;
import app.util.ResourceUtil;
import app.util.ThreadUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Bottom dialog with the album access options.
 */

public class AlbumSettingsDialog extends BottomDialog implements View.OnClickListener, Observer {

    private TextView albumView, verifyView, genderView, closeView;

    /**
     * Cached from the profile in applyAlbumStatus; its values 1, 2 and 3 match the action numbers
     * of the album, verify and gender options.
     */
    private int albumStatus;

    private AlbumSettingsListener listener;

    /**
     * Needed only for the fragment dialogs; while it is null, those dialogs are silently skipped.
     */
    private FragmentManager fragmentManager;

    public AlbumSettingsDialog(Context context) {
        super(context);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_album_settings;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here means every close path, including those inside onClick, stops later
        // event-driven re-clicks.
        EventBus.getInstance().deleteObserver(this);
    }

    @Override
    public void onClick(View view) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        switch (view.getId()) {
            case R.id.album:
                if (listener != null) listener.onAction(1, 0);
                dismiss();
                break;
            case R.id.verify:
                // With no profile, the verify tap is ignored and the dialog stays open.
                if (userInfo == null) return;
                if (userInfo.getGender() == 1) {
                    // Gender 1 users who are neither VIP nor face-verified get the upgrade prompt
                    // while this dialog stays open and keeps observing. A later event can then
                    // click verify again and reach the confirmation path.
                    if (!userInfo.isVip() && !userInfo.isFaceAuth()) {
                        if (fragmentManager != null) {
                            new NonFaceAuthOrVipDialog().show(fragmentManager, "NonFaceAuthOrVipDialog");
                        }
                    } else {
                        // Dismissing before showing the confirmation also unregisters the
                        // observer. The confirmation callback still reaches the listener through
                        // this instance.
                        dismiss();

                        String title = ResourceUtil.getStringRes(R.string.view_my_gender_verify);
                        String content = ResourceUtil.getStringRes(R.string.confirm_dialog_content);
                        MessageDialog messageDialog = new MessageDialog(getContext());
                        messageDialog.setTitle(title);
                        messageDialog.setContent(content);
                        messageDialog.setConfirmListener(new MessageDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                showAlbumPicker();
                            }
                        });
                        messageDialog.show();
                    }
                } else {
                    // Other genders go straight to confirmation only when marked goddess;
                    // otherwise they are sent toward identity verification and this dialog is left
                    // open.
                    if (userInfo.isGoddess()) {
                        dismiss();
                        String title = ResourceUtil.getStringRes(R.string.view_my_identity_verify);
                        String content = ResourceUtil.getStringRes(R.string.confirm_dialog_content);
                        MessageDialog messageDialog = new MessageDialog(getContext());
                        messageDialog.setTitle(title);
                        messageDialog.setContent(content);
                        messageDialog.setConfirmListener(new MessageDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                showAlbumPicker();
                            }
                        });
                        messageDialog.show();
                    } else {
                        String title = ResourceUtil.getStringRes(R.string.identity_authentication_required);
                        String content = ResourceUtil.getStringRes(R.string.to_view_identity_authentication);
                        String cancelText = ResourceUtil.getStringRes(R.string.auth_now);
                        ConfirmDialog2 dialog2 = new ConfirmDialog2(getContext());
                        dialog2.setTitle(title);
                        dialog2.setMessage(content);
                        dialog2.setConfirmText(cancelText);
                        dialog2.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Uses the context field inherited from BaseDialog, which onCreate
                                // has already set by the time any click can happen.
                                RealIdentityNewActivity.start(context);
                            }
                        });
                        dialog2.show();
                    }
                }
                break;
            case R.id.gender: {
                // Gender 1 gets the male title with the shared confirmation text; any other gender
                // value gets the female title and the female content.
                String title = userInfo.getGender() == 1 ? ResourceUtil.getStringRes(R.string.album_gender_title_male) : ResourceUtil.getStringRes(R.string.album_gender_title_female);
                String content = userInfo.getGender() == 1 ? ResourceUtil.getStringRes(R.string.confirm_dialog_content) : ResourceUtil.getStringRes(R.string.album_gender_content_female);
                MessageDialog messageDialog = new MessageDialog(getContext());
                messageDialog.setTitle(title);
                messageDialog.setContent(content);
                messageDialog.setConfirmListener(new MessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onAction(3, 0);
                        }
                    }
                });
                // The confirmation is shown before this dialog is dismissed, and action 3 fires
                // only if the user confirms it.
                messageDialog.show();
                dismiss();
                break;
            }
            case R.id.tv_close: // 关闭
                dismiss();
                break;
        }
    }

    /**
     * Final step of both confirmation paths: the entered whole number becomes the second argument
     * of action 2, so entering 50 calls onAction(2, 50). Without a fragment manager nothing is
     * shown and action 2 never fires.
     */
    private void showAlbumPicker() {
        AmountInputDialog dialog = new AmountInputDialog();
        dialog.setListener(new AmountInputDialog.AmountCallback() {
            @Override
            public void onAmountEntered(int input) {
                if (listener != null) {
                    listener.onAction(2, input);
                }
            }
        });
        if (fragmentManager != null) {
            dialog.show(fragmentManager, "SetViewAlbumAccountDialog");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets the content view; before that, findViewById would
        // find nothing.
        bindViews();
        applyAlbumStatus();
    }

    private void applyAlbumStatus() {
        UserInfo info = UserManager.getInstance().getUserInfo();
        // Without a profile, no option is highlighted and albumStatus keeps its previous value.
        if (info != null) {
            albumStatus = info.getAlbumStatus();
            // highlight the option matching the current album status
            switch (albumStatus) {
                case 1:
                    albumView.setTextColor(ResourceUtil.getColor(R.color.main_color));
                    break;
                case 2:
                    verifyView.setTextColor(ResourceUtil.getColor(R.color.main_color));
                    break;
                case 3:
                    genderView.setTextColor(ResourceUtil.getColor(R.color.main_color));
                    break;
                // Any other status leaves every option in its layout color.
                default:
                    break;
            }
        }
    }

    private void bindViews() {
        // Pairs with the deleteObserver call in dismiss.
        EventBus.getInstance().addObserver(this);
        albumView = findViewById(R.id.album);
        verifyView = findViewById(R.id.verify);
        genderView = findViewById(R.id.gender);
        closeView = findViewById(R.id.tv_close);

        albumView.setOnClickListener(this);
        verifyView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Non-integer arguments and any other integer are ignored. All three handled events do the
        // same thing: they replay the verify tap so onClick runs again with the current profile.
        // For example, a user who has just become VIP now reaches the confirmation dialog.
        if (arg instanceof Integer) {
            int what = (Integer) arg;
            // events 15, 5 and 16 re-trigger the verify option
            if (what == 15) {
                // The click is deferred through ThreadUtils.runOnMain rather than made inside the
                // observer callback. Re-clicking re-reads the current user info, so the verify
                // branch taken can differ from the first click.
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        verifyView.performClick();
                    }
                });
            } else if (what == 5) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        verifyView.performClick();
                    }
                });
            } else if (what == 16) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        verifyView.performClick();
                    }
                });
            }
        }
    }

    public void setListener(AlbumSettingsListener listener) {
        this.listener = listener;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Implemented by the caller; the input argument carries a value only for action 2 and is 0
     * otherwise.
     */
    public interface AlbumSettingsListener {
        // action 1: album option, 2: value entered in the picker, 3: gender option confirmed
        void onAction(int action, int input);
    }

}
