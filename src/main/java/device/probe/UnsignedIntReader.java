package device.probe;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UnsignedIntReader extends ElfParser.ReadableField {

    // Reads the unsigned 32-bit word at offset 44 of the entry with the given index.
    public UnsignedIntReader(ByteSourceReader reader, ElfParser.ElfHeaderInfo info, int index) throws IOException {
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byteBuffer.order(info.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        reader.readAt(byteBuffer, info.offset + index * info.entrySize + 44L, 4);
        this.value = ((long) byteBuffer.getInt()) & 4294967295L;
    }
}
