/*
 * Pairs an integer id with a display name; both fields are public and mutable.
 */
package com.lanlevio.cleaner.model;

public class IdLabel {

    public IdLabel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int id;
    public String name;
}
