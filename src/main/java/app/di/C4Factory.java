/*
 * Each get() returns a new inner C4SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class C4Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public C4Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new C4SubcomponentFactory(null);
  }
}
