/*
 * Runs TokenReader's reading methods over an in-memory Map using a stack. beginObject swaps the
 * map on top for an iterator over its entries, promoteName pushes the next entry's value and then
 * its key, nextString pops, and endObject drops the finished iterator.
 */
package custom;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import reader.TokenReader;

// Reads an already parsed object (a Map) instead of JSON text.
public final class CustomTokenReader extends TokenReader {

    // Values still to read, above the member iterators of the objects entered.
    private final LinkedList<Object> stack = new LinkedList<Object>();

    public CustomTokenReader(Map<String, ?> object) {
        super(null); // no text to read: every read is overridden here
        stack.push(object);
    }

    @Override
    public void beginObject() {
        stack.push(((Map<?, ?>) stack.pop()).entrySet().iterator());
    }

    @Override
    public void endObject() {
        stack.pop();
    }

    @Override
    public boolean hasNext() {
        return ((Iterator<?>) stack.peek()).hasNext();
    }

    @Override
    public String nextString() {
        // Values that are not strings become text, e.g. the Double 1.0 gives "1.0" and null gives
        // "null".
        return String.valueOf(stack.pop());
    }

    // Makes the member name it stands at the next string value, its value the one after.
    public void promoteName() {
        Map.Entry<?, ?> member = (Map.Entry<?, ?>) ((Iterator<?>) stack.peek()).next();
        stack.push(member.getValue());
        stack.push(member.getKey());
    }
}
