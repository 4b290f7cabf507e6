/* Replacement for the outside framework class com.nokia.em.poseidon.PoseidonRuntime: a registry of services and a configuration of switches. */
package com.nokia.em.poseidon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The runtime: a registry of services by name, and a configuration of boolean switches.
 */
public final class PoseidonRuntime {
    private static final PoseidonRuntime INSTANCE = new PoseidonRuntime();

    private final Map<String, Object> services = new ConcurrentHashMap<>();
    private final Configuration configuration = new Configuration();

    private PoseidonRuntime() {
    }

    public static PoseidonRuntime getInstance() {
        return INSTANCE;
    }

    /** Returns a registered service of the given type, or null. */
    public Object getService(Class<?> type) {
        for (Object service : services.values()) {
            if (type.isInstance(service)) {
                return service;
            }
        }
        return null;
    }

    /**
     * Registers a service under a name.
     *
     * @param replace whether a service registered before under the name is replaced
     */
    public void registerService(Object service, String name, boolean replace) {
        if (replace) {
            services.put(name, service);
        } else {
            services.putIfAbsent(name, service);
        }
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * The runtime's boolean switches.
     */
    public static final class Configuration {

        /** Returns whether the named switch is on: all are off in this replacement. */
        public boolean isEnabled(String name) {
            return false;
        }
    }
}
