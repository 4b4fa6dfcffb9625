/*
 * Each get() returns a new inner GSubcomponentFactory of the stored AppComponent, built with null.
 */
package app.di;

public class GFactory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public GFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new GSubcomponentFactory(null);
  }
}
