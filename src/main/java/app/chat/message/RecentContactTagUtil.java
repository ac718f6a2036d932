/*
 * Treats a recent contact's tag as a set of bits. addTag and removeTag set or clear bits, hasTag
 * tests them, and the mark methods use bit 1.
 */
package app.chat.message;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public class RecentContactTagUtil {
    public static void markContact(RecentContact recent) {
        addTag(recent, 1L);
    }

    public static void unmarkContact(RecentContact recent) {
        removeTag(recent, 1L);
    }

    public static boolean isMarked(RecentContact recent) {
        return hasTag(recent, 1L);
    }

    public static void addTag(RecentContact recent, long tag) {
        long normalTag = recent.getTag();
        normalTag |= tag;
        recent.setTag(normalTag);
    }

    public static boolean hasTag(RecentContact recent, long tag) {
        long normalTag = recent.getTag();
        // Returns true only when every bit of tag is set. For example, a stored 5 with tag 4 gives
        // true, and with tag 6 gives false.
        return (normalTag & tag) == tag;
    }

    public static void removeTag(RecentContact recent, long tag) {
        long normalTag = recent.getTag();
        // Clears only the given bits, keeping the others. For example, a stored 3 minus tag 1
        // leaves 2.
        normalTag = normalTag & ~tag;
        recent.setTag(normalTag);
    }
}
