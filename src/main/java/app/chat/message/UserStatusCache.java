/*
 * Keeps the latest UserStatus for each id in a static map, and putting an id again replaces its
 * earlier status.
 */
package app.chat.message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class UserStatusCache {
    public static Map<String, UserStatus> statuses = new HashMap<String, UserStatus>();

    static {
        new HashSet<>();
    }

    public static void putStatus(String id, UserStatus s) {
        statuses.put(id, s);
    }
}
