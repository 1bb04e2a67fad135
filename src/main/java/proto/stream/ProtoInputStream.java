/*
 * InputStream that serves one protobuf-lite message and serializes it only when first read. While
 * the message is pending, available() reports its serialized size without serializing it. The
 * first read either writes it straight into the caller's buffer or moves its bytes into
 * bufferedStream, and clears pendingMessage. Once both fields are null, reads return -1.
 */
package proto.stream;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import rpc.ProtoSource;

public final class ProtoInputStream extends InputStream implements ProtoSource {

   public MessageLite pendingMessage;
   public final Parser parser;
   public ByteArrayInputStream bufferedStream;

   public ProtoInputStream(
       MessageLite message,
       Parser parser) {
      this.pendingMessage = message;
      this.parser = parser;
   }

   @Override
   public int available() {
      MessageLite message = pendingMessage;
      if (message != null) {
         return message.getSerializedSize();
      } else if (bufferedStream != null) {
         return bufferedStream.available();
      } else {
         return 0;
      }
   }

   @Override
   public int read() {
      if (pendingMessage != null) {
         // Single-byte reads always go through the buffer, so the first call serializes the whole
         // message.
         bufferedStream = new ByteArrayInputStream(pendingMessage.toByteArray());
         pendingMessage = null;
      }
      if (bufferedStream != null) {
         return bufferedStream.read();
      } else {
         return -1;
      }
   }

   @Override
   public int read(byte[] b, int off, int len) throws IOException {
      MessageLite message = pendingMessage;
      if (message != null) {
         int size = message.getSerializedSize();
         // A message whose serialized size is 0 ends the stream at once, e.g. a default instance
         // with no fields set.
         if (size == 0) {
            pendingMessage = null;
            bufferedStream = null;
            return -1;
         } else if (len >= size) {
            // the whole message fits: serialize it straight into the caller's buffer
            CodedOutputStream output = CodedOutputStream.newInstance(b, off, size);
            message.writeTo(output);
            output.flush();
            // Throws if fewer than size bytes were written, so the returned count matches the
            // bytes placed in b.
            output.checkNoSpaceLeft();
            pendingMessage = null;
            bufferedStream = null;
            return size;
         } else {
            // The message is larger than len, e.g. 10 bytes with len 4: it is buffered and the
            // first 4 bytes are returned now.
            bufferedStream = new ByteArrayInputStream(message.toByteArray());
            pendingMessage = null;
         }
      }
      if (bufferedStream != null) {
         return bufferedStream.read(b, off, len);
      } else {
         return -1;
      }
   }
}
