/*
 * Compression helpers in three matching pairs: gzip with gZip and unGZip, a single-entry zip with
 * zip and unZip, and raw zlib with compress and decompress. Most methods catch any exception,
 * print its stack trace and return null, so callers must test the result. decompress(String) reads
 * a file and inflates it as zlib data, and main runs a gzip round trip on a local file.
 */
package com.dortevel.ziwi.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Compresses the whole array in memory; a null array throws inside the try and yields null.
     */
    public static byte[] gZip(final byte[] src) {
        byte[] ret = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            gzip.write(src);
            // finish and close complete the gzip trailer before toByteArray reads the buffer.
            gzip.finish();
            gzip.close();
            ret = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The argument is a file path, not text: the file streams through gzip in 512-byte chunks and
     * is closed in finally, even on failure.
     */
    public static byte[] gZip(final String src) {
        byte[] sourceData = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(src);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            byte[] buffer = new byte[512];
            int read;
            int totalLen = 0;
            while ((read = in.read(buffer)) != -1) {
                totalLen += read;
                gzip.write(buffer, 0, read);

            }
            System.out.println("source str len:" + totalLen);
            gzip.finish();
            gzip.close();
            sourceData = baos.toByteArray();
            baos.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sourceData;
    }

    /**
     * Expects a gzip header; input without one, or with corrupt data, raises an IOException that
     * is caught here, so null is returned.
     */
    public static byte[] unGZip(final byte[] src) {
        byte[] ret = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(src);
            GZIPInputStream gzip = new GZIPInputStream(bais);

            byte[] buf = new byte[1024];
            int num;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            ret = baos.toByteArray();
            baos.flush();
            baos.close();
            gzip.close();
            bais.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static byte[] zip(final byte[] src) {
        byte[] ret = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(baos);
            // Writes one entry named "zip" whose size records the uncompressed length.
            ZipEntry entry = new ZipEntry("zip");
            entry.setSize(src.length);
            zip.putNextEntry(entry);
            zip.write(src);
            zip.closeEntry();
            zip.close();
            ret = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static byte[] unZip(final byte[] src) {
        byte[] ret = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(src);
            ZipInputStream zip = new ZipInputStream(bais);

            // Each entry replaces ret, so only the last entry's bytes are returned; an archive
            // with no entries gives null.
            while (zip.getNextEntry() != null) {
                byte[] buf = new byte[1024];
                int num = -1;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((num = zip.read(buf, 0, buf.length)) != -1) {
                    baos.write(buf, 0, num);
                }
                ret = baos.toByteArray();
                baos.flush();
                baos.close();
            }
            zip.close();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Writes two uppercase hex digits per byte, so {0x0A, (byte) 0xFF} gives "0AFF"; an empty
     * array gives "" and a null one throws, since nothing is caught.
     */
    public static String bytesToHexString(final byte[] src) {
        StringBuffer stringBuilder = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++) {
            String hv = Integer.toHexString(src[i] & 0xFF);
            if (hv.length() < 2) {
                // Pads values below 0x10 with a leading zero.
                stringBuilder.append(0);
            }
            stringBuilder.append(hv.toUpperCase());
        }
        return stringBuilder.toString();
    }

    public static void main(String[] args) {

        String srcfile = "E:/andriodWorkspaceNative/testJava/src/ok2.txt";

        byte[] res = gZip(srcfile);
        System.out.println("GZip2:" + res.length);

        byte[] unZip = unGZip(res);

        try {
            String str_unzip = new String(unZip, "GBK");
            System.out.println("str_len:" + str_unzip.length());
            System.out.println("unGZip2:" + str_unzip);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads the whole file into memory and inflates it as zlib data, so it suits compress output,
     * not gzip or zip files; returns null on any failure.
     */
    public static byte[] decompress(String filename) {
        try {
            FileInputStream fis_zip = new FileInputStream(filename);
            byte[] ret = null;


            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((num = fis_zip.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            ret = baos.toByteArray();
            baos.flush();
            baos.close();
            fis_zip.close();
            // A byte[] argument selects the byte[] overload, so this is not recursion.
            return decompress(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Deflates into a 10240-byte buffer that doubles until all output fits; the result is
     * trimmed to the bytes written.
     */
    public static byte[] compress(byte[] srcData) {
        byte[] output = new byte[10240];
        Deflater compresser = new Deflater();
        compresser.setInput(srcData);
        // finish must come before deflate so the deflater flushes all input and finished() can
        // turn true; otherwise the loop below would never end.
        compresser.finish();
        int totalOut = compresser.deflate(output);
        while (!compresser.finished()) {
            output = Arrays.copyOf(output, output.length * 2);
            // Each call writes at offset totalOut into the free tail: if the first call fills all
            // 10240 bytes, the array grows to 20480 and the next call gets 10240 more.
            totalOut += compresser.deflate(output, totalOut, output.length - totalOut);
        }
        // Frees the deflater's native memory; it must not be used afterwards.
        compresser.end();
        byte[] ret = new byte[totalOut];

        // Copies only the totalOut bytes actually written, dropping the unused tail.
        for (int i = 0; i < totalOut; i++) {
            ret[i] = output[i];
        }
        return ret;
    }

    /**
     * Inflates zlib data such as compress output; the output buffer starts at the input length and
     * grows as the output exceeds it.
     */
    public static byte[] decompress(byte[] bArr) {
        byte[] ret = null;
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(bArr);
        ByteArrayOutputStream o = new ByteArrayOutputStream(bArr.length);
        try {
            byte[] buf = new byte[1024];
            // Loops until the end of the compressed stream; corrupt data throws a
            // DataFormatException, caught below, which leaves ret null.
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // stop on truncated input instead of spinning forever
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                o.write(buf, 0, i);
            }
            ret = o.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Releases native memory on every path, after the stream is closed.
        decompresser.end();

        return ret;
    }
}
