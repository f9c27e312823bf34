// Stand-in for Play services vision (com.google.android.gms:play-services-vision), written for this
// project: text is read by Debian's tesseract instead of Google Play services' OCR module.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import com.google.android.gms.vision.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Reads text with "tesseract FILE stdout" from the frame's bitmap written as PNG. One TextBlock per
 * block of the output (blocks are split at blank lines), empty blocks dropped.
 */
public final class TextRecognizer {
    private static Boolean operational;
    private final File dir;

    private TextRecognizer(Context context) { dir = context.getCacheDir(); }

    /** Whether "tesseract --version" runs and exits 0; asked once per process. */
    public boolean isOperational() {
        synchronized (TextRecognizer.class) {
            if (operational == null) {
                try {
                    Process p = new ProcessBuilder("tesseract", "--version")
                            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                    operational = p.waitFor(30, TimeUnit.SECONDS) && p.exitValue() == 0;
                } catch (IOException | InterruptedException e) {
                    operational = false;
                }
            }
            return operational;
        }
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File png = null;
        try {
            png = File.createTempFile("frame", ".png", dir);
            try (OutputStream out = new FileOutputStream(png)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process p = new ProcessBuilder("tesseract", png.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            p.getInputStream().transferTo(text);
            if (p.waitFor() != 0) throw new IOException("tesseract exited with " + p.exitValue());
            for (String block : text.toString(StandardCharsets.UTF_8).split("\\n\\s*\\n")) {
                StringBuilder lines = new StringBuilder();
                for (String line : block.trim().split("\\n")) {
                    if (lines.length() > 0) lines.append('\n');
                    lines.append(line.trim());
                }
                if (lines.length() > 0) blocks.append(blocks.size(), new TextBlock(lines.toString()));
            }
        } catch (IOException | InterruptedException e) {
            Log.e("TextRecognizer", "tesseract failed", e);
        } finally {
            if (png != null) png.delete();
        }
        return blocks;
    }

    /** Nothing is held between frames: each detect runs its own tesseract process. */
    public void release() {}

    public static final class Builder {
        private final Context context;

        public Builder(Context context) { this.context = context; }

        public TextRecognizer build() { return new TextRecognizer(context); }
    }
}
