package device.probe;

public final class ElfParser {

    public abstract static class ReadableField {
        public long value;
    }

    public static class ElfHeaderInfo {
        public boolean bigEndian;
        public long offset;
        public int entrySize;
    }
}
