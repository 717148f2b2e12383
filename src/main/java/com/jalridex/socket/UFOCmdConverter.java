/*
 * Builds and parses the payload inside each socket frame: one command byte followed by UTF-8 text.
 * The named helpers call EncodeMsg with a fixed command byte, and DecodeMsg reverses it.
 */
package com.jalridex.socket;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class UFOCmdConverter {

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public static byte[] RegisterId(String strparam) throws UnsupportedEncodingException {
        return EncodeMsg((byte) 0, strparam);
    }

    public static byte[] LeaveMessage(String strparam) throws UnsupportedEncodingException {
        return EncodeMsg((byte) 1, strparam);
    }

    public static byte[] BroadcastMsg(String strparam) throws UnsupportedEncodingException {
        // The cast stores -128, so DecodeMsg reports this command as "-128".
        return EncodeMsg((byte) -128, strparam);
    }

    public static byte[] NewInstantNews() throws UnsupportedEncodingException {
        return EncodeMsg((byte) -127, "");
    }

    /**
     * The output is one byte longer than the UTF-8 text: "" gives just [cmd], and "ab" gives [cmd,
     * 'a', 'b'].
     */
    public static byte[] EncodeMsg(byte cmd, String strparam) {
        byte[] param = strparam.getBytes(UTF8_CHARSET);
        byte[] toServer = new byte[1 + param.length];
        toServer[0] = cmd;
        for (int i = 0; i < toServer.length - 1; i++) {
            toServer[i + 1] = param[i];
        }
        return toServer;
    }

    /**
     * msg must hold at least one byte. The command comes back as a signed decimal from -128 to
     * 127, and malformed UTF-8 in the text is decoded with replacement characters.
     */
    public static String[] DecodeMsg(byte[] msg) {
        byte cmd = msg[0];
        byte[] msgObj = new byte[msg.length - 1];
        for (int i = 1; i < msg.length; i++) {
            msgObj[i - 1] = msg[i];
        }
        String strResult[] = new String[2];
        strResult[0] = cmd + "";
        strResult[1] = new String(msgObj, UTF8_CHARSET);
        return strResult;
    }
}
