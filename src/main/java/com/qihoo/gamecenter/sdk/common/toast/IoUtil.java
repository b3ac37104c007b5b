/*
 * Helpers for copying byte streams and character readers, reading and writing strings, and closing
 * resources without throwing. copyStream and copyReader delegate to the long-returning count
 * methods, which loop over a 4096-unit buffer until read returns -1. readString and readBytes are
 * built on these. None of the copy or write methods close or flush what they are given, so the
 * caller owns both ends and closes them, for example with closeQuietly.
 */
package com.qihoo.gamecenter.sdk.common.toast;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.Socket;

/**
 * 输入输出常用到的一种方法的封装
 *
 *
 */
public class IoUtil {


  /**
   * 以字节方式将输入流中的内容复制到输出流中
   */
  public static int copyStream(InputStream input, OutputStream output)
      throws IOException {
    // Everything is still copied, but a total above Integer.MAX_VALUE is reported as -1 rather
    // than wrapping to a negative or wrong int.
    long count = copyStreamCount(input, output);
    if (count > Integer.MAX_VALUE) {
      return -1;
    }
    return (int) count;
  }

  /**
   * 以字符方式将Reader获取的数据信息复制出来放入Writer中
   */
  public static int copyReader(Reader input, Writer output)
      throws IOException {
    long count = copyReaderCount(input, output);
    if (count > Integer.MAX_VALUE) {
      return -1;
    }
    return (int) count;
  }

  /**
   * 将输入流中的内容输出到writer中
   */
  public static void copyToWriter(InputStream input, Writer writer)
      throws IOException {
    // Without an encoding, the platform default charset decodes the bytes.
    Reader in = new InputStreamReader(input);
    copyReader(in, writer);
  }


  /**
   * 将输入流中的内容输出到writer中
   */
  public static void copyToWriter(InputStream input, Writer writer, String encoding)
      throws IOException {
    // A null encoding falls back to the platform default charset instead of failing in
    // InputStreamReader.
    if (encoding == null) {
      copyToWriter(input, writer);
    } else {
      Reader in = new InputStreamReader(input, encoding);
      copyReader(in, writer);
    }
  }

  /**
   * 将输入流读取成字符串返回
   */
  public static String readString(InputStream input, String encoding)
      throws IOException {
    StringWriter sw = new StringWriter();
    copyToWriter(input, sw, encoding);
    return sw.toString();
  }

  /**
   * 将字符串写到输出流中去
   */
  public static void writeString(String data, OutputStream output)
      throws IOException {
    if (data != null) {
      // getBytes() uses the platform default charset, which may differ between devices.
      output.write(data.getBytes());
    }
  }

  /**
   * 带编码的将字符串写到输出流中去
   */
  public static void writeString(String data, OutputStream output, String encoding)
      throws IOException {
    if (data != null) {
      if (encoding == null) {
        writeString(data, output);
      } else {
        output.write(data.getBytes(encoding));
      }
    }
  }

  /**
   * 关闭某个socket
   */
  public static void closeQuietly(Socket socket) {
    if (socket != null) {
      try {
        // Errors on close are ignored, and the socket is treated as done either way.
        socket.close();
      } catch (IOException io) {
        // ignore
      }
    }
  }

  /**
   * 关闭某个OutputStream
   */
  public static void closeQuietly(OutputStream output) {
    // The cast selects the Closeable overload. Without it the call would resolve to this same
    // method and recurse forever.
    closeQuietly((Closeable) output);
  }

  /**
   * 关闭某个InputStream
   */
  public static void closeQuietly(InputStream input) {
    closeQuietly((Closeable) input);
  }

  /**
   * 关闭某个Reader
   */
  public static void closeQuietly(Reader input) {
    closeQuietly((Closeable) input);
  }

  /**
   * 关闭某个实现了Closeable的对象
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        // ignore
      }
    }
  }

  /**
   * 返回复制流中的数据量
   */
  public static long copyStreamCount(InputStream input, OutputStream output)
      throws IOException {
    int bufferSize = 4096;
    byte[] buffer = new byte[bufferSize];
    int n = 0;
    long count = 0;
    // read may return fewer bytes than the buffer holds, so only n bytes are written each time: a
    // 5000-byte stream copies as 4096 then 904. The loop ends only at -1, so it blocks until the
    // stream reaches its end.
    while (-1 != (n = input.read(buffer))) {
      output.write(buffer, 0, n);
      count += n;
    }
    return count;
  }

  /**
   * 返回复制字符流中的数据量
   */
  public static long copyReaderCount(Reader input, Writer output)
      throws IOException {
    int bufferSize = 4096;
    char[] buffer = new char[bufferSize];
    int n = 0;
    long count = 0;
    // Same loop as copyStreamCount, but the count is in chars, not bytes.
    while (-1 != (n = input.read(buffer))) {
      output.write(buffer, 0, n);
      count += n;
    }
    return count;
  }

  /**
   * 读取内容为二进制并返回
   */
  public static byte[] readBytes(InputStream input) throws IOException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // The whole stream is held in memory before it is returned.
    copyStream(input, output);
    return output.toByteArray();
  }

}
