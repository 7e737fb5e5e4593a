/*
 * Wraps a non-null value that can be taken once. The first consumeContent call returns it and
 * marks it consumed, every later call returns null, and isConsumed reports whether that first take
 * has happened.
 */
package com.lib.common.event;

public class OneTimeEvent<T> {
    private T content;

    public OneTimeEvent(T content) {
        // Null is rejected so that a null from consumeContent can only mean the value was already
        // taken.
        if (content == null) {
            throw new IllegalArgumentException("null values in Event are not allowed.");
        }
        this.content = content;
    }

    private boolean consumed = false;

    /**
     * 获取数据，注意该数据只能获取一次
     */
    public T consumeContent() {
        // 若已经消耗过数据，直接返回空
        if (consumed) {
            return null;
        }
        consumed = true;
        return content;
    }

    /**
     * 判断数据是否被消耗过
     */
    public boolean isConsumed() {
        return consumed;
    }
}
