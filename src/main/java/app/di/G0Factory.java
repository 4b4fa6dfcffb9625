/*
 * Each get() returns a new inner G0SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class G0Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public G0Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new G0SubcomponentFactory(null);
  }
}
