/*
 * Each get() returns a new inner C3SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class C3Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public C3Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new C3SubcomponentFactory(null);
  }
}
