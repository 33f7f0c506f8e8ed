/*
 * Lets code outside TokenReader's package turn a name token into its value token. A
 * CustomTokenReader makes the change itself; for any other reader the pending token is rewritten
 * in place.
 */
package reader;

import access.ReaderAccess;
import custom.CustomTokenReader;

import java.io.IOException;

final class NameReaderAccess extends ReaderAccess
{
    // Switches a pending name token to its value form; anything else is an error.
    @Override
    public final void readName(TokenReader reader)
        throws IOException
    {
        if(reader instanceof CustomTokenReader)
        {
            ((CustomTokenReader)reader).promoteName();
        } else
        {
            // Zero means no token is buffered yet, so one is read first; each quoted or unquoted
            // name kind then maps to the matching value kind.
            int token = reader.pendingToken;
            if(token == 0)
                token = reader.readToken();
            if(token == TokenReader.DOUBLE_QUOTED_NAME)
                reader.pendingToken = TokenReader.DOUBLE_QUOTED;
            else
            if(token == TokenReader.SINGLE_QUOTED_NAME)
                reader.pendingToken = TokenReader.SINGLE_QUOTED;
            else
            if(token == TokenReader.UNQUOTED_NAME)
                reader.pendingToken = TokenReader.UNQUOTED;
            else
                throw new IllegalStateException("Expected a name but was " + reader.currentToken() + "  at line " + reader.getLineNumber() + " column " + reader.getColumnNumber());
        }
    }
}
