/*
 * T=0 waiting integer and the waiting time parseAtr derives from it.
 */
package com.alverio.protocol;

final class WaitParams {
    public int wi;
    public int waitEtus;
}
