/*
 * Each get() returns a new inner U4SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class U4Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public U4Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new U4SubcomponentFactory(null);
  }
}
