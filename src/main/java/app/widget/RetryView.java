package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.milavia.taohua.R;

/**
 * Full-screen "network error" cover with a retry button.
 */
public class RetryView extends FrameLayout {

    public interface OnRetryListener {
        void onRetry(RetryView v);
    }

    public OnRetryListener retryListener;

    public RetryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_retry, this, true);
        setClickable(true);
        findViewById(R.id.retry_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry(RetryView.this);
                }
            }
        });
    }

    public void setRetryCallBack(OnRetryListener listener) {
        this.retryListener = listener;
    }
}
