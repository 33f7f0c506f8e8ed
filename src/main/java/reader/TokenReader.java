/*
 * Parses JSON text with one character of lookahead. readToken uses the scope on top of a stack to
 * decide what may come next and records the result in pendingToken, which beginObject, endObject
 * and nextString consume. A caller therefore calls beginObject, then reads a name and a value
 * while hasNext is true, then calls endObject. nextString refuses name codes, so names are read
 * through the ReaderAccess hook that the static block installs.
 */
package reader;

import access.ReaderAccess;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

// Streaming JSON reader: objects, quoted or unquoted names and strings, and unquoted values
// (numbers, true, false, null), which are read as their text.
public class TokenReader {

    static {
        // Runs when the class loads, so ReaderAccess.INSTANCE stays null until TokenReader is
        // first used.
        ReaderAccess.INSTANCE = new NameReaderAccess();
    }

    // Token codes. A quoted token's opening quote is taken when its code is read.
    private static final int BEGIN_OBJECT = 1;
    private static final int END_OBJECT = 2;
    private static final int END_DOCUMENT = 3;
    /**
     * Each group of three runs single, double, unquoted, so adding quote()'s result (0, 1 or 2) to
     * the single-quoted code picks the kind. For example, a name that opens with '"' gives 12 + 1
     * = 13.
     */
    static final int SINGLE_QUOTED = 8;
    static final int DOUBLE_QUOTED = 9;
    static final int UNQUOTED = 10;
    static final int SINGLE_QUOTED_NAME = 12;
    static final int DOUBLE_QUOTED_NAME = 13;
    static final int UNQUOTED_NAME = 14;

    // Scopes: what comes before the next token.
    private static final int DOCUMENT = 0;      // the top-level value
    private static final int DOCUMENT_DONE = 1; // the end of the text
    private static final int OBJECT_EMPTY = 2;  // a name or '}'
    private static final int OBJECT_NAME = 3;   // ':' then a value
    private static final int OBJECT_VALUE = 4;  // ',' then a name, or '}'

    private final Reader in;
    /**
     * -2 rather than -1, because Reader.read returns -1 at the end of the text.
     */
    private int next = -2; // the character peeked and not taken, -2 for none
    private int line = 1;
    private int column;    // characters taken on this line
    private int[] scopes = new int[8];
    /**
     * scopes[0] starts as DOCUMENT (0, the array default), so the first token read is the
     * top-level value.
     */
    private int depth = 1;

    int pendingToken; // the code of the token read and not yet consumed, 0 for none

    public TokenReader(Reader in) {
        this.in = in;
    }

    public void beginObject() throws IOException {
        if (token() != BEGIN_OBJECT)
            throw expected("an object");
        // Doubles the stack when it is full, e.g. from 8 to 16 slots on entering the eighth nested
        // object.
        if (depth == scopes.length)
            scopes = Arrays.copyOf(scopes, depth * 2);
        scopes[depth++] = OBJECT_EMPTY;
        // The '{' was already taken, so clearing the code makes the next call read the token after
        // it.
        pendingToken = 0;
    }

    public void endObject() throws IOException {
        if (token() != END_OBJECT)
            throw expected("the end of an object");
        // The parent scope moved on when this object's '{' was read, so popping is all that is
        // needed.
        depth--;
        pendingToken = 0;
    }

    // Whether the object has another member.
    public boolean hasNext() throws IOException {
        int token = token();
        return token != END_OBJECT && token != END_DOCUMENT;
    }

    // Reads a string, or an unquoted value as its text.
    public String nextString() throws IOException {
        int token = token();
        if (token != SINGLE_QUOTED && token != DOUBLE_QUOTED && token != UNQUOTED)
            throw expected("a string");
        pendingToken = 0;
        StringBuilder text = new StringBuilder();
        if (token == UNQUOTED) {
            // An unquoted value runs until a structural character, a quote, whitespace or the end,
            // e.g. 12.5} gives "12.5" and leaves '}' to be read.
            while (isLiteral(peekChar()))
                text.append((char) takeChar());
            return text.toString();
        }
        int quote = token == SINGLE_QUOTED ? '\'' : '"';
        // The opening quote was taken along with the token code. The other kind of quote is plain
        // text inside this string.
        for (int c = takeChar(); c != quote; c = takeChar()) {
            if (c == -1)
                throw syntaxError("Unterminated string");
            text.append((char) (c == '\\' ? escape() : c));
        }
        return text.toString();
    }

    // Reads the next token, keeps and returns its code.
    int readToken() throws IOException {
        int scope = scopes[depth - 1];
        if (scope == OBJECT_EMPTY || scope == OBJECT_VALUE) {
            // '}' may close an empty object or follow a value. After a ',', it fails in quote() as
            // an unexpected character.
            if (nextNonSpace() == '}') {
                takeChar();
                return pendingToken = END_OBJECT;
            }
            if (scope == OBJECT_VALUE)
                expect(',');
            // Moving to OBJECT_NAME makes the next read demand ':' and then the value.
            scopes[depth - 1] = OBJECT_NAME;
            return pendingToken = SINGLE_QUOTED_NAME + quote(nextNonSpace());
        }
        if (scope == OBJECT_NAME) {
            expect(':');
            scopes[depth - 1] = OBJECT_VALUE;
        } else if (scope == DOCUMENT) {
            scopes[depth - 1] = DOCUMENT_DONE;
        } else if (nextNonSpace() == -1) {
            return pendingToken = END_DOCUMENT;
        } else {
            throw syntaxError("Expected the end of the text");
        }
        int c = nextNonSpace();
        // Only objects nest here: '[' is not a literal character, so it fails in quote().
        if (c == '{') {
            takeChar();
            return pendingToken = BEGIN_OBJECT;
        }
        return pendingToken = SINGLE_QUOTED + quote(c);
    }

    // The kind of the token the reader stands at, for messages.
    String currentToken() throws IOException {
        switch (token()) {
        case BEGIN_OBJECT:
            return "BEGIN_OBJECT";
        case END_OBJECT:
            return "END_OBJECT";
        case END_DOCUMENT:
            return "END_DOCUMENT";
        case SINGLE_QUOTED_NAME:
        case DOUBLE_QUOTED_NAME:
        case UNQUOTED_NAME:
            return "NAME";
        case UNQUOTED:
            return "LITERAL";
        default:
            return "STRING";
        }
    }

    public int getColumnNumber() {
        // One-based, so it gives the position of the next character: after three characters of a
        // line have been taken, it reports 4.
        return column + 1;
    }

    // The line number, for NameReaderAccess (line is private).
    int getLineNumber() {
        return line;
    }

    private int token() throws IOException {
        return pendingToken != 0 ? pendingToken : readToken();
    }

    // Takes an opening quote: 0 single, 1 double, 2 none (unquoted).
    private int quote(int c) throws IOException {
        if (c == '\'' || c == '"') {
            takeChar();
            return c == '"' ? 1 : 0;
        }
        if (!isLiteral(c))
            throw syntaxError("Unexpected character");
        return 2;
    }

    private int escape() throws IOException {
        int c = takeChar();
        switch (c) {
        case 'b':
            return '\b';
        case 'f':
            return '\f';
        case 'n':
            return '\n';
        case 'r':
            return '\r';
        case 't':
            return '\t';
        case 'u':
            int code = 0;
            for (int i = 0; i < 4; i++)
                code = code * 16 + Character.digit(takeChar(), 16);
            return code;
        default:
            // Any other escaped character stands for itself, e.g. a backslash before a quote or a
            // slash gives that character.
            return c;
        }
    }

    private void expect(char c) throws IOException {
        if (nextNonSpace() != c)
            throw syntaxError("Expected '" + c + "'");
        takeChar();
    }

    private static boolean isLiteral(int c) {
        // Anything except the end of the text, whitespace, quotes and the structural characters is
        // part of an unquoted token.
        return c != -1 && "{}[]:,'\"".indexOf(c) < 0 && !Character.isWhitespace(c);
    }

    private int nextNonSpace() throws IOException {
        while (Character.isWhitespace(peekChar()))
            takeChar();
        return peekChar();
    }

    private int peekChar() throws IOException {
        if (next == -2)
            next = in.read();
        return next;
    }

    private int takeChar() throws IOException {
        int c = peekChar();
        next = -2;
        if (c == '\n') {
            line++;
            column = 0;
        } else {
            column++;
        }
        return c;
    }

    /**
     * currentToken may read a token in order to describe it, so building this message can itself
     * throw an IOException.
     */
    private IllegalStateException expected(String what) throws IOException {
        return new IllegalStateException("Expected " + what + " but was " + currentToken()
                + " at line " + line + " column " + getColumnNumber());
    }

    private IOException syntaxError(String message) {
        return new IOException(message + " at line " + line + " column " + getColumnNumber());
    }
}
