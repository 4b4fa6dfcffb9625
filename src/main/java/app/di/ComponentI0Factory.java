/*
 * Each get() builds a fresh ComponentI0 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentI0Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentI0Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentI0(null);
    }
}
