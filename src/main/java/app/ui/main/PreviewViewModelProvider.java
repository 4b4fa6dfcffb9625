/*
 * get() builds a fresh view model on every call, while InstanceHolder keeps one provider object
 * for all callers.
 */
package app.ui.main;

/**
 * Builds the PreviewViewModel for the view-model map; it needs no dependencies, so one shared
 * factory serves every caller.
 */
public final class PreviewViewModelProvider implements javax.inject.Provider<PreviewViewModel> {
    @Override
    public PreviewViewModel get() {
        // Nothing is cached here, so two calls give two separate instances.
        return new PreviewViewModel();
    }

    /**
     * The holder class creates INSTANCE on first access, and class initialization guards it across
     * threads.
     */
    public static final class InstanceHolder {
        public static final PreviewViewModelProvider INSTANCE = new PreviewViewModelProvider();
    }
}
