/*
 * Serializes the ZIP central directory. For each FileHeader in zip.centralDirectory, it appends
 * one central directory record to zipOut. Compression method, CRC, sizes, name length and local
 * header offset come from the header, and most other fields are fixed values. Numbers are written
 * through zip.rawIO, which decides their encoding. A null or empty header list writes nothing.
 */
package com.bytedance.pangle.util.zip;

import com.bytedance.pangle.util.zip.model.FileHeader;
import com.bytedance.pangle.util.zip.model.ZipModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public final class ZipWriter {

    public static void writeFileHeaders(ZipModel zip, ByteArrayOutputStream zipOut) throws IOException {
        if (zip.centralDirectory != null && zip.centralDirectory.fileHeaders != null && zip.centralDirectory.fileHeaders.size() > 0) {

            for (FileHeader headerType : zip.centralDirectory.fileHeaders) {

                RawIO rawIO = zip.rawIO;
                if (headerType == null) {
                    // A null entry aborts with IOException, but the records for earlier headers
                    // are already in zipOut.
                    throw new IOException("input parameters is null, cannot write local file header");
                }
                byte[] shortBuffer = {0, 0};

                // central directory file header signature
                rawIO.writeInt(zipOut, 33639248);
                // Version made by, version needed and general-purpose flags, all zero.
                rawIO.writeShort(zipOut, 0);
                rawIO.writeShort(zipOut, 0);
                rawIO.writeShort(zipOut, 0);
                rawIO.writeShort(zipOut, headerType.compressionMethod);
                // fixed last modified time and date
                rawIO.writeShort(zipOut, 2081);
                rawIO.writeShort(zipOut, 545);
                // The casts keep only the low 32 bits of each value, so these values must fit in
                // 32 bits; a size of 4294967296 would be written as 0.
                rawIO.writeInt(zipOut, (int) headerType.crc);
                rawIO.writeInt(zipOut, (int) headerType.compressedSize);
                rawIO.writeInt(zipOut, (int) headerType.uncompressedSize);
                byte[] fileNameBytes = new byte[0];

                // The name length counts UTF-8 bytes, not characters: "é.txt" has 5 characters but
                // 6 bytes. A null or blank name gives length 0, and no name is written.
                if (headerType.fileName != null && headerType.fileName.trim().length() > 0) {
                    Charset charset = Charset.forName("UTF-8"); // 指定UTF-8编码
                    fileNameBytes = headerType.fileName.getBytes(charset); // 返回字节数组
                }

                rawIO.writeShort(zipOut, fileNameBytes.length);
                int extraFieldLength = headerType.extraFieldLength;
                rawIO.writeShort(zipOut, extraFieldLength);
                // File comment length, always zero.
                rawIO.writeShort(zipOut, 0);

                // Eight zero bytes, written directly: disk number start, internal attributes, and
                // the two halves of the external attributes.
                zipOut.write(shortBuffer);
                zipOut.write(shortBuffer);
                zipOut.write(shortBuffer);
                zipOut.write(shortBuffer);
                rawIO.writeInt(zipOut, (int) headerType.offsetLocalHeader);
                if (fileNameBytes.length > 0) {
                    zipOut.write(fileNameBytes);
                }

                if (extraFieldLength > 0) {
                    // The extra field is filled with extraFieldLength zero bytes, so the length
                    // written above matches the bytes that follow.
                    zipOut.write(new byte[extraFieldLength]);
                }
            }
        }
    }
}
