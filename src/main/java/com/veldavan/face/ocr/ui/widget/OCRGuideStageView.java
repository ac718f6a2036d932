/*
 * Draws the three-step progress header for ID front, ID back and liveness. Each step has an icon
 * view and a label, and connector lines run between the steps. The constructor sets the localized
 * labels and then caches the views, the icons from the document config and the selected and
 * default text and line colors. setStage maps the current OCRStage to an icon, a label color and
 * line colors for each step, then applies them in one pass. When a config icon is non-null it
 * replaces the resource-ID fallback.
 */
package com.veldavan.face.ocr.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veldavan.face.ToygerConfig;
import com.veldavan.face.ocr.OCRConst;
import com.veldavan.face.ocr.OCRCustomConfigUtil;
import com.veldavan.face.ocr.R;
import com.veldavan.face.ocr.api.IDTOCRContentFragment;
import com.veldavan.face.utils.MultiLangUtils;
import com.veldavan.face.utils.ResourceUtil;

import ocrverify.OCRBaseView;

/**
 * OCR 解释流程的view
 */
public class OCRGuideStageView extends OCRBaseView implements IDTOCRContentFragment.IGuideStageView {

    public final TextView frontStageImage;
    public final TextView backStageImage;
    public final TextView livenessStageImage;
    public final TextView frontStageText;
    public final TextView backStageText;
    public final TextView livenessStageText;
    /**
     * These config drawables are null when none is configured. In that case setStage uses the
     * resource IDs instead.
     */
    public final Drawable stageSelectedIcon;
    public final Drawable stageDefaultIcon;
    public final Drawable stageDoneIcon;
    public final int selectedTextColor;
    public final int defaultTextColor;
    public final int selectedLineColor;
    public final int defaultLineColor;

    public OCRGuideStageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before the fields are assigned, but initLanguage finds the label views itself in
        // contentView, so the order does not matter. A null contentView skips the labels.
        initLanguage(this.contentView);
        this.frontStageImage = findViewById(R.id.img_stage_idcard_front);
        this.backStageImage = findViewById(R.id.img_stage_idcard_back);
        this.livenessStageImage = findViewById(R.id.img_stage_liveness);

        this.frontStageText = findViewById(R.id.txt_stage_idcard_front);
        this.backStageText = findViewById(R.id.txt_stage_idcard_back);
        this.livenessStageText = findViewById(R.id.txt_stage_liveness);

        this.stageSelectedIcon = OCRCustomConfigUtil.getOCRStageSelected();
        this.stageDefaultIcon = OCRCustomConfigUtil.getOCRStageDefault();
        this.stageDoneIcon = OCRCustomConfigUtil.getOCRStageDone();

        this.selectedTextColor = OCRCustomConfigUtil.getDocConfig().getStageSelectedTxtColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_black_text);
        this.defaultTextColor = OCRCustomConfigUtil.getDocConfig().getStageDefaultTxtColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_gray_text);

        this.selectedLineColor = OCRCustomConfigUtil.getDocConfig().getStageLineSelectedColor(ToygerConfig.getInstance().getContext(), ResourceUtil.getColorResourceID("dtf_ocr_theme"));
        this.defaultLineColor = OCRCustomConfigUtil.getDocConfig().getStageLineDefaultColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_gray_line);
    }

    /**
     * 多语言配置
     *
     * @param rootView
     */
    public void initLanguage(View rootView) {
        if (rootView == null) {
            return;
        }

        TextView frontStageText = rootView.findViewById(R.id.txt_stage_idcard_front);
        if (frontStageText != null) {
            // Each label is looked up with a string resource and a config key, and the text is
            // applied whether or not the key is set.
            String docFrontTips = MultiLangUtils.getDocLanguageValue(getContext(), R.string.dtf_ocr_bottom_tips_front_simple, "stageFrontTips");
            frontStageText.setText(docFrontTips);

        }

        TextView backStageText = rootView.findViewById(R.id.txt_stage_idcard_back);
        if (backStageText != null) {
            String docBackTips = MultiLangUtils.getDocLanguageValue(getContext(), R.string.dtf_ocr_bottom_tips_back_simple, "stageBackTips");
            backStageText.setText(docBackTips);
        }

        TextView livenessStageText = rootView.findViewById(R.id.txt_stage_liveness);
        if (livenessStageText != null) {
            // The liveness label uses the dtf_face_name string resource with its own key.
            String docLivenessTips = MultiLangUtils.getDocLanguageValue(getContext(), R.string.dtf_face_name, "stageLivenessTips");
            livenessStageText.setText(docLivenessTips);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.dtf_ocr_section_layout_stage;
    }

    @Override
    public void setStage(OCRConst.OCRStage stage) {
        // Each step has two background candidates: a Drawable from the config and a resource ID.
        // The Drawable is used when non-null, and otherwise the resource ID is used.
        Drawable frontImgBgRes = null;
        int frontImgBgResID = 0;
        Drawable backImgBgRes = null;
        int backImgBgResID = 0;
        Drawable livenessImgBgRes = null;
        int livenessImgBgResID = 0;
        int frontStageTextColor = 0;
        int backStageTextColor = 0;
        int livenessStageTextColor = 0;
        int leftLineColor = 0;
        int rightLineColor = 0;

        View leftLine = this.findViewById(R.id.ocr_stage_line_left);
        View rightLine = this.findViewById(R.id.ocr_stage_line_right);
        // Front stage: the front step is selected, back and liveness are default, and both lines
        // are default. A stage that matches no branch leaves every value at 0 or null. The lines
        // and labels then get color 0, which is fully transparent, and setBackgroundResource(0)
        // removes the icon backgrounds.
        if (OCRConst.OCRStage.DTFOCRVerifyFront == stage) {
            //初始化的时候
            leftLineColor = this.defaultLineColor;
            rightLineColor = this.defaultLineColor;

            // The named resource falls back to the gray icon, and it is used only when
            // stageSelectedIcon is null.
            frontImgBgResID = ResourceUtil.getResourceID("comm_stage_icon", R.mipmap.dtf_comm_stage_gray_icon);
            backImgBgResID = R.mipmap.dtf_comm_stage_gray_icon;
            livenessImgBgResID = R.mipmap.dtf_comm_stage_gray_icon;

            frontImgBgRes = this.stageSelectedIcon;
            backImgBgRes = this.stageDefaultIcon;
            livenessImgBgRes = this.stageDefaultIcon;

            frontStageTextColor = this.selectedTextColor;
            backStageTextColor = this.defaultTextColor;
            livenessStageTextColor = this.defaultTextColor;

        } else if (OCRConst.OCRStage.DTFOCRVerifyBack == stage) {
            // Back stage: the left line, between front and back, shows as reached, while the right
            // line stays default.
            leftLineColor = this.selectedLineColor;
            rightLineColor = this.defaultLineColor;


            //正面是完成
            frontImgBgResID = ResourceUtil.getResourceID("comm_stage_finish_icon", R.mipmap.dtf_comm_stage_gray_icon);
            frontImgBgRes = this.stageDoneIcon;
            // Clears the text on the front icon so the done icon shows by itself. A later call
            // with the front stage does not put the text back.
            this.frontStageImage.setText("");

            //反面是选中
            backImgBgResID = ResourceUtil.getResourceID("comm_stage_icon", R.mipmap.dtf_comm_stage_gray_icon);
            backImgBgRes = this.stageSelectedIcon;

            //活体是默认
            livenessImgBgResID = R.mipmap.dtf_comm_stage_gray_icon;
            livenessImgBgRes = this.stageDefaultIcon;

            // A finished step keeps the selected text color, so only steps not yet reached use
            // defaultTextColor.
            frontStageTextColor = this.selectedTextColor;
            backStageTextColor = this.selectedTextColor;
            livenessStageTextColor = this.defaultTextColor;

        } else if (OCRConst.OCRStage.DTFOCRVerifyTransition == stage) {
            // Transition stage: both lines are selected, front and back show as done, and liveness
            // is the current step.
            leftLineColor = this.selectedLineColor;
            rightLineColor = this.selectedLineColor;

            //正面是完成
            this.frontStageImage.setText("");
            frontImgBgResID = ResourceUtil.getResourceID("comm_stage_finish_icon", R.mipmap.dtf_comm_stage_gray_icon);
            frontImgBgRes = this.stageDoneIcon;

            //反面是完成
            this.backStageImage.setText("");
            backImgBgResID = ResourceUtil.getResourceID("comm_stage_finish_icon", R.mipmap.dtf_comm_stage_gray_icon);
            backImgBgRes = this.stageDoneIcon;

            //活体是选中
            livenessImgBgResID = ResourceUtil.getResourceID("comm_stage_icon", R.mipmap.dtf_comm_stage_gray_icon);
            livenessImgBgRes = this.stageSelectedIcon;

            frontStageTextColor = this.selectedTextColor;
            backStageTextColor = this.selectedTextColor;
            livenessStageTextColor = this.selectedTextColor;
        }

        // The line views are looked up on each call and skipped when the layout lacks them.
        if (leftLine != null) {
            leftLine.setBackgroundColor(leftLineColor);
        }

        if (rightLine != null) {
            rightLine.setBackgroundColor(rightLineColor);
        }

        if (this.frontStageImage != null) {
            if (frontImgBgRes != null) {
                this.frontStageImage.setBackground(frontImgBgRes);
            } else {
                this.frontStageImage.setBackgroundResource(frontImgBgResID);
            }

        }
        if (this.backStageImage != null) {
            if (backImgBgRes != null) {
                this.backStageImage.setBackground(backImgBgRes);

            } else {
                this.backStageImage.setBackgroundResource(backImgBgResID);
            }
        }
        if (this.livenessStageImage != null) {
            if (livenessImgBgRes != null) {
                this.livenessStageImage.setBackground(livenessImgBgRes);

            } else {
                this.livenessStageImage.setBackgroundResource(livenessImgBgResID);
            }
        }

        if (this.frontStageText != null) {
            this.frontStageText.setTextColor(frontStageTextColor);
        }

        if (this.backStageText != null) {
            this.backStageText.setTextColor(backStageTextColor);
        }

        if (this.livenessStageText != null) {
            this.livenessStageText.setTextColor(livenessStageTextColor);
        }
    }
}
