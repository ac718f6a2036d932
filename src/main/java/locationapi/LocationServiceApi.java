package locationapi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * What WzService hands its lifecycle to: an implementation loaded at run time when one is present,
 * otherwise the bundled fallback.
 */
public interface LocationServiceApi {

    void attach(Service service);

    int start(Intent intent, int flags, int startId);

    IBinder bind(Intent intent);

    boolean unbind(Intent intent);

    void onDestroy();
}
