/*
 * Each get() builds a fresh ComponentA as an inner instance of the stored AppComponent, passing
 * null.
 */
package app.di;

public class ComponentAFactory implements b4.a.a<Object> {
    public final AppComponent component;

    public ComponentAFactory(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // b4.a.a
    public Object get() {
        return this.component.new ComponentA(null);
    }
}
