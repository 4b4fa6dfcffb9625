/*
 * Each get() returns a new inner C1SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class C1Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public C1Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new C1SubcomponentFactory(null);
  }
}
