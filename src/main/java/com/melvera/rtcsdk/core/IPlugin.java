/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.melvera.rtcsdk.core;

public interface IPlugin{

}
