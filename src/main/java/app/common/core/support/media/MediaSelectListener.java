package app.common.core.support.media;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Told when MediaSelectionHelper has checked a selection: the media that can be uploaded (null when
 * none can), and why when some or all were dropped (null otherwise).
 */
public interface MediaSelectListener {

    void onMediaSelected(List<LocalMedia> mediaList, String reason);
}
