/*
 * Shows the recognized name and certificate number in editable fields so the user can check or
 * correct them before continuing. The constructor sets the localized titles, hints, the notice
 * text and its colors, and the clear-button and notice icons from the document config. A shared
 * listener empties the field that matches the clear button pressed. setInfo fills both fields, and
 * getInfo reads back what they hold at that moment, including any edits the user made.
 */
package com.veldavan.face.ocr.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavan.face.ToygerConfig;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.ocr.OCRCustomConfigUtil;
import com.veldavan.face.ocr.R;
import com.veldavan.face.ocr.api.IDTOCRContentFragment;
import com.veldavan.face.ocr.ui.OCRUIUtil;
import com.veldavan.face.utils.MultiLangUtils;
import com.veldavan.face.utils.ResourceUtil;

import ocrverify.OCRBaseView;

/**
 * OCR的信息view
 */
public class OCRInfoView extends OCRBaseView implements IDTOCRContentFragment.IInfoView {

    /**
     * Maps the clicked button's id to its field: iv_clean_name empties the name field and
     * iv_clean_no empties the number field. Any other id keeps -1 (View.NO_ID), for which
     * findViewById returns null, so nothing is cleared.
     */
    public final View.OnClickListener cleanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int textViewId = -1;
            if (v.getId() == R.id.iv_clean_name) {
                textViewId = R.id.ocr_identity_info_name;
            } else if (v.getId() == R.id.iv_clean_no) {
                textViewId = R.id.ocr_identity_info_idcard;
            }
            EditText editText = findViewById(textViewId);
            if (editText != null) {
                editText.setText("");
            }
        }
    };

    public OCRInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TextView certNameTitle = this.findViewById(R.id.dtf_ocr_idcard_name_title);
        if (certNameTitle != null) {
            certNameTitle.setText(MultiLangUtils.getDocLanguageValue(context, R.string.dtf_ocr_idcard_info_certname, "certNameTitle"));
            certNameTitle.setTextColor(OCRCustomConfigUtil.getDocConfig().getInfoCertNameColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_black_text));

        }

        TextView certNoTitle = this.findViewById(R.id.dtf_ocr_idcard_number_title);
        if (certNoTitle != null) {
            certNoTitle.setText(MultiLangUtils.getDocLanguageValue(context, R.string.dtf_ocr_idcard_info_certno, "certNoTitle"));
            certNoTitle.setTextColor(OCRCustomConfigUtil.getDocConfig().getInfoCertNoColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_black_text));
        }

        //提示
        TextView recheckTip = findViewById(R.id.dtf_ocr_identity_recheck_tip);
        if (recheckTip != null) {
            recheckTip.setText(MultiLangUtils.getDocLanguageValue(context, R.string.dtf_ocr_idcard_info_confirm, "resultCheckTips"));
            recheckTip.setTextColor(OCRCustomConfigUtil.getDocConfig().getInfoNoticeTxtColor(ToygerConfig.getInstance().getContext(), ResourceUtil.getColorResourceID("dtf_ocr_theme")));

        }

        //清除按钮
        Drawable cleanDrawable = OCRCustomConfigUtil.getOCRInfoCleanIcon();
        View cleanNameBtn = this.findViewById(R.id.iv_clean_name);
        if (cleanNameBtn != null) {

            cleanNameBtn.setOnClickListener(cleanClickListener);
            if (cleanDrawable != null) {
                OCRUIUtil.setViewDrawable(cleanNameBtn, cleanDrawable);
            }
        }

        ImageView cleanNoBtn = this.findViewById(R.id.iv_clean_no);
        if (cleanNoBtn != null) {
            cleanNoBtn.setOnClickListener(cleanClickListener);
            OCRUIUtil.setViewDrawable(cleanNoBtn, cleanDrawable);
        }

        LinearLayout noticeContainer = this.findViewById(R.id.ll_notice_container);
        if (noticeContainer != null) {
            // Unlike the other color getters, the notice background getter takes the fallback as a
            // color resource name, not an ID.
            noticeContainer.setBackgroundColor(OCRCustomConfigUtil.getDocConfig().getInfoNoticeBgColor(ToygerConfig.getInstance().getContext(), "dtf_ocr_notice_bg"));
        }

        View noticeIcon = this.findViewById(R.id.iv_notice_icon);
        if (noticeIcon != null) {
            Drawable noticeIconDrawable = OCRCustomConfigUtil.getOCRInfoNoticeIcon();
            // The notice icon is chosen in this order: the config drawable, then the named
            // resource if it resolves to an ID above 0, and otherwise the layout's own background
            // stays.
            if (noticeIconDrawable == null) {
                int noticeIconResID = ResourceUtil.getResourceID("dtf_ocr_icon_notice");
                if (noticeIconResID > 0) {
                    noticeIcon.setBackgroundResource(noticeIconResID);
                }
            } else {
                OCRUIUtil.setViewDrawable(noticeIcon, noticeIconDrawable);
            }

        }

        EditText certNameEditText = this.findViewById(R.id.ocr_identity_info_name);
        if (certNameEditText != null) {
            // Entered text and hints use separate config colors. Both fields share the same hint
            // color.
            certNameEditText.setTextColor(OCRCustomConfigUtil.getDocConfig().getResultCertNameColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_black_text));
            certNameEditText.setHintTextColor(OCRCustomConfigUtil.getDocConfig().getInfoHintColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_result_hint));

            certNameEditText.setHint(MultiLangUtils.getDocLanguageValue(context, R.string.dtf_ocr_info_name_hint, "certNameHint"));
        }
        EditText certNoEditText = this.findViewById(R.id.ocr_identity_info_idcard);
        if (certNoEditText != null) {
            certNoEditText.setTextColor(OCRCustomConfigUtil.getDocConfig().getResultCertNoColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_black_text));
            certNoEditText.setHintTextColor(OCRCustomConfigUtil.getDocConfig().getInfoHintColor(ToygerConfig.getInstance().getContext(), R.color.dtf_ocr_result_hint));

            certNoEditText.setHint(MultiLangUtils.getDocLanguageValue(context, R.string.dtf_ocr_info_no_hint, "certNoHint"));
        }
    }

    @Override
    public OCRInfo getInfo() {
        // Each call returns a new OCRInfo. A field whose view is missing stays at OCRInfo's
        // default instead of becoming an empty string.
        OCRInfo info = new OCRInfo();
        TextView certNameEditText = this.findViewById(R.id.ocr_identity_info_name);
        if (certNameEditText != null) {
            info.certName = certNameEditText.getText().toString();
        }
        TextView certNoEditText = this.findViewById(R.id.ocr_identity_info_idcard);
        if (certNoEditText != null) {
            info.certNo = certNoEditText.getText().toString();
        }
        return info;
    }

    @Override
    public int getLayoutID() {
        return R.layout.dtf_ocr_section_layout_idcard_infos;
    }

    @Override
    public void setInfo(String certName, String certNo) {

        TextView certNameEditText = this.findViewById(R.id.ocr_identity_info_name);
        if (certNameEditText != null) {
            certNameEditText.setText(certName);
        }
        TextView certNoEditText = this.findViewById(R.id.ocr_identity_info_idcard);
        if (certNoEditText != null) {
            certNoEditText.setText(certNo);
        }
    }
}
