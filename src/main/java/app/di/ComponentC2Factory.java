/*
 * Each get() builds a fresh ComponentC2 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentC2Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentC2Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentC2(null);
    }
}
