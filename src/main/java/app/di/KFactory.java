/*
 * Each get() returns a new inner KSubcomponentFactory of the stored AppComponent, built with null.
 */
package app.di;

public class KFactory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public KFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new KSubcomponentFactory(null);
  }
}
