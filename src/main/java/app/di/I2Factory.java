/*
 * Each get() returns a new inner I2SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class I2Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public I2Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new I2SubcomponentFactory(null);
  }
}
