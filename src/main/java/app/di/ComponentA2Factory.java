/*
 * Each get() builds a fresh ComponentA2 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentA2Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentA2Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentA2(null);
    }
}
