/*
 * Decodes a GIF held in a byte array into a list of full-canvas Bitmaps, one per image block. read
 * walks the data from mOffset, wrapping each block in a small class that measures its length so
 * the offset can skip it; a graphic control extension sets the disposal and delay for the next
 * image. composeCurrentFrame turns each image into a standalone one-image GIF, decodes it with
 * BitmapFactory and draws it over the previous composite, after which updateLastFrame advances
 * that state.
 */
package com.baidu.newbridge.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GifDecoderUtils {
    private static final String TAG = "GifDecoderUtils";
    /**
     * Counts image blocks parsed so far; read increments it before composing, so while the third
     * image is being composed it is already 3.
     */
    protected int frameCount;
    protected ArrayList<GifFrame> frames;
    /**
     * Composed bitmap the next image is drawn over; when it is null the next image's decoded
     * bitmap is stored as is.
     */
    protected Bitmap previousFrame;
    protected int mWidth;
    protected int mHeight;
    protected Bitmap currentFrame;
    protected int mStatus;
    protected int disposalMethod = 0;
    protected int previousDisposalMethod = 0;
    protected int delay = 0;
    private GifHeader header;
    private final GifDecoderUtils selfRef = this;
    private ImageBlock imageBlock;

    /** Control Extension belonging to the current frame (if any). */
    private GraphicControlExtension graphicControl;
    private int mOffset = 0;

    public int getFrameCount() {
        return frameCount;
    }

    public Bitmap getBitmap() {
        // frameCount % frameCount is 0, so with 5 frames this asks for frame 5 and gets index 0,
        // the first frame.
        return getFrame(getFrameCount());
    }

    public Bitmap getFrame(int n) {
        if (frameCount <= 0)
            return null;
        // n must not be negative: Java's % keeps the sign, so -1 stays -1 and get throws.
        n = n % frameCount;

        return frames.get(n).bitmap;
    }

    public int read(byte[] data) throws IOException {
        init();
        if (data != null) {
            try {
                // The header's size includes any global color table, so after adding it mOffset
                // sits on the first block.
                header = new GifHeader(data, mOffset);
                mOffset += header.size;
                mWidth = header.getWidth();
                mHeight = header.getHeight();
                String sig = header.getSignature();
                if (!sig.equals("GIF")) {
                    return 1; // format error
                } else {
                    // Blocks are consumed until the 0x3b trailer byte; data that ends without it
                    // runs past the array end and is reported by the catch below.
                    while (data[mOffset] != 0x3b) {
                        if (data[mOffset] == 0x2c) {
                            imageBlock = new ImageBlock(data, mOffset);
                            mOffset += imageBlock.size;
                            frameCount++;

                            // Only a previous disposal of 3 changes the backdrop: with frameCount
                            // 4 the image is drawn over stored index 1, and the first two images
                            // get a null backdrop.
                            if (previousDisposalMethod > 0 && previousDisposalMethod == 3) {
                                if (frameCount - 2 > 0) {
                                    previousFrame = getFrame(frameCount - 2 - 1);
                                } else {
                                    previousFrame = null;
                                }
                            }

                            // The result can be null after an IOException, or the previous frame
                            // when decoding fails, and is stored either way.
                            currentFrame = composeCurrentFrame();

                            frames.add(new GifFrame(currentFrame, delay));
                            updateLastFrame();
                        } else if (data[mOffset] == 0x21) {
                            if (data[mOffset + 1] == (byte) 0xf9) {

                                // graphicControl is never cleared, so an image with no control
                                // block of its own reuses the last one read.
                                graphicControl = new GraphicControlExtension(data, mOffset);
                                mOffset += graphicControl.size;
                                disposalMethod = graphicControl.getDisposalMethod();
                                // A disposal of 0 is stored as 1; only 3 triggers the backdrop
                                // restore for the next image.
                                if (disposalMethod == 0) {
                                    disposalMethod = 1;
                                }
                                // Control block delay is in hundredths of a second, so 5 becomes
                                // 50 ms.
                                delay = graphicControl.getDelayTime() * 10;
                            } else if (data[mOffset + 1] == (byte) 0xff) {
                                ApplicationExtension appExt = new ApplicationExtension(data, mOffset);
                                mOffset += appExt.size;
                            } else if (data[mOffset + 1] == (byte) 0xfe) {
                                CommentExtension cmtExt = new CommentExtension(data, mOffset);
                                mOffset += cmtExt.size;
                            } else if (data[mOffset + 1] == 0x01) {
                                PlainTextExtension pteExt = new PlainTextExtension(data, mOffset);
                                mOffset += pteExt.size;
                            } else {
                                throw new IOException();
                            }
                        } else {
                            throw new IOException();
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // Any read beyond the array end, from the block classes or the loop, surfaces as
                // IOException.
                throw new IOException("truncated or malformed GIF data", e);
            }
        } else {
            mStatus = 2; // open error
        }
        return mStatus;
    }

    /**
     * Resets only status, count, read offset and the frame list.
     */
    protected void init() {
        mStatus = 0;
        mOffset = 0;
        frameCount = 0;
        frames = new ArrayList<GifFrame>();
    }

    protected void updateLastFrame() {
        // Runs after each image: its disposal becomes the previous one, and disposal and delay
        // reset to 0 for an image with no control block of its own.
        previousDisposalMethod = disposalMethod;
        previousFrame = currentFrame;
        disposalMethod = 0;
        delay = 0;
    }

    /**
     * Render frame to bitmap.
     */
    private Bitmap composeCurrentFrame() {
        Bitmap bmResult = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Header bytes carry the canvas size and any global color table, so the one-image
            // stream keeps them.
            baos.write(header.bytes);
            if (graphicControl != null) {
                // For an image smaller than the canvas the transparency bit is forced on in the
                // shared graphicControl, so later images reusing it keep the bit.
                if (mWidth == imageBlock.getImageWidth() && mHeight == imageBlock.getImageHeight()) {
                    // frame covers the whole canvas, keep the control block as it is
                } else {
                    if (graphicControl.getTransparentFlag() == 0) {
                        graphicControl.enableTransparency();
                    }
                }
                baos.write(graphicControl.bytes);
            }
            baos.write(imageBlock.bytes);
            baos.write(0x3b); // add end trailer

            baos.flush();

            BitmapFactory.Options options = new BitmapFactory.Options();
            //ARGB_8888
            options.inMutable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bmResult = BitmapFactory.decodeStream(new BufferedInputStream(new ByteArrayInputStream(baos.toByteArray())));
            if (bmResult != null) {
                if (previousFrame != null) {
                    // Draws the previous frame, then the new image over it, both at 0,0; pixels
                    // the new image leaves transparent show the previous frame.
                    Bitmap composed = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(composed);

                    canvas.drawBitmap(previousFrame, 0, 0, null);
                    canvas.drawBitmap(bmResult, 0, 0, null);
                    bmResult = composed;
                }
            } else {
                bmResult = previousFrame;
            }
            return bmResult;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    static public class Utils {
        /**
         * Pads with leading zeros or keeps the lowest digits: (5, 2) gives "05" and (0x1A3, 2)
         * gives "A3".
         */
        public static String toPaddedHex(int intVal, int size) {
            String hex = Integer.toHexString(intVal).toUpperCase();

            if (hex.length() < size) {
                while (hex.length() < size) {
                    hex = "0" + hex;
                }
            } else if (hex.length() > size) {
                hex = hex.substring(hex.length() - size);
            }

            return hex;
        }
    }

    private class PlainTextExtension {
        public int size;

        public byte[] bytes;

        public PlainTextExtension(byte[] buf, int offset) {
            // Size counts 15 fixed bytes, then length-prefixed sub-blocks up to a zero length; one
            // 4-byte sub-block gives 15 + 1 + 4 + 1 = 21.
            size = 15;
            int blockSize = buf[offset + 15] & 0xFF;
            size += 1;
            while (blockSize != 0x00) {
                size += blockSize;
                blockSize = buf[offset + size] & 0xFF;
                size += 1;
            }

            bytes = new byte[size];
            System.arraycopy(buf, offset, bytes, 0, size);
        }
    }

    private class CommentExtension {
        public int size;

        public byte[] bytes;

        public CommentExtension(byte[] buf, int offset) {
            size = 2;
            int blockSize = buf[offset + 2] & 0xFF;
            size += 1;
            while (blockSize != 0x00) {
                size += blockSize;
                blockSize = buf[offset + size] & 0xFF;
                size += 1;
            }

            bytes = new byte[size];
            System.arraycopy(buf, offset, bytes, 0, size);
        }
    }

    private class GraphicControlExtension {
        public byte[] bytes;
        public int size;

        public GraphicControlExtension(byte[] buf, int offset) {
            // A fixed 8-byte block; the packed flags sit in bytes[3] and the delay in bytes[4] and
            // bytes[5].
            size = 8;
            bytes = new byte[size];
            System.arraycopy(buf, offset, bytes, 0, size);
        }

        /**
         * Packed bits 7-5 are reserved, 4-2 disposal, 1 user input, 0 transparency; 0x0D gives
         * disposal 3 and transparency 1.
         */
        public int getReserved() {
            return (bytes[3] & 0xE0) >> 5;
        }

        public int getDisposalMethod() {
            return (bytes[3] & 0x1C) >> 2;
        }

        public int getUserInputFlag() {
            return (bytes[3] & 0x02) >> 1;
        }

        public int getTransparentFlag() {
            return bytes[3] & 0x01;
        }

        public int getDelayTime() {
            return (bytes[4] & 0xFF) + ((bytes[5] & 0xFF) << 8);
        }

        public void enableTransparency() {
            // Rebuilds the packed byte with bit 0 set; the two-digit hex round trip keeps the
            // 8-bit value, so 0x08 becomes 0x09.
            int packed = ((getReserved() << 5) | (getDisposalMethod() << 2) | (getUserInputFlag() << 1) | 0x01);
            bytes[3] = (byte) Integer.parseInt(Utils.toPaddedHex(packed, 2), 16);
        }
    }

    private class ApplicationExtension {
        public int size;

        public byte[] bytes;

        public ApplicationExtension(byte[] buf, int offset) {
            size = 14;
            int blockSize = buf[offset + 14] & 0xFF;
            size += 1;
            while (blockSize != 0x00) {
                size += blockSize;
                blockSize = buf[offset + size] & 0xFF;
                size += 1;
            }

            bytes = new byte[size];
            System.arraycopy(buf, offset, bytes, 0, size);
        }
    }


    private class ImageBlock {
        public int size;
        public byte[] bytes;

        public ImageBlock(byte[] buf, int offset) {
            // Bit 7 of the packed byte at offset 9 flags a local color table of 3 * 2^(N+1) bytes,
            // N being the low 3 bits, so N = 7 adds 768.
            boolean hasLCT = (buf[offset + 9] & 0x80) != 0;
            int pixelSize = (buf[offset + 9] & 0x07);
            size = 10;

            if (hasLCT) {
                size += Math.pow(2.0, pixelSize + 1) * 3; // LCT: 2 ^ (1 + N) * 3
            }
            size += 1; // skip LZW minimum code size
            int blockSize = buf[offset + size] & 0xFF;
            size += 1;
            while (blockSize != 0x00) {
                size += blockSize;
                blockSize = buf[offset + size] & 0xFF;
                size += 1;
            }

            bytes = new byte[size];
            System.arraycopy(buf, offset, bytes, 0, size);
        }

        public int getImageWidth() {
            return (bytes[5] & 0xFF) + ((bytes[6] & 0xFF) << 8);
        }

        public int getImageHeight() {
            return (bytes[7] & 0xFF) + ((bytes[8] & 0xFF) << 8);
        }
    }

    private class GifHeader {
        public byte[] bytes;
        public int size;

        public GifHeader(byte[] buf, int offset) {
            // 13 fixed bytes plus a global color table sized like the local one, so N = 1 gives 13
            // + 12 = 25.
            boolean hasGCT = (buf[offset + 10] & 0x80) != 0;
            int pixelSize = (buf[offset + 10] & 0x07);
            size = 13;

            if (hasGCT) {
                size += Math.pow(2.0, pixelSize + 1) * 3; // GCT: 2 ^ (1 + N) * 3
            }

            bytes = new byte[size];
            System.arraycopy(buf, offset, bytes, 0, size);
        }

        public String getSignature() {
            return new String(bytes, 0, 3);
        }

        public int getWidth() {
            return (bytes[6] & 0xFF) + ((bytes[7] & 0xFF) << 8);
        }

        public int getHeight() {
            return (bytes[8] & 0xFF) + ((bytes[9] & 0xFF) << 8);
        }

    }

    private static class GifFrame {
        public Bitmap bitmap;
        public int delay;

        public GifFrame(Bitmap im, int del) {
            bitmap = im;
            delay = del;
        }
    }

}
