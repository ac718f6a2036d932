/*
 * Opens the PictureSelector gallery for images or videos, from either a fragment or an activity.
 * Both entry points build a selector with createSelector and pass it to configureSelector, which
 * chains the picker options and launches the picker. isVideoMedia classifies a picked item by its
 * MIME type.
 */
package app.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;

import app.support.ImageLoader;

public class PictureSelectorUtil {

    public static void openGalleryFromFragment(Fragment fragment, boolean isVideo, boolean cropEnabled, int maxSelectNum) {
        PictureSelector selector = createSelector(null, fragment);
        // A limit of exactly 1 switches to single selection mode; any other value is passed on as
        // the maximum in multiple selection mode.
        boolean singleSelect = maxSelectNum == 1;
        configureSelector(selector, isVideo, singleSelect, cropEnabled, singleSelect ? 2 : maxSelectNum);
    }

    public static void openGalleryFromActivity(Activity activity, boolean isVideo, boolean cropEnabled, int maxSelectNum) {
        // Same flow as the fragment variant, with the selector bound to the activity.
        PictureSelector selector = createSelector(activity, null);
        boolean singleSelect = maxSelectNum == 1;
        configureSelector(selector, isVideo, singleSelect, cropEnabled, singleSelect ? 2 : maxSelectNum);
    }

    public static PictureSelector createSelector(Activity activity, Fragment fragment) {
        // When both arguments are non-null the fragment wins because it is checked last. When both
        // are null the result is null and configureSelector returns without opening anything.
        PictureSelector selector = null;
        if (activity != null) {
            selector = PictureSelector.create(activity);
        }
        if (fragment != null) {
            selector = PictureSelector.create(fragment);
        }
        return selector;
    }

    /**
     * Crops are 1:1 when enabled, compression quality is 80, and videos run 2 to 15 seconds; the
     * served PictureSelector has no thumbnail override, minimum image size or cache callback.
     * Results come back under PictureConfig.CHOOSE_REQUEST, so the caller must handle that
     * request code.
     */
    public static void configureSelector(PictureSelector selector, boolean isVideo, boolean singleSelect, boolean cropEnabled, int maxSelectNum) {
        if (selector == null) {
            return;
        }
        // Only the MIME filter differs between video and image mode; the remaining options are
        // chained the same way for both.
        selector.openGallery(isVideo ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadImageEngine(ImageLoader.getInstance())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(singleSelect ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(cropEnabled)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .compress(true)
                .minimumCompressSize(800)
                .compressQuality(80)
                .synOrAsy(true)
                .videoMinSecond(2)
                .videoMaxSecond(15)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 根据媒体类型判断是视频还是图片
     *
     * @param localMedia 媒体文件
     * @return true：视频，false：图片
     */
    public static boolean isVideoMedia(LocalMedia localMedia) {
        // A null item counts as an image.
        if (localMedia == null) {
            return false;
        }
        boolean isVideo = PictureMimeType.isHasVideo(localMedia.getMimeType());
        LogUtils.debug("PictureSelectorUtil", "isVideo()-isSelectVideo = " + isVideo);
        return isVideo;
    }
}
