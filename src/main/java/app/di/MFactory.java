/*
 * Each get() returns a new inner MSubcomponentFactory of the stored AppComponent, built with null.
 */
package app.di;

public class MFactory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public MFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new MSubcomponentFactory(null);
  }
}
