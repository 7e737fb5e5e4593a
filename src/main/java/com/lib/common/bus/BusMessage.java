/*
 * Carries an integer code and an optional payload of type T as one event object; both can be set
 * at construction or replaced later.
 */
package com.lib.common.bus;

public class BusMessage<T> {
    private int code;

    /**
     * Leaves data null, so subscribers reading getData must expect null.
     */
    public BusMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private T data;

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BusMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
