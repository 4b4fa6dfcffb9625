/*
 * Each get() returns a new inner U2SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class U2Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public U2Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new U2SubcomponentFactory(null);
  }
}
