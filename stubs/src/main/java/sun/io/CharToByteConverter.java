/*
 * Stand-in for the JDK's removed sun.io.CharToByteConverter: only the members StringTk calls,
 * encoding through java.nio.charset.
 */
package sun.io;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Encodes through a Charset; each convertAll call uses a fresh encoder, which throws
 * CharacterCodingException on unmappable or malformed chars instead of replacing them.
 */
public class CharToByteConverter {
    private final Charset charset;

    private CharToByteConverter(Charset charset) {
        this.charset = charset;
    }

    public static CharToByteConverter getConverter(String encoding) throws UnsupportedEncodingException {
        try {
            return new CharToByteConverter(Charset.forName(encoding));
        } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(encoding);
        }
    }

    public byte[] convertAll(char[] input) throws CharacterCodingException {
        CharsetEncoder encoder = charset.newEncoder();
        ByteBuffer bytes = encoder.encode(CharBuffer.wrap(input));
        byte[] result = new byte[bytes.remaining()];
        bytes.get(result);
        return result;
    }
}
