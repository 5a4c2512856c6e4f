/*
 * A generic dynamic proxy fans each call out to a set of listener objects. Invoker copies the set
 * under its lock, then calls the same method with the same arguments on each non-null listener in
 * turn.
 */
package app.listenerproxy;

import com.drabedex.android.app.BaseFragmentChanger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

// Dispatches every call on the proxy to all registered listeners
public final class ListenerProxy<T>
{
  public final T proxy;
  /**
   * The dispatch copy is taken while holding this set's monitor, so code that changes the set
   * should lock on it as well.
   */
  public final HashSet<T> listeners = new HashSet<T>();

  public ListenerProxy()
    {

        // The proxy implements only the OnChangeFragmentListener interface, so the unchecked cast
        // to T holds only when T is that interface.
        proxy = (T) Proxy.newProxyInstance(BaseFragmentChanger.OnChangeFragmentListener.class.getClassLoader(), new Class[]{BaseFragmentChanger.OnChangeFragmentListener.class}, new Invoker());
    }

  public final class Invoker implements InvocationHandler
    {
    @Override
        public final Object invoke(Object proxyInstance, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException
    {
      if (method == null) return null;
      ArrayList snapshot;
      synchronized (listeners)
      {
        // Listeners run on the copy without the lock, so one can add or remove listeners during
        // dispatch without a ConcurrentModificationException.
        snapshot = new ArrayList<T>(listeners);
      }

      if (!snapshot.isEmpty())
      {
        Iterator iterator = snapshot.iterator();
        while (iterator.hasNext())
        {
          Object listener = iterator.next();
          if (listener != null)
          {
            // If a listener throws, the exception comes back wrapped in InvocationTargetException
            // and the listeners after it are not called.
            method.invoke(listener, args);
          }
        }
      }
      return null;
    }
    }

}
