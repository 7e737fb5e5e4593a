// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
