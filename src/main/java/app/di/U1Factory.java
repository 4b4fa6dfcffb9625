/*
 * Each get() returns a new inner U1SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class U1Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public U1Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new U1SubcomponentFactory(null);
  }
}
