/*
 * Checks ReaderAccess.INSTANCE.readName, which turns the name a TokenReader is positioned at into
 * a string token that nextString can read. It is tested both for the JSON reader and for
 * CustomTokenReader fed a map. readObject relies on this: after beginObject it repeats readName,
 * nextString for the name and nextString for the value until hasNext is false.
 */
package reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import access.ReaderAccess;
import custom.CustomTokenReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class NameReaderAccessTest {

    private static Map<String, String> readObject(TokenReader reader) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        reader.beginObject();
        while (reader.hasNext()) {
            ReaderAccess.INSTANCE.readName(reader);
            String name = reader.nextString();
            map.put(name, reader.nextString());
        }
        reader.endObject();
        return map;
    }

    private static TokenReader reader(String json) {
        return new TokenReader(new StringReader(json));
    }

    @Test
    public void readsEachKindOfNameAsAString() throws IOException {
        Map<String, Object> object = new LinkedHashMap<String, Object>();
        object.put("a", 1);
        object.put("b", 2);
        object.put("c", 3);
        String expected = "{a=1, b=2, c=3}";
        // Double-quoted, single-quoted and unquoted names all read the same way, and numeric
        // values come back from nextString as text.
        assertEquals(expected, readObject(reader("{\"a\":1,'b':2,c:3}")).toString());
        assertEquals(expected, readObject(new CustomTokenReader(object)).toString());
    }

    @Test
    public void readNameAtAValueNamesTokenLineAndColumn() throws IOException {
        TokenReader reader = reader("{\n \"a\":\n  1}");
        reader.beginObject();
        ReaderAccess.INSTANCE.readName(reader);
        assertEquals("a", reader.nextString());
        try {
            ReaderAccess.INSTANCE.readName(reader);
            fail();
        } catch (IllegalStateException e) {
            // Once the name is read, the reader sits at the value 1, so a second readName fails
            // and the message names that token and its position.
            assertEquals("Expected a name but was LITERAL  at line 3 column 3", e.getMessage());
        }
    }

    @Test
    public void promotedNameIsReadWithEscapesThenItsColon() throws IOException {
        // The name holds an escaped quote and a unicode escape and has a space before its colon;
        // its value is an empty object.
        TokenReader reader = reader("{\"a\\\"\\u0062\" : {}}");
        reader.beginObject();
        ReaderAccess.INSTANCE.readName(reader);
        assertEquals("a\"b", reader.nextString());
        assertEquals(0, readObject(reader).size());
        reader.endObject();
    }

    @Test
    public void brokenTextIsASyntaxError() {
        // A missing colon, a trailing comma and a name cut off mid-string must each throw
        // IOException, whichever step reaches it.
        for (String json : new String[] {"{\"a\" 1}", "{\"a\":1,}", "{\"a"}) {
            try {
                TokenReader reader = reader(json);
                readObject(reader);
                fail(json);
            } catch (IOException expected) {
            }
        }
    }
}
