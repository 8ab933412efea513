package net.milkbowl.vault.economy;

/**
 * Stand-in for Vault's Economy: the service through which a plugin reads, takes and refunds money.
 */
public interface Economy
{
  double getBalance(String playerName);

  EconomyResponse withdrawPlayer(String playerName, double amount);

  EconomyResponse depositPlayer(String playerName, double amount);
}
