/*
 * Single-method click callback that receives the clicked Android View.
 */
package app.user.bean;

import android.view.View;

public interface ViewClickListener {
    void onClick(View v);
}
