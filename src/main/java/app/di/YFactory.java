/*
 * Each get() returns a new inner YSubcomponentFactory of the stored AppComponent, built with null.
 */
package app.di;

public class YFactory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public YFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new YSubcomponentFactory(null);
  }
}
