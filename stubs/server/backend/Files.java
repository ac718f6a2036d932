package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in: file storage. file/uploadInfo hands out an upload address on this server;
 * a PUT there stores the file, which is then served at its final address.
 */
public class Files {

    public final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    private final BackendServer server;

    Files(BackendServer server) {
        this.server = server;
        server.routes.put("aqs/uapi/file/uploadInfo", q -> uploadInfo(q));
        server.routes.put("aqs/uapi/facefile/uploadInfo", q -> uploadInfo(q));
    }

    Object uploadInfo(BackendServer.Request q) throws BackendServer.ApiError {
        server.accounts.signedIn(q);
        String name = UUID.randomUUID().toString().replace("-", "") + (q.integer("mtype") == 2 ? ".mp4" : "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fileName", name);
        data.put("uploadUrl", server.url() + "upload/" + name);
        data.put("finalUrl", server.url() + "files/" + name);
        data.put("mode", 1);
        data.put("headers", new LinkedHashMap<String, String>());
        return data;
    }
}
