// Stand-in for ML Kit translation (com.google.mlkit:translate), written for this project: models
// are kept as a set in memory and text is translated by Debian's apertium.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Translates by running "apertium -u SRC-TGT" (three-letter codes, e.g. eng-spa) on a worker
 * thread with the text on stdin. The Task gets apertium's output without its trailing newline, or
 * fails when apertium cannot run or exits non-zero (e.g. no such language pair installed).
 */
public final class Translator {
    private final TranslatorOptions options;

    Translator(TranslatorOptions options) { this.options = options; }

    public Task<String> translate(String text) {
        TaskCompletionSource<String> result = new TaskCompletionSource<>();
        Thread worker = new Thread(() -> {
            try {
                result.setResult(apertium(text));
            } catch (Exception e) {
                result.setException(e);
            }
        }, "apertium");
        worker.setDaemon(true);
        worker.start();
        return result.getTask();
    }

    /** Nothing is held between calls: each translation runs its own apertium process. */
    public void close() {}

    private String apertium(String text) throws IOException, InterruptedException {
        String mode = new Locale(options.getSourceLanguage()).getISO3Language() + "-"
                + new Locale(options.getTargetLanguage()).getISO3Language();
        Process process = new ProcessBuilder("apertium", "-u", mode).start();
        Thread feeder = new Thread(() -> {
            try (OutputStream in = process.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // apertium stopped reading; its exit code tells what went wrong
            }
        }, "apertium-stdin");
        feeder.start();
        String out = readAll(process.getInputStream());
        String err = readAll(process.getErrorStream());
        int code = process.waitFor();
        feeder.join();
        if (code != 0) throw new IOException("apertium " + mode + " exited with " + code + ": " + err.trim());
        return out.replaceAll("[\\r\\n]+$", "");
    }

    private static String readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        stream.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
