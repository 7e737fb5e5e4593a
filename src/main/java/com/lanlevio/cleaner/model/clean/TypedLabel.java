/*
 * Pairing of an integer type with a name, set once and read through getters.
 */
package com.lanlevio.cleaner.model.clean;

public class TypedLabel {

    private int type;
    private String name;

    public TypedLabel(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
