/*
 * Fills the screen that tells the user liveness capture comes next. The constructor sets the title
 * and message from localized strings with colors from the document config. It also replaces the
 * guide image with a configured bitmap when one exists. Each view is skipped when the layout lacks
 * it.
 */
package com.veldavan.face.ocr.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldavan.face.ToygerConfig;
import com.veldavan.face.ocr.OCRCustomConfigUtil;
import com.veldavan.face.ocr.R;
import com.veldavan.face.utils.MultiLangUtils;

import ocrverify.OCRBaseView;

/**
 * OCR 活体提示界面
 */
public class OCRLivenessGuideView extends OCRBaseView {

    public OCRLivenessGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView livenessGuideTitle = findViewById(R.id.dtf_ocr_goto_liveness_title);
        if (livenessGuideTitle != null) {
            // Both texts are looked up with the app context from ToygerConfig, not the view's
            // context, together with a string resource and a config key.
            livenessGuideTitle.setText(MultiLangUtils.getDocLanguageValue(ToygerConfig.getInstance().getContext(), R.string.dtf_face_name, "livenessTips"));
            livenessGuideTitle.setTextColor(OCRCustomConfigUtil.getDocConfig().getLivenessTipsColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_black_text));

        }

        TextView livenessGuideMessage = findViewById(R.id.dtf_ocr_goto_liveness_message);
        if (livenessGuideMessage != null) {
            livenessGuideMessage.setText(MultiLangUtils.getDocLanguageValue(ToygerConfig.getInstance().getContext(), R.string.dtf_ocr_take_photo_tips, "livenessMsg"));
            livenessGuideMessage.setTextColor(OCRCustomConfigUtil.getDocConfig().getLivenessMsgColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_liveness_hint));

        }

        ImageView livenessGuideImg = findViewById(R.id.iv_liveness_guide);
        if (livenessGuideImg != null) {
            // When no bitmap is configured, the image set in the layout stays.
            Bitmap bitmap = OCRCustomConfigUtil.getLivenessGuideImg();
            if (bitmap != null) {
                livenessGuideImg.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.dtf_layout_liveness_guide;
    }
}
