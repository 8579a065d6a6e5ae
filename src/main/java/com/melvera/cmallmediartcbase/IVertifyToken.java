package com.melvera.cmallmediartcbase;

/**
 * Result of registering / refreshing the access token.
 */
public interface IVertifyToken {

    void registerSuccess();

    void registerFailed();
}
