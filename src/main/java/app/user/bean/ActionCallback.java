/*
 * Album action outcomes: success, partial and complete carry the album bean, while error, failure
 * and cancel do not.
 */
package app.user.bean;

import app.net.bean.AlbumBean;

public interface ActionCallback {
    void onSuccess(AlbumBean bean);
    void onPartial(AlbumBean bean);
    void onError(int action);
    void onFailure(String pid);
    void onCancel();
    void onComplete(AlbumBean bean);
}
