package app.di;

import java.util.Map;

public final class ViewModelFactoryProvider implements b4.a.a {
  public final b4.a.a<Map<Class<? extends z3.o.s>, b4.a.a<z3.o.s>>> providers;

  public ViewModelFactoryProvider(
      b4.a.a<Map<Class<? extends z3.o.s>, b4.a.a<z3.o.s>>> providers) {
    this.providers = providers;
  }

  /**
   * Calls providers.get() on every get() and wraps the result in a new ViewModelFactory.
   */
  @Override
  public Object get() {
    Map map = providers.get();
    return new ViewModelFactory(map);
  }
}
