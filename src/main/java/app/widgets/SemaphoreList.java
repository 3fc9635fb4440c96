/*
 * Keeps a list whose structural writes are serialized by a one-permit semaphore, while reads and
 * set go straight to ArrayList without it. Each guarded method takes the permit, delegates, and
 * gives the permit back in finally. Both single-element add methods also skip elements already
 * present; addAll and the copy constructor do not. acquireLock and releaseLock expose the same
 * permit, so a caller can hold writers off across several calls.
 */
package app.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Semaphore;

/*
 * Beschreibung: diese ArrayList lockt schreibende Anweisungen, solange eine andere noch in Handlung ist
 */
public final class SemaphoreList extends ArrayList
{

  /**
   * One permit, non-fair. A semaphore permit is not tied to a thread, so any thread may release
   * it.
   */
  private Semaphore semaphore = new Semaphore(1);

  /** konstruktor */
  public SemaphoreList()
  {
    super();
  }

  public SemaphoreList(Collection c)
  {
    // Copies c as is, so any duplicates in it remain, even though add would reject them.
    super(c);
  }

  // ALLE METHODEN
  @Override
  public final Object clone()
  {
    // The shallow copy shares this instance's semaphore, so holding the lock on either list blocks
    // writers on both.
    return super.clone();
  }

  @Override
  public final boolean contains(Object elem)
  {
    return super.contains(elem);
  }

  @Override
  public final boolean containsAll(Collection c)
  {
    return super.containsAll(c);
  }

  @Override
  public final void ensureCapacity(int minCapacity)
  {
    super.ensureCapacity(minCapacity);
  }

  @Override
  public final boolean equals(Object o)
  {
    return super.equals(o);
  }

  @Override
  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

  @Override
  public final Object get(int index)
  {
    return super.get(index);
  }

  @Override
  public final int hashCode()
  {
    return super.hashCode();
  }

  @Override
  public final int indexOf(Object elem)
  {
    return super.indexOf(elem);
  }

  @Override
  public final boolean isEmpty()
  {
    return super.isEmpty();
  }

  @Override
  public final Iterator iterator()
  {
    return super.iterator();
  }

  @Override
  public final int lastIndexOf(Object elem)
  {
    return super.lastIndexOf(elem);
  }

  @Override
  public final ListIterator listIterator()
  {
    return super.listIterator();
  }

  @Override
  public final ListIterator listIterator(int index)
  {
    return super.listIterator(index);
  }

  @Override
  public final boolean retainAll(Collection c)
  {
    // Waits uninterruptibly and always releases, unlike the other guarded methods.
    semaphore.acquireUninterruptibly();
    try
    {
      return super.retainAll(c);
    }
    finally
    {
      semaphore.release();
    }
  }

  @Override
  public final Object set(int index, Object element)
  {
    // Neither guarded nor checked for duplicates, so set can put an element in the list twice.
    return super.set(index, element);
  }

  @Override
  public final int size()
  {
    return super.size();
  }

  @Override
  public final List subList(int fromIndex, int toIndex)
  {
    return super.subList(fromIndex, toIndex);
  }

  @Override
  public final Object[] toArray()
  {
    return super.toArray();
  }

  @Override
  public final Object[] toArray(Object[] a)
  {
    return super.toArray(a);
  }

  @Override
  public final void trimToSize()
  {
    super.trimToSize();
  }

  // METHODEN DEREN FUNKTIONEN SYNCHRONIZED WERDEN SOLLEN
  @Override
  public final void add(int index, Object element)
  {
    boolean acquired = false;
    try
    {
      // An interrupt while waiting leaves acquired false and drops the element without notice. An
      // IndexOutOfBoundsException from super.add propagates, because only InterruptedException is
      // caught.
      semaphore.acquire();
      acquired = true;
      // The duplicate check runs under the permit, so two threads calling add cannot both insert
      // the same element.
      if(indexOf(element) == -1)
      {
        super.add(index, element);
      }
    }
    catch(InterruptedException exc)
    {}
    finally
    {
      // Releases only when this call took the permit and no permit is free, so the count never rises above one.
      if(acquired && semaphore.availablePermits() == 0)
      {
        semaphore.release();
      }
    }
  }

  @Override
  public final boolean add(Object o)
  {
    boolean acquired = false;
    try
    {
      semaphore.acquire();
      acquired = true;
      if(indexOf(o) == -1)
      {
        // Returns true only when the element was absent, e.g. adding "x" twice gives true, then
        // false.
        return super.add(o);
      }
      else
      {
        return false;
      }
    }
    catch(Exception exc)
    {
      // An interrupt and any exception from the add both end up as false.
      return false;
    }
    finally
    {
      if(acquired && semaphore.availablePermits() == 0)
      {
        semaphore.release();
      }
    }
  }

  @Override
  public final boolean addAll(Collection c)
  {
    boolean acquired = false;
    try
    {
      semaphore.acquire();
      acquired = true;
      // No duplicate check here: every element of c is appended.
      return super.addAll(c);
    }
    catch(Exception exc)
    {
      return false;
    }
    finally
    {
      if(acquired && semaphore.availablePermits() == 0)
      {
        semaphore.release();
      }
    }
  }

  @Override
  public final boolean addAll(int index, Collection c)
  {
    boolean acquired = false;
    try
    {
      semaphore.acquire();
      acquired = true;
      return super.addAll(index, c);
    }
    catch(Exception exc)
    {
      return false;
    }
    finally
    {
      if(acquired && semaphore.availablePermits() == 0)
      {
        semaphore.release();
      }
    }
  }

  @Override
  public final void clear()
  {
    boolean acquired = false;
    try
    {
      semaphore.acquire();
      acquired = true;
      super.clear();
    }
    catch(Exception exc)
    {}
    finally
    {
      if(acquired && semaphore.availablePermits() == 0)
      {
        semaphore.release();
      }
    }
  }

  @Override
  public final Object remove(int index)
  {
    boolean acquired = false;
    try
    {
      semaphore.acquire();
      acquired = true;
      return super.remove(index);
    }
    catch(Exception exc)
    {
      // An index out of range or an interrupt yields null instead of an exception, which callers
      // cannot tell apart from a stored null.
      return null;
    }
    finally
    {
      if(acquired && semaphore.availablePermits() == 0)
      {
        semaphore.release();
      }
    }
  }

  @Override
  public final boolean remove(Object o)
  {
    boolean acquired = false;
    try
    {
      semaphore.acquire();
      acquired = true;
      return super.remove(o);
    }
    catch(Exception exc)
    {
      return false;
    }
    finally
    {
      if(acquired && semaphore.availablePermits() == 0)
      {
        semaphore.release();
      }
    }
  }

  @Override
  public final boolean removeAll(Collection c)
  {
    boolean acquired = false;
    try
    {
      semaphore.acquire();
      acquired = true;
      return super.removeAll(c);
    }
    catch(Exception exc)
    {
      return false;
    }
    finally
    {
      if(acquired && semaphore.availablePermits() == 0)
      {
        semaphore.release();
      }
    }
  }

  @Override
  protected final void removeRange(int fromIndex, int toIndex)
  {
    boolean acquired = false;
    try
    {
      semaphore.acquire();
      acquired = true;
      super.removeRange(fromIndex, toIndex);
    }
    catch(Exception exc)
    {}
    finally
    {
      if(acquired && semaphore.availablePermits() == 0)
      {
        semaphore.release();
      }
    }
  }

  public final void acquireLock()
  {
    try
    {
      // Holds the permit until releaseLock. Because a semaphore is not reentrant, guarded methods
      // called meanwhile wait, even on this thread.
      semaphore.acquireUninterruptibly();
    }
    catch(Exception exc)
    {}
  }

  public final void releaseLock()
  {
    // Gives the permit back only when none is free, so extra calls never raise the count above
    // one.
    if(semaphore.availablePermits() == 0)
    {
      semaphore.release();
    }
  }

  @Override
  public final String toString()
  {
    Iterator it = iterator();
    if(!it.hasNext())
    {
      return "[]";
    }

    StringBuilder sb = new StringBuilder();
    sb.append('[');
    for(;;)
    {
      Object e = it.next();
      // Elements are separated by a comma and a line break, and a list that contains itself prints
      // a placeholder instead of recursing.
      sb.append(e == this ? "(this Collection)" : e);
      if(!it.hasNext())
      {
        return sb.append(']').toString();
      }
      sb.append(',').append('\n');
    }
  }
}
