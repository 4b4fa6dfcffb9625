/*
 * Each get() returns a new inner QSubcomponentFactory of the stored AppComponent, built with null.
 */
package app.di;

public class QFactory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public QFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new QSubcomponentFactory(null);
  }
}
