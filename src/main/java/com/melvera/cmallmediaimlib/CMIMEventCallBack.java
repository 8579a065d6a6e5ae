/*
 * Empty marker interface extended by the command and init callback interfaces.
 */
package com.melvera.cmallmediaimlib;

public interface CMIMEventCallBack {


}
