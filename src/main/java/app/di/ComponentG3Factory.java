/*
 * Each get() builds a fresh ComponentG3 as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentG3Factory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentG3Factory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentG3(null);
    }
}
