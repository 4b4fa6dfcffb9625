/*
 * Needs no dependencies: get() returns a new CatFaceState each time, while InstanceHolder keeps
 * one shared factory.
 */
package app.ui.main;

import javax.inject.Provider;

public final class EmptyFactory implements Provider {
    @Override
    public Object get() {
        return new CatFaceState();
    }

    public static final class InstanceHolder {
        public static final EmptyFactory INSTANCE = new EmptyFactory();
    }
}
