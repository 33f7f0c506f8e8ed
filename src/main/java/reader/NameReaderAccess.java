package reader;

import access.ReaderAccess;
import custom.CustomTokenReader;

import java.io.IOException;

final class NameReaderAccess extends ReaderAccess
{
    // Switches a pending name token to its value form; anything else is an error.
    @Override
    public final void readName(TokenReader thisReader)
        throws IOException
    {
        if(thisReader instanceof CustomTokenReader)
        {
            ((CustomTokenReader)thisReader).promoteName();
        } else
        {
            int i = thisReader.pendingToken;
            if(i == 0)
                i = thisReader.readToken();
            if(i == 13)
                thisReader.pendingToken = 9;
            else
            if(i == 12)
                thisReader.pendingToken = 8;
            else
            if(i == 14)
                thisReader.pendingToken = 10;
            else
                throw new IllegalStateException((new StringBuilder("Expected a name but was ")).append(thisReader.currentToken()).append("  at line ").append(TokenReader.access$700(thisReader)).append(" column ").append(thisReader.getColumnNumber()).toString());
        }
    }
}
