/*
 * Stand-in for the phone's front camera, which doesn't exist here: it turns a picture into the
 * NV21 preview frames (640x480) a front camera mounted at 270 degrees would deliver, with a little
 * sensor noise on each frame, and hands one to its sink every 66 ms on the main thread.
 */
package stubs.camera;

import android.os.Handler;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

public class ImageCamera {
    /** Receives each frame, e.g. a camera's preview callback. */
    public interface FrameSink {
        void onFrame(byte[] nv21);
    }

    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;
    private static final long FRAME_MS = 66;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random noise = new Random(7);
    private byte[] luma;
    private FrameSink sink;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (sink != null) {
                sink.onFrame(nextFrame());
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    /** A camera that films the picture in the file (portrait, scaled to 480x640). */
    public static ImageCamera ofImage(File picture) throws IOException {
        BufferedImage image = ImageIO.read(picture);
        if (image == null) {
            throw new IOException("not an image: " + picture);
        }
        ImageCamera camera = new ImageCamera();
        camera.show(image);
        return camera;
    }

    /** A camera that films a blank, evenly lit scene. */
    public static ImageCamera blank(int luminance) {
        ImageCamera camera = new ImageCamera();
        camera.luma = new byte[WIDTH * HEIGHT];
        Arrays.fill(camera.luma, (byte) luminance);
        return camera;
    }

    /** Films another picture from the next frame on. */
    public void show(BufferedImage image) {
        // portrait pixel (x, y) of the 480x640 picture lands at sensor row x, column 639 - y
        byte[] out = new byte[WIDTH * HEIGHT];
        for (int row = 0; row < HEIGHT; row++) {
            for (int col = 0; col < WIDTH; col++) {
                int x = row * image.getWidth() / HEIGHT;
                int y = (WIDTH - 1 - col) * image.getHeight() / WIDTH;
                int rgb = image.getRGB(x, y);
                int lum = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                out[row * WIDTH + col] = (byte) lum;
            }
        }
        luma = out;
    }

    /** Starts handing frames to the sink. */
    public void start(FrameSink frameSink) {
        stop();
        sink = frameSink;
        handler.post(tick);
    }

    public void stop() {
        sink = null;
        handler.removeCallbacks(tick);
    }

    /** One NV21 frame: the luminance plane with noise of +-3, then neutral chroma. */
    public byte[] nextFrame() {
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int i = 0; i < luma.length; i++) {
            int v = (luma[i] & 0xff) + noise.nextInt(7) - 3;
            frame[i] = (byte) Math.max(0, Math.min(255, v));
        }
        Arrays.fill(frame, luma.length, frame.length, (byte) 128);
        return frame;
    }
}
