package app.support.share;

/**
 * Result of a share started by ShareHelper; channel is the one passed to shareTo.
 */
public interface ShareCallback {
    void onShareSuccess(int channel);

    void onShareCancel(int channel, String msg);

    void onShareError(int channel, String msg);
}
