// Stand-in for the MSA (OAID) SDK's IdSupplier: the device's advertising ids, if supported.
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
