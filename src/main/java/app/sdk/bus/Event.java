/*
 * Carries an integer code and an optional typed payload posted through the bus; the one-argument
 * constructor leaves payload null until setPayload is called.
 */
package app.sdk.bus;

public class Event<T> {
    private int code;

    private T payload;

    public Event(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public T getPayload() {
        return payload;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Event(int code, T payload) {
        this.code = code;
        this.payload = payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }
}
