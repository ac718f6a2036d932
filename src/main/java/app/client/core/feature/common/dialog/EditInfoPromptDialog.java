package app.client.core.feature.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.ui.dialog.BaseDialog;

/**
 * Prompt asking the user to complete the profile: a title, a message and one button. The texts may
 * be set before the dialog is first shown; the button closes the dialog and calls the listener.
 */
public class EditInfoPromptDialog extends BaseDialog {

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    public CharSequence title;
    public CharSequence message;
    public CharSequence buttonText;
    public OnButtonClickListener buttonClickListener;

    public TextView titleView;
    public TextView messageView;
    public TextView buttonView;

    public EditInfoPromptDialog(Context context) {
        super(context);
    }

    @Override
    protected int layoutId() {
        return R.layout.dlg_edit_info_prompt;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = findViewById(R.id.prompt_title);
        messageView = findViewById(R.id.prompt_message);
        buttonView = findViewById(R.id.prompt_button);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick();
                }
            }
        });
        applyTexts();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        applyTexts();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        applyTexts();
    }

    public void setButtonText(CharSequence buttonText) {
        this.buttonText = buttonText;
        applyTexts();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    private void applyTexts() {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        messageView.setText(message);
        buttonView.setText(buttonText);
    }
}
