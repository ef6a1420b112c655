/*
 * Stand-in for the JDK's removed sun.io.ByteToCharConverter: only the members StringTk calls,
 * decoding through java.nio.charset.
 */
package sun.io;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Decodes through a Charset; each convertAll call uses a fresh decoder, which throws
 * CharacterCodingException on malformed or unmappable bytes instead of replacing them.
 */
public class ByteToCharConverter {
    private final Charset charset;

    private ByteToCharConverter(Charset charset) {
        this.charset = charset;
    }

    public static ByteToCharConverter getConverter(String encoding) throws UnsupportedEncodingException {
        try {
            return new ByteToCharConverter(Charset.forName(encoding));
        } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(encoding);
        }
    }

    public char[] convertAll(byte[] input) throws CharacterCodingException {
        CharsetDecoder decoder = charset.newDecoder();
        CharBuffer chars = decoder.decode(ByteBuffer.wrap(input));
        char[] result = new char[chars.remaining()];
        chars.get(result);
        return result;
    }
}
