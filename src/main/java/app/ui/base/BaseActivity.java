package app.ui.base;

import android.os.Bundle;

import e.s.a.p.g_2;

public class BaseActivity extends d.n.d.d_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass runs g_2.b(this) right after the platform onCreate.
        g_2.b(this);
    }
}
