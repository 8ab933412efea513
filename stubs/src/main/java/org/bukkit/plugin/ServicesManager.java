package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the server API's ServicesManager: one provider for each service class.
 */
public class ServicesManager
{
  private final Map<Class<?>, Object> providers = new HashMap<Class<?>, Object>();

  public <T> void register(Class<T> service, T provider)
  {
    this.providers.put(service, provider);
  }

  public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service)
  {
    Object provider = this.providers.get(service);
    return provider == null ? null : new RegisteredServiceProvider<T>(service.cast(provider));
  }
}
