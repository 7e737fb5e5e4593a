/*
 * Marker interface that adds no methods of its own to Callback2.
 */
package com.to.tosdk;

public interface AdCallback extends Callback2 {
}
