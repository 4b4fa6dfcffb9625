/*
 * Each get() builds a fresh ComponentA42 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentA42Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentA42Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentA42(null);
    }
}
