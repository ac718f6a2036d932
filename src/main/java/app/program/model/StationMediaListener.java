/*
 * Callbacks for station media events: selection of an index, media or URL, media updates tied to a
 * radio id, and dismissal.
 */
package app.program.model;

import com.milavia.taohua.main.station.model.StationMediaBean;

public interface StationMediaListener {

    void onIndexSelected(int imageIndex);

    void onDismiss();

    void onMediaSelected(StationMediaBean bean);

    void onMediaUpdated(long radioId, StationMediaBean bean);

    void onUrlSelected(String url);
}
