package net.minecraft.network;

import java.io.ByteArrayOutputStream;

/** Stand-in for Minecraft's FriendlyByteBuf: bytes written in order and read back in order. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readIndex;

    public FriendlyByteBuf writeByte(int value) {
        written.write(value);
        return this;
    }

    public byte readByte() {
        byte[] bytes = written.toByteArray();
        if (readIndex >= bytes.length) {
            throw new IndexOutOfBoundsException("readerIndex(" + readIndex + ") exceeds writerIndex(" + bytes.length + ")");
        }
        return bytes[readIndex++];
    }
}
