/*
 * Each get() returns a new inner U3SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class U3Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public U3Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new U3SubcomponentFactory(null);
  }
}
