package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

/**
 * The in-memory economy provider, the part an economy plugin plays beside Vault: balances by
 * player name, 0 until set.
 */
public class MemoryEconomy implements Economy
{
  private final Map<String, Double> balances = new HashMap<String, Double>();

  public void setBalance(String playerName, double amount)
  {
    this.balances.put(playerName, amount);
  }

  public double getBalance(String playerName)
  {
    Double balance = this.balances.get(playerName);
    return balance == null ? 0.0D : balance;
  }

  /**
   * Fails, taking nothing, for a negative amount or one above the balance.
   */
  public EconomyResponse withdrawPlayer(String playerName, double amount)
  {
    double balance = getBalance(playerName);
    if ((amount < 0.0D) || (amount > balance)) {
      return new EconomyResponse(false);
    }
    this.balances.put(playerName, balance - amount);
    return new EconomyResponse(true);
  }

  public EconomyResponse depositPlayer(String playerName, double amount)
  {
    this.balances.put(playerName, getBalance(playerName) + amount);
    return new EconomyResponse(true);
  }
}
