/*
 * Declares a class with no members, so it holds no state and has no behaviour.
 */
package com.lanlevio.cleaner.function.ad;

public class AdState {
}
