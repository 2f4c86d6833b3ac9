/*
 * Presents one protobuf message as a gRPC input stream whose length is known. State only moves
 * forward: first the message is held, then its serialized bytes, and finally neither. A read large
 * enough for the whole message, or a call to drainTo, writes the message straight out. Smaller
 * reads serialize it into a buffer and serve that buffer piece by piece.
 */
package proto.stream;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import io.grpc.Drainable;
import io.grpc.KnownLength;

/** A type of input stream containing either a message or binary data. */
public final class ProtoInputStream extends InputStream implements Drainable, KnownLength {

  public MessageLite message;
  public ByteArrayInputStream bytes;
  public final Parser<?> schema;

  public ProtoInputStream(MessageLite message, Parser<?> actualSchema) {
    this.message = message;
    this.schema = actualSchema;
  }

  @Override
  public int read(byte[] bArr, int off, int len) throws IOException {
    if (message != null) {
      int size = message.getSerializedSize();
      // An empty message is the end of the stream from the first read onward.
      if (size == 0) {
        message = null;
        bytes = null;
        return -1;
      } else if (len < size) {
        // allocate buffer for writing.
        bytes = new ByteArrayInputStream(message.toByteArray());
        // Example: asking for 100 bytes of a 300-byte message buffers all 300 bytes. The final
        // return serves the first 100, and later calls serve the rest.
        message = null;
      } else {
        // The message fits, so it is written straight into bArr at off. A non-zero spaceLeft() afterwards
        // is treated as a short write.
        CodedOutputStream stream = CodedOutputStream.newInstance(bArr, off, size);
        message.writeTo(stream);
        if (stream.spaceLeft() != 0) {
          throw new IllegalStateException("Did not write as much data as expected.");
        }
        // Both fields are cleared, so the next read returns -1.
        message = null;
        bytes = null;
        return size;
      }
    }

    return bytes != null ? bytes.read(bArr, off, len): -1;
  }

  @Override
  public int read() {
    if (message != null) {
      // A single-byte read always moves to the buffer, because one byte cannot hold a non-empty
      // message.
      bytes = new ByteArrayInputStream(message.toByteArray());
      message = null;
    }

    return bytes != null ? bytes.read() : -1;
  }

  @Override
  public int available() {
    if (message != null) {
      // Before any read, this is the full serialized size.
      return message.getSerializedSize();
    } else  if (bytes != null) {
      return bytes.available();
    }
    return 0;
  }

  @Override
  public int drainTo(OutputStream out) throws IOException {
    int written;
    if (message != null) {
      // The size is captured before the message is cleared, so a second drain returns 0.
      written = message.getSerializedSize();
      message.writeTo(out);
      message = null;
    } else  if (bytes != null) {
      Objects.requireNonNull(out, "outputStream cannot be null!");
      // copy the buffered bytes to the output stream
      byte[] buffer = new byte[8192];
      long total = 0L;
      int read;
      while ((read = bytes.read(buffer)) != -1) {
        out.write(buffer, 0, read);
        total += (long) read;
      }
      // The buffer came from one byte array, so its length fits in an int.
      written = (int) total;
      bytes = null;
    } else  {
      written = 0;
    }

    return written;
  }
}
