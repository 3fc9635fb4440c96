package app.focus;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/*
 * Beschreibung: hiermit kann in einem Dialog der Focus per Tab durch die
 * Komponenten gesteuert werden. Deaktivierte Komponenten werden uebersprungen.
 */
public final class ArrayFocusTraversalPolicy extends FocusTraversalPolicy
{

  private final Component[] components;

  public ArrayFocusTraversalPolicy(Component[] components)
  {
    this.components = components;
  }

  @Override
  public final Component getComponentAfter(Container focusCycleRoot, Component aComponent)
  {
    return findEnabledComponent(aComponent, 1);
  }

  @Override
  public final Component getComponentBefore(Container focusCycleRoot, Component aComponent)
  {
    return findEnabledComponent(aComponent, -1);
  }

  @Override
  public final Component getFirstComponent(Container focusCycleRoot)
  {
    // Requires a non-empty array; with no components this throws ArrayIndexOutOfBoundsException.
    return components[0];
  }

  @Override
  public final Component getLastComponent(Container focusCycleRoot)
  {
    return components[components.length - 1];
  }

  @Override
  public final Component getDefaultComponent(Container focusCycleRoot)
  {
    return getFirstComponent(focusCycleRoot);
  }

  /**
   * Steps through the array in direction amount (1 forward, -1 back), wrapping at both ends, and
   * returns the first enabled component. Returns aComponent itself when a full loop finds no other
   * enabled one.
   */
  private Component findEnabledComponent(Component aComponent, int amount)
  {
    int position = -1;
    for(int a = 0; a < components.length; a++)
    {
      if(components[a] == aComponent)
      {
        position = a;
        break;
      }
    }
    int index = position;
    while(true)
    {
      int n = amount;
      // Adding length keeps the value non-negative before the modulo: with 5 components, position
      // 0 and amount -1 give (0 - 1 + 5) % 5 = 4.
      int i = position + n + components.length;
      i = i % components.length;
      position = i;
      // Back at the starting index means every other slot was checked.
      if(position == index)
      {
        return aComponent;
      }
      if(components[position].isEnabled())
      {
        return components[position];
      }
    }
  }

}
