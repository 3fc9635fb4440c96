package app.widgets;

import zentalia.util.AppUtils;

/*
 * Beschreibung: dieses Objekt teilt Permits an andere Threads, je nachdem wie viele angefragt werden. Gibt es keine
 * Permits wird der anfragende Thread gelockt bis welche vorhanden sind
 */
public final class PermitThread extends Thread
{

  private int permits = 0;

  private boolean released;

  /**
   * nimmt die geforderte Anzahl an permits oder die zurückgebliebenen falls nicht alle vorhanden sind
   *
   * @param demand
   *          [int] angeforderte permits
   * @return [int] genommene permits
   */
  public final synchronized int take(int demand)
  {
    // After cancel, every request is granted in full and the stock is left untouched.
    if(released)
    {
      return demand; // sicherheitssperre
    }
    if(permits == 0)
    {
      try
      {
        // Waits only once. An interrupt just ends the wait, so the code below can run with zero
        // permits and return 0.
        wait();
        if(released)
        {
          return demand;
        }
      }
      catch(InterruptedException exc)
      {}
    }
    if(permits >= demand)
    {
      permits = permits - demand;
    }
    else
    {
      demand = permits;
      permits = 0;
    }
    // Permits are left over, so wake one more waiting taker. Each taker with a remainder wakes the
    // next, chaining through the waiters.
    if(permits > 0)
    {
      try
      {
        notify();
      }
      catch(Exception exc)
      {
        AppUtils.logException(exc);
      }
    }
    return demand;
  }

  /**
   * füllt das Objekt mit benötigter Anzahl an Permits neu ab, weckt auch einen etwaigen schlafenden Thread wieder
   *
   * @param amount
   *          [int] abzufüllender Vorrat an Permits
   */
  public final synchronized void refill(int amount)
  {
    // Replaces the stock rather than adding to it, and lifts an earlier cancel.
    released = false;
    permits = amount;
    try
    {
      notify();
    }
    catch(Exception exc)
    {
      AppUtils.logException(exc);
    }
  }

  /**
   * Hiermit wird das Objekt gesperrt, alle Permits gelten auch als vorhanden, damit alle Threads ihre Arbeit beenden
   * koennen
   *
   * @param warte
   *          [boolean] wird nicht verwendet
   */
  public final synchronized void cancel(boolean warte)
  {
    released = true;
    try
    {
      notifyAll();
    }
    catch(Exception exc)
    {
      AppUtils.logException(exc);
    }
  }

}
