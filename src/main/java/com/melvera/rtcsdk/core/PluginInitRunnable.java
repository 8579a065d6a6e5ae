/*
 * Runs a plugin initializer with a fixed key on whichever thread executes this Runnable. A null
 * initializer makes run a no-op.
 */
package com.melvera.rtcsdk.core;

public class PluginInitRunnable implements Runnable {
    private String key;
    private IThirdPluginIniter iThirdPluginIniter;

    @Override
    public void run() {
        if (iThirdPluginIniter != null) {
            iThirdPluginIniter.init(key);
        }
    }

    protected PluginInitRunnable(IThirdPluginIniter iThirdPluginIniter, String key) {
        this.key = key;
        this.iThirdPluginIniter = iThirdPluginIniter;
    }

}
