/** Stand-in for the host SDK's service loader (com.didichuxing.foundation.spi); not part of the plug-in. */
package com.didichuxing.foundation.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.ServiceConfigurationError;
import java.util.Set;

/**
 * Finds the providers of one service type. The table is the plug-in's own
 * {@code com.didichuxing.foundation.spi.ServiceRegistry} (reached by reflection, since it lives in
 * the plug-in): {@code load(X)} answers the classes registered under exactly {@code X}, in
 * registration order. Each iteration creates new instances through the public no-arg
 * constructors, lazily, like {@link java.util.ServiceLoader}; a class that can't be created ends
 * the iteration with a {@link ServiceConfigurationError}.
 */
public final class ServiceLoader<S> implements Iterable<S> {

    static final String REGISTRY_CLASS = "com.didichuxing.foundation.spi.ServiceRegistry";

    private final Class<S> service;
    private final List<Class<?>> providers;

    private ServiceLoader(Class<S> service, List<Class<?>> providers) {
        this.service = service;
        this.providers = providers;
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<S>(service, registered(service));
    }

    /** The service type this loader was made for. */
    public Class<S> getService() {
        return service;
    }

    /** A new instance of the first provider, or null when there is none. */
    public S get() {
        Iterator<S> it = iterator();
        return it.hasNext() ? it.next() : null;
    }

    /**
     * A new instance of the first provider whose {@link ServiceProvider#alias()} equals alias, or
     * null when none has it.
     */
    public S get(String alias) {
        for (Class<?> provider : providers) {
            ServiceProvider annotation = provider.getAnnotation(ServiceProvider.class);
            if (annotation != null && annotation.alias().equals(alias)) {
                return newInstance(provider);
            }
        }
        return null;
    }

    @Override
    public Iterator<S> iterator() {
        final Iterator<Class<?>> classes = providers.iterator();
        return new Iterator<S>() {
            @Override
            public boolean hasNext() {
                return classes.hasNext();
            }

            @Override
            public S next() {
                if (!classes.hasNext()) {
                    throw new NoSuchElementException();
                }
                return newInstance(classes.next());
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    private S newInstance(Class<?> provider) {
        try {
            return service.cast(provider.getConstructor().newInstance());
        } catch (Exception e) {
            throw new ServiceConfigurationError(service.getName() + ": provider " + provider.getName()
                    + " could not be instantiated", e);
        } catch (LinkageError e) {
            throw new ServiceConfigurationError(service.getName() + ": provider " + provider.getName()
                    + " could not be instantiated", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Class<?>> registered(Class<?> service) {
        Class<?> registry = findRegistry();
        if (registry == null) {
            return new ArrayList<Class<?>>();
        }
        try {
            Method get = registry.getMethod("get", Class.class);
            Set<Class<?>> classes = (Set<Class<?>>) get.invoke(null, service);
            return new ArrayList<Class<?>>(classes);
        } catch (Exception e) {
            throw new ServiceConfigurationError("cannot read " + REGISTRY_CLASS, e);
        }
    }

    private static Class<?> findRegistry() {
        ClassLoader[] loaders = {
                Thread.currentThread().getContextClassLoader(), ServiceLoader.class.getClassLoader()};
        for (ClassLoader loader : loaders) {
            if (loader == null) {
                continue;
            }
            try {
                return Class.forName(REGISTRY_CLASS, true, loader);
            } catch (ClassNotFoundException e) {
                // try the next loader
            }
        }
        return null;
    }
}
