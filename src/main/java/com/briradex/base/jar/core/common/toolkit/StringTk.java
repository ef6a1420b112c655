/*
 * Static string helpers: charset conversion to and from a one-byte-per-char form, Base64 coding
 * with explicit charsets, literal indexOf-based replacing and splitting, character counting,
 * integer checking, repetition and single-character case changes. No method keeps state beyond the
 * shared static log used to record failures. The two charset converters log and return the input
 * unchanged when conversion fails, while replaceFirst and split log and throw
 * IllegalArgumentException on bad arguments.
 */
package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.encrypt.Base64;
import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import sun.io.ByteToCharConverter;
import sun.io.CharToByteConverter;

public class StringTk
{
    /**
     * 日志
     */
    protected static AppLog log = AppLogFactory.getLog(StringTk.class);
    
    /**
     * ASCII码转换成指定编码，中文编码这里可以使用GBK
     * @param value
     * @return 转换成指定编码后的串，转换失败时返回原串
     */
    public static String ascii2Spec(String value, String code)
    {
        // The result starts as the input, so null input and any failed conversion both return the
        // original value.
        String result = value;    
        if (value != null)
        {
            char[] chars = value.toCharArray();
            byte[] bytes = new byte[chars.length];
            
            for (int i = 0; i < chars.length; i++)
            {
                // Each char is cut to its low byte, so a char above 0xFF loses its high byte; the
                // input is expected to hold one byte per char.
                bytes[i] = (byte) (chars[i] & 0x00FF);
            }           
            try
            {  
                // The platform's internal converter for the named charset decodes the whole byte
                // array; an unknown charset name lands in the catch below.
                ByteToCharConverter toChar = ByteToCharConverter.getConverter(code);
                result = new String(toChar.convertAll(bytes));
            }
            catch (Exception e)
            {
                log.error("convert '" + value + "' to " + code + "failure.",  e);
            }         
        }
        
        return result;
    }
    
    /**
     * 将b64编码的串解码，编码串采用srcCode编码，解码值应该为destCode编码
     * 
     * @param value
     *            b64编码串
     * @param srcCode
     *            源编码
     * @param destCode
     *            目标编码
     * @return 解码后的串
     * @throws java.io.UnsupportedEncodingException
     *             代码转换错误
     */
    public static String b64Decode(String value, String srcCode, String destCode) throws UnsupportedEncodingException
    {
        String result;

        // Null input returns an empty string instead of throwing.
        if (value == null)
        {
            result = "";
        }
        else
        {
            /* 解Base64码 */
            byte[] tSrc;
            byte[] tDst;

            tSrc = value.getBytes(srcCode);
            // The Base64 text is first turned into bytes with srcCode, those bytes are passed to
            // Base64.decode, and the result is read as text in destCode.
            tDst = Base64.decode(tSrc);
            result = new String(tDst, destCode);
        }

        return result;
    }

    /**
     * 将字符串按字符串原值b64编码
     * 
     * @param value
     *            欲b64编码的串
     * @param encodeType
     *            源编码
     * @return b64编码后的串
     * @throws java.io.UnsupportedEncodingException
     *             代码转换错误
     */
    public static String b64Encode(String value, String encodeType) throws UnsupportedEncodingException
    {
        String result;

        if (value == null)
        {
            result = "";
        }
        else
        {
            /* 编码为Base64码 */
            byte[] tSrc;
            byte[] tDst;

            tSrc = value.getBytes(encodeType);
            tDst = Base64.encode(tSrc);
            // The encoded bytes are read with the platform default charset.
            result = new String(tDst);
        }
        
        return result;
    }
    
    /**
     * 求字符在上下文中出现的次数
     * @param context 上下文
     * @param value 要确定的字符
     * @return 找到的次数
     */
    public static int charAppear(String context, char value)
    {
        int result = 0;
        
        // A null, empty or whitespace-only context returns 0 without counting, so charAppear("  ",
        // ' ') is 0, not 2.
        if ((context != null) && (!"".equals(context.trim())))
        {
            result = charAppear(context.toCharArray(), value);
        }
        
        return result;
    }
    
    /**
     * 求字符在字符数组中出现的次数
     * @param context 搜索的字符数组
     * @param value 要确定的字符
     * @return 找到的次数
     */
    public static int charAppear(char[] context, char value)
    {
        int result = 0;
        
        for (int i = 0; i < context.length; i++)
        {
            if (value == context[i])
            {
                result++;
            }
        }
        
        return result;
    }

    /**
     * 判断输入值是否为"全是数字"。
     * 
     * @param val
     *            输入值
     * @return 如果输入值为全是数字，则返回true；否则，为false。
     */
    public static boolean isNumeric(String val)
    {
        boolean result = false;

        if (val != null)
        {
            try
            {
                // Integer.parseInt accepts a sign and needs the value to fit in an int: " -12 "
                // gives true, "2147483648" and "1.5" give false, and an empty string gives false.
                Integer.parseInt(val.trim());
                result = true;
            }
            catch (Exception e)
            {
                result = false;
            }
        }

        return result;
    }

    /**
     * 测试入口
     * 
     * @param args
     */
    public static void main(String[] args)
    {
    }

    /**
     * 返回重复字符串
     * @param value
     * @return 重复后的字符串
     */
    public static String repeat(String value, int count)
    {
        String result;
        
        if (value == null)
        {
            result = null;
        }
        else
        {
            result = "";
        
            // A count of zero or below leaves the result as the empty string.
            for (int i = 0; i < count; i++)
            {
                result += value;
            }
        }
        
        return result;
    }
    
    /**
     * 全部替换
     * @param src 源字符串
     * @param pattern 模式串
     * @param replaceTo 替换串
     * @return 替换后的字符串
     */
    public static String replaceAll(String src, String pattern, String replaceTo)
    {
        // The search goes on after each replacement, so replaceTo may contain pattern. An empty
        // pattern matches nothing, and a null src throws NullPointerException here.
        int pos = pattern.length() == 0 ? -1 : src.indexOf(pattern);
        while (pos != -1)
        {
            // replaceFirst on the tail starting at pos always matches at its start, so exactly
            // this occurrence is replaced.
            src = src.substring(0, pos) + replaceFirst(src.substring(pos), pattern, replaceTo);
            // Searching resumes just past the inserted text: replaceAll("aaa", "a", "ba") steps
            // through "baaa" and "babaa" to "bababa", with each inserted "a" skipped.
            pos = src.indexOf(pattern, pos + replaceTo.length());
        }
        
        return src;
    }
    
    /**
     * 替换第一个字符串
     * @param src 原串
     * @param pattern 模式串
     * @param replaceTo 替换串
     * @return - 替换后的字符串
     */
    public static String replaceFirst(String src, String pattern, String replaceTo)
    {
        String result = src;
        
        // A null argument is logged and rejected before any search.
        if ((src == null) || (pattern == null) || (replaceTo == null))
        {
            log.error("replace string error: src, pattern, replaceTo cannot be null.");
            throw new IllegalArgumentException("replace string error: src, pattern, replaceTo cannot be null.");
        }
        
        // An empty pattern matches at position 0, so replaceFirst("abc", "", "x") gives "xabc".
        int startPos = src.indexOf(pattern);
        
        if (startPos != -1)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(src.substring(0, startPos));
            sb.append(replaceTo);
            sb.append(src.substring(startPos + pattern.length()));
            result = sb.toString();
        }
        
        return result;
    }
    
    /**
     * 各编码转换成ASCII码
     * @param value
     * @return 返回ascii码，转换失败时返回原串
     */
    public static String spec2Ascii(String value, String code)
    {
        String result = value;
        
        if (value == null)
        {
            result = null;
        }
        else
        {
            try
            {
                // The platform's internal converter encodes the chars to bytes in the named
                // charset; an unknown name lands in the catch below.
                CharToByteConverter toByte = CharToByteConverter.getConverter(code);
                byte[] tSrc = toByte.convertAll(value.toCharArray());
                char[] tDst = new char[tSrc.length];
                for (int i = 0; i < tSrc.length; i++)
                {
                    // Masking with 0xFF keeps each byte unsigned, so byte 0xC4 becomes char U+00C4
                    // instead of the sign-extended U+FFC4.
                    tDst[i] = (char) (tSrc[i] & 0x00FF);
                }
                result = new String(tDst);
            }
            catch (Exception e)
            {
                log.error("convert '" + value + "' to ascii failure.", e);
            }
        }
        
        return result;
    }
    
    /**
     * 分隔字符串
     * @param src 源字符串, not null
     * @param seperator 分隔符, not null
     * @return - 由源字符串分割而成的符合分割条件的字符串数组
     */
    public static String[] split(String src, String seperator)
    {
        String[] result = null;
        
        // Unlike replaceFirst, an empty source is also rejected, not only null.
        if ((src == null) || (src.length() == 0))
        {
            log.error("split string error: src is empty.");
            throw new IllegalArgumentException("split string error: src is empty.");
        }
        
        if ((seperator == null) || (seperator.length() == 0))
        {
            log.error("split string error: seperator is empty.");
            throw new IllegalArgumentException("split string error: seperator is empty.");
        }
        
        List list = new ArrayList();
        
        while (true)
        {
            // The separator is matched literally, not as a regular expression.
            int point = src.indexOf(seperator);
            
            if (point == -1)
            {
                // A trailing separator leaves an empty remainder that is dropped, while empty
                // pieces between or before separators are kept: split("a,,b,", ",") gives "a", ""
                // and "b", and split(",a", ",") gives "" and "a".
                if (src.length() > 0)
                {
                    list.add(src);
                }
                
                break;
            }
            else
            {
                list.add(src.substring(0, point));
                src = src.substring(point + seperator.length());
            }
        }
        
        result = (String[]) list.toArray(new String[0]);
        
        return result;
    }
    
    /**
     * 指定字符串中指定位置的字母小写，空串返回空串，位置越界直接返回原串
     * @param value
     * @param index
     * @return
     */
    public static String toLowerCaseIndex(String value, int index)
    {
        String result = "";
        
        // A whitespace-only value also returns the empty string, not the original text.
        if ((value == null) || (value.trim().length() == 0))
        {
            result = "";
        }
        else if ((index < 0) || (index >= value.length()))
        {
            // The index counts positions in the untrimmed value, so leading spaces shift it.
            result = value;
        }
        else
        {
            char[] chars = value.toCharArray();
            
            for (int i = 0; i < chars.length; i++)
            {
                if (i == index)
                {
                    // Only the char at index changes; a char without a lower-case form is kept as
                    // is.
                    result += Character.toLowerCase(chars[i]);
                }
                else
                {
                    result += chars[i];
                }
            }
        }
               
        return result;
    }
    
    /**
     * 指定字符串中指定位置的字母大写，空串返回空串，位置越界直接返回原串
     * @param value
     * @param index
     * @return
     */
    public static String toUpperCaseIndex(String value, int index)
    {
        String result = "";
        
        // A whitespace-only value returns the empty string, and ClassTk relies on this method to
        // build names such as "getName" from "name".
        if ((value == null) || (value.trim().length() == 0))
        {
            result = "";
        }
        else if ((index < 0) || (index >= value.length()))
        {
            result = value;
        }
        else
        {
            char[] chars = value.toCharArray();
            
            for (int i = 0; i < chars.length; i++)
            {
                if (i == index)
                {
                    // Only the char at index changes, so toUpperCaseIndex("userName", 0) gives
                    // "UserName" and leaves the inner capital untouched.
                    result += Character.toUpperCase(chars[i]);
                }
                else
                {
                    result += chars[i];
                }
            }
        }
               
        return result;
    }
}
