/*
 * Contract with one resource-release hook, which CommonDialog implements as empty.
 */
package com.luck.picture.lib.dialog;

public interface IDialogRecycle {

    /**
     * 回收资源
     */
    void onDestroy();
}
