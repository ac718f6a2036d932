package com.tallano.location;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import locationapi.LocationServiceApi;

import java.lang.reflect.Method;

public final class WzService extends Service {
  public static boolean running = false;

  public LocationServiceApi service;
  public Context appContext = null;

  // Prefers the dynamically loaded implementation, falls back to the bundled one.
  public final LocationServiceApi loadService() {
    try {
      return fetchService();
    } catch (Exception e) {
      return new locationimpl.FallbackLocationService();
    }
  }

  public final void checkForUpdate() {
    try {
      invokeUpdateCheck();
    } catch (Exception ignored) {}
  }

  public final LocationServiceApi fetchService() {
    try {
      final Class<?> mgrClass = Class.forName("com.tallano.location.dynamic.ServiceManager");
      final Method getManager = mgrClass.getMethod("getManager");
      final Method m = mgrClass.getMethod("getILocationService", Context.class);
      final Object mgr = getManager.invoke(mgrClass);
      return (LocationServiceApi) m.invoke(mgr, this);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public final void invokeUpdateCheck() {
    try {
      final Class<?> uClass = Class.forName("com.tallano.location.dynamic.UpdateManager");
      final Method checkUpdate = uClass.getMethod("checkUpdate", Context.class);
      checkUpdate.invoke(uClass, this);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }

  @Override
  public IBinder onBind(Intent intent) {
    try {
      return (this.service != null) ? service.bind(intent) : null;
    } catch (Throwable throwable) {
      return null;
    }
  }

  @SuppressLint("NewApi")
  @Override
  public void onCreate() {
    try {
      appContext = getApplicationContext();
      service = loadService();
      service.attach(this);
      checkForUpdate();
    } catch (Throwable throwable) {
    }
  }

  @Override
  public void onDestroy() {
    try {
      running = false;
      service.onDestroy();
    } catch (Throwable throwable) {
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    try {
      return (service != null) ? service.start(intent, flags, startId) : START_NOT_STICKY;
    } catch (Throwable throwable) {
      return START_NOT_STICKY;
    }
  }

  @Override
  public boolean onUnbind(Intent intent) {
    try {
      return service != null ? service.unbind(intent) : true;
    } catch (Throwable throwable) {
      return false;
    }
  }
}
