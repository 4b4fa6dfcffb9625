/*
 * Each get() builds a fresh ComponentM4 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentM4Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentM4Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentM4(null);
    }
}
