/*
 * Lazily creates and caches one instance per interface token, using a fixed table from interface
 * class to implementation class that the constructor fills. get checks the cache first, otherwise
 * instantiates the mapped class through its no-argument constructor and caches it. The locator
 * itself is created on the first getInstance call.
 */
package com.renletro.device2;

import com.renletro.reader.DataReceiver;
import com.renletro.reader.FontPrinter;
import com.renletro.reader.IAuthorizationManager;
import com.renletro.reader.IBeepManager;
import com.renletro.reader.IBizServiceInvoker;
import com.renletro.reader.IBizServiceProvider;
import com.renletro.reader.ILedLightManager;
import com.renletro.reader.IMagneticReader;
import com.renletro.reader.IPhotograph;
import com.renletro.reader.IPsamManager;
import com.renletro.reader.IScannerManager;
import com.renletro.reader.IServicePrinter;
import com.renletro.reader.RecordQuery;
import com.renletro.reader.ResultCallbacks;

import java.util.HashMap;

public final class ServiceLocator {

    public static ServiceLocator instance;

    /**
     * First call creates the locator; later calls return the same object.
     */
    public static final ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }

        return instance;
    }

    public final HashMap<Class<?>, Object> instances = new HashMap<>();
    /**
     * Keys are the interfaces callers pass to get; each implementation needs an accessible
     * no-argument constructor for newInstance.
     */
    public final HashMap<Class<?>, Class<?>> implementations = new HashMap<>();

    public ServiceLocator() {
        implementations.put(IBizServiceProvider.class, BizServiceProviderImp.class);
        implementations.put(IBeepManager.class, BeepManagerImp.class);
        implementations.put(ILedLightManager.class, LedLightManagerImp.class);
        implementations.put(IAuthorizationManager.class, AuthorizationManagerImp.class);
        implementations.put(DataReceiver.class, SonarManager.class);
        implementations.put(IBizServiceInvoker.class, BizServiceInvokerImp.class);
        implementations.put(RecordQuery.class, BizServiceManager.class);
        implementations.put(IPsamManager.class, PsamManager.class);
        implementations.put(IMagneticReader.class, MagneticReaderImp.class);
        implementations.put(FontPrinter.class, LatticePrintImp.class);
        implementations.put(IServicePrinter.class, ServicePrinter.class);
        implementations.put(IPhotograph.class, PhotographImp.class);
        implementations.put(IScannerManager.class, ScannerManager.class);
        implementations.put(ResultCallbacks.class, DataChannelImp.class);
    }

    @SuppressWarnings("unchecked")
    public final <T> T get(Class<?> token) {
        // A cached instance is returned without consulting the mapping.
        T result = (T) instances.get(token);
        if (result == null) {
            Class<?> clazz = implementations.get(token);
            try {
                // Constructor exceptions, such as CardException from the device managers, are
                // caught below, so get returns null, caches nothing, and the next call tries
                // again. An unmapped token makes clazz null and ends the same way.
                result = (T) clazz.newInstance();
                instances.put(token, result);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return result;
    }
}
