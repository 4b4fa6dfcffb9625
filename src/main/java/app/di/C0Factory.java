/*
 * Each get() returns a new inner C0SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class C0Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public C0Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new C0SubcomponentFactory(null);
  }
}
