/*
 * Renders the bottom "next" button of the OCR flow and controls its label, colors and enabled
 * state. The constructor finds the button, reads enabled and disabled colors from the document
 * config, and routes the button's clicks to a listener that setOnClickListener stores. Because
 * that listener is read only at click time, it can be set at any point after construction.
 * setTxtAndEnable switches between the two color pairs and turns clicking on or off.
 */
package com.veldavan.face.ocr.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.veldavan.face.ToygerConfig;
import com.veldavan.face.ocr.OCRCustomConfigUtil;
import com.veldavan.face.ocr.R;
import com.veldavan.face.ocr.api.IDTOCRContentFragment;
import com.veldavan.face.utils.ResourceUtil;

import ocrverify.OCRBaseView;

/**
 * OCR的bottom部分的
 */
public class OCRBottomBtnView extends OCRBaseView implements IDTOCRContentFragment.IBottomBtnView {

    public final Button nextButton;
    /**
     * The -1 starting values are always replaced in the constructor by the colors read from the
     * document config.
     */
    public int nextBgColor = -1;
    public int nextTxtColor = -1;
    public int nextDisableBgColor = -1;
    public int nextDisableTxtColor = -1;
    public View.OnClickListener clickListener;

    public OCRBottomBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.nextButton = findViewById(R.id.ocr_comm_next_button);
        if (this.nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The listener receives null rather than the button, so it must not use
                        // its View argument.
                        clickListener.onClick(null);
                    }
                }
            });
        }

        // Colors are read once, here. Each getter gets the app context and a color resource ID and
        // returns a color int. A later config change has no effect on a view that already exists.
        nextBgColor = OCRCustomConfigUtil.getDocConfig().getNextBgColor(ToygerConfig.getInstance().getContext(), ResourceUtil.getColorResourceID("dtf_ocr_theme"));
        nextTxtColor = OCRCustomConfigUtil.getDocConfig().getNextTxtColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_white);
        nextDisableBgColor = OCRCustomConfigUtil.getDocConfig().getNextDisableBgColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_gray_line);
        nextDisableTxtColor = OCRCustomConfigUtil.getDocConfig().getNextDisableTxtColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_white);
    }

    @Override
    public int getLayoutID() {
        return R.layout.dtf_layout_bottom_btn;
    }


    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void setTxtAndEnable(String txt, boolean enable) {
        if (this.nextButton != null) {
            // A null or empty text keeps the current label, so callers can change only the enabled
            // state.
            if (!TextUtils.isEmpty(txt)) {
                this.nextButton.setText(txt);
            }
            Drawable drawable = nextButton.getBackground();
            // Only a ColorDrawable background is recolored. With any other background the enabled
            // state and text color still change, but the background stays as it is.
            if (drawable instanceof ColorDrawable) {
                ((ColorDrawable) drawable).setColor(enable ? nextBgColor : nextDisableBgColor);
            }
            this.nextButton.setEnabled(enable);
            this.nextButton.setTextColor(enable ? nextTxtColor : nextDisableTxtColor);
        }

    }
}
