/*
 * Each get() builds a fresh ComponentG42 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentG42Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentG42Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentG42(null);
    }
}
