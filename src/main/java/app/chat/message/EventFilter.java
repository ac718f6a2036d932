/*
 * Keeps only the newest subscription events for each event type and publisher account. One shared
 * instance holds a map of the latest publish time seen per EventKey. filterLatest checks each
 * event against that map and updates it. Because the map persists across calls, an event older
 * than one seen in an earlier batch is dropped too.
 */
package app.chat.message;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 过滤器
 */
public class EventFilter {

    public static EventFilter getInstance() {
        return Holder.getInstance();
    }

    /**
     * 懒加载对象
     */
    public static class Holder {
        public static EventFilter instance = new EventFilter();

        public static EventFilter getInstance() {
            return instance;
        }
    }

    /**
     * 维护最新的订阅事件发布时间的 Map
     */
    public Map<EventKey, Long> lastPublishTimes = new HashMap<EventKey, Long>();

    public EventFilter() {
    }

    /**
     * 过滤旧的订阅事件，仅保留最新的订阅事件
     *
     * @param events
     *            订阅事件数组
     *
     * @return 最新的订阅事件数组; 如果传入的 events 数组为空，则返回 null
     */
    public List<Event> filterLatest(List<Event> events) {
        if (events == null || events.isEmpty()) {
            // An empty list also gives null rather than an empty list, so callers must check for
            // null.
            return null;
        }

        List<Event> filteredEvents = new ArrayList<Event>();
        for (Event event : events) {
            EventKey key = new EventKey(event.getEventType(), event.getPublisherAccount());
            long publishTime = event.getPublishTime();
            // 对同类的订阅事件进行判断，如果当前事件的发布时间早于 map 中的，则忽略
            if (lastPublishTimes.containsKey(key) && publishTime < lastPublishTimes.get(key)) {
                continue;
            }
            lastPublishTimes.put(key, publishTime);
            filteredEvents.add(event);
        }

        return filteredEvents;
    }

    /**
     * 以事件类型和发布者账号区分订阅事件
     */
    public static class EventKey {
        public int eventType;

        public String publisherAccount = "";

        public EventKey(int eventType, String publisherAccount) {
            this.eventType = eventType;
            this.publisherAccount = publisherAccount;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof EventKey)) {
                return false;
            }

            EventKey target = (EventKey) o;
            if (eventType != target.eventType) {
                return false;
            }

            if (publisherAccount == null) {
                return target.publisherAccount == null;
            }

            return publisherAccount.equals(target.publisherAccount);
        }

        @Override
        public int hashCode() {
            if (publisherAccount == null) {
                return eventType;
            } else {
                // Equal keys give equal hashes, as equals requires; a null account hashes to the
                // bare event type.
                return eventType + publisherAccount.hashCode() * 32;
            }
        }
    }
}
