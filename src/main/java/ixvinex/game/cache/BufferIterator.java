/*
 * Walks an IBuffer by index, reading size and elements from the buffer on every call, so it sees
 * removals made through its own remove; reset lets one instance be reused from any start index.
 */
package ixvinex.game.cache;

import java.util.Iterator;

public class BufferIterator<E> implements Iterator<E> {
    
    
    protected IBuffer<E> buffer = null;
    
    protected int cursor = 0;       // index of next element to return
    protected int lastRet = -1;     // index of last element returned; -1 if no such
    
    public BufferIterator( IBuffer<E> innerbuffer ){
        this.buffer = innerbuffer;
    }
    
    public void reset(int begin) {
        cursor = begin;
        lastRet = -1;
    }
    
    public void reset() {
        reset(0);
    }
    
    public boolean hasNext() {
        return cursor < buffer.size();
    }

    public E next() {
        E next = buffer.get(cursor);
        lastRet = cursor++;
        return next;
    }

    public void remove() {
        // Throws when remove is called before next or twice after one next.
        if (lastRet == -1)
            throw new IllegalStateException();
        buffer.remove(lastRet);
        
        // After next, lastRet is cursor minus one, so removing shifts later elements down and
        // cursor steps back onto the next unread one.
        if (lastRet < cursor)
            cursor--;
        
        lastRet = -1;
    }
}
