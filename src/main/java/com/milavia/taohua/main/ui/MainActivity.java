package com.milavia.taohua.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.ui.base.SessionActivity;

/**
 * The main screen: the five tabs (park, dynamics, centre, messages, me) and the message badge.
 */
public class MainActivity extends SessionActivity {

    public TextView messageBadge;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        messageBadge = findViewById(R.id.tab_message_badge);
    }

    /**
     * Shows the unread count on the messages tab; 0 hides the badge.
     */
    public void updateMessageBadge(int count) {
        messageBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        messageBadge.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
