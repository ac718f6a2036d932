package app.chat.message;

/** Whether a peer's client is online, as its status event publishes it. */
public enum OnlineState {
    OFFLINE(0), ONLINE(1), BUSY(2);

    private final int value;

    OnlineState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The state with this value; OFFLINE for any other. */
    public static OnlineState fromValue(int value) {
        for (OnlineState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return OFFLINE;
    }
}
