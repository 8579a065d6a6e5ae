/*
 * Background thread that loads the LTE configuration using the given service and then stops that
 * service, so the service ends only after loading returns.
 */
package collect.data.core.service;

import com.cytenix.collectdatalib.services.LoadLTESpecialDeviceConfigService;

import collectlib.lte.config.util.LteConfigManager;

public class ServiceStopThread extends Thread {
    public final LoadLTESpecialDeviceConfigService service;

    public ServiceStopThread(LoadLTESpecialDeviceConfigService service) {
        this.service = service;
    }

    @Override
    public void run() {
        LteConfigManager.loadConfig(service);
        service.stopSelf();
    }
}
