/*
 * Each get() returns a new inner CSubcomponentFactory of the stored AppComponent, built with null.
 */
package app.di;

public class CFactory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public CFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new CSubcomponentFactory(null);
  }
}
