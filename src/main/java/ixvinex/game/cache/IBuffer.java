/*
 * Indexed element store with append, insert, removal by index or from the end, and iteration.
 */
package ixvinex.game.cache;

import java.util.Iterator;

public interface IBuffer<E> {
    public int size();
    public void add(E object);
    public void add(int index,E object);
    public E remove(int index);
    public E removeLast();
    public E get(int index);
    public Iterator<E> iterator();
    
}
