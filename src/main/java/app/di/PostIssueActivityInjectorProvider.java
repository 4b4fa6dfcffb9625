package app.di;

import javax.inject.Provider;

public class PostIssueActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public PostIssueActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh PostIssueFactory bound to this component.
        return this.component.new PostIssueFactory(null);
    }
}
