/*
 * Pairs a value of any type with an int tag, both fixed at construction and read-only afterwards.
 */
package com.lanlevio.cleaner.model.clean;

public class TaggedItem<T> {
    private T value;
    private int tag;
    public TaggedItem(int tag,T value){
        this.tag=tag;
        this.value=value;
    }

    public T getValue() {
        return value;
    }

    public int getTag() {
        return tag;
    }
}
