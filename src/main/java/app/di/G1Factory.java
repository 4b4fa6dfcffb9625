/*
 * Each get() returns a new inner G1SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class G1Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public G1Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new G1SubcomponentFactory(null);
  }
}
