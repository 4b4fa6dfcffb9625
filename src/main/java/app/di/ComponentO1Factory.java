/*
 * Each get() builds a fresh ComponentO1 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentO1Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentO1Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentO1(null);
    }
}
