/*
 * Shows an app upgrade prompt built from an UpgradeRspBean passed in the fragment arguments,
 * downloads the new APK and hands it to the system installer. newInstance stores the bean,
 * onCreateView reads it back, and initViews shows either the forced action group or the normal
 * one. The update and retry buttons both call startDownload, whose Downloader reports through the
 * shared downloadCallback. A successful download goes to installApk, which launches the installer
 * and finishes the host activity. Cancelling, or having no bean, reports result 0 under
 * "upgrade_result" to the parent fragment manager and then dismisses.
 */
package app.login.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.milavia.taohua.R;
import com.milavia.taohua.login.mode.UpgradeRspBean;
import com.milavia.taohua.net.dowmload.Downloader;

import androidx.appcompat.app.AppCompatDialogFragment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import app.net.callback.DownloadCallback;
import app.widget.ToastUtils2;
import app.config.UserManager;
import app.util.Logger;
import app.util.ScreenUtils;

import java.io.File;

public class UpgradeDialog extends AppCompatDialogFragment
        implements View.OnClickListener {

    public ProgressBar progressBar;
    public UpgradeRspBean upgradeInfo;
    public TextView changeLogText;
    public TextView websiteLink;
    public Button cancelButton;
    public Button retryButton;
    public Button updateButton;
    public ViewGroup forceUpgradeActions;
    public ViewGroup normalActions;
    /**
     * Replaced on each startDownload call, so it refers to the latest attempt. It is null until
     * the first download starts, which the cancel branch checks for.
     */
    public Downloader downloader;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_web_link:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.official-site.example"));
                startActivity(intent);
                break;
            case R.id.button_cancel:
                // Any download in progress is cancelled before the result is reported. If no
                // download has started, downloader is null and this step is skipped.
                if (downloader != null && downloader.isDownloading()) {
                    downloader.cancel();
                }
                finishWithResult(0);
                UserManager.getInstance().setNewUser(false);
                break;
            case R.id.button_update:
                // Disabling the button stops a second tap from starting a parallel download. The
                // button is re-enabled only on the failure paths below.
                updateButton.setEnabled(false);

                startDownload(upgradeInfo);
                break;
            case R.id.button_retry:
                retryButton.setEnabled(false);

                startDownload(upgradeInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires construction through newInstance, which stores the "upgrade" argument. A null
        // bean is handled in initViews.
        upgradeInfo = getArguments().getParcelable("upgrade");
        Context context = getActivity();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_upgrade, null);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        //设置dialog宽度为屏幕宽度的80%
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = ScreenUtils.getDisplayMetrics();
        // Example: a screen 1080 pixels wide gives a dialog 864 pixels wide, and the int cast
        // drops any fraction.
        params.width = (int) (metrics.widthPixels * 0.8);
        window.setAttributes(params);

        // 点击外围和back键不消失
        getDialog().setCanceledOnTouchOutside(false);

        // Together with the outside-touch setting, this means the dialog can only be closed
        // through its own buttons.
        getDialog().setOnKeyListener(new BackKeyListener());
    }

    public DownloadCallback downloadCallback = new DownloadCallback() {
        // Failures are counted over the dialog's lifetime, not per tap. The first and second
        // failures each restart the download automatically, and the third ends the automatic
        // retries.
        int failCount = 0;

        @Override
        public void onFailure(String error) {
            Logger.log("download onFail");
            failCount++;
            if (failCount < 3) {
                startDownload(upgradeInfo);
            } else {
                // A forced upgrade cannot be skipped, so once the retries run out the user is sent
                // to the website through a message dialog that cannot be cancelled. Otherwise a
                // toast is shown and the retry button is re-enabled for a manual attempt.
                if (upgradeInfo.isForceUpgrade()) {
                    new QMUIDialog.MessageDialogBuilder(getContext())
                            .setTitle("下载失败")
                            .setMessage("请访问我们的官网下载最新版本")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addAction(0, R.string.confirm, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.official-site.example"));
                                    startActivity(intent);
                                }
                            })
                            .create(R.style.dialog_Messager)
                            .show();
                } else {
                    ToastUtils2.makeText(getContext(), "下载失败", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    retryButton.setEnabled(true);
                    retryButton.setText(R.string.retry);
                }
            }
        }

        @Override
        public void onProgress(int progress) {
            Logger.log("download onProgress :" + progress);

            progressBar.setProgress(progress);

            // Progress text goes to the retry button when the normal group is showing, and
            // otherwise to the update button if it is visible. Example: progress 42 renders as
            // 下载中(42%), where the doubled percent sign produces a literal %.
            if (normalActions.getVisibility() == View.VISIBLE) {
                retryButton.setText(String.format("下载中(%d%%)", progress));
            } else if (updateButton.getVisibility() == View.VISIBLE) {
                updateButton.setText(String.format("下载中(%d%%)", progress));
            }
        }

        @Override
        public void onSuccess(String filePath) {
            Logger.log("download onSuccess");

            // On success, installApk also finishes the host activity, which takes this dialog down
            // with it.
            installApk(filePath);
        }

        @Override
        public void onStart() {
            Logger.log("download begin");
            // The progress bar starts hidden in initViews and is shown when a download begins.
            progressBar.setVisibility(View.VISIBLE);
            if (normalActions.getVisibility() == View.VISIBLE) {
                retryButton.setText("下载中");
            } else if (updateButton.getVisibility() == View.VISIBLE) {
                updateButton.setText("下载中");
            }
        }
    };

    public static UpgradeDialog newInstance(UpgradeRspBean upgradeRspBean) {
        UpgradeDialog dialogInstance = new UpgradeDialog();

        Bundle arguments = new Bundle();
        arguments.putParcelable("upgrade", upgradeRspBean);
        dialogInstance.setArguments(arguments);

        return dialogInstance;
    }

    public final void initViews(View view) {
        // Without an upgrade bean there is nothing to show, so result 0 is reported and no views
        // are bound.
        if (upgradeInfo == null) {
            finishWithResult(0);
            return;
        }
        changeLogText = view.findViewById(R.id.textView_changeLog);
        // The scrolling movement method lets a long change log scroll inside its own text view.
        changeLogText.setMovementMethod(ScrollingMovementMethod.getInstance());
        changeLogText.setText(upgradeInfo.getChangeLog());
        progressBar = view.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);

        websiteLink = view.findViewById(R.id.textView_web_link);
        websiteLink.setOnClickListener(this);

        forceUpgradeActions = view.findViewById(R.id.actions_force_upgrade);
        normalActions = view.findViewById(R.id.actions_normal);

        cancelButton = view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        retryButton = view.findViewById(R.id.button_retry);
        retryButton.setOnClickListener(this);
        updateButton = view.findViewById(R.id.button_update);
        updateButton.setOnClickListener(this);

        // Exactly one action group is visible. Other handlers test this visibility to decide which
        // button shows progress or errors.
        if (upgradeInfo.isForceUpgrade()) {
            normalActions.setVisibility(View.GONE);
            forceUpgradeActions.setVisibility(View.VISIBLE);
        } else {
            normalActions.setVisibility(View.VISIBLE);
            forceUpgradeActions.setVisibility(View.GONE);
        }
    }

    public void startDownload(UpgradeRspBean result) {
        // The file is named by version code inside the app-specific external files directory. For
        // example, version code 57 gives .../57.apk, so every attempt for one version writes to
        // the same path.
        String savePath = getContext().getExternalFilesDir(null) + "/" + result.getVersionCode() + ".apk";
        // A new Downloader, tied to the view lifecycle, is created for each attempt, including the
        // automatic retries from onFailure.
        downloader = new Downloader(getViewLifecycleOwner());
        Downloader.Builder builder = downloader.builder();
        builder.setUrl(result.getUpgradeUrl());
        builder.setSavePath(savePath);
        builder.setCallback(downloadCallback);
        downloader.start();
    }

    public final void installApk(String filePath) {
        // Any exception here goes to the catch below, for example a file path the FileProvider is
        // not set up for, or no activity able to install packages.
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            File file = new File(filePath);
            Uri uri;
            // From Android 7.0, file URIs cannot be handed to other apps, so the APK is shared
            // through a FileProvider content URI with a read grant. Older versions use a plain
            // file URI and a new task instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.milavia.taohua.fileProvider", file);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                uri = Uri.fromFile(file);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getActivity().startActivity(installIntent);
            getActivity().finish();
        } catch (Exception e) {
            Logger.log("upgrade install occure exception:" + e.toString());
            ToastUtils2.makeText(getContext(), "安装失败", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            // After an install error, the button that started the download is re-enabled and
            // relabelled as retry so the user can download again.
            if (normalActions.getVisibility() == View.VISIBLE) {
                retryButton.setEnabled(true);
                retryButton.setText(R.string.retry);
            } else {
                updateButton.setEnabled(true);
                updateButton.setText(R.string.retry);
            }
        }
    }

    public class BackKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes the back key so it cannot close the dialog. Every other key
            // falls through to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        }

    }

    public void finishWithResult(int result) {
        // The result goes through the parent fragment manager to any listener registered for
        // "upgrade_result". In this class it is always 0, and it is set before the dismiss.
        FragmentManager fragmentManager = getParentFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        fragmentManager.setFragmentResult("upgrade_result", bundle);

        dismiss();
    }

}
