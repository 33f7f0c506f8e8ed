package access;

import java.io.IOException;

import reader.TokenReader;

// Lets a caller outside package reader read an object's member name as a value.
public abstract class ReaderAccess {

    // Set when reader.TokenReader loads.
    public static ReaderAccess INSTANCE;

    // Makes the name the reader stands at its next string value.
    public abstract void readName(TokenReader reader) throws IOException;
}
