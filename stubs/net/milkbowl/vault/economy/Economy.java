// Stand-in for Vault's economy API (not part of the plug-in): the economy plug-in that Vault hands out.
package net.milkbowl.vault.economy;

public interface Economy {
    /**
     * Only getName is declared, unlike Vault's Economy, which has many abstract methods.
     */
    String getName();
}
