/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package com.melvera.rtcsdk.core.model;

public interface INotify {
}
