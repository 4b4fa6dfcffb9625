/*
 * Each get() builds a fresh ComponentY32 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentY32Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentY32Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentY32(null);
    }
}
