/*
 * Each get() returns a new inner SSubcomponentFactory of the stored AppComponent, built with null.
 */
package app.di;

public class SFactory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public SFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new SSubcomponentFactory(null);
  }
}
