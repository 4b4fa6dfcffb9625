/*
 * Each get() returns a new inner ISubcomponentFactory of the stored AppComponent, built with null.
 */
package app.di;

public class IFactory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public IFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new ISubcomponentFactory(null);
  }
}
