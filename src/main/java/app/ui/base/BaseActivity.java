package app.ui.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class BaseActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass runs QMUIStatusBarHelper.translucent(this) right after the platform onCreate.
        QMUIStatusBarHelper.translucent(this);
    }
}
