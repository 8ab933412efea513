package me.Ian0526.Repair;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The tests of CoreTest, run with this module's Core, and the one test this Core adds.
 */
public class SecondCoreTest extends CoreTest
{
  protected String reloaded()
  {
    return "[New] §aSuccessfully reloaded config.";
  }

  @Test
  void stopSavesTheConfig() throws Exception
  {
    start(true);
    assertTrue(config().delete());
    this.console.stop();
    assertTrue(config().exists());
  }
}
