/*
 * Holds a user's online state, built from either raw ints or enums; the serial and net state are
 * accepted but not kept.
 */
package app.chat.message;

public class UserStatus {
    public OnlineState state;

    public UserStatus(int serial, int netState, int onlineState) {
        NetState ns = NetState.fromValue(netState);
        state = OnlineState.fromValue(onlineState);
    }

    public OnlineState getState() {
        return state;
    }

    public UserStatus(int serial, NetState netState, OnlineState state) {
        this.state = state;
    }
}
