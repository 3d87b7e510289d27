package com.veldevia.lib.react;

import android.content.Context;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What RN's native bridge hands a React context, for tests (the bridge is native code a JVM can't
 * load): every JS module call (e.g. RCTDeviceEventEmitter.emit(name, data)), from any thread, is
 * recorded in calls as [method, args...].
 */
public class JsSide {

    public final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());
    public final ReactApplicationContext context;

    public JsSide(Context base) {
        // the bridge's interfaces name RN's native array classes, whose loading asks SoLoader for RN's .so
        SoLoader.setInTestMode();
        context = new ReactApplicationContext(base);
        context.initializeWithInstance((CatalystInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CatalystInstance.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getReactQueueConfiguration":
                            return Proxy.newProxyInstance(getClass().getClassLoader(),
                                    new Class<?>[]{ReactQueueConfiguration.class}, (p, m, a) -> null);
                        case "getJSModule":
                            return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{(Class<?>) args[0]},
                                    (p, m, a) -> {
                                        List<Object> call = new ArrayList<>();
                                        call.add(m.getName());
                                        call.addAll(Arrays.asList(a));
                                        calls.add(call);
                                        return null;
                                    });
                        default:
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                }));
    }
}
