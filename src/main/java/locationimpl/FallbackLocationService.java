package locationimpl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tallano.location.WzService;

import locationapi.LocationServiceApi;

/**
 * The bundled implementation used when no other is present: it offers no binding and only
 * records that the service runs; the system need not restart it.
 */
public class FallbackLocationService implements LocationServiceApi {

    private Service service;

    @Override
    public void attach(Service service) {
        this.service = service;
    }

    @Override
    public int start(Intent intent, int flags, int startId) {
        WzService.running = service != null;
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder bind(Intent intent) {
        return null;
    }

    @Override
    public boolean unbind(Intent intent) {
        return true;
    }

    @Override
    public void onDestroy() {
        WzService.running = false;
        service = null;
    }
}
