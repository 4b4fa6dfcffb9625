/*
 * Each get() builds a fresh ComponentG2 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentG2Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentG2Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentG2(null);
    }
}
