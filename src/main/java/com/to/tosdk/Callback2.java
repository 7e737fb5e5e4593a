/*
 * Empty marker interface that declares no methods; AdCallback extends it.
 */
package com.to.tosdk;

public interface Callback2 {
}
