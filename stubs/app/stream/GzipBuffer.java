// Stand-in for a renamed grpc internal (gzip inflating buffer; not served), read by the residue
// members of app.sites.SiteManager (readByte, available, skipWithChecksum): buffered input, the
// source behind it, the running CRC and the count of bytes consumed.
package app.stream;

import java.util.zip.CRC32;

public class GzipBuffer {
    public byte[] input = new byte[512];
    public int inputStart;
    public int inputEnd;
    public final Source source = new Source();
    public final CRC32 crc = new CRC32();
    public int bytesConsumed;

    /** Bytes not yet moved into input. */
    public static class Source {
        /**
         * Always empty in this stub, so every read throws. grpc's buffer holds the gzipped input
         * it is given.
         */
        private final byte[] data = new byte[0];
        private int position;

        public int getReadableBytes() {
            return data.length - position;
        }

        public int readUnsignedByte() {
            if (position >= data.length) {
                throw new IndexOutOfBoundsException("no readable bytes");
            }
            return data[position++] & 255;
        }

        public void readBytes(byte[] dest, int offset, int length) {
            if (length > getReadableBytes()) {
                throw new IndexOutOfBoundsException("only " + getReadableBytes() + " readable bytes");
            }
            System.arraycopy(data, position, dest, offset, length);
            position += length;
        }
    }
}
