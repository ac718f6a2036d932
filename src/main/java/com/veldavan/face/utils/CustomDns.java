/*
 * Resolves hostnames for OkHttp: when a non-empty IP string was given, every lookup returns that
 * address whatever hostname is asked; otherwise it uses the system resolver.
 */
package com.veldavan.face.utils;

import android.text.TextUtils;

import com.veldavan.face.log.RecordService;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

public class CustomDns implements Dns {

    private String ip;

    public CustomDns(String ip) {
        this.ip = ip;
    }

    @Override
    public List<InetAddress> lookup(String hostname) {
        // Becomes empty if resolving throws; the error is recorded, not rethrown.
        List<InetAddress> result = null;
        try {
            if (!TextUtils.isEmpty(ip)) {
                // getByName on an IP literal parses it without a DNS query, and Arrays.asList
                // gives a fixed-size one-element list.
                result = Arrays.asList(InetAddress.getByName(ip));
            } else {
                result = Dns.SYSTEM.lookup(hostname);
            }
        } catch (Throwable e) {
            result = Collections.emptyList();
            RecordService.getInstance().recordException(e);
        }
        return result;
    }
}
