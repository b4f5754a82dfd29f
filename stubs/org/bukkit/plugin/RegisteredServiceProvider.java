// Stand-in for the Bukkit server API (not part of the plug-in): one registered service provider.
package org.bukkit.plugin;

public final class RegisteredServiceProvider<T> {
    private final T provider;

    /**
     * Takes only the provider, unlike Bukkit's, which also takes service, priority and plugin.
     */
    public RegisteredServiceProvider(T provider) { this.provider = provider; }

    public T getProvider() { return provider; }
}
