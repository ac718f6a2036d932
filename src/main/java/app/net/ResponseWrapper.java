package app.net;

/**
 * The backend's reply: a business code (200 is success), its message and the payload. A request
 * that never got a reply is reported as code -1 with the error's message.
 */
public class ResponseWrapper<T> {

    public int code;
    public String message;
    public T data;

    public ResponseWrapper() {
    }

    public ResponseWrapper(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
