/*
 * Each get() builds a fresh ComponentW1 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentW1Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentW1Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentW1(null);
    }
}
