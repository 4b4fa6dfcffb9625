/*
 * Each get() builds a fresh ComponentU as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentUFactory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentUFactory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentU(null);
    }
}
