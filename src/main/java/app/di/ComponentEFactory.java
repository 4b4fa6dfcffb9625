/*
 * Each get() builds a fresh ComponentE as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentEFactory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentEFactory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentE(null);
    }
}
