/*
 * Replaces React Native's Networking native module with one whose interceptor list holds a
 * TSInterceptor, leaving every other module to the stock main package. getModule and
 * getNativeModules reach the stock implementation by reflection on a separate parent package built
 * lazily from the same configuration, since invoking the inherited method on this object would
 * dispatch back to these overrides. getNativeModules passes the stock list to
 * replaceNetworkingSpec, which swaps the first Networking entry for a spec from
 * createNetworkingSpec. Reflection failures are swallowed, giving null or the unmodified spec.
 */
package com.valvivik.net.react;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.NetworkInterceptorCreator;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.shell.MainPackageConfig;
import com.valvivik.net.okhttp3.TSInterceptor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

import okhttp3.Interceptor;

public class MainReactPackage extends com.facebook.react.shell.MainReactPackage {

    public MainReactPackage() {
        super();
    }

    /**
     * Kept only so the parent package can be built with the same configuration; null when the
     * no-argument constructor was used.
     */
    private MainPackageConfig mPackageConfig;
    private com.facebook.react.shell.MainReactPackage mParentPackage;

    public MainReactPackage(MainPackageConfig config) {
        super(config);
        mPackageConfig = config;
    }

    private com.facebook.react.shell.MainReactPackage getParentPackage() {
        // Created on first use and then reused by getModule and getNativeModules.
        if (mParentPackage == null) {
            mParentPackage = mPackageConfig != null
                    ? new com.facebook.react.shell.MainReactPackage(mPackageConfig)
                    : new com.facebook.react.shell.MainReactPackage();
        }
        return mParentPackage;
    }

    /**
     * An inner class, so each instance refers to its enclosing package; every create call yields a
     * new TSInterceptor.
     */
    public class InterceptorCreator implements NetworkInterceptorCreator {
        @Override
        public Interceptor create() {
            return new TSInterceptor();
        }
    }

    public final ModuleSpec createNetworkingSpec(final ReactApplicationContext context, ModuleSpec originSpec) {
        ModuleSpec newSpec = originSpec;
        // Each get call builds a fresh NetworkingModule with a one-element creator list.
        Provider<NativeModule> moduleProvider = new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                List<NetworkInterceptorCreator> interceptorCreators = new ArrayList<>();
                interceptorCreators.add(new InterceptorCreator());
                return new NetworkingModule(context, interceptorCreators);
            }
        };
        Class specType = ModuleSpec.class;
        try {
            // Tries the public ModuleSpec(Class, Provider) constructor first; if the linked
            // ModuleSpec class lacks it, the exception is swallowed and the static
            // nativeModuleSpec factory is tried next.
            Constructor constructor = specType.getConstructor(Class.class, Provider.class);
            newSpec = (ModuleSpec) constructor.newInstance(NetworkingModule.class, moduleProvider);
            return newSpec;
        } catch (Exception e) {
            //构造方法不可用时改用静态工厂方法
        }
        try {
            Method method = specType.getMethod("nativeModuleSpec", Class.class, Provider.class);
            method.setAccessible(true);
            newSpec = (ModuleSpec) method.invoke(null, NetworkingModule.class, moduleProvider);
            return newSpec;
        } catch (Exception e) {
            //都不可用时返回原始的spec
        }
        // Reached only when both attempts failed, so this returns originSpec.
        return newSpec;
    }

    public final List<ModuleSpec> replaceNetworkingSpec(final ReactApplicationContext context, List<ModuleSpec> originList) {
        // Works on a copy so the caller's list is left as is; the loop stops after replacing the
        // first match.
        List<ModuleSpec> moduleList = new ArrayList<>(originList);
        for (int i = 0; i < moduleList.size(); ++i) {
            ModuleSpec originSpec = moduleList.get(i);
            if (originSpec.getType() != null) {
                Class type = originSpec.getType();
                if (NetworkingModule.class.equals(type)) {
                    moduleList.set(i, createNetworkingSpec(context, originSpec));
                    break;
                }
            } else {
                // Specs without a type are matched by the name their getName method reports; any
                // failure leaves that entry unchanged.
                try {
                    Method method = ModuleSpec.class.getMethod("getName");
                    method.setAccessible(true);
                    String name = (String) method.invoke(originSpec);
                    if ("Networking".equals(name)) {
                        moduleList.set(i, createNetworkingSpec(context, originSpec));
                        break;
                    }
                } catch (Exception e) {
                    //无法获取名称时跳过
                }
            }
        }
        return moduleList;
    }

    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        //其他模块直接用RN的即可
        NativeModule module = null;
        if ("Networking".equals(name)) {
            // Built here rather than by the parent package so that the interceptor is attached.
            List<NetworkInterceptorCreator> interceptorCreators = Arrays.<NetworkInterceptorCreator>asList(new InterceptorCreator());
            module = new NetworkingModule(reactContext, interceptorCreators);
            return module;
        }
        try {
            // Calls getModule on one parent package built with this package's configuration.
            // Any failure yields null.
            Method method = (super.getClass().getSuperclass().getMethod("getModule", String.class, ReactApplicationContext.class));
            method.setAccessible(true);
            module = (NativeModule) method.invoke(getParentPackage(), name, reactContext);
        } catch (Exception e) {
            //失败时直接返回null
        }
        return module;
    }

    public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {
        List<ModuleSpec> moduleList = null;
        try {
            Method method = super.getClass().getSuperclass().getMethod("getNativeModules", ReactApplicationContext.class);
            method.setAccessible(true);
            List<ModuleSpec> originList = (List<ModuleSpec>) method.invoke(getParentPackage(), context);
            // Any exception, including one from replaceNetworkingSpec, makes the method return
            // null.
            moduleList = replaceNetworkingSpec(context, originList);
        } catch (Exception e) {
            //失败时直接返回null
        }
        return moduleList;
    }
}
