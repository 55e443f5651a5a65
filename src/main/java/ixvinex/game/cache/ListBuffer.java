/*
 * Keeps a list that is bounded by capacity on top of an ArrayList, where adds past capacity are
 * written to android.util.Log and dropped instead of stored. One BufferIterator is created with
 * the buffer, and every iterator() call resets and returns that same instance, so only one
 * iteration can run at a time. Static helpers move elements from one buffer to another, and copy a
 * snapshot into an array while holding a lock.
 */
package ixvinex.game.cache;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ListBuffer<E> implements IBuffer<E> {

    protected int capacity = 0;
    protected ArrayList<E> innerlist = null;
    protected BufferIterator<E> it = null;
    
    public ListBuffer( int capacity ){
        this.capacity = capacity;
        innerlist = new ArrayList<E>(capacity);
        
        it = new BufferIterator<E>(this);
    }

    /**
     * Each loop takes the current head: next reads index 0 and remove deletes it, pulling cursor
     * back to 0. Elements that dest cannot hold are logged by add and lost, while source still
     * empties.
     */
    public static <T> void release(ListBuffer<T> source, ListBuffer<T> dest ){
        Iterator<T> it = source.iterator();
        while( it.hasNext() )
        {
            dest.add( it.next() );it.remove();
        }
    }
    
    public static <T> int takeSnap(ListBuffer<T> source, T[] snap) {
        return takeSnap(source, snap, source );
        
    }
    
    /**
     * Copies under mutex and returns the count, so callers read snap[0] to snap[count-1]. The
     * two-argument form locks on the buffer itself, and an empty buffer copies nothing.
     */
    public static <T> int takeSnap(ListBuffer<T> source, T[] snap, Object mutex ) {
        synchronized(mutex){
           int snapsize = source.size();
           if( snapsize > 0 ){
               source.toArray(snap);
           }
           return snapsize;
        }
        
    }
    
    public int size() {
        return innerlist.size();
    }

    public E get(int index) {
        return innerlist.get(index);
    }

    public void add(int index,E object) {
        // Any index at or above capacity is refused with a log line; lower indexes go to
        // ArrayList.add, which still throws for an index past size.
        if( index > (capacity-1) )
            Log.i("ICacheableQueue.append", "memory leak["+object+"]" );
        else
            innerlist.add(index,object);
    }
    
    public boolean isFull(){
        return size() >= capacity ? true : false; 
    }

    public void add(E object) {
        // Refused once size reaches capacity; a buffer of capacity 4 already holding 4 stays at 4.
        if( innerlist.size() > (capacity-1) )
            Log.i("ICacheableQueue.append", "memory leak["+object+"]" );
        else
            innerlist.add(object);
    }
    
    public E remove(int index) {
        // An empty buffer yields null instead of an exception; a bad index on a non-empty buffer
        // still throws from ArrayList.
        if( innerlist.size() == 0 )
            return null;
        return innerlist.remove(index);
    }
    
    public E removeLast() {
        if( innerlist.size() == 0 )
            return null;
        return innerlist.remove(innerlist.size()-1);
    }

    public Iterator<E> iterator() {
        // Restarting the shared iterator ends any iteration already under way on this buffer.
        it.reset();
        return it;
    }
    
    public Iterator<E> iterator( int begin) {
        it.reset(begin);
        return it;
    }
    
    public void swap( int i, int j ){
        Collections.swap(innerlist, i, j);
    }

    
    public void clear() {
        innerlist.clear();
    }

    /**
     * When array is larger than the list, ArrayList sets the slot after the last element to null.
     */
    public void toArray(E[] array) {
        innerlist.toArray(array);
    }

    /**
     * Copies in order until this buffer reaches capacity; the rest of source is ignored.
     */
    public void addAll(ListBuffer<E> source) {
        int s = source.size();
        for( int i=0; i < s;i++ ){
            if( innerlist.size() < capacity )
                innerlist.add( source.get(i) );
            else
                break;
        }
    }
}
