/*
 * Stores and reads configuration values keyed by integer.
 */
package com.melvera.rtcsdk.core.storage;

public interface IConfigStorage {
    public void set(int key , Object value);
    public Object get(int key);
}
