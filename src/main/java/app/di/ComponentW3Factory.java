/*
 * Each get() builds a fresh ComponentW3 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentW3Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentW3Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentW3(null);
    }
}
