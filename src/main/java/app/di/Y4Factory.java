/*
 * Each get() returns a new inner Y4SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class Y4Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public Y4Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new Y4SubcomponentFactory(null);
  }
}
