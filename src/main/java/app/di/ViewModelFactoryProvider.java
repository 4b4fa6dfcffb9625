/*
 * Each get() asks the wrapped provider for its current map from ViewModel class to ViewModel
 * provider and wraps that map in a new ViewModelFactory. Nothing is cached between calls.
 */
package app.di;

import javax.inject.Provider;
import androidx.lifecycle.ViewModel;

import java.util.Map;

public final class ViewModelFactoryProvider implements Provider {
  public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providers;

  public ViewModelFactoryProvider(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providers) {
    this.providers = providers;
  }

  @Override
  public Object get() {
    Map map = providers.get();
    return new ViewModelFactory(map);
  }
}
