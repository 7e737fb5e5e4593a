/*
 * Wraps a single String in a public, mutable text field.
 */
package com.lanlevio.cleaner.function.ad;

public class AdText {

    public String text;

    public AdText(String text) {
        this.text = text;
    }
}
