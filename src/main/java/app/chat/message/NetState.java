package app.chat.message;

/** The network a peer's client is on, as its status event publishes it. */
public enum NetState {
    NET_UNKNOWN(0), NET_WIFI(1), NET_2G(2), NET_3G(3), NET_4G(4);

    private final int value;

    NetState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The state with this value; NET_UNKNOWN for any other. */
    public static NetState fromValue(int value) {
        for (NetState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return NET_UNKNOWN;
    }
}
