/*
 * Each get() builds a fresh ComponentQ0 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentQ0Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentQ0Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentQ0(null);
    }
}
