/*
 * Each get() returns a new inner E3SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class E3Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public E3Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new E3SubcomponentFactory(null);
  }
}
